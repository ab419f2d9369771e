/*
 * Robolectric tests of the home page on a phone-sized screen. Each test launches MainActivity
 * through Launcher with chosen apps installed, then reads the card holders and the stored rows.
 * card() fetches a bound holder, and tap() sends a press and a release and then lets the main
 * looper run, so animations and saves finish before the assertions. The expectations rest on
 * values the app stores at start-up, such as volume 80 on both sides.
 */
package com.jalnetro.volumecontroller;

import static com.jalnetro.volumecontroller.MainActivityTest.BILI;
import static com.jalnetro.volumecontroller.MainActivityTest.KUGOU;
import static com.jalnetro.volumecontroller.MainActivityTest.QQ;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.volumecontroller.Adapter.MusicAppAdapter;
import com.jalnetro.volumecontroller.ContentProvider.DBManager;
import com.jalnetro.volumecontroller.Entity.AppDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The volume cards, setting a volume, the split switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomePageTest {

    /**
     * Returns null when no holder is bound at that position, so callers assume the card is laid
     * out.
     */
    static MusicAppAdapter.VH card(MainActivity activity, int position) {
        RecyclerView cards = activity.findViewById(R.id.volumeRv);
        return (MusicAppAdapter.VH) cards.findViewHolderForAdapterPosition(position);
    }

    /** A finger put down and lifted at a fraction of the view's width, then the animations run out. */
    static void tap(View view, float fractionOfWidth) {
        long now = SystemClock.uptimeMillis();
        // The horizontal point is a fraction of the width: on a 400 px bar, 0.25 taps at x = 100,
        // halfway down.
        float x = view.getWidth() * fractionOfWidth, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The release comes 50 ms after the press at the same point, so the gesture is a tap and
        // not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the paused main looper by a second so posted work and animations run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void cardsShowActivatedAppsAndHideTheMarkerAndThoseBelowIt() {
        MainActivity activity = Launcher.start(BILI + "," + QQ + "," + KUGOU);

        RecyclerView cards = activity.findViewById(R.id.volumeRv);
        // Four cards: three installed apps plus the not_actived marker row.
        assertEquals(4, cards.getAdapter().getItemCount());
        MusicAppAdapter.VH bili = card(activity, 0);
        assertEquals("哔哩哔哩", bili.appNameTv.getText().toString());
        // The first two rows carry different effect timings, shown as different texts.
        assertEquals(activity.getString(R.string.pause_to_effect), bili.appDetailTv.getText().toString());
        assertEquals(activity.getString(R.string.play_next_to_effect), card(activity, 1).appDetailTv.getText().toString());
        assertEquals(R.drawable.tv_danmaku_bili, shadowOf(bili.appIconIv.getDrawable()).getCreatedFromResId());
        assertArrayEquals(new int[]{Color.parseColor("#D873A4"), Color.parseColor("#7C388A")},
                ((GradientDrawable) bili.AppConslayout.getBackground()).getColors());
        assertEquals(80, bili.leftSeekBar.getProgress());
        assertEquals(80, bili.rightSeekBar.getProgress());
        assertEquals(View.VISIBLE, bili.AppConslayout.getVisibility());
        assertEquals(View.VISIBLE, card(activity, 1).AppConslayout.getVisibility());
        // The marker at 2 and the app ranked below it at 3 still take adapter positions but are
        // hidden.
        assertEquals(View.GONE, card(activity, 2).AppConslayout.getVisibility());
        assertEquals(View.GONE, card(activity, 3).AppConslayout.getVisibility());
    }

    @Test
    public void leftSliderSavesItsVolumeAndTheRightFollowsWhileSplitIsOff() {
        MainActivity activity = Launcher.start(BILI);
        MusicAppAdapter.VH card = card(activity, 0);

        tap(card.leftSeekBar, 0.25f);

        int left = card.leftSeekBar.getProgress();
        // Any point away from the stored 80 proves the tap changed the volume.
        assertNotEquals(80, left);
        AppDetail row = new DBManager(activity).getAppDetail(0);
        assertEquals(left, row.getAppLeftVolume());
        // With split off, the stored right volume copies the left.
        assertEquals(left, row.getAppRightVolume());
        assertEquals(left, card.rightSeekBar.getProgress());
        // The left fill bar's width scales a 293 dp track into 100 steps; if 293 dp were 293 px,
        // volume 25 would give (int)(2.93 × 25) = 73.
        assertEquals((int) (activity.Dp2Px(activity, 293F) / 100F * left), card.LProcessCons.getLayoutParams().width);
    }

    @Test
    public void splitSwitchSavesExpandsAndOnCollapseTheRightTakesTheLeft() {
        MainActivity activity = Launcher.start(BILI);
        MusicAppAdapter.VH card = card(activity, 0);
        DBManager db = new DBManager(activity);
        // The collapsed height, kept for the comparisons after expanding and collapsing.
        int smallHeight = card.AppConslayout.getLayoutParams().height;

        tap(card.LRswitch, 0.5f);
        assertTrue(db.getAppDetail(0).getTurnOnLRControl());
        assertTrue(card.AppConslayout.getLayoutParams().height > smallHeight);

        tap(card.rightSeekBar, 0.5f);
        int right = card.rightSeekBar.getProgress();
        assertNotEquals(80, right);
        assertEquals(right, db.getAppDetail(0).getAppRightVolume());
        // With split on, the right bar moves alone and the left keeps 80.
        assertEquals(80, db.getAppDetail(0).getAppLeftVolume());

        tap(card.LRswitch, 0.5f);
        assertFalse(db.getAppDetail(0).getTurnOnLRControl());
        assertEquals(smallHeight, card.AppConslayout.getLayoutParams().height);
        // Turning split off again sets the stored right volume back to the left's 80.
        assertEquals(80, db.getAppDetail(0).getAppRightVolume());
    }
}
