/*
 * Gives the first-marketing tests their shared steps. startMain builds the main screen and waits
 * for its menu, openList taps a menu entry and passes the started intent to openTabPage, and tab
 * shows one page of the ViewPager and waits until that list has loaded. The query helpers find
 * views by walking the hierarchy with collect. They measure and lay out RecyclerViews by hand so
 * that rows exist under Robolectric. next consumes the intent the last tap queued, so each tap
 * that starts a screen must be followed by its own next call before the next such tap.
 */
package com.seldetia.application.function.first_marketing_audit;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the first-marketing lists from the main screen's menu and works their rows, detail screens
 * and dialogs.
 */
public abstract class FirstMarketingTestBase extends AppTestBase {

    /**
     * Runs before every test in each subclass and clears FunctionCheckManager's server function
     * list, so a list left by an earlier test is not reused.
     */
    @Before
    public void freshPermissions() {
        FunctionCheckManager.clearServerFunctionList();
    }

    /** The main screen, once its menu shows. */
    protected MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup takes the activity through create, start, resume and visible; the menu still has
        // to fill ll_functions after that, so this waits until it has at least one child.
        await(() -> ((ViewGroup) main.findViewById(R.id.ll_functions)).getChildCount() > 0);
        return main;
    }

    /** The list on tab `tab` of the menu item's tab page, once it has loaded. */
    protected BaseListFragment<?, ?, ?, ?> openList(String menuItem, int tab) {
        MainActivity main = startMain();
        List<TextView> texts = new ArrayList<>();
        // collect walks depth-first, so texts come in tree order; the first text that equals
        // menuItem and has a click listener is tapped, which passes over any same-text label that
        // is not clickable.
        collect(main.findViewById(R.id.ll_functions), TextView.class, texts);
        for (TextView text : texts) {
            if (text.getText().toString().equals(menuItem) && text.hasOnClickListeners()) {
                text.performClick();
                break;
            }
        }
        // getNextStartedActivity removes the intent from Robolectric's queue; if no text matched,
        // nothing was started and null is passed on.
        return openTabPage(shadowOf(main.getApplication()).getNextStartedActivity(), tab);
    }

    /**
     * Builds a BaseTabActivity from a started intent, whether a menu item or a task started it,
     * and shows its list on tab `tab`.
     */
    protected BaseListFragment<?, ?, ?, ?> openTabPage(Intent intent, int tab) {
        return tab(Robolectric.buildActivity(BaseTabActivity.class, intent).setup().get(), tab);
    }

    /** Shows tab `tab` of the tab page; its list, once it has loaded. */
    protected BaseListFragment<?, ?, ?, ?> tab(Activity page, int tab) {
        ViewPager pager = page.findViewById(R.id.vp_tabs);
        pager.setCurrentItem(tab);
        // The fragment comes from the adapter's getItem for the same index and is cast, so each
        // tab page's adapter must hand out BaseListFragment items.
        BaseListFragment<?, ?, ?, ?> list = (BaseListFragment<?, ?, ?, ?>) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        // table returns null until the list's NestedRecyclerView exists, and loading stays true
        // while a loading page shows; both must clear before the list is handed back.
        await(() -> list.getView() != null && table(list) != null && !loading(list));
        return list;
    }

    /** Whether the list's loading page shows. */
    protected static boolean loading(BaseListFragment<?, ?, ?, ?> list) {
        List<ProgressBar> bars = new ArrayList<>();
        collect(list.getView(), ProgressBar.class, bars);
        for (ProgressBar bar : bars) {
            // A bar counts as showing when its parent container is VISIBLE, so the container's
            // visibility, not the bar's own, marks the loading page.
            if (((View) bar.getParent()).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    protected static NestedRecyclerView<?, ?> table(BaseListFragment<?, ?, ?, ?> list) {
        List<NestedRecyclerView> found = new ArrayList<>();
        collect(list.getView(), NestedRecyclerView.class, found);
        // Returns the first NestedRecyclerView in depth-first order, or null when the fragment has
        // no view yet or its view holds none.
        return found.isEmpty() ? null : found.get(0);
    }

    /** The bill codes the list shows, top to bottom. */
    protected static List<String> codes(BaseListFragment<?, ?, ?, ?> list) {
        List<String> codes = new ArrayList<>();
        // The left pane has one row per bill, with the code in R.id.tv; only rows laid out within
        // the pane's 1920-pixel height are read.
        RecyclerView left = pane(list, true);
        for (int i = 0; i < left.getChildCount(); i++) {
            codes.add(((TextView) left.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
        return codes;
    }

    /** Row `row` of the right pane. */
    protected static View row(BaseListFragment<?, ?, ?, ?> list, int row) {
        // The index counts laid-out children, so row 0 is the top row of the right pane, the row
        // the tests tap and search for tagged links.
        return pane(list, false).getChildAt(row);
    }

    private static RecyclerView pane(BaseListFragment<?, ?, ?, ?> list, boolean left) {
        NestedRecyclerView<?, ?> table = table(list);
        List<RecyclerView> panes = new ArrayList<>();
        collect(table, RecyclerView.class, panes);
        // A NestedRecyclerView holds several RecyclerViews; the pane is chosen by comparing each
        // one's adapter by identity to the table's left or right adapter.
        RecyclerView.Adapter<?> adapter = left ? table.getLeftRvAdapter() : table.getRightRvAdapter();
        for (RecyclerView pane : panes) {
            if (pane.getAdapter() == adapter) {
                // Measuring at exactly 2000 wide and at most 1920 tall, then laying out, makes the
                // pane bind and count its rows even when no layout pass has run.
                pane.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                pane.layout(0, 0, 2000, 1920);
                return pane;
            }
        }
        // Reached when no RecyclerView inside the table uses the requested adapter.
        throw new AssertionError("no pane");
    }

    /** The screen the last tap started, built and shown. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // peek waits without consuming the intent; the get below then takes it off the queue, so
        // later calls see only later starts.
        await(() -> shadowOf(from.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        // Compares class names, so a tap that started any other screen fails here with the started
        // class in the message.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the rows of a detail screen's list (R.id.rv), titles and values joined. */
    protected static List<String> lines(Activity screen) {
        RecyclerView rv = screen.findViewById(R.id.rv);
        // A height of up to 20000 pixels lets even long detail lists bind every row before they
        // are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            List<TextView> texts = new ArrayList<>();
            collect(rv.getChildAt(i), TextView.class, texts);
            StringBuilder line = new StringBuilder();
            for (TextView text : texts) {
                // Only shown texts count, joined with no separator in tree order, so a row's title
                // and value make one string such as "产品名称：一次性使用无菌注射器".
                if (text.isShown()) {
                    line.append(text.getText());
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }

    /** Taps the value of the detail screen's row that shows that text. */
    protected static void clickLine(Activity screen, String text) {
        // Called only to lay out the list, so the rows exist before they are searched.
        lines(screen);
        RecyclerView rv = screen.findViewById(R.id.rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows without R.id.tvContent are skipped; the first row whose tvContent equals text
            // exactly gets the tap.
            TextView content = rv.getChildAt(i).findViewById(R.id.tvContent);
            if (content != null && text.equals(content.getText().toString())) {
                content.performClick();
                return;
            }
        }
        throw new AssertionError("no line " + text);
    }

    /** Types the reason into the open result dialog and presses one of its buttons. */
    protected static void answerDialog(String reason, DialogAction button) {
        // Takes the newest dialog Robolectric recorded and casts it, so the last dialog shown must
        // be a MaterialDialog that holds an R.id.opinion text view.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.opinion)).setText(reason);
        dialog.getActionButton(button).performClick();
    }

    /** Taps the view once the double-tap guard of its last tap has passed. */
    protected static void tapAgain(View view) throws InterruptedException {
        // Sleeps 1100 ms of real time, not the Robolectric clock; the guard window must be shorter
        // than this for the second tap to count.
        Thread.sleep(1100);
        view.performClick();
    }

    protected JSONObject lastLog() {
        // Reads the last entry of the workflowLogs table, so at least one entry must exist; with
        // none, the index is -1.
        return server.table("workflowLogs").getJSONObject(server.table("workflowLogs").size() - 1);
    }

    /**
     * Pre-order walk: each view is added before its children, so results follow tree order; a null
     * view adds nothing.
     */
    private static <T> void collect(View view, Class<T> type, List<? super T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
