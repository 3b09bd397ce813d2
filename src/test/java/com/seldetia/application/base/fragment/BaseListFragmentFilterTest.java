/*
 * Tests the search filter and the progress dialog of a list tab, using the FixtureListFragment
 * page that ListScreens opens. Filtering is driven by choosing a column in the spinner and typing
 * into the text field. The paused main looper is then advanced past the filter's delay, and the
 * left pane's codes are read.
 */
package com.seldetia.application.base.fragment;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.EditText;

import com.seldetia.application.AppTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static com.seldetia.application.base.fragment.ListScreens.codes;
import static com.seldetia.application.base.fragment.ListScreens.layout;
import static com.seldetia.application.base.fragment.ListScreens.openFixture;
import static com.seldetia.application.base.fragment.ListScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseListFragmentFilterTest extends AppTestBase {

    /**
     * After a column is picked, the screen is laid out and the looper runs for 600 ms, so the
     * spinner's selection callback and anything it posts have run.
     */
    private static void select(BaseTabActivity tab, int column) {
        ((AppCompatSpinner) tab.findViewById(R.id.spinScreen)).setSelection(column);
        layout(tab);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Types the text and waits out the filter's pause; the list then shows that many rows. */
    private static void type(BaseTabActivity tab, String text, int rowsAfter) {
        ((EditText) tab.findViewById(R.id.etScreenContent)).setText(text);
        // Moves the paused looper's clock past the delay, because a plain idle would not run
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> rows(tab) == rowsAfter);
        layout(tab);
    }

    @Test
    public void spinnerColumnAndTextNarrowTheRows() {
        BaseTabActivity tab = openFixture();
        AppCompatSpinner spinner = tab.findViewById(R.id.spinScreen);
        // The fixture declares five columns, one of them not shown, so the spinner offers four.
        // Index 0 is Name and index 1 is City.
        assertEquals("visible columns only", 4, spinner.getAdapter().getCount());
        select(tab, 1);

        // With City chosen, 上海 matches A1 and A3, while 东 matches only A3. A2 has a null City and
        // never matches.
        type(tab, "上海", 2);
        assertEquals(Arrays.asList("A1", "A3"), codes(tab));
        type(tab, "东", 1);
        assertEquals(Collections.singletonList("A3"), codes(tab));
        // No row matches, so a toast appears and the list keeps the previous result instead of
        // emptying.
        type(tab, "深圳", 1);
        await(() -> "暂无匹配的数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("A3"), codes(tab));
        // An empty text brings back all three rows.
        type(tab, "", 3);

        select(tab, 0);
        // BETA finds Beta, which shows that the match ignores case.
        type(tab, "BETA", 1);
        assertEquals(Collections.singletonList("A2"), codes(tab));
        select(tab, 1);
        assertEquals("a new column clears the text", "", ((EditText) tab.findViewById(R.id.etScreenContent)).getText().toString());
        await(() -> rows(tab) == 3);
    }

    @Test
    public void theProgressDialogClosesWhenTheListIsHiddenOrGone() {
        BaseTabActivity tab = openFixture();
        FixtureListFragment list = (FixtureListFragment) tab.getSupportFragmentManager().getFragments().get(0);
        // Dismissing the dialog while the fragment is hidden still closes it.
        list.showProgressDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog hidden = ShadowDialog.getLatestDialog();
        tab.getSupportFragmentManager().beginTransaction().hide(list).commitNow();
        list.dismissProgressDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hidden.isShowing());

        tab.getSupportFragmentManager().beginTransaction().show(list).commitNow();
        // Showing the dialog again creates a new one, and removing the fragment is enough to close
        // it.
        list.showProgressDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog removed = ShadowDialog.getLatestDialog();
        assertTrue(removed != hidden && removed.isShowing());
        tab.getSupportFragmentManager().beginTransaction().remove(list).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(removed.isShowing());
    }
}
