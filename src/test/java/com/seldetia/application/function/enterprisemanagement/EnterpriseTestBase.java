package com.seldetia.application.function.enterprisemanagement;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.seldetia.application.AppTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.function.index.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the area's screens the way the user does: from the main screen's menu, then from the
 * screens that start the next ones.
 */
public abstract class EnterpriseTestBase extends AppTestBase {

    /**
     * Dates the sales records so that the default range (last month to this month) holds records
     * 1 to 5 and not record 6.
     */
    protected void salesAroundNow() {
        Calendar c = Calendar.getInstance();
        String thisMonth = new SimpleDateFormat("yyyy-MM-01", Locale.CHINA).format(c.getTime());
        c.add(Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat("yyyy-MM-15", Locale.CHINA).format(c.getTime());
        c.add(Calendar.MONTH, -2);
        String earlier = new SimpleDateFormat("yyyy-MM-15", Locale.CHINA).format(c.getTime());
        JSONArray sales = server.table("salesRecords");
        for (int i = 0; i < sales.size(); i++) {
            sales.getJSONObject(i).put("Date", i < 2 ? lastMonth : i < 5 ? thisMonth : earlier);
        }
    }

    /** Taps the menu item of that name on the main screen and gives the screen it starts. */
    protected Intent fromMenu(String name) {
        FunctionCheckManager.clearServerFunctionList();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout functions = main.findViewById(R.id.ll_functions);
        await(() -> functions.getChildCount() > 0);
        List<TextView> texts = new ArrayList<>();
        collect(functions, texts);
        for (TextView t : texts) {
            if (t.getText().toString().equals(name) && t.hasOnClickListeners()) {
                t.performClick();
                return started();
            }
        }
        throw new AssertionError("no menu item " + name);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen started last, checked to be of that class. */
    protected static Intent started(Class<?> screen) {
        Intent intent = started();
        assertNotNull(intent);
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lays the screen out so that its lists have their rows. */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The text of the view with that id in each row of the list. */
    protected static List<String> column(Activity activity, RecyclerView rv, int id) {
        layout(activity);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    private static void collect(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
