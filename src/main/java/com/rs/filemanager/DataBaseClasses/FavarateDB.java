/*
 * Stores favourite paths in the favorates table of the Favorates database, and acts as its own
 * SQLiteOpenHelper. Each public method first calls Read or Write to put a handle in database, runs
 * its statements and then calls close, which closes that handle.
 */
package com.rs.filemanager.DataBaseClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;

public class FavarateDB extends SQLiteOpenHelper {
    //=========================SQLiteTables===========

    public static final String HistTable = "create table " + FavarateDB.Favorates + "("
            + FavarateDB.Id + " INTEGER PRIMARY KEY, " + FavarateDB.Path
            + " TEXT );";
    static final int DbVersion = 1;
    static final String DbName = "Favorates";

    //=========================Table name===============
    public static final String Favorates = "favorates";

    //=======================cols====================

    public static final String Path = "path";
    public static final String Id = "id";

    SQLiteDatabase database;
    Context context;


    public FavarateDB(Context context) {
        super(context, DbName, null, DbVersion);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(HistTable);  // To Create The Table

    }

    void Read() {
        database = this.getReadableDatabase();
    }

    void Write() {
        database = this.getWritableDatabase();
    }


    /**
     * Each path is deleted before it is inserted, so the table keeps one row per path. A path
     * repeated in al ends up as a single row, and an empty list only opens and closes the
     * database.
     */
    public void insert(ArrayList<String> al) {
        Write();
        for (int t = 0; t < al.size(); t++) {
            String where = "path=?";
            database.delete(Favorates, where, new String[]{al.get(t)});
            ContentValues cv = new ContentValues();
            cv.put(Path, al.get(t));
            database.insert(Favorates, null, cv);
        }
        close();
    }

    void delete(String thispath) {
        Write();
        String where = "path=?";
        database.delete(Favorates, where, new String[]{thispath});
        close();
    }

    /**
     * Paths that are not in the table delete nothing.
     */
    public void removeItems(ArrayList<String> al) {
        Write();
        for (String pos : al) {
            String where = "path=?";
            database.delete(Favorates, where, new String[]{pos});
        }
        close();

    }

    /*============This method containt all read operation from database table=======*/
    public ArrayList<String> ReadData() {
        Read();
        ArrayList<String> al = new ArrayList<>();
        // An empty table gives an empty list. There is no ORDER BY, so the row order is whatever
        // SQLite returns.
        Cursor cursor = database.rawQuery("SELECT * FROM " + Favorates, null);
        String path;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    path = cursor.getString(cursor
                            .getColumnIndex(Path));
                    al.add(path);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        close();

        return al;
    }

    @Override
    public void close() {
        database.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table and recreates it empty, which discards all favourites.
        db.execSQL("DROP TABLE IF EXISTS " + Favorates);
        onCreate(db);
        Toast.makeText(context, "Table is droped", Toast.LENGTH_SHORT).show();
    }
}
