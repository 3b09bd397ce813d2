/*
 * Drives the operation screens through Robolectric as a user would. fromMenu() builds the main
 * screen, waits for its menu, taps the named entry and passes the started intent to open(), which
 * builds that activity and lays it out at 1080 by 1920. started() waits for the next started
 * intent and removes it from the application's queue, so each call returns a different screen.
 * list() and row() find the first NestedRecyclerView in the window, and row() also waits until it
 * holds enough rows.
 */
package com.seldetia.application.function.operation;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.function.index.MainActivity;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.seldetia.application.AppTestBase.await;
import static com.seldetia.application.AppTestBase.clickableText;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the operation screens as a user does: the menu, the screens it opens, their lists and
 * dialogs.
 */
public final class OperationScreens {

    private OperationScreens() {
    }

    /**
     * Opens the main screen, taps the menu item and opens the screen it starts.
     */
    public static Activity fromMenu(String name) {
        FunctionCheckManager.clearServerFunctionList();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout functions = main.findViewById(R.id.ll_functions);
        // The menu fills in after the screen is set up, so the tap waits until it has at least one
        // entry.
        await(() -> functions.getChildCount() > 0);
        clickableText(functions, name).performClick();
        return open(started());
    }

    /**
     * The screen the intent names, opened and laid out.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The activity class comes from the intent's component name; a name with no loadable
            // class becomes an IllegalStateException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            layout(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Intent started() {
        // The peek waits without taking; getNextStartedActivity then removes the intent, so a
        // later call waits for the next start.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // An exact window of 1080 by 1920 pixels gives views their bounds, so rows within that
        // height are laid out and can be found.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * The two-pane list of the screen (in a tab page: of its tab).
     */
    public static NestedRecyclerView<?, ?> list(Activity activity) {
        // Takes the first NestedRecyclerView in a depth-first walk of the window; finding none
        // fails the test.
        NestedRecyclerView<?, ?> list = find(activity.getWindow().getDecorView(), NestedRecyclerView.class);
        if (list == null) {
            throw new AssertionError("no list on " + activity);
        }
        return list;
    }

    /**
     * Row i of the right pane, after waiting for the list to hold more than i rows.
     */
    public static View row(Activity activity, int i) {
        await(() -> {
            // The list is looked up again on each poll, since it may not exist yet when the wait
            // starts.
            NestedRecyclerView<?, ?> list = find(activity.getWindow().getDecorView(), NestedRecyclerView.class);
            return list != null && list.getItemCount() > i;
        });
        layout(activity);
        // The right pane is reached by a fixed child path inside the list (child 1, its child 0,
        // then that child's child 1). findViewByPosition gives null for a row outside the laid-out
        // 1920 pixels.
        RecyclerView right = (RecyclerView) ((ViewGroup) ((ViewGroup) ((ViewGroup) list(activity).getChildAt(1)).getChildAt(0))).getChildAt(1);
        return right.getLayoutManager().findViewByPosition(i);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Taps a button of the dialog shown last.
     */
    public static void dialogButton(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(View view, Class<T> type) {
        // Searches in pre-order: the view itself is checked before its children, and the first
        // match is returned; null when nothing matches.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
