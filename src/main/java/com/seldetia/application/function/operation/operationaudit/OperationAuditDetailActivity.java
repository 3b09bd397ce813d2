/*
 * Shows the detail lines of one audit entry and lets the user approve or reject it, or view its
 * signed file. initData reads the entry from the intent. After the MVP binding, onReload asks the
 * model to fetch the detail rows, and both list columns then render from the model's shared detail
 * list. The toolbar's first right item opens a reusable approve/reject dialog; a successful server
 * call posts two UpdateListAction events and closes the screen. The second right item opens the
 * signed file as a PDF, using a cached copy when one exists and otherwise downloading it first.
 */
package com.seldetia.application.function.operation.operationaudit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.operationlose.OperationAuditDetailBean;
import com.seldetia.application.bean.operationlose.OperationAuditListBean;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.other.webview.CommonWebViewActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.okhttp.OkHttpUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.net.MalformedURLException;
import java.util.List;

import okhttp3.Call;

import org.xutils.common.util.LogUtil;

public class OperationAuditDetailActivity extends BaseDetailListToolbarActivity<OperationAuditPresenter, OperationAuditModel,
OperationAuditDetailBean, OperationAuditDetailBean>
		implements OperationAuditContract.View {

	/**
	 * Set in initData from the "OrderApply_BUNDLE_KE" extra. Every server call reads its Id, so a
	 * missing extra makes those calls throw a NullPointerException.
	 */
	private OperationAuditListBean operationAuditListBean;
	/**
	 * Built once in initView and shown again on each toolbar click, so text typed earlier stays in
	 * its field.
	 */
	MaterialDialog dialog;

	@Override
	protected void initData() {
		operationAuditListBean = getIntent().getParcelableExtra("OrderApply_BUNDLE_KE");
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("审核明细");
		setRightItemText("审核");
		setRightItem2Text(getStringByRes(R.string.operation_signed_file));
		hideButtons();
		// The positive button approves with any opinion, including an empty one. The negative
		// button rejects, and the neutral button only closes the dialog.
		dialog = new MaterialDialog.Builder(this)
				.title("审核")
				.customView(R.layout.view_only_edittext, true)
				.positiveText("同意").positiveColor(getResources().getColor(R.color.red))
				.negativeText("拒绝").negativeColor(getResources().getColor(R.color.blue))
				.neutralText("取消")
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						showProgressDialog();
						EditText editText = (EditText) dialog.findViewById(R.id.opinion);
						String opinion = "" + editText.getText().toString();
						auditVerify(opinion);
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						EditText editText = (EditText) dialog.findViewById(R.id.opinion);
						String opinion = "" + editText.getText().toString();
						// A rejection needs a non-empty opinion. The progress dialog is shown only
						// after this check, so an empty input leaves no spinner running.
						if(opinion.equals("")){
							msgToast("拒绝必须填写审核意见!");
						}else{
							showProgressDialog();
							auditReject(opinion);
						}
					}
				}).build();
	}

	private void gotoShowPdf(File file) throws MalformedURLException {
		Bundle bundle = new Bundle();
		// Loads a bundled asset page with the local file's file: URL appended as its query string.
		// toURL is what can throw MalformedURLException.
		bundle.putString(IntentConstant.URL, "file:///android_asset/show_pdf.html?" + file.toURI().toURL());
		bundle.putString(IntentConstant.TITLE, "跟台转销售签收图片");
		JumpUtil.GotoActivity(OperationAuditDetailActivity.this, bundle, CommonWebViewActivity.class);
	}
	/**
	 * Posts the approval through the model. On success it dismisses the progress dialog,
	 * broadcasts two list-update codes and finishes. On failure it shows the server message and
	 * stays open, so the user can try again.
	 */
	private void auditVerify(String opinion) {
		mModel.auditVerifyItem(operationAuditListBean.Id, opinion, new MVPApiListener<BaseSuccessResult>() {
			@Override
			public void onSuccess(BaseSuccessResult result) {
				dismissProgressDialog();
				RxBus.getInstance().post(new UpdateListAction(26));
				RxBus.getInstance().post(new UpdateListAction(9));
				finish();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				dismissProgressDialog();
				msgToast(errorResult.getErrorMsg());
			}
		});
	}

	/**
	 * Same flow as auditVerify, but calls the model's reject request.
	 */
	private void auditReject(String opinion) {
		mModel.auditRejectItem(operationAuditListBean.Id, opinion, new MVPApiListener<BaseSuccessResult>() {
			@Override
			public void onSuccess(BaseSuccessResult result) {
				dismissProgressDialog();
				RxBus.getInstance().post(new UpdateListAction(26));
				RxBus.getInstance().post(new UpdateListAction(9));
				finish();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				dismissProgressDialog();
				msgToast(errorResult.getErrorMsg());
			}
		});
	}

	@Override
	protected void afterMVPBind() {
		super.afterMVPBind();
		// The first load runs here rather than in initView, because onReload needs mModel to be
		// bound.
		onReload(null);	
	}

	@Override
	public List<OperationAuditDetailBean> getLeftRvList() {
		// Both columns return the same model list, so row i on the left and row i on the right
		// describe the same bean.
		return mModel.getInVerifyDetailList();
	}

	@Override
	public List<OperationAuditDetailBean> getRightRvList() {
		return mModel.getInVerifyDetailList();
	}

	@Override
	public int getLeftRvItemLayoutId() {
		return R.layout.item_singlebox;
	}

	@Override
	public int getRightRvItemLayoutId() {
		return R.layout.activity_operation_audit_detail;
	}

	@Override
	public void initLeftRvHead(View view) {
		TextView tv = view.findViewById(R.id.tv);
		tv.setText(getStringByRes(R.string.product_no));
	}

	@Override
	public void initRightRvHead(View view) {

	}

	@Override
	public void convertLeftRvItem(ViewHolder holder, OperationAuditDetailBean bean, int position) {
		((TextView)holder.getView(R.id.tv)).setText(bean.ProductNo);
	}

	@Override
	public void convertRightRvItem(ViewHolder holder, OperationAuditDetailBean bean, int position) {
		ViewUtil.viewAutoBindData(holder.getView(R.id.container),R.id.container,bean);
	}

	@Override
	public void onReload(View view) {
			// The model clears and refills its detail list before calling onSuccess.
			// refreshRecyclerView therefore redraws from rows that are already updated, and the
			// result argument is not needed.
			mModel.getOperationDetailListFromServer(
					operationAuditListBean.Id, new MVPApiListener<List<OperationAuditDetailBean>>() {
						@Override
						public void onSuccess(List<OperationAuditDetailBean> result) {
							refreshRecyclerView();
						}

						@Override
						public void onFail(ErrorResult result) {
							msgToast(result.getErrorMsg());
						}
					});
	}

	@Override
	protected void onRightItemClick() {
		super.onRightItemClick();
		dialog.show();
	}

	@Override
	protected void onRightItem2Click() {
		super.onRightItem2Click();
		// Without a file name there is nothing to open or download, so the user just gets a toast.
		if (TextUtils.isEmpty(operationAuditListBean.FileName)) {
			msgToast("图片地址有误");
		} else {
			//先判断本地有无相关pdf
			String filePath = CacheUtil.getInstance().getPdfFilePathByName(operationAuditListBean.FileName);
			File file = new File(filePath);
			if(file.exists()) {
				try {
					gotoShowPdf(file);
					return;
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
			showProgressDialog("请稍等", "文件初始化中...");
			// The file is downloaded into the cache's PDF directory under the entry's file name.
			// It opens only after the response file is checked.
			OkHttpUtil.downLoadFile(Api.BASEPATH + "SClientOperation/SignInfo/ShowFile?fileName=" + operationAuditListBean.FileName,
					new FileCallBack(CacheUtil.getInstance().getPdfFilePath(), operationAuditListBean.FileName) {
						@Override
						public void onError(Call call, Exception e, int id) {
							call.cancel();
							msgToast("文件有误，请重试。如重试多次未解决请联系技术部门，谢谢！");
							LogUtil.e("", e);
						}

						@Override
						public void onResponse(File response, int id) {
							// A null, missing or zero-length file is treated as a failed download.
							if (response == null || !response.exists() || response.length() <= 0) {
								msgToast("文件有误，请重试。如重试多次未解决请联系技术部门，谢谢！");
							} else {
								dismissProgressDialog();
								try {
									gotoShowPdf(response);
								} catch (MalformedURLException e) {
									msgToast("文件有误，请重试。如重试多次未解决请联系技术部门，谢谢！");
									LogUtil.e("", e);
								}
							}
						}
					});
		}
	}
}
