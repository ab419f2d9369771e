/*
 * Robolectric tests of how MainActivity starts and how its pages switch. They install apps through
 * Launcher and then check what DBManager stores. packages() turns each row into "package@rank", so
 * a single list comparison checks both order and ranks. The tests cover the phone layout with a
 * two-page ViewPager, a second start over an existing table, a wide tablet layout with both panes,
 * and the tabs.
 */
package com.jalnetro.volumecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.jalnetro.volumecontroller.ContentProvider.DBManager;
import com.jalnetro.volumecontroller.Entity.AppDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starting on a phone and a tablet, the rules of initializeDB, switching pages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Pairs in the package=label form that Launcher.start splits; the other test classes reuse
     * them.
     */
    static final String BILI = "tv.danmaku.bili=哔哩哔哩", QQ = "com.tencent.qqmusic=QQ音乐", KUGOU = "com.kugou.android=酷狗音乐";

    static List<String> packages(List<AppDetail> rows) {
        List<String> names = new ArrayList<>();
        // For example, the first row on a phone start becomes "tv.danmaku.bili@0".
        for (AppDetail row : rows) names.add(row.getAppPackageName() + "@" + row.getRank());
        return names;
    }

    @Test
    public void phoneStartKeepsInstalledAppsAndMarkerAndShowsTwoPages() {
        MainActivity activity = Launcher.start(BILI + "," + KUGOU);

        // Only installed apps get rows, with the marker between them; QQ is not installed and has
        // no row.
        assertEquals(Arrays.asList("tv.danmaku.bili@0", "not_actived@1", "com.kugou.android@2"),
                packages(new DBManager(activity).getAppDetails()));
        // Eight listed apps are not installed, and QQ comes first among them.
        assertEquals(8, activity.notInstalledApps.size());
        assertEquals("com.tencent.qqmusic", activity.notInstalledApps.get(0).getAppPackageName());
        assertEquals(1, activity.column);
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.home), activity.HomeTv.getText().toString());
        FragmentManager fm = activity.getSupportFragmentManager();
        // Each fragment is found by its tag, and its view must sit inside the expected container.
        assertSame(activity.findViewById(R.id.HomeContainer2), fm.findFragmentByTag("VolumeControllerFragment").getView().getParent());
        assertSame(activity.findViewById(R.id.SettingsContainer), fm.findFragmentByTag("AppManagerFragment").getView().getParent());
    }

    @Test
    public void secondStartKeepsStoredVolumesSplitsAndOrder() {
        MainActivity first = Launcher.start(BILI + "," + KUGOU);
        DBManager db = new DBManager(first);
        db.saveLeft(0, 30);
        db.saveRight(0, 55);
        db.saveLR(0, true);
        List<AppDetail> rows = db.getAppDetails();
        // Reverses the ranks: bili becomes 2, the marker stays 1 and kugou becomes 0.
        for (int i = 0; i < 3; i++) {
            rows.get(i).setRank(2 - i);
            db.saveRank(rows.get(i));
        }

        // The second launch installs QQ; the two apps installed earlier stay installed for the
        // rest of the test.
        Launcher.start(QQ);

        rows = db.getAppDetails();
        // The stored order survives, and the newly installed app is added at the end with rank 3.
        assertEquals(Arrays.asList("com.kugou.android@0", "not_actived@1", "tv.danmaku.bili@2", "com.tencent.qqmusic@3"), packages(rows));
        assertEquals(30, rows.get(2).getAppLeftVolume());
        assertEquals(55, rows.get(2).getAppRightVolume());
        assertTrue(rows.get(2).getTurnOnLRControl());
        // Kugou's split flag was never set and reads false.
        assertFalse(rows.get(0).getTurnOnLRControl());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void tabletStartShowsBothPanesSideBySide() {
        MainActivity activity = Launcher.start(BILI);

        assertNull(activity.findViewById(R.id.ViewPager));
        assertEquals(2, activity.column);
        View home = activity.findViewById(R.id.HomeContainer);
        View settings = activity.findViewById(R.id.SettingsContainer);
        // On the wide screen the home pane is two card widths of 362.6 dp, matching column = 2.
        assertEquals(2 * activity.Dp2Px(activity, 362.6f), home.getWidth());
        assertTrue(settings.getLeft() >= home.getRight());
        FragmentManager fm = activity.getSupportFragmentManager();
        assertSame(home, fm.findFragmentByTag("VolumeControllerFragment").getView().getParent());
        assertSame(settings, fm.findFragmentByTag("AppManagerFragment").getView().getParent());
    }

    @Test
    public void tabsSwitchPagesAndScrollingFadesThem() {
        // An empty string splits into one part with no "=", so no apps are installed.
        MainActivity activity = Launcher.start("");

        activity.viewPager.beginFakeDrag();
        // Dragging halfway between the pages leaves both tab labels at alpha 0.7.
        activity.viewPager.fakeDragBy(-activity.viewPager.getWidth() / 2f);
        assertEquals(0.7f, activity.HomeTv.getAlpha(), 0.01f);
        assertEquals(0.7f, activity.SettingsTv.getAlpha(), 0.01f);
        activity.viewPager.endFakeDrag();

        activity.SettingsTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.HomeTv.performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());
    }
}
