package com.seldetia.application.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.base.manager.TabFragmentManager;
import com.seldetia.application.function.index.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.seldetia.application.AppTestBase.await;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens list tabs the way the user does and reads their two panes.
 */
public final class ListScreens {

    private ListScreens() {
    }

    /** The main screen with its menu shown. */
    public static MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup functions = activity.findViewById(R.id.ll_functions);
        await(() -> functions.getChildCount() > 0);
        return activity;
    }

    /** Taps the menu item of that name and opens the tab page it starts. */
    public static BaseTabActivity openFromMenu(String name) {
        MainActivity main = main();
        for (TextView item : texts(main.findViewById(R.id.ll_functions))) {
            if (item.getText().toString().equals(name) && item.hasOnClickListeners()) {
                item.performClick();
                break;
            }
        }
        return openTab(shadowOf(main.getApplication()).getNextStartedActivity());
    }

    /** The tab page of the intent, laid out once its first list has rows. */
    public static BaseTabActivity openTab(Intent intent) {
        BaseTabActivity tab = Robolectric.buildActivity(BaseTabActivity.class, intent).setup().get();
        layout(tab);
        await(() -> lists(tab).size() == 2 && rows(tab) > 0);
        layout(tab);
        return tab;
    }

    /** A tab page holding a FixtureListFragment. */
    public static BaseTabActivity openFixture() {
        TabFragmentManager.putFragmentFunction(99, new ArrayList<>(Collections.singletonList(
                new BaseTabActivity.FragmentFunction("列表", new FixtureListFragment(), false))));
        return openTab(new Intent(RuntimeEnvironment.getApplication(), BaseTabActivity.class)
                .putExtra("title", "列表").putExtra("function_code", 99));
    }

    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The left and the right list of the two-pane list shown. */
    public static List<RecyclerView> lists(Activity activity) {
        List<RecyclerView> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), RecyclerView.class, out);
        return out;
    }

    public static int rows(Activity activity) {
        return lists(activity).get(1).getAdapter().getItemCount();
    }

    /** Row i of the left (false) or right (true) list; the lists must have been laid out. */
    public static View row(Activity activity, boolean right, int i) {
        return lists(activity).get(right ? 1 : 0).findViewHolderForAdapterPosition(i).itemView;
    }

    public static List<TextView> texts(View root) {
        List<TextView> out = new ArrayList<>();
        collect(root, TextView.class, out);
        return out;
    }

    /** The codes of the left list's rows. */
    public static List<String> codes(Activity activity) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(activity); i++) {
            out.add(((TextView) row(activity, false, i)).getText().toString());
        }
        return out;
    }

    private static <V> void collect(View view, Class<V> type, List<V> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView && type == RecyclerView.class)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
