/*
 * Runs the app's launcher screen against the stub server and reports what it shows. main runs only
 * the start test through JUnitCore, prints each failure's stack trace, and exits with 0 on success
 * and 1 otherwise. start waits until the server has filled the menu and the task list. It then
 * prints the title, the menu and each task row's texts. Finally it lays out the whole window at
 * 1080 by 1920 and saves a drawing of it as a PNG.
 */
package com.seldetia.application;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetia.application.function.index.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The program's start (README): the replacement server on this machine, the launcher screen under
 * Robolectric pointed at it; prints what the main screen shows and saves it as target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    public static void main(String[] args) {
        // Request.method runs this one test with the runner and the setup and teardown of
        // AppTestBase, which a plain call to start would skip.
        Result result = new JUnitCore().run(Request.method(Start.class, "start"));
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout functions = activity.findViewById(R.id.ll_functions);
        RecyclerView tasks = activity.findViewById(R.id.rv_task);
        // Both panes are filled from server answers, so nothing is printed until the menu has
        // children and the task adapter has at least one item.
        await(() -> functions.getChildCount() > 0 && tasks.getAdapter() != null && tasks.getAdapter().getItemCount() > 0);

        System.out.println("== " + activity.getTitle() + " (server " + server.baseUrl() + ")");
        for (int i = 0; i < functions.getChildCount(); i++) {
            View child = functions.getChildAt(i);
            // A GridLayout holds a row of menu items and prints on one indented line as [a] [b].
            // Any other child is read as a single TextView.
            if (child instanceof GridLayout) {
                StringBuilder items = new StringBuilder("   ");
                for (int j = 0; j < ((GridLayout) child).getChildCount(); j++) {
                    items.append(" [").append(((TextView) ((GridLayout) child).getChildAt(j)).getText()).append("]");
                }
                System.out.println(items);
            } else {
                System.out.println("  " + ((TextView) child).getText());
            }
        }
        System.out.println("  " + activity.getString(R.string.my_task));
        // The RecyclerView creates item views only when it is laid out. Measuring it 1080 wide and
        // up to 4000 high lets it bind as many rows as fit before its children are read.
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        tasks.layout(0, 0, 1080, tasks.getMeasuredHeight());
        for (int i = 0; i < tasks.getChildCount(); i++) {
            System.out.println("    - " + texts(tasks.getChildAt(i)));
        }

        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out to the bitmap's size so that draw paints the
        // whole screen into it. PNG is lossless, so the quality value of 100 has no effect.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file lands in the target folder of the working directory,
        // which must already exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/main-screen.png");
    }

    /**
     * Gathers a row's texts depth first. A TextView gives its own text, and a group joins its
     * children's non-empty texts with " | ", so a row holding "A", "" and "B" reads "A | B". Any
     * other view gives "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String part = texts(((ViewGroup) view).getChildAt(i));
                if (!part.isEmpty()) {
                    text.append(text.length() > 0 ? " | " : "").append(part);
                }
            }
        }
        return text.toString();
    }
}
