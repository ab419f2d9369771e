/*
 * Reads and writes per-app volume settings in the volume table opened through DBOpenHelper. Each
 * row is keyed by package name and holds a name, detail text, background colour, left and right
 * volume, a left/right control flag stored as the text "true" or "false", and a rank used for
 * ordering. Some writers find their row by rank and others by package name, so an update by rank
 * changes every row that shares that rank. The readers index columns by position 0 to 7, which
 * follows the create statement's order.
 */
package com.jalnetro.volumecontroller.ContentProvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalnetro.volumecontroller.Entity.AppDetail;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    private SQLiteDatabase mSqLiteDatabase;
    /**
     * Rows created by initializeDB start with both volumes at this value.
     */
    private int defaultVolume = 70;

    /**
     * Opening the writable database creates the table on first use through DBOpenHelper.onCreate,
     * and the handle is kept for this object's lifetime.
     */
    public DBManager(Context context){
        mSqLiteDatabase = new DBOpenHelper(context).getWritableDatabase();
    }

    public void saveLeft(int rank, int left_volume){
        ContentValues contentValues = new ContentValues();
        contentValues.put("rank", rank);
        contentValues.put("left_volume", left_volume);
        String[] whereArgs = {String.valueOf(rank)};
        // If no row has this rank, nothing is updated and no row is added.
        mSqLiteDatabase.update(DBOpenHelper.VOLUME_TABLE_NAME, contentValues, "rank=?",whereArgs);
        Log.i("数据库保存", rank+""+left_volume);
    }

    public void saveRight(int rank, int right_volume){
        ContentValues contentValues = new ContentValues();
        contentValues.put("rank", rank);
        contentValues.put("right_volume", right_volume);
        String[] whereArgs = {String.valueOf(rank)};
        mSqLiteDatabase.update(DBOpenHelper.VOLUME_TABLE_NAME, contentValues, "rank=?",whereArgs);
        Log.i("数据库保存   ", rank+"   "+right_volume);
    }

    public void saveLR(int rank, boolean turnOnLRControl){
        ContentValues contentValues = new ContentValues();
        // Concatenating with an empty string stores the text "true" or "false", which the readers
        // turn back with Boolean.valueOf.
        contentValues.put("lr_control", turnOnLRControl+"");
        String[] whereArgs = {String.valueOf(rank)};
        mSqLiteDatabase.update(DBOpenHelper.VOLUME_TABLE_NAME, contentValues, "rank=?",whereArgs);
        Log.i("数据库保存   ", rank+"   "+turnOnLRControl);
    }

    public int getLeft(String package_name){
        Cursor cursor = mSqLiteDatabase.query(DBOpenHelper.VOLUME_TABLE_NAME, null, "package_name=?", new String[]{String.valueOf(package_name)}, null, null, null);
        // Only the first matching row is read, so a row for the package must exist before this is
        // called.
        cursor.moveToNext();
        // Index 4 is left_volume in the table's column order.
        int left_volume = cursor.getInt(4);
        Log.i("数据库", left_volume+"读到");
        cursor.close();
        return left_volume;
    }

    public int getRight(String package_name){
        Cursor cursor = mSqLiteDatabase.query(DBOpenHelper.VOLUME_TABLE_NAME, null, "package_name=?", new String[]{String.valueOf(package_name)}, null, null, null);
        cursor.moveToNext();
        // Index 5 is right_volume.
        int right_volume = cursor.getInt(5);
        cursor.close();
        return right_volume;
    }

    public boolean isFristRun(){
        Cursor cursor = mSqLiteDatabase.rawQuery("select * from "+DBOpenHelper.VOLUME_TABLE_NAME, null);
        int count = cursor.getCount();
        Log.i("数据库", count+"");
        cursor.close();
        // True only when the table has no rows at all, for example after deleteAll.
        if(count == 0){
            return true;
        } else {
            return false;
        }
    }

    public void initializeDB(String packageName){
        ContentValues contentValues = new ContentValues();
        contentValues.put("package_name", packageName);
        contentValues.put("right_volume", defaultVolume);
        contentValues.put("left_volume", defaultVolume);
        // Only the package name and the two volumes are set, and the other columns stay null. A
        // null lr_control later reads as false.
        mSqLiteDatabase.insert(DBOpenHelper.VOLUME_TABLE_NAME, null, contentValues);
    }

    public AppDetail getAppDetail(int rank){
        AppDetail curAppDetail = new AppDetail();
        // The rank is built into the selection text, and a matching row must exist for the reads
        // below.
        Cursor cursor = mSqLiteDatabase.query(DBOpenHelper.VOLUME_TABLE_NAME, null, "rank= \"" + rank + "\"", null, null, null, null);
        cursor.moveToNext();
        Log.i("数据   量", cursor.getCount()+"  "+rank);
        curAppDetail.setAppPackageName(cursor.getString(0));
        curAppDetail.setAppName(cursor.getString(1));
        curAppDetail.setAppDetail(cursor.getString(2));
        curAppDetail.setAppBgColor(cursor.getString(3));
        curAppDetail.setAppLeftVolume(cursor.getInt(4));
        curAppDetail.setAppRightVolume(cursor.getInt(5));
        // Boolean.valueOf gives true only for "true", ignoring case. Any other text, including
        // null, reads as false.
        curAppDetail.setTurnOnLRControl(Boolean.valueOf(cursor.getString(6)));
        // The rank here comes from the argument, not from column 7.
        curAppDetail.setRank(rank);
        cursor.close();
        return curAppDetail;
    }

    public void saveAppDetail(AppDetail appDetail){
        ContentValues contentValues = new ContentValues();
        contentValues.put("package_name", appDetail.getAppPackageName());
        contentValues.put("name", appDetail.getAppName());
        contentValues.put("app_detail", appDetail.getAppDetail());
        contentValues.put("app_bg_color", appDetail.getAppBgColor());
        contentValues.put("left_volume", appDetail.getAppLeftVolume());
        contentValues.put("right_volume", appDetail.getAppRightVolume());
        contentValues.put("lr_control", appDetail.getTurnOnLRControl().toString());
        contentValues.put("rank", appDetail.getRank());
        // insert returns -1 when the row can't be added, for example when the package name already
        // exists as the primary key. In that case only the existing row's background colour is
        // changed, and the other passed fields are not written.
        if(mSqLiteDatabase.insert(DBOpenHelper.VOLUME_TABLE_NAME, null, contentValues) == -1){
            contentValues.clear();
            contentValues.put("app_bg_color", appDetail.getAppBgColor());
            String[] whereArgs = {appDetail.getAppPackageName()};
            Log.i("执行这条", appDetail.getAppPackageName());
            mSqLiteDatabase.update(DBOpenHelper.VOLUME_TABLE_NAME, contentValues, "package_name=?",whereArgs);
        }

    }

    public List<AppDetail> getAppDetails(){
        List<AppDetail> appDetails = new ArrayList<AppDetail>();
        // Rows come back in ascending rank order, and SQLite puts null ranks first.
        Cursor cursor = mSqLiteDatabase.rawQuery("select * from "+DBOpenHelper.VOLUME_TABLE_NAME + "  order by \"rank\" ", null);
        Log.i("数据", "数据库查到的表的个数"+cursor.getCount());
        while(cursor.moveToNext()) {
            AppDetail curAppDetail = new AppDetail();
            curAppDetail.setAppPackageName(cursor.getString(0));
            curAppDetail.setAppName(cursor.getString(1));
            curAppDetail.setAppDetail(cursor.getString(2));
            curAppDetail.setAppBgColor(cursor.getString(3));
            curAppDetail.setAppLeftVolume(cursor.getInt(4));
            curAppDetail.setAppRightVolume(cursor.getInt(5));
            curAppDetail.setTurnOnLRControl(Boolean.valueOf(cursor.getString(6)));
            curAppDetail.setRank(cursor.getInt(7));
            appDetails.add(curAppDetail);
        }
        cursor.close();
        return appDetails;
    }

    public void updateAppDetail(AppDetail appDetail){
        ContentValues contentValues = new ContentValues();
        contentValues.put("package_name", appDetail.getAppPackageName());
        contentValues.put("name", appDetail.getAppName());
        contentValues.put("app_detail", appDetail.getAppDetail());
        contentValues.put("app_bg_color", appDetail.getAppBgColor());
        contentValues.put("left_volume", appDetail.getAppLeftVolume());
        contentValues.put("right_volume", appDetail.getAppRightVolume());
        contentValues.put("lr_control", appDetail.getTurnOnLRControl().toString());
        contentValues.put("rank", appDetail.getRank());
        String[] whereArgs = {appDetail.getAppPackageName()};
        // Rows are matched by package name, so every field including rank can change, but a
        // package with no row is not inserted.
        mSqLiteDatabase.update(DBOpenHelper.VOLUME_TABLE_NAME, contentValues, "package_name=?",whereArgs);
    }

    public void saveRank( AppDetail appDetail){
        ContentValues contentValues = new ContentValues();
        contentValues.put("rank", appDetail.getRank());
        Log.i("数据  保存顺序", appDetail.getAppPackageName() +"  "+appDetail.getRank());
        String[] whereArgs = {appDetail.getAppPackageName()};
        mSqLiteDatabase.update(DBOpenHelper.VOLUME_TABLE_NAME, contentValues, "package_name=?",whereArgs);
    }

    public int getNotActivedIndex(){
        // Finds the row whose package name is the literal text not_actived and returns its rank.
        // That row must exist.
        Cursor cursor = mSqLiteDatabase.query(DBOpenHelper.VOLUME_TABLE_NAME, null, "package_name= \"not_actived\"", null, null, null, null);
        cursor.moveToNext();
        int rank = cursor.getInt(7);
        Log.i("数据", "未激活的在"+rank);
        cursor.close();
        return rank;
    }

    public void deleteAll(){
        // Empties the table without dropping it, so isFristRun returns true afterwards.
        mSqLiteDatabase.execSQL("delete from "+DBOpenHelper.VOLUME_TABLE_NAME);
    }
}
