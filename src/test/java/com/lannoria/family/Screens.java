package com.lannoria.family;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs the app's main looper, delayed tasks included, while the stand-in answers on its own threads. */
public final class Screens {

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The next screen that the activity starts, waiting for it. */
    public static Intent next(Activity activity) throws InterruptedException {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the stand-in has received the given number of requests, then lets the app handle the answers. */
    public static void answered(int requests) throws InterruptedException {
        until(() -> StandIn.requests().size() >= requests);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Scrolls the list to its end and pulls it up by touch, then waits for the page it asks for. */
    public static void pullUp(PullToRefreshListView list) throws InterruptedException {
        int before = StandIn.requests().size();
        ListView rows = list.getRefreshableView();
        rows.setSelection(rows.getCount() - 1);
        until(() -> !rows.canScrollVertically(1));
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 380, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        answered(before + 1);
    }
}
