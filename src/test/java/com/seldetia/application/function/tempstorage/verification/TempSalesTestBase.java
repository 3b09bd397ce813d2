/*
 * Shared helpers for the temporary-sales screen tests. openTab goes through MainActivity's 暂存核销
 * entry, builds BaseTabActivity from the intent that click started, and waits until the chosen
 * tab's list shows rows. Every view helper walks the view tree depth-first through collect. pane
 * lays the window out at a fixed 1080 by 4000 so the RecyclerViews attach their rows. lefts, left,
 * row and check then find rows by the label in the left pane and use the same child index in the
 * right pane. nextIntent and next consume the started-activity queue oldest first, so a test has
 * to take intents in the order the app starts screens.
 */
package com.seldetia.application.function.tempstorage.verification;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.AppTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.function.index.MainActivity;
import com.seldetia.application.wiget.CheckBoxTextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the 暂存核销 tabs from the main screen's menu and works their two-pane lists and dialogs.
 */
public abstract class TempSalesTestBase extends AppTestBase {

    /**
     * Tab screen built by the most recent openTab; tests reach tab-bar buttons such as
     * tv_right_item through it.
     */
    protected BaseTabActivity tabs;

    /**
     * Runs before each test, so every test starts from FunctionCheckManager's cleared server
     * function list rather than one left behind by an earlier test.
     */
    @Before
    public void freshPermissions() {
        FunctionCheckManager.clearServerFunctionList();
    }

    /**
     * The list on tab `tab` (0 申请, 1 审核, 2 审批, 3 执行) of the menu item, once it shows rows.
     */
    protected View openTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait covers the menu filling in after setup; find only counts a text that also has a
        // click listener.
        await(() -> find(main.findViewById(R.id.ll_functions), "暂存核销") != null);
        find(main.findViewById(R.id.ll_functions), "暂存核销").performClick();
        // Robolectric does not launch the screen a click asks for, so the tab activity is built
        // from the intent that click left in the started-activity queue.
        tabs = Robolectric.buildActivity(BaseTabActivity.class, nextIntent()).setup().get();
        ViewPager pager = tabs.findViewById(R.id.vp_tabs);
        pager.setCurrentItem(tab);
        // The fragment comes from the adapter at the same position the pager was moved to; the
        // wait then requires both its view and at least one left-pane row.
        BaseListFragment<?, ?, ?, ?> list = (BaseListFragment<?, ?, ?, ?>) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        await(() -> list.getView() != null && !lefts(list.getView()).isEmpty());
        return list.getView();
    }

    /**
     * Returns the first TextView, in depth-first order, whose text matches exactly and which has a
     * click listener, or null; a plain caption with the same text is skipped.
     */
    private static TextView find(View view, String text) {
        List<TextView> texts = new ArrayList<>();
        collect(view, TextView.class, texts);
        for (TextView tv : texts) {
            if (tv.getText().toString().equals(text) && tv.hasOnClickListeners()) {
                return tv;
            }
        }
        return null;
    }

    /**
     * Pre-order walk: a view is tested before its children, so out lists matches in layout order;
     * a matching ViewGroup is still descended into, so nested matches are added too.
     */
    protected static <T> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    protected static Intent nextIntent() {
        // peek waits without consuming; the get then removes the intent, so each started screen is
        // handed out once, oldest first.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The screen started next, built and shown.
     */
    protected static <T extends Activity> T next(Class<T> screen) {
        Intent intent = nextIntent();
        // Fails when the queued intent targets another screen, which also shows up an earlier
        // intent that no helper consumed.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The left (0) or right (1) pane under root, laid out.
     */
    protected static RecyclerView pane(View root, int index) {
        // The whole window is measured and laid out, not just root, so RecyclerViews attach their
        // rows; only rows attached within this 1080 by 4000 area can be reached through
        // getChildAt.
        View top = root.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 1080, 4000);
        List<RecyclerView> panes = new ArrayList<>();
        collect(root, RecyclerView.class, panes);
        // Panes are indexed in collect order, so 0 is the first RecyclerView at or under root;
        // fewer panes than index + 1 throws IndexOutOfBoundsException.
        return panes.get(index);
    }

    protected static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /**
     * The texts of the left pane, top to bottom.
     */
    protected static List<String> lefts(View root) {
        List<String> texts = new ArrayList<>();
        List<RecyclerView> panes = new ArrayList<>();
        collect(root, RecyclerView.class, panes);
        // Returns an empty list instead of failing while no RecyclerView exists yet, so await
        // conditions can poll this before a screen has built its panes.
        if (panes.isEmpty()) {
            return texts;
        }
        RecyclerView left = pane(root, 0);
        for (int i = 0; i < left.getChildCount(); i++) {
            View cell = left.getChildAt(i);
            List<TextView> tvs = new ArrayList<>();
            collect(cell, TextView.class, tvs);
            // Compound buttons are dropped so that the first remaining TextView is the cell's
            // label; a cell with no other TextView throws on get(0).
            tvs.removeIf(tv -> tv instanceof android.widget.CompoundButton);
            texts.add(tvs.get(0).getText().toString());
        }
        return texts;
    }

    protected static View left(View root, String text) {
        // Child of pane 0 at the index lefts reports for text.
        return pane(root, 0).getChildAt(lefts(root).indexOf(text));
    }

    /**
     * The right-pane row whose left cell reads text.
     */
    protected static View row(View root, String text) {
        // Relies on both panes holding their rows at matching child indexes; e.g. if lefts gives
        // [GK-101, GK-102], asking for GK-102 returns child 1 of pane 1.
        int index = lefts(root).indexOf(text);
        if (index < 0) {
            throw new AssertionError("no row " + text + " in " + lefts(root));
        }
        return pane(root, 1).getChildAt(index);
    }

    protected static String cell(View row, String tag) {
        // A missing tag, or a tagged view that is not a TextView, fails with an exception.
        return ((TextView) row.findViewWithTag(tag)).getText().toString();
    }

    protected static void check(View root, String productNo) {
        List<CheckBoxTextView> boxes = new ArrayList<>();
        collect(left(root, productNo), CheckBoxTextView.class, boxes);
        // Ticks the first CheckBoxTextView found inside the left cell labelled productNo.
        boxes.get(0).setChecked(true);
    }

    /**
     * Presses a button of the latest dialog, once it shows.
     */
    protected static MaterialDialog dialog() {
        // Both checks read ShadowDialog's most recent dialog, so an older dialog that was replaced
        // is never returned.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected static void press(DialogAction action) {
        MaterialDialog dialog = dialog();
        dialog.getActionButton(action).performClick();
        // Idling the main looper runs the work the click posted, so the button's callbacks have
        // run before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Taps the entry of the popup a long press on view shows.
     */
    protected static void longPress(View view, String entry) {
        view.performLongClick();
        // Uses the popup Robolectric recorded last, so the long press has to show its menu as a
        // PopupWindow by the time performLongClick returns.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<TextView> items = new ArrayList<>();
        collect(popup, TextView.class, items);
        for (TextView item : items) {
            if (item.getText().toString().equals(entry)) {
                item.performClick();
                return;
            }
        }
        // Reached only when no TextView in the popup has exactly that text.
        throw new AssertionError("no entry " + entry);
    }

    protected JSONObject bill(String code) {
        // Linear scan matching Code exactly; it returns the table element itself, which tests
        // fetch once and then poll for changed fields, or null when no bill has that code.
        for (Object o : server.table("tempSales")) {
            if (code.equals(((JSONObject) o).getString("Code"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
