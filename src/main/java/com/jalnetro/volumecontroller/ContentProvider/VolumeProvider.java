/*
 * Exposes the volume table through a content URI. The static UriMatcher maps the path volume under
 * AUTHORITY to code 0, and getTableName turns that code into the table name. query and insert then
 * act on that table through a database opened in onCreate on the same file DBManager uses. A URI
 * that doesn't match gives no table name, so query returns null and insert writes nothing.
 */
package com.jalnetro.volumecontroller.ContentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VolumeProvider extends ContentProvider {
    private static final String AUTHORITY = "com.jalnetro.volumecontroller.ContentProvider.VolumeProvider";
    private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public static final int VOLUME_URI_CODE = 0;

    private Context mContext;
    private SQLiteDatabase mSQLiteDatabase;

    static{
        // Only the exact path volume under this authority matches; every other path gets NO_MATCH.
        mUriMatcher.addURI(AUTHORITY, "volume", VOLUME_URI_CODE);
    }

    private String getTableName(Uri uri){
        String tableName = null;
        switch (mUriMatcher.match(uri))
        {
            case VOLUME_URI_CODE:
            {
                tableName = DBOpenHelper.VOLUME_TABLE_NAME;
                break;
            }
            default:{
                break;
            }
        }
        // This is null for any URI not registered above, and callers check it with
        // TextUtils.isEmpty.
        return tableName;
    }

    @Override
    public boolean onCreate() {
        Log.i("数据库 oncreate",Thread.currentThread().getName());
        mContext = getContext();
        // The handle opened here is reused by every later query and insert.
        mSQLiteDatabase = new DBOpenHelper(mContext).getWritableDatabase();
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Log.i("数据库 query",Thread.currentThread().getName());
        String tableName = getTableName(uri);
        if(!TextUtils.isEmpty(tableName)) {
            // No grouping is applied, and the returned cursor stays open for the caller to close.
            return mSQLiteDatabase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        }
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        String tableName = getTableName(uri);
        if (!TextUtils.isEmpty(tableName)) {
            mSQLiteDatabase.insert(tableName, null, contentValues);
            // Observers of this URI are notified after the insert call, whatever its result.
            mContext.getContentResolver().notifyChange(uri, null);
        }
        // The incoming URI is returned unchanged, not a URI pointing at the new row.
        return uri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
