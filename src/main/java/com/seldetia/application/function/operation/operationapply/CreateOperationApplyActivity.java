/*
 * Builds a new operation apply from five spinners and a note field, then sends the model's shared
 * CreateOperationApplyParameter. The company and template lists load when the view is made. Each
 * load fills its spinner through show, which picks the first entry (or passes -1 for an empty
 * list) and calls that spinner's handler. The company handler reloads the service and staff lists,
 * and the service handler reloads the service users, so one choice cascades down the chain. Every
 * handler writes into the one parameter object the model holds, and onRightBtnClick checks those
 * fields before posting.
 */
package com.seldetia.application.function.operation.operationapply;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.parameters.CreateOperationApplyParameter;
import com.seldetia.application.function.operation.operationapply.spinner.SpinnerAdapter;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates an operation apply: company, business unit, service user, delivery staff and template
 * are chosen in spinners (each choice reloads the ones that depend on it), the template's products
 * are listed below and become the new bill's lines. Posts UpdateListAction(35, true, id) for the
 * list, and closes when the add-lines screen posts CREATE_OPERATIONAPPLY.
 */
public class CreateOperationApplyActivity extends BaseOperationDetailListActivity<OperationApplyPresenter,
        OperationApplyModel> {

    /**
     * Staff of the chosen company, held here because the model offers no staff list. It is
     * refilled in place on each company change, so onStaffChosen indexes the same object the
     * spinner shows.
     */
    private final List<BaseBean> mStaffList = new ArrayList<>();
    private AppCompatSpinner mSpCompany;
    private AppCompatSpinner mSpService;
    private AppCompatSpinner mSpServiceUser;
    private AppCompatSpinner mSpStaff;
    private AppCompatSpinner mSpTemplate;
    private EditText mEtNote;

    /**
     * Receives the chosen position, or -1 when the list is empty. Both the spinner listener and
     * show call it, so user picks and automatic picks take the same path.
     */
    private interface OnChosen {
        void chosen(int position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Other FinishAction flags pass the filter unchanged, so only CREATE_OPERATIONAPPLY closes
        // this screen.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(action -> action.getFlag() == FinishAction.CREATE_OPERATIONAPPLY)
                .subscribe(action -> finish());
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.create_apply_bill));
        hideButtons();
        setRightBtnText(getStringByRes(R.string.list_create));
        // Inflating with the container as parent but without attaching gives the head its layout
        // params; addView then appends it, so the head sits above the note.
        View head = LayoutInflater.from(this).inflate(R.layout.layout_create_operation_apply, mLlHeadContainer, false);
        mLlHeadContainer.addView(head);
        View note = LayoutInflater.from(this).inflate(R.layout.item_create_note, mLlHeadContainer, false);
        mLlHeadContainer.addView(note);
        mEtNote = note.findViewById(R.id.etNote);
        // Adapters and listeners are set before any list loads, because show casts each spinner's
        // adapter to SpinnerAdapter.
        mSpCompany = spinner(head, R.id.sp_company, this::onCompanyChosen);
        mSpService = spinner(head, R.id.sp_service, this::onServiceChosen);
        mSpServiceUser = spinner(head, R.id.sp_service_user, this::onServiceUserChosen);
        mSpStaff = spinner(head, R.id.sp_staff, this::onStaffChosen);
        mSpTemplate = spinner(head, R.id.sp_template, this::onTemplateChosen);

        // Only company and template load up front. Service, service user and staff follow from the
        // company chain once this load picks its first entry. The two loads are independent and
        // may finish in either order.
        mModel.getCompanyListFromServer(loaded(mSpCompany, mModel.getCompanyList(), this::onCompanyChosen));
        mModel.getTempListFromServer(loaded(mSpTemplate, mModel.getTemplateList(), this::onTemplateChosen));
    }

    private AppCompatSpinner spinner(View head, int id, OnChosen onChosen) {
        AppCompatSpinner spinner = head.findViewById(id);
        spinner.setAdapter(new SpinnerAdapter<>(this));
        // When the spinner reports a selection again after show has already called the handler,
        // the id checks in the company, service and template handlers absorb the repeat. The user
        // and staff handlers just overwrite the same value.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onChosen.chosen(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return spinner;
    }

    /**
     * Shows the model's refilled list in the spinner with its first entry chosen.
     */
    private <T> MVPApiListener<List<T>> loaded(AppCompatSpinner spinner, List<T> modelList, OnChosen onChosen) {
        // onSuccess shows modelList, the model's own list, instead of the delivered one, so the
        // spinner displays the very object the chosen handlers index into.
        return new MVPApiListener<List<T>>() {
            @Override
            public void onSuccess(List<T> list) {
                show(spinner, modelList, onChosen);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure the spinner keeps its old entries and no handler runs, so the
                // dependent fields keep their previous values.
                msgToast(errorResult.getErrorMsg());
            }
        };
    }

    @SuppressWarnings("unchecked")
    private <T> void show(AppCompatSpinner spinner, List<T> list, OnChosen onChosen) {
        // The cast holds because spinner() gave every spinner a SpinnerAdapter.
        SpinnerAdapter<T> adapter = (SpinnerAdapter<T>) spinner.getAdapter();
        adapter.refreshData(list, 0);
        adapter.notifyDataSetChanged();
        // An empty list calls the handler with -1, which each handler turns into id 0 or a null
        // name, so that choice counts as not made.
        if (list.isEmpty()) {
            onChosen.chosen(-1);
        } else {
            // setSelection moves the visible choice, and the direct call runs the handler even
            // when position 0 was already selected and the spinner reports no change.
            spinner.setSelection(0);
            onChosen.chosen(0);
        }
    }

    private void onCompanyChosen(int position) {
        CreateOperationApplyParameter parameter = mModel.getCreateOperationApplyParameter();
        // Position -1 maps to id 0, the value that onRightBtnClick treats as not chosen.
        int companyId = position < 0 ? 0 : mModel.getCompanyList().get(position).Id;
        // A repeated report for the same company returns here. For example, if show stored company
        // 7 and the spinner then reports position 0 again, 7 equals 7 and nothing reloads.
        if (companyId == parameter.CompanyId) {
            return;
        }
        parameter.CompanyId = companyId;
        // ServiceId is reset to 0 before the new services arrive. A create click in the meantime
        // is then refused, and onServiceChosen sees the first new service as a change and reloads
        // its users.
        parameter.ServiceId = 0;
        mModel.getServiceListFromServer(companyId, loaded(mSpService, mModel.getServiceList(), this::onServiceChosen));
        // Staff load straight from the API into mStaffList, in parallel with the service load.
        Api.getDataList(Urls.OPERATION_AT_STAGE.APPLY.STRAFFLIST, new Parameter().addParams("CompanyId", companyId),
                new MVPApiListener<List<BaseBean>>() {
                    @Override
                    public void onSuccess(List<BaseBean> list) {
                        mStaffList.clear();
                        mStaffList.addAll(list);
                        show(mSpStaff, mStaffList, CreateOperationApplyActivity.this::onStaffChosen);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                }, BaseBean.class);
    }

    private void onServiceChosen(int position) {
        CreateOperationApplyParameter parameter = mModel.getCreateOperationApplyParameter();
        int serviceId = position < 0 ? 0 : mModel.getServiceList().get(position).Id;
        if (serviceId == parameter.ServiceId) {
            return;
        }
        parameter.ServiceId = serviceId;
        // The user name is cleared until the new user list arrives, so create is refused
        // meanwhile.
        parameter.ServiceUserName = null;
        mModel.getServiceUserListFromServer(serviceId, loaded(mSpServiceUser, mModel.getServiceUserList(), this::onServiceUserChosen));
    }

    private void onServiceUserChosen(int position) {
        List<CommonApi.ServiceUser> users = mModel.getServiceUserList();
        // Stores the chosen user's UserName rather than an id; -1 stores null.
        mModel.getCreateOperationApplyParameter().ServiceUserName = position < 0 ? null : users.get(position).UserName;
    }

    private void onStaffChosen(int position) {
        // StaffUserName gets the staff entry's numeric Id as text, so Id 12 is stored as "12"; -1
        // stores null.
        mModel.getCreateOperationApplyParameter().StaffUserName = position < 0 ? null : String.valueOf(mStaffList.get(position).Id);
    }

    private void onTemplateChosen(int position) {
        CreateOperationApplyParameter parameter = mModel.getCreateOperationApplyParameter();
        int templateId = position < 0 ? 0 : mModel.getTemplateList().get(position).Id;
        // Unlike the other handlers, id 0 is never skipped as a repeat. An empty template list
        // gives -1, then id 0, and the product list is emptied and redrawn every time.
        if (templateId == parameter.TemplateItemId && templateId != 0) {
            return;
        }
        parameter.TemplateItemId = templateId;
        if (templateId == 0) {
            mModel.getTemplateDetailList().clear();
            refreshRecyclerView();
            return;
        }
        // A real template loads its products into the list below through the base class's
        // refreshing listener.
        mModel.getTemplateDetailListFromServer(templateId, refreshing());
    }

    @Override
    public void onRightBtnClick(View view) {
        CreateOperationApplyParameter parameter = mModel.getCreateOperationApplyParameter();
        // Checks run in order: company and service first, then both user names, with an empty
        // string treated like null.
        if (parameter.CompanyId == 0 || parameter.ServiceId == 0) {
            msgToast(getStringByRes(R.string.operation_choose_company_service));
            return;
        }
        if (TextUtils.isEmpty(parameter.ServiceUserName) || TextUtils.isEmpty(parameter.StaffUserName)) {
            msgToast(getStringByRes(R.string.operation_choose_users));
            return;
        }
        // The note is read only at send time, so every edit made before the click is included.
        parameter.Note = mEtNote.getText().toString();
        showProgressDialog();
        mModel.createOperationApply(new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                // The result's data is passed as the new bill's id, which the list opens with its
                // add-lines item clicked.
                RxBus.getInstance().post(new UpdateListAction(35, true, result.getData()));
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }
}
