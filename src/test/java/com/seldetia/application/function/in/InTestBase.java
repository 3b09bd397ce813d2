/*
 * Helpers for Robolectric tests of the inbound screens. They build the main screen and follow each
 * started screen by taking its intent and building that activity. They lay view trees out at a
 * fixed 1080 by 1920 size so list rows exist, then read or tap those rows and the dialogs, popups
 * and toasts that follow. Rows of a two-pane list are matched by position: a left-pane text is
 * looked up first, and its index picks the right-pane row. Screens must be taken with next in the
 * order the app starts them, because each call removes the earliest queued intent.
 */
package com.seldetia.application.function.in;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.AppTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.function.index.MainActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps shared by the inbound tests: opening a menu tab, following started screens, reading and
 * tapping the rows of two-pane lists, answering dialogs, and the server's records.
 */
public abstract class InTestBase extends AppTestBase {

    /**
     * Clears FunctionCheckManager's server function list before each test, so no test starts with
     * a list left over from another.
     */
    @Before
    public void freshPermissions() {
        FunctionCheckManager.clearServerFunctionList();
        // as on a phone: nothing takes the focus unless touched
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /**
     * The tab page the main screen's menu item opens, its list loaded.
     */
    protected BaseTabActivity openMenu(String name) {
        // The menu fills in after the screen is set up, so the item is waited for before it is
        // clicked; find runs again because the lambda's result isn't kept.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> find(main.findViewById(R.id.ll_functions), name) != null);
        find(main.findViewById(R.id.ll_functions), name).performClick();
        // The tab page counts as ready only once its left pane shows a row, so a list that loads
        // empty never satisfies this wait.
        BaseTabActivity tab = next(BaseTabActivity.class);
        await(() -> !rows(tab.getWindow().getDecorView(), 0).isEmpty());
        return tab;
    }

    /**
     * The screen last started, created and shown.
     */
    protected static <T extends Activity> T next(Class<T> type) {
        // Peeking leaves the intent queued; only getNextStartedActivity removes it, so the wait
        // itself takes no screen.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails when the next queued screen is of another class, for example when the app started
        // some other screen before the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the activity from the app's own intent so its extras arrive, and setup takes it
        // through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * True when no started screen is left in the queue; intents already taken by next don't count.
     */
    protected static boolean nothingStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null;
    }

    /**
     * The index is a position in the fragment manager's current list, and an index past its end
     * throws.
     */
    protected static Fragment tabFragment(BaseTabActivity tab, int index) {
        return tab.getSupportFragmentManager().getFragments().get(index);
    }

    /**
     * The rows of the pane (0 left, 1 right) of the first two-pane list under root, laid out.
     */
    protected static List<View> rows(View root, int pane) {
        // Measuring and laying out at an exact phone size makes the RecyclerViews create and bind
        // their rows before they are read. Only rows that fit in the 1920-pixel height become
        // children, so a long list yields just its first screenful.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Lists are gathered depth-first, so pane 0 is the first RecyclerView under root and pane
        // 1 is the second.
        List<RecyclerView> lists = new ArrayList<>();
        collect(root, RecyclerView.class, lists);
        List<View> rows = new ArrayList<>();
        // A missing or hidden pane gives an empty list instead of failing; for example, asking for
        // pane 1 under a tree with a single RecyclerView returns [].
        if (lists.size() > pane && lists.get(pane).isShown()) {
            RecyclerView list = lists.get(pane);
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * The left-pane texts (codes or product numbers) of the list under root.
     */
    protected static List<String> leftTexts(Activity activity) {
        // Every row must hold a TextView with id tv, or the cast and lookup throw.
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity.getWindow().getDecorView(), 0)) {
            texts.add(((TextView) row.findViewById(R.id.tv)).getText().toString());
        }
        return texts;
    }

    /**
     * The right-pane row whose left text is text.
     */
    protected static View row(Activity activity, String text) {
        // The value is null exactly when text is absent, so the failure message lists the texts
        // that were shown.
        List<String> texts = leftTexts(activity);
        assertNotNull(text + " not in " + texts, texts.contains(text) ? text : null);
        // Relies on both panes laying out the same rows in the same order: the text at left index
        // 2 selects right-pane row 2.
        return rows(activity.getWindow().getDecorView(), 1).get(texts.indexOf(text));
    }

    /**
     * Pre-order depth-first walk: a matching ViewGroup is added before any matching views inside
     * it.
     */
    protected static <V extends View> void collect(View view, Class<V> type, List<V> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /**
     * Returns the first shown TextView, in depth-first order, whose whole text equals text; hidden
     * views and partial matches are skipped, and null means none matched.
     */
    protected static TextView find(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        for (TextView view : views) {
            if (view.getText().toString().equals(text) && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /**
     * A latest dialog of any other type than MaterialDialog makes the cast throw.
     */
    protected static MaterialDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return (MaterialDialog) dialog;
    }

    protected static void confirm() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Picks the item of the latest list dialog whose text is text.
     */
    protected static void pickItem(String text) {
        clickListItem(dialog().getRecyclerView(), text);
    }

    /**
     * Taps the item of a list under root that shows text.
     */
    protected static void clickListItem(View root, String text) {
        // Called only for its layout side effect, so that the list's rows exist before the text is
        // searched.
        rows(root, 0);
        View item = find(root, text);
        // Climbs from the matched text up to the view placed directly in the RecyclerView, which
        // is the row that takes the click.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    /**
     * Types quantity into the dialog of a quantity cell and confirms it.
     */
    protected static void setQuantity(View cell, String quantity) {
        // Tapping the cell's cv child opens an input dialog; the quantity is typed there and
        // accepted with the positive button.
        cell.findViewById(R.id.cv).performClick();
        dialog().getInputEditText().setText(quantity);
        confirm();
    }

    /**
     * Long-presses row and taps the popup entry named action.
     */
    protected static void longPress(View row, String action) {
        row.performLongClick();
        // Uses the latest popup shown anywhere in the app, so the long press must have opened one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(popup.getContentView(), action).performClick();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Gives null for an INVISIBLE or GONE view, which lets tests assert that a button is hidden; a
     * visible view that isn't a TextView makes the cast throw.
     */
    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    /**
     * Chooses text in the create form's condition row titled title.
     */
    protected static void choose(BaseCreateActivity<?, ?, ?, ?> form, String title, String text) {
        // Uses the first condition whose title is equal to title.
        for (BaseCreateActivity.CreateConditionItem item : form.getCreateConditionList()) {
            if (title.equals(item.ConditionTitle)) {
                // The condition's choices arrive after the form opens; opening the picker before
                // they arrive would show no item to pick.
                await(() -> !item.SpinnerBeanList.isEmpty());
                item.BindTextView.performClick();
                pickItem(text);
                return;
            }
        }
        // Reached only when no condition carries the title.
        throw new AssertionError("no condition " + title);
    }

    /**
     * The create form's condition titled title.
     */
    protected static BaseCreateActivity.CreateConditionItem condition(BaseCreateActivity<?, ?, ?, ?> form, String title) {
        for (BaseCreateActivity.CreateConditionItem item : form.getCreateConditionList()) {
            if (title.equals(item.ConditionTitle)) {
                return item;
            }
        }
        throw new AssertionError("no condition " + title);
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Collects the records of the named table whose StoreInApplyItemId equals billId, kept in
     * table order; this same field is compared whatever table is named.
     */
    protected List<JSONObject> lines(String table, int billId) {
        List<JSONObject> out = new ArrayList<>();
        // Holds the server object's lock during the walk, so any other code that synchronizes on
        // server can't change the table partway through.
        synchronized (server) {
            for (Object o : server.table(table)) {
                if (((JSONObject) o).getIntValue("StoreInApplyItemId") == billId) {
                    out.add((JSONObject) o);
                }
            }
        }
        return out;
    }
}
