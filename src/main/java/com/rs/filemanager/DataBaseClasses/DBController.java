/*
 * Wraps the history table defined by DBTable. Each public operation opens a fresh DBTable helper
 * and database, does its work and closes it again, so callers need no open/close pairing.
 */
package com.rs.filemanager.DataBaseClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DBController {
    SQLiteDatabase database;
    DBTable dbTable;
    Context context;


    public DBController(Context context) {
        this.context = context;
    }

    public DBController openToWrite() throws SQLException {
        dbTable = new DBTable(context);
        database = dbTable.getWritableDatabase();
        return this;
    }

    public DBController openToRead() throws SQLException {
        dbTable = new DBTable(context);
        database = dbTable.getReadableDatabase();

        return this;
    }

    /**
     * Only valid after openToWrite or openToRead, because those are the only places dbTable is
     * set.
     */
    public void close() {
        dbTable.close();
    }

    /**
     * Deletes any row with the same path before inserting, so each path is stored once. Returns
     * the new row id, or -1 if SQLite rejects the insert.
     */
    public long insert(String path) {
        openToWrite();
        String where = "path=?";
        database.delete(DBTable.History, where, new String[]{path});
        ContentValues cv = new ContentValues();
        cv.put(DBTable.Path, path);
        long x = database.insert(DBTable.History, null, cv);
        close();
        return x;
    }

    /*============This method containt all read operation from database table=======*/
    public ArrayList<String> read() {
        openToRead();
        ArrayList<String> al = new ArrayList<>();
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them. An empty
        // table gives an empty list.
        Cursor cursor = database.rawQuery("SELECT * FROM " + DBTable.History, null);
        String path;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {

                    path = cursor.getString(cursor
                            .getColumnIndex(DBTable.Path));
                    al.add(path);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        close();

        return al;
    }

    public void clearAll() {
        openToWrite();
        database.execSQL("delete from " + DBTable.History);
        close();
    }

}
