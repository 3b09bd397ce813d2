/*
 * Exercises the about screen reached from the main menu: binding a scanned QR text to the chosen
 * doctor, refusing QR texts that lack an id, and opening the logo in the picture viewer.
 * openWithDoctorChosen opens the screen through AssistTests.openFromMenu and waits for the doctor
 * item to get a value, so no tap comes before that choice is loaded. scan drives the finish
 * button, checks that the scanner is what starts, builds that scanner with the text as an extra,
 * and hands its result back to the about screen. Binding outcomes are read from the fake server's
 * weChatBinds table, which the assertions show holds one row before any scan.
 */
package com.seldetia.application.function.assist;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.AppTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.sellavio.PicViewerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.itguy.zxingportrait.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutUsActivityTest extends AppTestBase {

    /**
     * Tests that tap the finish button first wait here, so the bind never runs while the doctor
     * item is still empty.
     */
    private AboutUsActivity openWithDoctorChosen() {
        AboutUsActivity about = AssistTests.openFromMenu(AboutUsActivity.class, "关于我们");
        await(() -> doctor(about).ParameterValue != null);
        return about;
    }

    private static BaseCreateActivity.CreateConditionItem doctor(AboutUsActivity about) {
        // The second item of the create-condition list is the doctor picker. Its ParameterValue
        // holds the chosen person's id as a string, e.g. "1001".
        return about.getCreateConditionList().get(1);
    }

    /**
     * Taps "开始绑定相关信息" and lets the scanner read text.
     */
    private static void scan(AboutUsActivity about, String text) {
        about.getFinishButton().performClick();
        // Reading the next started-for-result activity takes that record off the queue, so each
        // scan call sees the intent its own click produced.
        Intent scanner = shadowOf(about).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanner is built with the test text as an extra so it finishes with a result at
        // once. receiveResult then delivers its code and intent to the about screen, reusing the
        // scanner intent as the request.
        Activity capture = Robolectric.buildActivity(CaptureActivity.class,
                scanner.putExtra(CaptureActivity.EXTRA_SCAN_TEXT, text)).setup().get();
        shadowOf(about).receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void bindPostsTheScannedIdsWithTheChosenDoctor() {
        AboutUsActivity about = openWithDoctorChosen();
        // The picker holds the id as the string "1001", while the bind row below stores PersonID
        // as the integer 1001.
        assertEquals("1001", doctor(about).ParameterValue);

        scan(about, "{\"OpenId\":\"o6_newOpenId\",\"AppId\":\"wx_app\"}");
        await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));

        JSONArray binds = server.table("weChatBinds");
        // The table starts with one row, so the new bind is appended at index 1.
        assertEquals(2, binds.size());
        JSONObject bind = binds.getJSONObject(1);
        assertEquals(1001, (int) bind.getInteger("PersonID"));
        assertEquals("o6_newOpenId", bind.getString("OpenID"));
        assertEquals("wx_app", bind.getString("AppID"));
    }

    @Test
    public void aQrTextWithoutBothIdsIsRefused() {
        AboutUsActivity about = openWithDoctorChosen();
        // A valid scan first brings the table to two rows, so the final size check proves the two
        // refused scans added nothing.
        scan(about, "{\"OpenId\":\"o6_newOpenId\",\"AppId\":\"wx_app\"}");
        await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first text is not JSON at all; the second is JSON with OpenId but no AppId. Both get
        // the same refusal toast.
        for (String text : new String[]{"https://example.com/qr", "{\"OpenId\":\"o6_newOpenId\"}"}) {
            scan(about, text);
            await(() -> true);
            assertEquals("不是正确的二维码", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(2, server.table("weChatBinds").size());
    }

    @Test
    public void logoOpensTheViewerOnTheLogo() {
        AboutUsActivity about = openWithDoctorChosen();
        ImageView logo = (ImageView) about.getConditionContainer().findViewById(R.id.ivLogo);
        logo.performClick();

        Intent viewer = shadowOf(about).getNextStartedActivity();
        assertEquals(PicViewerActivity.class.getName(), viewer.getComponent().getClassName());
        ArrayList<CommonImageBean> images = viewer.getParcelableArrayListExtra("parcelable_bean_array_list");
        // The viewer gets the logo as a URL ending in "/" plus the drawable's resource id, not as
        // a file path.
        assertTrue(images.get(0).urlNotFile.endsWith("/" + R.drawable.login_logo_new));

        PicViewerActivity shown = Robolectric.buildActivity(PicViewerActivity.class, viewer).setup().get();
        // The viewer sets its drawable later, so the test waits for it before asserting.
        await(() -> ((ImageView) shown.findViewById(R.id.iv_main_pic)).getDrawable() != null);
        assertNotNull(((ImageView) shown.findViewById(R.id.iv_main_pic)).getDrawable());
    }
}
