/*
 * Shows an about screen built on the create-form base: a logo header, a hospital picker and a
 * doctor picker that auto-selects its first entry. The finish button opens a QR scanner instead of
 * submitting the form. The scan result is parsed as JSON for an OpenId and AppId, joined with the
 * chosen doctor's ParameterValue, and posted to a bind endpoint, and the server's success or error
 * message is then toasted. Tapping the logo or its title opens the bundled logo drawable in a
 * full-screen picture viewer.
 */
package com.seldetia.application.function.assist;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.itguy.zxingportrait.CaptureActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.util.Glider;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.sellavio.PicViewerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseCreateActivity {

    /** 绑定微信与医院人员的接口 */
    private static final String URL_BIND_HOSPITAL_PERSON_WITH_WECHAT_ID = "api/SClientWeChat/LotterySave/SaveOpenID";
    /**
     * Both ids are filled from the scanned JSON in onActivityResult and reset to null when the
     * scan text is not valid JSON, so they always describe the latest scan.
     */
    private String openId;
    private String appId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the label changes here; the click itself is rerouted to the scanner by
        // onFinishButtonClick.
        getFinishButton().setText("开始绑定相关信息");
        setTitle("关注致新");
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        final List<CreateConditionItem> list = new ArrayList<>();
        CreateConditionItem hospital = CreateConditionItem.getCommonConditionItem(-4);
        // The hospital item loads its options from the hospital-by-user list endpoint.
        hospital.URL = CommonApi.COMMON_LISTHOSPITAL_BYUSEREXTEND;
        hospital.TitleLeftIconRes = R.drawable.selector_hospital;
        hospital.NeedTagIds = new int[]{};
        hospital.ConditionTitle = "医院:";
        list.add(hospital);
        // The doctor item is built with -5, the same value onActivityResult later compares against
        // TagId to read the selected doctor's id.
        CreateConditionItem doctor = CreateConditionItem.getCommonConditionItem(-5);
        doctor.TitleLeftIconRes = R.drawable.selector_doctor;
        doctor.ConditionTitle = "医生:";
        doctor.isAutoSelectedFirst = true;
        list.add(doctor);
        return list;
    }

    @Override
    protected String getCreateUrl() {
        // No create URL is given; submission goes through the scanner flow started in
        // onFinishButtonClick instead.
        return null;
    }

    @Override
    protected void createSuccess(String resultJson, int contractId) {

    }

    @Override
    protected boolean isNeedNoteView() {
        return false;
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem conditionItem) {

    }

    @Override
    protected void onFinishButtonClick() {
        // 200 is the request code that onActivityResult matches to recognise the scanner's reply.
        JumpUtil.GotoActivityForResult(this, CaptureActivity.class, new Bundle(), 200);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan returns here, leaving openId and appId as they were.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 200: {
                // The extra key must match the scanner's key exactly as it is spelled.
                String result = data.getStringExtra("RESUTL_BUNLDE_KEY");
                try {
                    JSONObject object = new JSONObject(result);
                    this.openId = object.optString("OpenId");
                    this.appId = object.optString("AppId");
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.openId = this.appId = null;
                }
                // optString returns an empty string for a missing key, so text like {"OpenId":"x"}
                // with no AppId is rejected here just like non-JSON text.
                if (TextUtils.isEmpty(result) || TextUtils.isEmpty(openId) || TextUtils.isEmpty(appId)) {
                    dismissScan();
                    ToastUtils.showShort("不是正确的二维码");
                    return;
                }

                showProgressDialog();
                String personId = null;
                // The linear search stops at the first match; if no item matches, personId stays
                // null and is still added to the request.
                for (int i = 0; i < getCreateConditionList().size(); i++) {
                    CreateConditionItem conditionItem = getCreateConditionList().get(i);
                    if (conditionItem.TagId == -5) {
                        personId = conditionItem.ParameterValue;
                        break;
                    }
                }

                Parameter parameter = new Parameter();
                parameter.addParams("PersonID", personId).addParams("OpenID", openId).addParams("AppID", appId);
                Api.post(URL_BIND_HOSPITAL_PERSON_WITH_WECHAT_ID, parameter, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                        // The listener only toasts the message the server returns for either
                        // outcome.
                        msgToast(baseSuccessResult.getOkMsg());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat headLayout,
                                            LinearLayoutCompat conditionContainer,
                                            LinearLayoutCompat footLayout) {
        // The first copy of the layout goes into the header unchanged.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_aboutus, headLayout, false);
        headLayout.addView(view);
        // Super runs after the header view is added, and it has to fill the condition container
        // before the insert below counts that container's children.
        super.initHeadAndFootContainer(headLayout, conditionContainer, footLayout);

        getConditionContainer().setBackgroundColor(Color.WHITE);
        // A second copy of the same layout goes into the condition container, with the title shown
        // and the bind info hidden, unlike the header copy.
        View containerView = LayoutInflater.from(this).inflate(R.layout.activity_aboutus, getConditionContainer(), false);
        // An index of childCount - 2 puts the view ahead of the last two children; for example,
        // with 5 children it is inserted at index 3.
        getConditionContainer().addView(containerView, getConditionContainer().getChildCount() - 2);
        containerView.findViewById(R.id.tvLogoTitle).setVisibility(View.VISIBLE);
        containerView.findViewById(R.id.tvBindInfo).setVisibility(View.GONE);

        ImageView logoImage = containerView.findViewById(R.id.ivLogo);
        TextView logoTitle = containerView.findViewById(R.id.tvLogoTitle);
        Glider.showLocalResource(R.drawable.login_logo_new, logoImage);
        Glider.showLocalResource(R.drawable.login_logo_new, view.findViewById(R.id.ivLogo));
        logoImage.setOnClickListener(vs -> {
            ArrayList<CommonImageBean> infoBeans = new ArrayList<>();
            CommonImageBean logo = new CommonImageBean();
            logo.urlNotFile = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + getPackageName() + "/" + R.drawable.login_logo_new;
            infoBeans.add(logo);
            PicViewerActivity.gotoCommonGridShowImageActivity(AboutUsActivity.this, infoBeans, logoImage, 1);
        });
        // The title tap repeats the logo tap and uses the same logo ImageView as the view handed
        // to the viewer.
        logoTitle.setOnClickListener(vs -> {
            ArrayList<CommonImageBean> infoBeans = new ArrayList<>();
            CommonImageBean logo = new CommonImageBean();
            logo.urlNotFile = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + getPackageName() + "/" + R.drawable.login_logo_new;
            infoBeans.add(logo);
            PicViewerActivity.gotoCommonGridShowImageActivity(AboutUsActivity.this, infoBeans, logoImage, 1);
        });
        getConditionContainer().setVisibility(View.VISIBLE);
    }
}
