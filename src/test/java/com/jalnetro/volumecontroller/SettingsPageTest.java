/*
 * Robolectric tests of the settings page on a phone-sized screen. row() fetches a bound row
 * holder, and drag() replays a finger drag on a row's handle as touch events no more than 8 px
 * apart. Each test then checks the ranks saved in DBManager, the settings rows and the refreshed
 * home cards. A second test counts the icons of listed apps that are not installed.
 */
package com.jalnetro.volumecontroller;

import static com.jalnetro.volumecontroller.MainActivityTest.BILI;
import static com.jalnetro.volumecontroller.MainActivityTest.KUGOU;
import static com.jalnetro.volumecontroller.MainActivityTest.QQ;
import static com.jalnetro.volumecontroller.MainActivityTest.packages;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.volumecontroller.Adapter.AppManagerRvAdapter;
import com.jalnetro.volumecontroller.ContentProvider.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/** Ordering the apps by dragging their handles, the apps not installed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsPageTest {

    static AppManagerRvAdapter.VH row(MainActivity activity, int position) {
        RecyclerView rows = activity.findViewById(R.id.appManagerRv);
        return (AppManagerRvAdapter.VH) rows.findViewHolderForAdapterPosition(position);
    }

    /** Presses the handle of one row, moves the finger to another row in small steps, lifts it. */
    static void drag(MainActivity activity, int from, int to) {
        RecyclerView rows = activity.findViewById(R.id.appManagerRv);
        View handle = row(activity, from).handleIv;
        int[] list = new int[2], at = new int[2];
        rows.getLocationInWindow(list);
        handle.getLocationInWindow(at);
        // Touch coordinates are taken relative to the RecyclerView, because the events are sent to
        // it rather than to the handle.
        float x = at[0] - list[0] + handle.getWidth() / 2f, y = at[1] - list[1] + handle.getHeight() / 2f;
        // A row swaps once the dragged one passes its edge, a little beyond its centre.
        float endY = y + (to - from + Math.signum(to - from) / 4) * row(activity, from).itemView.getHeight();
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Stops within 1 px of the end; each step moves at most 8 px in either direction.
        while (Math.abs(endY - y) > 1) {
            y += Math.max(-8, Math.min(8, endY - y));
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
            // Idling 20 ms between moves lets the helper handle each step before the next arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The long idle after the release lets the drop finish, so the refreshed rows and cards
        // can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void draggingAppsAcrossTheMarkerSavesRanksAndRefreshesTheCards() {
        MainActivity activity = Launcher.start(BILI + "," + QQ + "," + KUGOU);
        activity.SettingsTv.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The rank text counts from 1, so rank 0 shows "1".
        assertEquals("1", row(activity, 0).rankTv.getText().toString());
        assertEquals("哔哩哔哩", row(activity, 0).appNameTv.getText().toString());
        // The marker row at position 2 shows only its marker label.
        assertEquals(View.VISIBLE, row(activity, 2).notActivedTv.getVisibility());
        assertEquals(View.GONE, row(activity, 2).appItemCons.getVisibility());
        // Rows below the marker get grey rank text.
        assertEquals(Color.parseColor("#BABABA"), row(activity, 3).rankTv.getCurrentTextColor());

        // [bili, qq, marker, kugou] with 3 moved to 1 gives [bili, kugou, qq, marker].
        drag(activity, 3, 1);
        assertEquals(Arrays.asList("tv.danmaku.bili@0", "com.kugou.android@1", "com.tencent.qqmusic@2", "not_actived@3"),
                packages(new DBManager(activity).getAppDetails()));
        // The home cards were refreshed after the drop, so kugou is now visible at position 1.
        assertEquals("酷狗音乐", HomePageTest.card(activity, 1).appNameTv.getText().toString());
        assertEquals(View.VISIBLE, HomePageTest.card(activity, 1).AppConslayout.getVisibility());
        assertEquals("酷狗音乐", row(activity, 1).appNameTv.getText().toString());

        // Moving 1 to 3 gives [bili, qq, marker, kugou], which puts kugou below the marker again.
        drag(activity, 1, 3);
        assertEquals(Arrays.asList("tv.danmaku.bili@0", "com.tencent.qqmusic@1", "not_actived@2", "com.kugou.android@3"),
                packages(new DBManager(activity).getAppDetails()));
        assertEquals(View.GONE, HomePageTest.card(activity, 3).AppConslayout.getVisibility());
    }

    @Test
    public void iconsOfTheAppsNotInstalledShow() {
        MainActivity activity = Launcher.start(BILI + "," + QQ + "," + KUGOU);

        RecyclerView icons = activity.findViewById(R.id.notInstalledRv);
        // Seven icons: with QQ also installed, one fewer than the eight in the phone start test.
        assertEquals(7, icons.getAdapter().getItemCount());
        ImageView first = icons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.appIconIv);
        assertEquals(R.drawable.fm_xiami_main, shadowOf(first.getDrawable()).getCreatedFromResId());
    }
}
