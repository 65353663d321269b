/*
 * SQLiteOpenHelper for the FileManagerHistory database, which holds a single table, history, with
 * an integer id key and a text path column. DBController creates a new instance of it for each
 * operation.
 */
package com.rs.filemanager.DataBaseClasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class DBTable extends SQLiteOpenHelper {
    // =========creating tables for database ,specifying their type and name=======

    public static final String HistTable = "create table " + DBTable.History + "("
            + DBTable.Id + " INTEGER PRIMARY KEY, " + DBTable.Path
            + " TEXT );";
    static final int DbVersion = 1;
    static final String DbName = "FileManagerHistory";

    // =======================all the table coulmns are defined here=========
    public static final String History = "history";
    public static final String Path = "path";
    public static final String Id = "id";

    Context context;

    public DBTable(Context context) {
        super(context, DbName, null, DbVersion);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. The Toast needs the Context kept by
        // the constructor.
        db.execSQL(HistTable);  // To create Table
        Toast.makeText(context, "Table is Created", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Moving past DbVersion drops the table and recreates it empty, so all stored history is
        // lost.
        db.execSQL("DROP TABLE IF EXISTS " + History);
        Toast.makeText(context, "Table is droped", Toast.LENGTH_SHORT).show();
        onCreate(db);
    }
}
