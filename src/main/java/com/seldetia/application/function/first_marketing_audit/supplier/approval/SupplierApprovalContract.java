/*
 * Declares the view, model and presenter roles of the supplier approval screen. The presenter
 * receives the page type, item id, decision and opinion, and the model performs the request and
 * reports back through an MVPApiListener. The view then learns the outcome through
 * approvalSuccess. The view callbacks have empty default bodies, so an implementer overrides only
 * those it needs, while showToast must always be provided.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.approval;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;

import java.util.List;

public class SupplierApprovalContract
{
	interface View extends BaseView
	{
		default void getItemListSuccess()
		{
		}

		default void approvalSuccess(boolean isApproved)
		{
		}

		void showToast(String content);
	}

	interface Model extends BaseModel
	{
		List<SupplierItemBean> getItemList();

		void getItemListByServer(int pageType, MVPApiListener<List<SupplierItemBean>> listener);

		/**
		 * isApprove is true to approve and false to reject. opinion carries the entered text.
		 */
		void approval(int pageType, long id, boolean isApprove, String opinion, MVPApiListener<BaseSuccessResult> listener);
	}

	abstract static class Presenter extends BasePresenter<Model, View>
	{
		abstract List<SupplierItemBean> getItemList();

		abstract void getItemListByServer(int pageType);

		abstract void approval(int pageType, long id, boolean isApprove, String opinion);

		/**
		 * The empty body means the presenter starts no work of its own; loading and approval
		 * happen only when they are called.
		 */
		@Override
		public void onStart()
		{

		}
	}
}
