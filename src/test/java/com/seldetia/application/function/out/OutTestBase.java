/*
 * Base class for the outbound screen tests. Before each test the server function list is cleared.
 * openMenuTab() builds the main screen, waits for the named menu entry, taps it and opens the tab
 * page it starts. pane() lays a screen out at 1080 by 4000 pixels and returns its left or right
 * RecyclerView, and row() pairs a left-pane label with the right-pane row at the same child index.
 */
package com.seldetia.application.function.out;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.AppTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.function.index.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the outbound screens the way the user does, from the main screen's menu, and reads their
 * two-pane lists.
 */
public abstract class OutTestBase extends AppTestBase {

    @Before
    public void freshPermissions() {
        FunctionCheckManager.clearServerFunctionList();
    }

    /**
     * The tab page of the menu item of that name.
     */
    protected BaseTabActivity openMenuTab(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout functions = main.findViewById(R.id.ll_functions);
        // The wait is on the named entry itself, so the tap comes only once that entry is
        // clickable.
        await(() -> clickableText(functions, name) != null);
        clickableText(functions, name).performClick();
        return open(nextStarted(), BaseTabActivity.class);
    }

    /**
     * The next screen started, once one is.
     */
    protected static Intent nextStarted() {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // The started intent must name the expected class, or the test fails before the screen is
        // built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The rows of the screen's left (0) or right (1) pane, laid out.
     */
    protected static RecyclerView pane(Activity activity, int index) {
        View root = activity.getWindow().getDecorView();
        // The 4000-pixel height lets many rows be laid out, so child counts and child lookups
        // reach rows further down; each call lays the window out again.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<RecyclerView> panes = new ArrayList<>();
        // Panes are gathered depth-first, so indexes 0 and 1 follow the order of RecyclerViews in
        // the window; a RecyclerView's own children are not searched.
        collect(root, panes);
        return panes.get(index);
    }

    private static void collect(View view, List<RecyclerView> panes) {
        if (view instanceof RecyclerView) {
            panes.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), panes);
            }
        }
    }

    protected static int rowCount(Activity activity) {
        // Counts the right pane's laid-out children, not the adapter's items, so it equals the
        // line count only while all lines fit the layout height.
        return pane(activity, 1).getChildCount();
    }

    /**
     * The right-pane row whose left cell reads text.
     */
    protected static View row(Activity activity, String text) {
        RecyclerView left = pane(activity, 0);
        // The left and right panes must show the same lines at the same child positions; a text
        // with no match fails with an AssertionError.
        for (int i = 0; i < left.getChildCount(); i++) {
            if (((TextView) left.getChildAt(i).findViewById(R.id.tv)).getText().toString().equals(text)) {
                return pane(activity, 1).getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    protected static String cell(View row, String tag) {
        return ((TextView) row.findViewWithTag(tag)).getText().toString();
    }
}
