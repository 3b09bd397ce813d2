/*
 * Tests the operation audit screens opened from the menu. openFirstAudit() opens the list, taps
 * its first row and waits for that operation's lines, keeping the list screen so each test can
 * watch it reload. audit(detail, ...) types an opinion into the audit dialog and taps a button,
 * while audit(id) reads the audit's server row. The tests check agreeing, rejecting and the signed
 * PDF page.
 */
package com.seldetia.application.function.operation.operationaudit;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.AppTestBase;
import com.seldetia.application.R;
import com.seldetia.application.function.other.webview.CommonWebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import static com.seldetia.application.function.operation.OperationScreens.click;
import static com.seldetia.application.function.operation.OperationScreens.dialogButton;
import static com.seldetia.application.function.operation.OperationScreens.fromMenu;
import static com.seldetia.application.function.operation.OperationScreens.list;
import static com.seldetia.application.function.operation.OperationScreens.open;
import static com.seldetia.application.function.operation.OperationScreens.row;
import static com.seldetia.application.function.operation.OperationScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OperationAuditTest extends AppTestBase {

    /**
     * The audit list screen, set by openFirstAudit(); the tests wait on its row count after an
     * audit.
     */
    private Activity tabs;

    /**
     * The audit list from the menu, and the lines of its first operation.
     */
    private Activity openFirstAudit() {
        tabs = fromMenu("跟台审核");
        row(tabs, 0).performClick();
        Activity detail = open(started());
        // Waits until at least two lines are shown.
        row(detail, 1);
        return detail;
    }

    private void audit(Activity detail, String opinion, DialogAction button) {
        // The right title item opens the dialog with the opinion field, and the text is set before
        // the button is tapped.
        click(detail, R.id.tv_right_item);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.opinion)).setText(opinion);
        dialogButton(button);
    }

    private JSONObject audit(int id) {
        // Reads row id - 1 of operationAudits, so ids must start at 1 in table order.
        return server.table("operationAudits").getJSONObject(id - 1);
    }

    @Test
    public void agreedAuditLeavesTheReloadedList() {
        Activity detail = openFirstAudit();
        assertEquals(2, list(tabs).getItemCount());

        // Agreeing sets WfStatus to 2, closes the detail screen, drops the audit from the reloaded
        // list and logs the opinion.
        audit(detail, "同意出库", DialogAction.POSITIVE);
        await(() -> audit(1).getIntValue("WfStatus") == 2);
        assertTrue(detail.isFinishing());
        await(() -> list(tabs).getItemCount() == 1);
        assertEquals("同意出库", server.table("workflowLogs").getJSONObject(server.table("workflowLogs").size() - 1).getString("Opinion"));
    }

    @Test
    public void rejectionNeedsAnOpinion() {
        Activity detail = openFirstAudit();

        // A rejection with an empty opinion is refused with a toast and leaves WfStatus at 1; with
        // an opinion it becomes 3.
        audit(detail, "", DialogAction.NEGATIVE);
        assertEquals("拒绝必须填写审核意见!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, audit(1).getIntValue("WfStatus"));

        audit(detail, "数量不符", DialogAction.NEGATIVE);
        await(() -> audit(1).getIntValue("WfStatus") == 3);
        await(() -> list(tabs).getItemCount() == 1);
    }

    @Test
    public void signedPdfOpensInTheViewerPage() throws Exception {
        Activity detail = openFirstAudit();
        click(detail, R.id.tv_right_item2);

        Intent intent = started();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        // The viewer URL is the asset page followed by a file URI, which is read from disk to
        // check that it is a PDF holding the bill code.
        String prefix = "file:///android_asset/show_pdf.html?";
        assertTrue(url.startsWith(prefix));
        byte[] pdf = Files.readAllBytes(new File(new URI(url.substring(prefix.length()))).toPath());
        assertTrue(new String(pdf, "US-ASCII").startsWith("%PDF") && new String(pdf, "US-ASCII").contains("GTSH20240508001"));

        // The page started from that intent shows its title and loads the same URL into its
        // WebView.
        Activity page = open(intent);
        assertEquals("跟台转销售签收图片", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
