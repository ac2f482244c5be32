/*
 * Drives the top-ten-events flow end to end: a list of ten picked events goes into the sort
 * screen, its next step starts the questionnaire with the events joined into one string, and
 * submitting the answers sends that string to the server. A second test checks the drag grid's
 * edit mode, which a long press enters and a later plain tap leaves. Each test starts StandIn and
 * signs in as E001 in setUp, and stops StandIn in tearDown.
 */
package com.lannoria.family.activity.home.bigten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.model.BigTen;
import com.lannoria.family.view.dragDropGridView.DragDropGirdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The ten picked events, in their order, go with the answered questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class BigTenListSortActivityTest {

    @Before
    public void setUp() throws Exception {
        // StandIn is started before SignIn.as runs and stopped after every test, so each test
        // reads StandIn.requests() only after its own start.
        StandIn.start();
        SignIn.as("E001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void sortedEventsAreSentWithTheAnswers() throws Exception {
        ArrayList<BigTen> picked = new ArrayList<>();
        // Counting i down from 12 to 3 gives ten events whose ids run "12", "11" … "3" in that
        // order, which is exactly the expected joined string when nothing is re-sorted.
        for (int i = 12; i > 2; i--) {
            picked.add(new BigTen("候选事件" + i, String.valueOf(i)));
        }
        // The ArrayList goes into the intent as a Serializable extra under "bigTenRes", the key
        // the sort screen reads its events from.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BigTenListSortActivity.class).putExtra("bigTenRes", picked);
        BigTenListSortActivity sort = Robolectric.buildActivity(BigTenListSortActivity.class, start).setup().get();
        sort.findViewById(R.id.tv_next).performClick();
        // tv_next starts the questionnaire for a result, so the intent is read from the shadow's
        // queue of started-for-result activities, not from startActivity.
        Intent next = shadowOf(sort).getNextStartedActivityForResult().intent;
        assertEquals("12_11_10_9_8_7_6_5_4_3", next.getStringExtra("bigTenResString"));

        // The questionnaire is built from the very intent the sort screen produced, so it receives
        // bigTenResString unchanged.
        QuestionaireActivity questionaire = Robolectric.buildActivity(QuestionaireActivity.class, next).setup().get();
        ListView list = questionaire.findViewById(R.id.lv_quest);
        ListAdapter adapter = list.getAdapter();
        // Each row is inflated fresh with a null convertView; rows without one of the three radio
        // ids give null there and are skipped, so every question gets some answer before submit.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            for (int id : new int[]{R.id.radioA1, R.id.radioA2, R.id.radioA3}) {
                View answer = row.findViewById(id);
                if (answer != null) {
                    answer.performClick();
                }
            }
        }
        questionaire.findViewById(R.id.btn_submit).performClick();
        // Screens.answered(1) is called before the first recorded request is read.
        Screens.answered(1);

        String url = StandIn.requests().get(0).getUrl();
        // The URL is the assertion message, so a failure prints what was actually sent.
        assertTrue(url, url.contains("receiveTenEvent") && url.contains("tenEvent=12_11_10_9_8_7_6_5_4_3"));
        assertTrue(questionaire.isFinishing());
    }

    @Test
    public void releaseWithoutMovingEndsTheDrag() throws Exception {
        ArrayList<BigTen> picked = new ArrayList<>();
        for (int i = 12; i > 2; i--) {
            picked.add(new BigTen("候选事件" + i, String.valueOf(i)));
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BigTenListSortActivity.class).putExtra("bigTenRes", picked);
        BigTenListSortActivity sort = Robolectric.buildActivity(BigTenListSortActivity.class, start).setup().get();
        // Tasks posted to the main looper are run first so the grid has its children before
        // getChildAt(0) is read.
        ShadowLooper.idleMainLooper();
        DragDropGirdView grid = sort.findViewById(R.id.tagdrag_view);
        View title = grid.getChildAt(0).findViewById(R.id.tip_title_tv);
        TextView next = sort.findViewById(R.id.tv_next);

        // long-press a card's title, then lift the finger where it is
        touch(grid, title, MotionEvent.ACTION_DOWN);
        title.performLongClick();
        // The long click switches tv_next's label to "编辑完成" while the grid is in edit mode.
        assertEquals("编辑完成", next.getText().toString());
        // The up lands at the same point as the down, so no move happens between them.
        touch(grid, title, MotionEvent.ACTION_UP);

        // the next tap reaches the card again: in edit mode it leaves edit mode
        touch(grid, title, MotionEvent.ACTION_DOWN);
        touch(grid, title, MotionEvent.ACTION_UP);
        // The looper is run again because leaving edit mode may be posted rather than done at
        // once.
        ShadowLooper.idleMainLooper();
        assertEquals("下一步", next.getText().toString());
    }

    /**
     * Sends one touch to the grid at the centre of target, in the grid's own coordinates: target's
     * window position minus the grid's, plus half target's size. For example, a grid at (0, 100)
     * and a 100×40 title at (20, 140) give (70, 60). Down time and event time are equal and
     * metaState is 0; the event is recycled once the grid has handled it.
     */
    private static void touch(View grid, View target, int action) {
        int[] g = new int[2];
        int[] t = new int[2];
        grid.getLocationInWindow(g);
        target.getLocationInWindow(t);
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, t[0] - g[0] + target.getWidth() / 2f, t[1] - g[1] + target.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(ev);
        ev.recycle();
    }
}
