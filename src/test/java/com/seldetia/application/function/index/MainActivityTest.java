/*
 * Tests the main screen: the function menu built from the server's permissions, the most-used
 * section, opening tab pages and tasks, rebuilding and paging the task list, and the version check
 * that leads to downloading and installing a package. Each test first shapes the stub server's
 * tables or handlers. It then builds MainActivity and waits for its loads before asserting. Menu
 * items are found with a local walk that gathers the TextViews under ll_functions, and a text
 * counts as an item only when it has a click listener.
 */
package com.seldetia.application.function.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.AppTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.function.index.mytask.MyTaskAdapter;
import com.seldetia.application.function.updateversion.VersionWebViewActivity;
import com.seldetia.application.util.okhttp.OkHttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import stubserver.StubServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * Clears FunctionCheckManager's server function list before each test, so none starts with a
     * list kept from another.
     */
    @Before
    public void freshPermissions() {
        FunctionCheckManager.clearServerFunctionList();
    }

    /**
     * Waits until the menu container has at least one child, that is, until the menu has been
     * built.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout functions = activity.findViewById(R.id.ll_functions);
        await(() -> functions.getChildCount() > 0);
        return activity;
    }

    private static List<TextView> items(MainActivity activity) {
        List<TextView> items = new ArrayList<>();
        collect(activity.findViewById(R.id.ll_functions), items);
        return items;
    }

    /**
     * Stops at each TextView without looking inside it and walks other ViewGroups depth-first, so
     * items keep their layout order.
     */
    private static void collect(View view, List<TextView> items) {
        if (view instanceof TextView) {
            items.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), items);
            }
        }
    }

    /**
     * A heading can share an item's text, so only a TextView with a click listener counts; null
     * when none matches.
     */
    private static TextView item(MainActivity activity, String name) {
        for (TextView item : items(activity)) {
            if (item.getText().toString().equals(name) && item.hasOnClickListeners()) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void menuShowsWhatThePermissionsAllow() {
        JSONArray permissions = server.table("permissions");
        // Removing every permission for the TaxDetailsForApp controller drops that item, while
        // items under other permissions stay.
        permissions.removeIf(p -> ((JSONObject) p).getString("Controller").equals("TaxDetailsForApp"));

        MainActivity activity = start();

        assertTrue(item(activity, "寄售垫资审核") != null);
        assertTrue(item(activity, "关于我们") != null);
        assertEquals(null, item(activity, "开票"));
    }

    @Test
    public void failedPermissionAnswerStillBuildsTheMenu() {
        // The permission request fails with a message: that message is toasted, and the menu is
        // still built with the 关于我们 item.
        server.on("api/CommAPI/APPArea", r -> {
            throw new StubServer.Fail("未登录");
        });

        MainActivity activity = start();

        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertTrue(item(activity, "关于我们") != null);
    }

    @Test
    public void usedItemsComeFirst() {
        MainActivity activity = start();
        // Using an item once carries over to a new MainActivity, which then shows the most-used
        // heading first and that item right after it.
        item(activity, "关于我们").performClick();

        activity = start();
        List<TextView> items = items(activity);
        assertEquals("最常使用", items.get(0).getText().toString());
        assertEquals("关于我们", items.get(1).getText().toString());
    }

    @Test
    public void tabItemOpensItsTabPage() {
        MainActivity activity = start();
        item(activity, "寄售垫资审核").performClick();

        // The click starts the tab page at once, so no wait is needed, and the item's name is
        // passed as the title extra.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(BaseTabActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("寄售垫资审核", started.getStringExtra("title"));
    }

    @Test
    public void tappedTaskOpensItsBill() {
        MainActivity activity = start();
        RecyclerView tasks = activity.findViewById(R.id.rv_task);
        await(() -> !((MyTaskAdapter) tasks.getAdapter()).getData().isEmpty());
        // An AT_MOST height lets the list take only the room its rows need, and the layout makes
        // the first row exist so it can be tapped through ll_task.
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        tasks.layout(0, 0, 1080, 1920);
        tasks.getChildAt(0).findViewById(R.id.ll_task).performClick();
        await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(BaseTabActivity.class.getName(), started.getComponent().getClassName());
        // The task opens a tab page whose bill_code extra is the first task's BillCode.
        assertEquals(server.table("tasks").getJSONObject(0).getString("BillCode"), started.getStringExtra("bill_code"));
    }

    @Test
    public void taskListMadeAgainShowsTheTasks() {
        JSONArray tasks = server.table("tasks");
        // Keeps a copy of every task, then empties the table so that the screen's first load
        // returns none.
        JSONArray all = (JSONArray) tasks.clone();
        tasks.clear();
        MainActivity activity = start();
        RecyclerView shown = activity.findViewById(R.id.rv_task);
        // the screen's own first load is answered (empty) before the view is made again, not after the refill's
        await(() -> shown.getChildCount() > 0 && OkHttpUtil.getClient().dispatcher().runningCallsCount() == 0);
        // the view made again while the list shows its empty view, then the tasks come
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.fl_tasks);
        activity.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        tasks.addAll(all);
        // Asks for the refilled tasks again; the list, looked up afresh, must end up holding all
        // of them.
        activity.refreshTasks();
        RecyclerView rv = activity.findViewById(R.id.rv_task);
        await(() -> rv.getAdapter() != null && ((MyTaskAdapter) rv.getAdapter()).getData().size() == all.size());
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() {
        JSONArray tasks = server.table("tasks");
        // Adds 30 copies of the first task with Ids 100 to 129, so the tasks span more than one
        // page.
        for (int i = 0; i < 30; i++) {
            JSONObject task = (JSONObject) tasks.getJSONObject(0).clone();
            task.put("Id", 100 + i);
            tasks.add(task);
        }
        List<String> pages = new ArrayList<>();
        // Records each requested page number; the second request fails with a message.
        server.on("api/v1/CommAPI/ListTask", r -> {
            pages.add(r.param("page"));
            if (pages.size() == 2) {
                throw new StubServer.Fail("网络不稳定");
            }
            return StubServer.page(tasks, r);
        });
        RecyclerView rv = start().findViewById(R.id.rv_task);
        // Waits for the first page, then lays the list out 100000 pixels tall so that its last row
        // is laid out and a further page is requested.
        await(() -> rv.getAdapter().getItemCount() > 30);
        layOut(rv);
        await(() -> "网络不稳定".equals(ShadowToast.getTextOfLatestToast()));
        layOut(rv);
        // After the failure toast, the last child is tapped to ask for more again. The expected
        // pages 1, 2, 2 show that the retry asks for page 2 again rather than moving on.
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        layOut(rv);
        await(() -> pages.size() == 3);

        assertEquals(java.util.Arrays.asList("1", "2", "2"), pages);
    }

    /**
     * An exact height this large lays out every row at once, so the list's end is reached without
     * scrolling.
     */
    private static void layOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100000);
    }

    @Test
    public void dueUpdateOpensTheVersionPage() {
        // With the server's version set to 1.0.1, the app starts the version page by itself. The
        // extra reads false even though the default given is true, which shows the update is not
        // forced.
        server.table("version").getJSONObject(0).put("VersionNo", "1.0.1");
        MainActivity activity = start();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VersionWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.getBooleanExtra("is_force_update", true));
    }

    @Test
    public void packageLinkedFromTheVersionPageIsDownloadedAndInstalled() throws Exception {
        server.table("version").getJSONObject(0).put("VersionNo", "1.0.1");
        MainActivity main = start();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        VersionWebViewActivity page = Robolectric.buildActivity(VersionWebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // a device with room for the package, on a mobile network (the download is confirmed)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        WebView web = page.findViewById(R.id.webView);

        // the link of the page the web view loads, started as the web view starts a download
        HttpUrl url = HttpUrl.get(shadowOf(web).getLastLoadedUrl());
        // The page's first href is resolved against the page URL, which turns a relative link into
        // an absolute one.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(url).body().string());
        assertTrue(link.find());
        String apk = url.resolve(link.group(1)).toString();
        // Fetching the package gives the length and Content-Type that the download is started
        // with; closing the response releases it.
        Response file = fetch(HttpUrl.get(apk));
        long length = file.body().contentLength();
        file.close();
        // installs not yet allowed: the settings open, and coming back without allowing them opens nothing more
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "", "", file.header("Content-Type"), length);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button confirmed the download, and with installs not yet allowed, the app
        // opens the settings screen.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Returning RESULT_CANCELED while installs are still disallowed starts nothing more.
        shadowOf(page).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(page).peekNextStartedActivity());
        // the link tapped again, and installs allowed in the settings
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "", "", file.header("Content-Type"), length);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        // Once installs are allowed, returning from the settings lets the download go on and start
        // the install, even with RESULT_CANCELED.
        shadowOf(page.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is saved in the external cache dir under a fixed name and must have the full
        // fetched length.
        File saved = new File(page.getExternalCacheDir(), "new_version_apk_name.apk");
        assertEquals(length, saved.length());
    }

    /**
     * Runs the request synchronously on the app's shared OkHttp client; the caller reads or closes
     * the response.
     */
    private static Response fetch(HttpUrl url) throws Exception {
        return OkHttpUtil.getClient().newCall(new Request.Builder().url(url).build()).execute();
    }
}
