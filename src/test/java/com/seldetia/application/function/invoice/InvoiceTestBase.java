package com.seldetia.application.function.invoice;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.AppTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.function.index.MainActivity;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.yanzhenjie.album.AlbumFile;
import com.z2wenfa.photolib.SendPhotoActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the invoice screens the way the user does: from the main screen's menu, and from a list
 * row to its detail screen.
 */
public abstract class InvoiceTestBase extends AppTestBase {

    @Before
    public void freshPermissions() {
        FunctionCheckManager.clearServerFunctionList();
    }

    /** Taps the menu item and returns the screen it starts. */
    protected Intent clickMenu(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout functions = main.findViewById(R.id.ll_functions);
        await(() -> functions.getChildCount() > 0);
        for (TextView item : find(functions, TextView.class)) {
            if (item.getText().toString().equals(name) && item.hasOnClickListeners()) {
                item.performClick();
                return nextStarted();
            }
        }
        throw new AssertionError("no menu item " + name);
    }

    /** Opens the menu item's list tab and taps the row; returns the screen the row starts. */
    protected Intent openFromList(String menuItem, int row) {
        BaseTabActivity tabs = Robolectric.buildActivity(BaseTabActivity.class, clickMenu(menuItem)).setup().get();
        View root = tabs.getWindow().getDecorView();
        await(() -> !find(root, NestedRecyclerView.class).isEmpty()
                && find(root, NestedRecyclerView.class).get(0).getItemCount() > row);
        NestedRecyclerView<?, ?> list = find(root, NestedRecyclerView.class).get(0);
        layout(root);
        for (RecyclerView rv : find(list, RecyclerView.class)) {
            if (rv.getAdapter() == list.getRightRvAdapter()) {
                rv.getChildAt(row).performClick();
            }
        }
        return nextStarted();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent nextStarted() {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The views of that type in the tree under root, root included. */
    protected static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The record of the server table whose field has that value. */
    protected JSONObject record(String table, String field, Object value) {
        for (Object o : server.table(table)) {
            if (String.valueOf(((JSONObject) o).get(field)).equals(String.valueOf(value))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * Opens the photo screen the intent starts, picks the photo (and the receiver, when not null)
     * and submits; waits till it closes.
     */
    protected static void sendPhotos(Intent intent, AlbumFile photo, String receiver) {
        SendPhotoActivity send = open(SendPhotoActivity.class, intent);
        View screen = send.getWindow().getDecorView();
        clickableText(screen, "选择照片").performClick();
        pick(nextStarted(), photo);
        if (receiver != null) {
            await(() -> !find(screen, RadioButton.class).isEmpty());
            find(screen, RadioButton.class).stream().filter(b -> b.getText().toString().equals(receiver))
                    .findFirst().get().performClick();
        }
        clickableText(screen, "提交").performClick();
        await(send::isFinishing);
    }

    /** Checks that the server keeps the photo's bytes under that name. */
    protected void assertKept(AlbumFile photo, String fileName) throws IOException {
        assertArrayEquals(Files.readAllBytes(new File(photo.getPath()).toPath()),
                Base64.getDecoder().decode(record("files", "FileName", fileName).getString("Content")));
    }
}
