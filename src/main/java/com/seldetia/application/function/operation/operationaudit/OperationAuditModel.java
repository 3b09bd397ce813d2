/*
 * Implements the audit model over the app's Api helper, covering two flows: operation temp audits
 * and lost-product checks. The list fetchers request page 1 with CommonConstant.MODULE_LIST_ROWS
 * rows. The list and detail fetchers all refill one of two cached lists in place before passing
 * the rows on, so views holding those lists see the new rows when notified. The four audit actions
 * post an id and a note and hand the caller's listener straight to Api.post, without touching
 * cached state.
 */
package com.seldetia.application.function.operation.operationaudit;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.operationlose.OperationAuditDetailBean;
import com.seldetia.application.bean.operationlose.OperationAuditListBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OperationAuditModel implements OperationAuditContract.Model {

	/**
	 * Created lazily, and the same instance is always returned. Fetches clear and refill it rather
	 * than replacing it, so references already handed out stay current.
	 */
	private List<OperationAuditListBean> inVerifyList;
	private List<OperationAuditDetailBean> inVerifyDetailList;

	@Override
	public List<OperationAuditListBean> getInVerifyList() {
		if (inVerifyList == null) {
			// A CopyOnWriteArrayList lets the UI iterate over a snapshot while a callback clears
			// and refills the list, without a ConcurrentModificationException.
			inVerifyList = new CopyOnWriteArrayList<>();
		}
		return inVerifyList;
	}

	@Override
	public List<OperationAuditDetailBean> getInVerifyDetailList() {
		if(inVerifyDetailList == null) {
			inVerifyDetailList = new CopyOnWriteArrayList<>();
		}
		return inVerifyDetailList;
	}

	@Override
	public void getOprationAuditList(final MVPApiListener<List<OperationAuditListBean>> apiListener) {
		Parameter parameter = new Parameter();
		// Only the first page is requested; any entries beyond MODULE_LIST_ROWS are not fetched.
		parameter.addParams("page",1);
		parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);

		// Only onSuccess is overridden here. Other outcomes are left to CommonMVPApiListener,
		// which is given the caller's listener.
		Api.get("api/v2/SClientOperation/OperationTempAudit/GetAuditList", parameter, new CommonMVPApiListener<OperationAuditListBean.OrderApplyContainer>(apiListener) {
			@Override
			public void onSuccess(OperationAuditListBean.OrderApplyContainer result) {
				getInVerifyList().clear();
				getInVerifyList().addAll(result.getRows());
				apiListener.onSuccess(result.getRows());
			}
		}, OperationAuditListBean.OrderApplyContainer.class);
	}

	@Override
	public void getOprationLoseAuditList(final MVPApiListener<List<OperationAuditListBean>> apiListener) {
		Parameter parameter = new Parameter();
		parameter.addParams("page",1);
		parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);

		// Fills the same inVerifyList as getOprationAuditList, so the most recent of the two calls
		// to finish decides its contents.
		Api.get("api/v2/SClientOperation/OperationForApp/GetOperationItemForLoseProductCheck", parameter, new CommonMVPApiListener<OperationAuditListBean.OrderApplyContainer>(apiListener) {
			@Override
			public void onSuccess(OperationAuditListBean.OrderApplyContainer result) {
				getInVerifyList().clear();
				getInVerifyList().addAll(result.getRows());
				apiListener.onSuccess(result.getRows());
			}
		}, OperationAuditListBean.OrderApplyContainer.class);
	}

	@Override
	public void getOperationDetailListFromServer(int Id,
			MVPApiListener<List<OperationAuditDetailBean>> apiListener) {
		// Temp-audit detail rows are keyed by operationTempItemId.
		Api.get("api/v2/SClientOperation/OperationTempAudit/Details", new Parameter()
		.addParams("operationTempItemId", Id), new CommonMVPApiListener<OperationAuditDetailBean.OrderApplyDetailContainer>(apiListener) {
			@Override
			public void onSuccess(OperationAuditDetailBean.OrderApplyDetailContainer result) {
				getInVerifyDetailList().clear();
				getInVerifyDetailList().addAll(result.getRows());
				apiListener.onSuccess(result.getRows());
			}
		}, OperationAuditDetailBean.OrderApplyDetailContainer.class);
	}

	@Override
	public void getOperationLoseDetailListFromServer(int Id,
												 MVPApiListener<List<OperationAuditDetailBean>> apiListener) {
		// Lost-product detail rows are keyed by loseProductId and go into the same
		// inVerifyDetailList.
		Api.get("api/v2/SClientOperation/OperationForApp/GetLoseDeail", new Parameter()
				.addParams("loseProductId", Id), new CommonMVPApiListener<OperationAuditDetailBean.OrderApplyDetailContainer>(apiListener) {
			@Override
			public void onSuccess(OperationAuditDetailBean.OrderApplyDetailContainer result) {
				getInVerifyDetailList().clear();
				getInVerifyDetailList().addAll(result.getRows());
				apiListener.onSuccess(result.getRows());
			}
		}, OperationAuditDetailBean.OrderApplyDetailContainer.class);
	}

	@Override
	public void getOperationLoseListFromServer(int Id,
												 MVPApiListener<List<OperationAuditDetailBean>> apiListener) {
		// Lost items for an operation are keyed by operationItemId. They also overwrite
		// inVerifyDetailList, so only one of the three detail fetchers' results is held at a time.
		Api.get("api/v2/SClientOperation/OperationForApp/GetLoseItem", new Parameter()
				.addParams("operationItemId", Id), new CommonMVPApiListener<OperationAuditDetailBean.OrderApplyDetailContainer>(apiListener) {
			@Override
			public void onSuccess(OperationAuditDetailBean.OrderApplyDetailContainer result) {
				getInVerifyDetailList().clear();
				getInVerifyDetailList().addAll(result.getRows());
				apiListener.onSuccess(result.getRows());
			}
		}, OperationAuditDetailBean.OrderApplyDetailContainer.class);
	}

	@Override
	public void auditLoseVerifyItem(int Id, String opinion, MVPApiListener<BaseSuccessResult> apiListener) {
		// Approving or rejecting a lost item sends loseItemId plus the opinion as "note".
		Api.post("api/v2/SClientOperation/OperationForApp/AuditOK", new Parameter()
				.addParams("loseItemId", Id)
				.addParams("note", opinion)
				, apiListener
				, BaseSuccessResult.class
		);
	}

	@Override
	public void auditLoseRejectItem(int Id, String opinion, MVPApiListener<BaseSuccessResult> apiListener) {
		Api.post("api/v2/SClientOperation/OperationForApp/AuditNo", new Parameter()
						.addParams("loseItemId", Id)
						.addParams("note", opinion)
				, apiListener
				, BaseSuccessResult.class
		);
	}

	@Override
	public void auditVerifyItem(int Id, String opinion, MVPApiListener<BaseSuccessResult> apiListener) {
		// Temp-audit confirm and rollback send the entry as "id" plus the opinion as "note".
		Api.post("api/v2/SClientOperation/OperationTempAudit/Confirm", new Parameter()
				.addParams("id", Id)
				.addParams("note", opinion)
				, apiListener
				, BaseSuccessResult.class
		);
	}

	@Override
	public void auditRejectItem(int Id, String opinion, MVPApiListener<BaseSuccessResult> apiListener) {
		Api.post("api/v2/SClientOperation/OperationTempAudit/RollBack", new Parameter()
						.addParams("id", Id)
						.addParams("note", opinion)
				, apiListener
				, BaseSuccessResult.class
		);
	}

}
