/*
 * Tests the column order screen reached from a list tab's head. open() starts the tab, taps its
 * head and builds the screen from the intent the tab sent, keeping the tab and that request in
 * fields so later checks can read the head and hand a result back. drag() plays the touch gestures
 * that move rows. names() reads the screen's rows and listHead() reads the tab's columns, both
 * marking with # an entry shown without a handle or hidden. The tests cover section rows that
 * cannot move, the minimum of four visible entries, saving per user, and reset.
 */
package com.seldetia.application.function.listitem;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.AppTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.base.fragment.FixtureListFragment;
import com.seldetia.application.util.FastClickUtils;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.seldetia.application.base.fragment.ListScreens.layout;
import static com.seldetia.application.base.fragment.ListScreens.main;
import static com.seldetia.application.base.fragment.ListScreens.openFixture;
import static com.seldetia.application.base.fragment.ListScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AdjustColumnOrderActivityTest extends AppTestBase {

    /**
     * The list tab that opened the screen; listHead() reads its first fragment, and the tests
     * deliver the screen's result to it.
     */
    private BaseTabActivity tab;
    /**
     * The start request the tab made, holding the intent the screen is built from and the request
     * code checked in the first test.
     */
    private ShadowActivity.IntentForResult request;

    /** Opens a list tab as the signed-in user and taps its head to open the column order screen. */
    private AdjustColumnOrderActivity open() {
        // the clock starts again with each test, the last tap time kept from the one before does not
        ReflectionHelpers.setStaticField(FastClickUtils.class, "lastClickTime", -500L);
        main();
        tab = openFixture();
        // Every text view under the tab's window is searched, and only those with the head's text
        // and a click listener are clicked, so a plain label with the same text is passed over.
        for (TextView tv : texts(tab.getWindow().getDecorView())) {
            if (tv.getText().toString().equals("单号") && tv.hasOnClickListeners()) {
                tv.performClick();
            }
        }
        // Robolectric keeps started activities in a queue; this takes the one the head tap
        // started, together with its request code.
        request = shadowOf(tab).getNextStartedActivityForResult();
        AdjustColumnOrderActivity screen = Robolectric.buildActivity(AdjustColumnOrderActivity.class, request.intent).setup().get();
        layout(screen);
        return screen;
    }

    /**
     * Reads each adapter row's name, adding # when its handle is not visible.
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so every row
     * must fit the layout given by layout().
     */
    private static List<String> names(AdjustColumnOrderActivity screen) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = screen.findViewById(R.id.rv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            boolean handle = row.findViewById(R.id.toggleView).getVisibility() == View.VISIBLE;
            out.add(((TextView) row.findViewById(R.id.tvColumnName)).getText() + (handle ? "" : "#"));
        }
        return out;
    }

    /** Long-presses the handle of row from and drags it, a row at a time, onto row to. */
    private static void drag(AdjustColumnOrderActivity screen, int from, int to) {
        RecyclerView rv = screen.findViewById(R.id.rv);
        View row = rv.findViewHolderForAdapterPosition(from).itemView;
        View handle = row.findViewById(R.id.toggleView);
        // x is the handle's centre, taken from its left edge, and y is the row's centre.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        int h = row.getHeight();
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Rows without a visible handle get the down event but no long press.
        if (handle.getVisibility() == View.VISIBLE) {
            handle.performLongClick();
        }
        int step = to > from ? 1 : -1;
        for (int i = from; i != to; i += step) {
            // Each step moves the pointer by one row height plus 2 pixels in the drag's direction.
            // A drag from 6 to 1 gives step -1 and five moves, ending 5 × (h + 2) above the start.
            y += step * (h + 2);
            rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            // Laying out and running the main looper after each move lets the screen act on it
            // before the next one comes.
            layout(screen);
            shadowOf(Looper.getMainLooper()).idle();
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // After the release, one second of main-looper time runs any work posted during the drag
        // before the rows are laid out and read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout(screen);
    }

    private List<String> listHead() {
        List<String> out = new ArrayList<>();
        // The tab's first fragment is cast to FixtureListFragment; its column views give each head
        // entry's text, with # for a hidden one.
        for (NestedRecyclerView.ItemColumnView column : ((FixtureListFragment) tab.getSupportFragmentManager().getFragments().get(0)).getItemColumnViews()) {
            out.add(column.getText() + (column.isVisible() ? "" : "#"));
        }
        return out;
    }

    @Test
    public void sectionRowsStayAndADroppedColumnTakesItsSection() {
        AdjustColumnOrderActivity screen = open();
        // Only the low 16 bits are compared, because a request started through a support fragment
        // carries the fragment's index in the bits above them.
        assertEquals(77, request.requestCode & 0xffff);
        // The rows marked # (first and sixth) carry no handle and split the entries above the
        // second marker from the one below it.
        assertEquals(Arrays.asList("可见条目#", "名称", "城市", "金额", "备注", "不可见条目#", "电话"), names(screen));

        // Dragging either marked row leaves the order as it was.
        drag(screen, 0, 2);
        drag(screen, 1, 0);
        assertEquals(Arrays.asList("可见条目#", "名称", "城市", "金额", "备注", "不可见条目#", "电话"), names(screen));

        // Moving the last row up to position 1 places it in the first section, and the reset view
        // appears.
        drag(screen, 6, 1);
        assertEquals(Arrays.asList("可见条目#", "电话", "名称", "城市", "金额", "备注", "不可见条目#"), names(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvReset).getVisibility());
    }

    @Test
    public void doneSavesTheOrderForTheUser() {
        AdjustColumnOrderActivity screen = open();
        drag(screen, 6, 1);
        screen.findViewById(R.id.tv_right_item).performClick();
        // Done returns result code 38, which is delivered back to the tab; the moved column now
        // heads the list and is visible.
        assertEquals(38, shadowOf(screen).getResultCode());
        shadowOf(tab).receiveResult(request.intent, 38, shadowOf(screen).getResultIntent());

        assertEquals(Arrays.asList("电话", "名称", "城市", "金额", "备注"), listHead());
        // The order is kept for the signed-in name: under another name the tab shows the default
        // order, with the moved column hidden again.
        assertEquals("tester", Preferences.getUserName());
        Preferences.setUserName("other");
        assertEquals(Arrays.asList("名称", "城市", "金额", "备注", "电话#"), listHead());
    }

    @Test
    public void fewerThanFourVisibleIsRefusedAndResetDropsTheSavedOrder() {
        AdjustColumnOrderActivity screen = open();
        // Moving row 2 below the second marker leaves three visible entries, so done is refused
        // with a toast and the screen stays open.
        drag(screen, 2, 5);
        assertEquals(Arrays.asList("可见条目#", "名称", "金额", "备注", "不可见条目#", "城市", "电话"), names(screen));
        screen.findViewById(R.id.tv_right_item).performClick();
        assertEquals("可见条目最少4个，请重新调整", ShadowToast.getTextOfLatestToast());
        assertEquals(false, screen.isFinishing());

        // An order stored under the user's key just before reset does not reach the tab: after
        // reset and done, the head shows the default order.
        Preferences.put("fixture_columns_tester", "[{\"text\":\"电话\",\"tag\":\"Phone\",\"visible\":true}]");
        screen.findViewById(R.id.tvReset).performClick();
        await(() -> screen.findViewById(R.id.tvReset).getVisibility() == View.GONE);
        screen.findViewById(R.id.tv_right_item).performClick();
        shadowOf(tab).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(Arrays.asList("名称", "城市", "金额", "备注", "电话#"), listHead());
    }

    @Test
    public void aDragAfterResetLeavesTheDefaultsAsTheyWere() throws InterruptedException {
        AdjustColumnOrderActivity screen = open();
        drag(screen, 6, 1);
        screen.findViewById(R.id.tvReset).performClick();
        await(() -> screen.findViewById(R.id.tvReset).getVisibility() == View.GONE);
        layout(screen);
        // After a reset, a drag from 1 to 5 changes only the shown rows; the second reset restores
        // the same defaults, so the drag did not alter them.
        drag(screen, 1, 5);
        assertEquals(Arrays.asList("可见条目#", "城市", "金额", "备注", "不可见条目#", "名称", "电话"), names(screen));
        Thread.sleep(2100);
        screen.findViewById(R.id.tvReset).performClick();
        await(() -> screen.findViewById(R.id.tvReset).getVisibility() == View.GONE);
        layout(screen);
        assertEquals(Arrays.asList("可见条目#", "名称", "城市", "金额", "备注", "不可见条目#", "电话"), names(screen));
    }
}
