/*
 * Drives the signature board screen under Robolectric and checks what it posts on the RxBus. Each
 * test opens the screen, draws on it with synthetic touch events and presses buttons through the
 * screen's click handler. It then reads the toasts, the board's signed flag and whether the screen
 * finishes. It also checks the save and finish actions gathered by the subscriptions set up before
 * each test.
 */
package com.evrorex;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrorex.widget.ScrawlBoardView;
import com.seldetia.application.AppTestBase;
import com.seldetia.application.R;
import com.seldetia.application.function.assist.AssistTests;
import com.seldetia.application.function.index.MainActivity;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.SaveNewScrawlAction;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScrawlActivityTest extends AppTestBase {

    /**
     * Collects SaveNewScrawlAction and FinishAction events in the order they arrive. JUnit builds
     * a new test object for each test, so each test starts with this list empty.
     */
    private final List<Object> posted = new ArrayList<>();
    private MainActivity main;

    @Before
    public void listen() {
        main = AssistTests.mainScreen();
        // The subscriptions are registered on the main screen, so they live as long as it does.
        main.addDisposable(RxBus.getInstance().toObservable(main, SaveNewScrawlAction.class).subscribe(posted::add));
        main.addDisposable(RxBus.getInstance().toObservable(main, FinishAction.class).subscribe(posted::add));
    }

    /**
     * Draws one stroke: down at (20, 20), a move to (80, 60) 10 ms later, and up at that point 10
     * ms after that. The eraser check shows this is enough for the board to count as signed.
     */
    private static void sign(ScrawlActivity scrawl) {
        View board = scrawl.findViewById(R.id.board_view);
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 80, 60, 0));
    }

    private static void tap(ScrawlActivity scrawl, int id) {
        // Calls the screen's click handler with the view directly, instead of performing a click
        // on the view.
        scrawl.onViewClicked(scrawl.findViewById(id));
        // The condition is already true, so await only idles the main looper once, running
        // whatever the click posted.
        await(() -> true);
    }

    private static boolean isPng(String path) throws IOException {
        // Reads the first four bytes and checks for the letters P, N and G at positions 1 to 3 of
        // the standard PNG signature; a read of fewer than four bytes fails the check.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(path)) {
            return in.read(head) == 4 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G';
        }
    }

    @Test
    public void signatureIsSavedAsAPngAndItsPathPosted() throws IOException {
        ScrawlActivity scrawl = AssistTests.openFromMenu(ScrawlActivity.class, "签名板");
        sign(scrawl);
        tap(scrawl, R.id.send_btn);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String path = ((SaveNewScrawlAction) posted.get(0)).fileName;
        // The saved file must lie under the temp folder of the app's files directory.
        assertTrue(path.startsWith(new File(scrawl.getFilesDir(), "temp").getPath()));
        assertTrue(isPng(path));
        assertTrue(BitmapFactory.decodeFile(path).getWidth() > 0);
        assertTrue(scrawl.isFinishing());
    }

    @Test
    public void anEmptyBoardIsNotSaved() {
        ScrawlActivity scrawl = AssistTests.openFromMenu(ScrawlActivity.class, "签名板");
        ScrawlBoardView board = scrawl.findViewById(R.id.board_view);
        tap(scrawl, R.id.send_btn);
        assertEquals("未签名或签名未达要求", ShadowToast.getTextOfLatestToast());

        // Cancel and rubbish each clear a drawn signature, so a send after either would be refused
        // again.
        sign(scrawl);
        tap(scrawl, R.id.cancel);
        assertFalse(board.getIsSigned());
        sign(scrawl);
        tap(scrawl, R.id.rubbish);
        assertFalse(board.getIsSigned());

        sign(scrawl);
        // Switching to the eraser keeps the signature, but switching to the red pen afterwards
        // clears it, so the send below finds an empty board.
        scrawl.<android.widget.RadioButton>findViewById(R.id.eraser_radio).setChecked(true);
        assertTrue(board.getIsSigned());
        scrawl.<android.widget.RadioButton>findViewById(R.id.red_radio).setChecked(true);
        assertFalse(board.getIsSigned());

        tap(scrawl, R.id.send_btn);
        // When the board is empty, nothing is posted and the screen stays open.
        assertTrue(posted.isEmpty());
        assertFalse(scrawl.isFinishing());
    }

    @Test
    public void closingPostsTheCancelledSignOff() {
        ScrawlActivity scrawl = AssistTests.openFromMenu(ScrawlActivity.class, "签名板");
        tap(scrawl, R.id.finish_btn);

        // Closing without signing posts one FinishAction whose flag marks the sign-off as
        // cancelled.
        assertEquals(FinishAction.CANCEL_OPERATION_SIGN_FOR, ((FinishAction) posted.get(0)).getFlag());
        assertTrue(scrawl.isFinishing());
    }

    @Test
    public void aTwoPartyWatermarkAsksTheReceiverToSignToo() {
        // jump only starts an activity. The intent it started is taken from the shadow application
        // and used here to build the screen.
        ScrawlActivity.jump("发出方签名", "发出方：此签名仅供示例公司跟台签收使用");
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ScrawlActivity scrawl = Robolectric.buildActivity(ScrawlActivity.class, intent).setup().get();
        TextView title = scrawl.findViewById(R.id.title);
        assertEquals("发出方签名", title.getText().toString());

        sign(scrawl);
        // The first send changes the title and keeps the screen open so the receiver can sign too.
        // The second send finishes the screen, leaving two actions posted in all.
        tap(scrawl, R.id.send_btn);
        assertEquals("接收方签名", title.getText().toString());
        assertFalse(scrawl.isFinishing());

        sign(scrawl);
        tap(scrawl, R.id.send_btn);
        assertEquals(2, posted.size());
        assertTrue(scrawl.isFinishing());
    }
}
