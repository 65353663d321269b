/*
 * Stand-in for the device's media scanner and its MediaStore index, for Robolectric runs only.
 *
 * Robolectric's MediaStore has no rows and nothing scans the files on storage, so this provider
 * answers the app's content://media/<volume>/{images|audio|video}/media queries by walking
 * Environment.getExternalStorageDirectory() at query time and classing files by extension. The
 * app does not register it (it is not in the manifest); the launcher and the tests do, before the
 * app queries MediaStore:
 *
 *     Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
 *
 * It serves the columns that the app reads (_id, _data, title, bucket_id, bucket_display_name),
 * the one selection that it makes ("_id = n") and rows in _id order. The "internal" volume is
 * empty. Like the scanner, it skips names starting with "." and folders holding a .nomedia file.
 * A file keeps its _id for the provider's lifetime; new files get the next ids.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class MediaIndexProvider extends ContentProvider {

    /** All columns, in the order a null projection returns them. */
    private static final List<String> COLUMNS = Arrays.asList(
            "_id", "_data", "title", "bucket_id", "bucket_display_name");

    /** The extensions of each table of the URI. */
    private static final Map<String, List<String>> TABLES = new HashMap<String, List<String>>();

    static {
        TABLES.put("images", Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp"));
        TABLES.put("audio", Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac", "amr"));
        TABLES.put("video", Arrays.asList("mp4", "3gp", "mkv", "avi", "webm", "mov", "flv"));
    }

    /** Path to _id, kept for the provider's lifetime so that "_id = n" finds the same file. */
    private final Map<String, Long> ids = new HashMap<String, Long>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        List<String> extensions = TABLES.get(uri.getPathSegments().get(1));
        String[] columns = projection == null ? COLUMNS.toArray(new String[0]) : projection;
        Long only = selection == null ? null : Long.valueOf(selection.replaceFirst("^_id\\s*=\\s*", ""));

        TreeMap<Long, File> rows = new TreeMap<Long, File>();
        if (!"internal".equals(uri.getPathSegments().get(0))) {
            TreeMap<String, File> files = new TreeMap<String, File>();
            walk(Environment.getExternalStorageDirectory(), extensions, files);
            for (Map.Entry<String, File> file : files.entrySet()) {
                if (!ids.containsKey(file.getKey())) {
                    ids.put(file.getKey(), ids.size() + 1L);
                }
                long id = ids.get(file.getKey());
                if (only == null || only == id) {
                    rows.put(id, file.getValue());
                }
            }
        }

        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Map.Entry<Long, File> row : rows.entrySet()) {
            File file = row.getValue();
            String name = file.getName();
            Object[] all = {row.getKey(), file.getAbsolutePath(), name.substring(0, name.lastIndexOf('.')),
                    String.valueOf(file.getParent().toLowerCase(Locale.ROOT).hashCode()),
                    file.getParentFile().getName()};
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = all[COLUMNS.indexOf(columns[i])];
            }
            cursor.addRow(values);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    private static void walk(File dir, List<String> extensions, Map<String, File> out) {
        File[] children = dir.listFiles();
        if (children == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                walk(child, extensions, out);
            } else if (extensions.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))) {
                out.put(child.getAbsolutePath(), child);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only: " + uri);
    }
}
