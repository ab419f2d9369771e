/*
 * Robolectric tests of the app's content provider, reached through a ContentResolver, and of
 * DBManager's reads of one package's volumes. volumes() queries the "volume" path for one package
 * and returns its left and right values, and it fails if no row matches. The provider answers
 * insert and query on that path. A query on any other path returns null, while update and delete
 * change 0 rows.
 */
package com.jalnetro.volumecontroller;

import static com.jalnetro.volumecontroller.MainActivityTest.BILI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.jalnetro.volumecontroller.ContentProvider.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The volume table as other apps reach it, and the stored volumes of one package. */
@RunWith(RobolectricTestRunner.class)
public class VolumeProviderTest {
    /**
     * The base URI; the path after it selects the table.
     */
    static final String AUTHORITY = "content://com.jalnetro.volumecontroller.ContentProvider.VolumeProvider/";

    static int[] volumes(ContentResolver resolver, String packageName) {
        Cursor cursor = resolver.query(Uri.parse(AUTHORITY + "volume"), new String[]{"left_volume", "right_volume"},
                "package_name=?", new String[]{packageName}, null);
        assertTrue(cursor.moveToFirst());
        return new int[]{cursor.getInt(0), cursor.getInt(1)};
    }

    @Test
    public void otherAppsQueryAndInsertThroughTheVolumeUriOnly() {
        Launcher.start(BILI);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri volume = Uri.parse(AUTHORITY + "volume");

        // The start-up right volume for an installed listed app is 80.
        assertEquals(80, volumes(resolver, "tv.danmaku.bili")[1]);
        ContentValues row = new ContentValues();
        row.put("package_name", "com.other.player");
        row.put("left_volume", 20);
        row.put("right_volume", 40);
        // Insert returns the same volume URI it was given, not a URI for the new row.
        assertEquals(volume, resolver.insert(volume, row));
        assertEquals(20, volumes(resolver, "com.other.player")[0]);
        assertEquals(40, volumes(resolver, "com.other.player")[1]);

        assertNull(resolver.query(Uri.parse(AUTHORITY + "other"), null, null, null, null));
        assertEquals(0, resolver.update(volume, row, null, null));
        assertEquals(0, resolver.delete(volume, null, null));
    }

    @Test
    public void storedVolumesOfOnePackage() {
        MainActivity activity = Launcher.start(BILI);
        DBManager db = new DBManager(activity);
        db.saveRight(0, 45);
        assertEquals(80, db.getLeft("tv.danmaku.bili"));
        assertEquals(45, db.getRight("tv.danmaku.bili"));

        db.deleteAll();
        // Once the table is emptied, the first-run check is true again.
        assertTrue(db.isFristRun());
        db.initializeDB("com.other.player");
        assertFalse(db.isFristRun());
        // A package added by initializeDB alone starts at 70 on both sides.
        assertEquals(70, db.getLeft("com.other.player"));
        assertEquals(70, db.getRight("com.other.player"));
    }
}
