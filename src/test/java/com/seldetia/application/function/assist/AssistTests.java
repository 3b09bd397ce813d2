package com.seldetia.application.function.assist;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.seldetia.application.R;
import com.seldetia.application.function.index.MainActivity;

import org.robolectric.Robolectric;

import static com.seldetia.application.AppTestBase.await;
import static com.seldetia.application.AppTestBase.clickableText;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way into the assist screens: the main screen and its menu.
 */
public final class AssistTests {

    private AssistTests() {
    }

    public static MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout functions = main.findViewById(R.id.ll_functions);
        await(() -> functions.getChildCount() > 0);
        return main;
    }

    /**
     * Taps the menu item of the main screen and starts the screen it asks for.
     */
    public static <T extends Activity> T openFromMenu(Class<T> screen, String name) {
        MainActivity main = mainScreen();
        clickableText(main.findViewById(R.id.ll_functions), name).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(screen, started).setup().get();
    }}
