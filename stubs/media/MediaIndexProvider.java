/*
 * Stand-in for the device's media scanner / MediaStore index, for Robolectric runs only.
 *
 * Robolectric's MediaStore has no rows and nothing scans the files on storage, so this provider
 * answers content://media/... queries by walking Environment.getExternalStorageDirectory() at query
 * time and classing files by extension (images, audio, video). The app does not register it (it is
 * not in the manifest); the start launcher and the tests do, before the app queries MediaStore:
 *
 *     Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
 *
 * Answered URIs: content://media/<volume>/{images|audio|video}/media[/<id>]. The "internal" volume
 * is empty; every other volume name means the primary external storage.
 * Columns: _id, _data, _display_name, title, _size, mime_type, date_added, date_modified (seconds),
 * bucket_id, bucket_display_name. A null projection means all of them.
 * Selection: terms "column op value" joined by AND, op one of = == != <> < <= > >= LIKE, value an
 * integer, a 'quoted string' or ? (taken from selectionArgs in order). Sort order: comma-separated
 * "column [ASC|DESC]"; without one, rows come in _id order.
 * Like the scanner, files and folders whose name starts with "." and folders holding a .nomedia
 * file are skipped. A file keeps its _id for the provider's lifetime; new files get the next ids.
 * The index is read-only: the app never inserts, updates or deletes media rows.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaIndexProvider extends ContentProvider {

    public static final String AUTHORITY = "media";

    /** All columns, in the order a null projection returns them. */
    private static final String[] COLUMNS = {
            "_id", "_data", "_display_name", "title", "_size", "mime_type",
            "date_added", "date_modified", "bucket_id", "bucket_display_name"};

    /** Extension to MIME type; the type's prefix (image/, audio/, video/) decides the table. */
    private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();

    static {
        mime("image/jpeg", "jpg", "jpeg");
        mime("image/png", "png");
        mime("image/gif", "gif");
        mime("image/x-ms-bmp", "bmp");
        mime("image/webp", "webp");
        mime("audio/mpeg", "mp3");
        mime("audio/x-wav", "wav");
        mime("audio/ogg", "ogg");
        mime("audio/mp4", "m4a");
        mime("audio/aac", "aac");
        mime("audio/flac", "flac");
        mime("audio/amr", "amr");
        mime("video/mp4", "mp4");
        mime("video/3gpp", "3gp");
        mime("video/x-matroska", "mkv");
        mime("video/avi", "avi");
        mime("video/webm", "webm");
        mime("video/quicktime", "mov");
        mime("video/x-flv", "flv");
    }

    private static void mime(String type, String... extensions) {
        for (String extension : extensions) {
            MIME_TYPES.put(extension, type);
        }
    }

    /** Table name in the URI ("images", "audio", "video") to MIME prefix. */
    private static final Map<String, String> TABLES = new HashMap<String, String>();

    static {
        TABLES.put("images", "image/");
        TABLES.put("audio", "audio/");
        TABLES.put("video", "video/");
    }

    private static final Pattern TERM = Pattern.compile(
            "\\s*(\\w+)\\s*(==|=|!=|<>|<=|>=|<|>|\\bLIKE\\b)\\s*(\\?|'(?:[^']|'')*'|-?\\d+)\\s*",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern AND = Pattern.compile("\\s+AND\\s+", Pattern.CASE_INSENSITIVE);
    private static final Pattern ORDER_TERM = Pattern.compile(
            "\\s*(\\w+)(?:\\s+(ASC|DESC))?\\s*", Pattern.CASE_INSENSITIVE);

    /** Path to _id, kept for the provider's lifetime so that "_id = n" finds the same file. */
    private final Map<String, Long> ids = new HashMap<String, Long>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        String mimePrefix = tableOf(uri);
        String[] columns = projection == null ? COLUMNS : projection;
        for (String column : columns) {
            column(column);
        }

        List<Object[]> rows = new ArrayList<Object[]>();
        for (Map.Entry<String, File> entry : scan(isInternal(uri)).entrySet()) {
            String mimeType = MIME_TYPES.get(extension(entry.getValue().getName()));
            if (mimeType.startsWith(mimePrefix)) {
                rows.add(row(entry.getValue(), mimeType, ids.get(entry.getKey())));
            }
        }

        List<String> uriId = uri.getPathSegments().size() > 3
                ? Collections.singletonList(uri.getLastPathSegment()) : null;
        filter(rows, uriId == null ? null : "_id = ?", uriId);
        filter(rows, selection, selectionArgs == null ? null : Arrays.asList(selectionArgs));
        Collections.sort(rows, order(sortOrder));

        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[column(columns[i])];
            }
            cursor.addRow(values);
        }
        if (getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String mimePrefix = tableOf(uri);
        if (uri.getPathSegments().size() <= 3) {
            return "vnd.android.cursor.dir/" + mimePrefix.substring(0, mimePrefix.length() - 1);
        }
        Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("MediaIndexProvider is read-only: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("MediaIndexProvider is read-only: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("MediaIndexProvider is read-only: " + uri);
    }

    // ---- URI ----

    /** Checks the URI is <volume>/<table>/media[/<id>] and returns the table's MIME prefix. */
    private static String tableOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String prefix = segments.size() >= 3 ? TABLES.get(segments.get(1)) : null;
        if (prefix == null || !"media".equals(segments.get(2)) || segments.size() > 4
                || (segments.size() == 4 && !segments.get(3).matches("\\d+"))) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return prefix;
    }

    private static boolean isInternal(Uri uri) {
        return "internal".equals(uri.getPathSegments().get(0));
    }

    // ---- Scanning ----

    /** Walks external storage and returns its media files by path, giving new files their _id. */
    private Map<String, File> scan(boolean internal) {
        TreeMap<String, File> files = new TreeMap<String, File>();
        if (!internal) {
            walk(Environment.getExternalStorageDirectory(), files);
        }
        for (String path : files.keySet()) {
            if (!ids.containsKey(path)) {
                ids.put(path, nextId++);
            }
        }
        return files;
    }

    private static void walk(File dir, Map<String, File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                if (!isSymlink(child)) {
                    walk(child, out);
                }
            } else if (MIME_TYPES.containsKey(extension(child.getName()))) {
                out.put(child.getAbsolutePath(), child);
            }
        }
    }

    private static boolean isSymlink(File file) {
        return java.nio.file.Files.isSymbolicLink(file.toPath());
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** One row holding every column of COLUMNS, in that order. */
    private static Object[] row(File file, String mimeType, long id) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File parent = file.getParentFile();
        long seconds = file.lastModified() / 1000;
        return new Object[]{
                id,
                file.getAbsolutePath(),
                name,
                dot > 0 ? name.substring(0, dot) : name,
                file.length(),
                mimeType,
                seconds,
                seconds,
                (long) parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode(),
                parent.getName()};
    }

    private static int column(String name) {
        for (int i = 0; i < COLUMNS.length; i++) {
            if (COLUMNS[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No such column: " + name);
    }

    // ---- Selection ----

    /** Removes the rows that do not match the selection (terms joined by AND). */
    private static void filter(List<Object[]> rows, String selection, List<String> args) {
        if (selection == null || selection.trim().isEmpty()) {
            return;
        }
        int nextArg = 0;
        for (String term : AND.split(selection.trim())) {
            Matcher m = TERM.matcher(term);
            if (!m.matches()) {
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
            int column = column(m.group(1));
            String op = m.group(2).toUpperCase(Locale.ROOT);
            String value = m.group(3);
            if (value.equals("?")) {
                if (args == null || nextArg >= args.size()) {
                    throw new IllegalArgumentException("Missing selection argument: " + selection);
                }
                value = args.get(nextArg++);
            } else if (value.startsWith("'")) {
                value = value.substring(1, value.length() - 1).replace("''", "'");
            }
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (!matches(rows.get(i)[column], op, value)) {
                    rows.remove(i);
                }
            }
        }
    }

    private static boolean matches(Object cell, String op, String value) {
        if (op.equals("LIKE")) {
            return like(String.valueOf(cell), value);
        }
        int c;
        if (cell instanceof Long && value.matches("\\s*-?\\d+\\s*")) {
            c = Long.compare((Long) cell, Long.parseLong(value.trim()));
        } else {
            c = String.valueOf(cell).compareTo(value);
        }
        if (op.equals("=") || op.equals("==")) return c == 0;
        if (op.equals("!=") || op.equals("<>")) return c != 0;
        if (op.equals("<")) return c < 0;
        if (op.equals("<=")) return c <= 0;
        if (op.equals(">")) return c > 0;
        return c >= 0;
    }

    /** SQL LIKE: % any run, _ one character, case-insensitive. */
    private static boolean like(String text, String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            if (ch == '%') {
                regex.append(".*");
            } else if (ch == '_') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(ch)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
                .matcher(text).matches();
    }

    // ---- Sorting ----

    /** Comparator for "column [ASC|DESC], ..."; ties and a null order fall back to _id. */
    private static Comparator<Object[]> order(String sortOrder) {
        final List<int[]> keys = new ArrayList<int[]>();
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            for (String term : sortOrder.split(",")) {
                Matcher m = ORDER_TERM.matcher(term);
                if (!m.matches()) {
                    throw new IllegalArgumentException("Unsupported sort order: " + sortOrder);
                }
                boolean descending = "DESC".equalsIgnoreCase(m.group(2));
                keys.add(new int[]{column(m.group(1)), descending ? -1 : 1});
            }
        }
        keys.add(new int[]{column("_id"), 1});
        return new Comparator<Object[]>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(Object[] a, Object[] b) {
                for (int[] key : keys) {
                    int c = ((Comparable) a[key[0]]).compareTo(b[key[0]]);
                    if (c != 0) {
                        return c * key[1];
                    }
                }
                return 0;
            }
        };
    }
}
