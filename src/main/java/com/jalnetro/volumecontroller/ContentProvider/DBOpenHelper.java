/*
 * Creates and opens the SQLite file that both DBManager and VolumeProvider use. onCreate builds
 * the volume table, whose column order the readers index by position; the primary key on
 * package_name makes a second insert for the same package fail.
 */
package com.jalnetro.volumecontroller.ContentProvider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
    private static String DB_NAME = "content_provider.db";
    private static int DB_VERSION = 1;

    private String CREAT_VOLUME_TABLE = "create table if not exists "
            +VOLUME_TABLE_NAME
            +" (package_name text primary key, name text,app_detail text,app_bg_color text,left_volume Interger,right_volume Integer,lr_control text,rank Integer)";

    //table name
    public static String VOLUME_TABLE_NAME = "volume";

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the database file is first created.
        db.execSQL(CREAT_VOLUME_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
