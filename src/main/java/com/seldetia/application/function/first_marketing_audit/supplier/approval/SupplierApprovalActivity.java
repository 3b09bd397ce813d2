/*
 * Shows the details of a supplier item passed in the launching Intent and lets the user approve or
 * reject it. initData reads the page type and the item. initView sets the title, fills the base,
 * bill and business sections from the item, builds the approval dialog and wires the click
 * handlers. A dialog choice goes to the presenter, and the presenter's callback approvalSuccess
 * posts list-refresh events on RxBus and closes the screen. mItemBean is shared by every handler,
 * and each one either checks it for null or can only be reached once it is present.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.approval;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.first_marketing_audit.supplier.producer_customer.ProducerAndCustomerActivity;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.ClickTransformer;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.Locale;

import org.xutils.view.annotation.ViewInject;

public class SupplierApprovalActivity extends ToolbarActivity<SupplierApprovalPresenter, SupplierApprovalModel>
        implements SupplierApprovalContract.View
{
	/**
	 * Falls back to 2 when there is no Intent or no extra. Only 2 and 3 set a title in initView,
	 * and the value is also passed to the presenter and to the producer/customer screen.
	 */
	private int mPageType = 2;
	/**
	 * This is null when the extra is absent. In that case the section fillers return early, and
	 * the approval button, record link and toolbar item do nothing.
	 */
	private SupplierItemBean mItemBean;
	/**
	 * Built once in initView and reused each time the approval button is tapped.
	 */
	private MaterialDialog mApprovalDialog;

	@ViewInject(R.id.tvName)
	AppCompatTextView mTvName;
	@ViewInject(R.id.tvTypeName)
	AppCompatTextView mTvTypeName;
	@ViewInject(R.id.tvAgentCode)
	AppCompatTextView mTvAgentCode;
	@ViewInject(R.id.tvTaxRate)
	AppCompatTextView mTvTaxRate;
	@ViewInject(R.id.tvLegalPerson)
	AppCompatTextView mTvLegalPerson;
	@ViewInject(R.id.tvRegisterPlace)
	AppCompatTextView mTvRegisterPlace;
	@ViewInject(R.id.tvTelephone)
	AppCompatTextView mTvTelephone;
	@ViewInject(R.id.tvRegisterTime)
	AppCompatTextView mTvRegisterTime;
	@ViewInject(R.id.tvRegCode)
	AppCompatTextView mTvRegCode;
	@ViewInject(R.id.tvNotOverDue)
	AppCompatTextView mTvNotOverDue;
	@ViewInject(R.id.tvRegAddr)
	AppCompatTextView mTvRegAddr;
	@ViewInject(R.id.tvProductionNo)
	AppCompatTextView mTvProductionNo;
	@ViewInject(R.id.tvProductionNoDate)
	AppCompatTextView mTvProductionNoDate;
	@ViewInject(R.id.tvBusNo)
	AppCompatTextView mTvBusNo;
	@ViewInject(R.id.tvBusNoDate)
	AppCompatTextView mTvBusNoDate;
	@ViewInject(R.id.tvProductionTwoNo)
	AppCompatTextView mTvProductionTwoNo;
	@ViewInject(R.id.tvBillDate)
	AppCompatTextView mTvBillDate;
	@ViewInject(R.id.tvCode)
	AppCompatTextView mTvBillCode;
	@ViewInject(R.id.tvCompany)
	AppCompatTextView mTvCompanyName;
	@ViewInject(R.id.tvWfStatusName)
	AppCompatTextView mTvWfStatusName;
	@ViewInject(R.id.tvLookOperateRecord)
	AppCompatTextView mTvLookOperateRecord;
	@ViewInject(R.id.tvTitleBusinessInfo)
	AppCompatTextView mTvTitleBusinessInfo;
	@ViewInject(R.id.llBusinessInfoContainer)
	LinearLayoutCompat mLlBusinessInfoContainer;
	@ViewInject(R.id.tvBusinessModelName)
	AppCompatTextView mTvBusinessModelName;
	@ViewInject(R.id.tvBusinessTypeNote)
	AppCompatTextView mTvBusinessTypeNote;
	@ViewInject(R.id.tvBusinessTypeName)
	AppCompatTextView mTvBusinessTypeName;
	@ViewInject(R.id.tvAnnualSalesVolumeName)
	AppCompatTextView mTvAnnualSalesVolumeName;
	@ViewInject(R.id.tvIncreaseBusinessModelName)
	AppCompatTextView mTvIncreaseBusinessModelName;
	@ViewInject(R.id.tvIncreaseBusinessNote)
	AppCompatTextView mTvIncreaseBusinessNote;
	@ViewInject(R.id.tvServiceCode)
	AppCompatTextView mTvServiceCode;
	@ViewInject(R.id.tvTradingPrice)
	AppCompatTextView mTvTradingPrice;
	@ViewInject(R.id.tvOperationServiceRate)
	AppCompatTextView mTvOperationServiceRate;
	@ViewInject(R.id.tvSCFRate)
	AppCompatTextView mTvSCFRate;
	@ViewInject(R.id.tvSCFNote)
	AppCompatTextView mTvSCFNote;
	@ViewInject(R.id.tvAccountPeriodName)
	AppCompatTextView mTvAccountPeriodName;
	@ViewInject(R.id.tvIncreaseBusinessProductNote)
	AppCompatTextView mTvIncreaseBusinessProductNote;
	@ViewInject(R.id.tvAccountPeriodNote)
	AppCompatTextView mTvAccountPeriodNote;
	@ViewInject(R.id.tvApproval)
	AppCompatTextView mTvApproval;

	@Override
	protected void initData()
	{
		// initView reads both fields set here, so they must already hold their values when
		// initView runs.
		Intent intent = getIntent();
		if (intent != null)
		{
			mPageType = intent.getIntExtra(IntentConstant.PAGE_TYPE, 2);
			mItemBean = intent.getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
		}
	}

	@Override
	protected void initView()
	{
		// Any page type other than 2 or 3 leaves the toolbar title as it was.
		if (mPageType == 2)
		{
			setTitle("供货者审批明细");
		} else if (mPageType == 3)
		{
			setTitle("财务总监审批明细");
		}

		setRightItemText("厂家/客户");

		//注入基本信息
		injectBaseInfoField();
		//注入单据信息
		injectBillInfoField();
		//注入业务信息
		injectBusinessInfoField();

		// The view is inflated with no parent because the dialog adopts it as its custom view. The
		// callbacks later reach its opinion field through dialog.findViewById(R.id.opinion).
		View approvalView = LayoutInflater.from(this).inflate(R.layout.view_only_edittext, null, false);
		AppCompatTextView tvTip = approvalView.findViewById(R.id.tv);
		tvTip.setText("不批准原因:");
		// Approve sends whatever text was entered, even none. Reject requires a reason. The
		// neutral cancel button has no handler. Both sending paths show the progress dialog before
		// calling the presenter.
		mApprovalDialog = new MaterialDialog.Builder(this)
				.title("审批结果")
				.customView(approvalView, true)
				.positiveText("批准")
				.positiveColor(getResources().getColor(R.color.red))
				.negativeText("不批准")
				.negativeColor(getResources().getColor(R.color.blue))
				.neutralText("取消")
				.onPositive((dialog, which) ->
				{
					showProgressDialog();
					approval(true, ((EditText) dialog.findViewById(R.id.opinion)).getText().toString());
				}).onNegative((dialog, which) ->
				{
					String opinion = ((EditText) dialog.findViewById(R.id.opinion)).getText().toString();
					// Only an exactly empty string blocks a rejection, so a reason made only of
					// spaces is accepted.
					if (opinion.equals(""))
					{
						msgToast("不批准必须填写原因!");
						return;
					}
					showProgressDialog();
					approval(false, opinion);
				}).build();

		//初始化事件
		initEvent();
	}

	private void approval(boolean isApprove, String opinion)
	{
		// mItemBean cannot be null here because the dialog that calls this is only shown when the
		// item is present.
		mPresenter.approval(mPageType, mItemBean.Id, isApprove, opinion);
	}

	@Override
	public void approvalSuccess(boolean isApproved)
	{
		// Page type 2 always refreshes list 71 and refreshes list 72 only on approval. Other page
		// types refresh only 72, whatever the result. The screen closes in every case.
		if (mPageType == 2)
		{
			if (isApproved)
			{
				RxBus.getInstance().post(new UpdateListAction(72));
			}
			RxBus.getInstance().post(new UpdateListAction(71));
		} else
		{
			RxBus.getInstance().post(new UpdateListAction(72));
		}

		finish();
	}

	private void injectBaseInfoField()
	{
		if (mItemBean == null)
		{
			return;
		}
		mTvName.setText(StringUtil.empty2Nothing(mItemBean.Name));
		mTvTypeName.setText(StringUtil.empty2Nothing(mItemBean.TypeName));
		mTvAgentCode.setText(StringUtil.empty2Nothing(mItemBean.AgentCode));
		mTvTaxRate.setText(StringUtil.empty2Nothing(mItemBean.TaxRate));
		mTvLegalPerson.setText(StringUtil.empty2Nothing(mItemBean.LegalPerson));
		mTvRegisterPlace.setText(StringUtil.empty2Nothing(mItemBean.RegisterPlace));
		mTvTelephone.setText(StringUtil.empty2Nothing(mItemBean.Telephone));
		mTvRegCode.setText(StringUtil.empty2Nothing(mItemBean.RegCode));

		// A range is shown only when both ends are non-empty; otherwise the text is empty. An end
		// containing "T" is cut to the part before the first uppercase "T", so
		// "yyyy-MM-ddThh:mm:ss" becomes "yyyy-MM-dd". The trimmed value is written back into the
		// bean, so filling the view again leaves it unchanged.
		String registerTime = "";
		if (!TextUtils.isEmpty(mItemBean.RegisterBegin) && !TextUtils.isEmpty(mItemBean.RegisterEnd))
		{
			if (mItemBean.RegisterBegin.toLowerCase(Locale.getDefault()).contains("t"))
			{
				mItemBean.RegisterBegin = mItemBean.RegisterBegin.split("T")[0];
			}
			if (mItemBean.RegisterEnd.toLowerCase(Locale.getDefault()).contains("t"))
			{
				mItemBean.RegisterEnd = mItemBean.RegisterEnd.split("T")[0];
			}
			registerTime = registerTime.concat(mItemBean.RegisterBegin).concat(" 至 ").concat(mItemBean.RegisterEnd);
		}
		mTvRegisterTime.setText(StringUtil.empty2Nothing(registerTime));

		// The boolean is turned into the text for "yes" or "no" before being displayed.
		mTvNotOverDue.setText(StringUtil.empty2Nothing(mItemBean.NotOverdue ? "是" : "否"));
		mTvRegAddr.setText(StringUtil.empty2Nothing(mItemBean.RegAddr));
		mTvProductionNo.setText(StringUtil.empty2Nothing(mItemBean.ProductionNo));

		// This uses the same both-ends rule and "T" trimming as the registration range above,
		// applied to the production dates.
		String productionBetweenDate = "";
		if (!TextUtils.isEmpty(mItemBean.ProductionBegin) && !TextUtils.isEmpty(mItemBean.ProductionEnd))
		{
			if (mItemBean.ProductionBegin.toLowerCase(Locale.getDefault()).contains("t"))
			{
				mItemBean.ProductionBegin = mItemBean.ProductionBegin.split("T")[0];
			}
			if (mItemBean.ProductionEnd.toLowerCase(Locale.getDefault()).contains("t"))
			{
				mItemBean.ProductionEnd = mItemBean.ProductionEnd.split("T")[0];
			}
			productionBetweenDate = productionBetweenDate.concat(mItemBean.ProductionBegin).concat(" 至 ").concat(mItemBean.ProductionEnd);
		}
		mTvProductionNoDate.setText(StringUtil.empty2Nothing(productionBetweenDate));
		mTvBusNo.setText(StringUtil.empty2Nothing(mItemBean.BusNo));

		// This uses the same both-ends rule and "T" trimming again, applied to the business dates.
		String busBetweenDate = "";
		if (!TextUtils.isEmpty(mItemBean.BusBegin) && !TextUtils.isEmpty(mItemBean.BusEnd))
		{
			if (mItemBean.BusBegin.toLowerCase(Locale.getDefault()).contains("t"))
			{
				mItemBean.BusBegin = mItemBean.BusBegin.split("T")[0];
			}
			if (mItemBean.BusEnd.toLowerCase(Locale.getDefault()).contains("t"))
			{
				mItemBean.BusEnd = mItemBean.BusEnd.split("T")[0];
			}
			busBetweenDate = busBetweenDate.concat(mItemBean.BusBegin).concat(" 至 ").concat(mItemBean.BusEnd);
		}
		mTvBusNoDate.setText(StringUtil.empty2Nothing(busBetweenDate));
		mTvProductionTwoNo.setText(StringUtil.empty2Nothing(mItemBean.ProductionTwoNo));
	}

	private void injectBillInfoField()
	{
		if (mItemBean == null)
		{
			return;
		}
		mTvCompanyName.setText(StringUtil.empty2Nothing(mItemBean.CompanyName));
		mTvWfStatusName.setText(StringUtil.empty2Nothing(mItemBean.WfStatusName));
		mTvBillDate.setText(StringUtil.empty2Nothing(mItemBean.BillDates));
		mTvBillCode.setText(StringUtil.empty2Nothing(mItemBean.Code));
	}

	private void injectBusinessInfoField()
	{
		if (mItemBean == null)
		{
			return;
		}
		mTvBusinessModelName.setText(StringUtil.empty2Nothing(mItemBean.BusinessModelName));

		String businessTypeNote = StringUtil.empty2Nothing(mItemBean.BusinessTypeNote);
		// A note longer than 15 characters is turned into a spannable by
		// ViewUtil.generateSpannable with 5, and LinkMovementMethod is set so any clickable spans
		// in it respond to taps. A 16-character note takes this path, while a 15-character note is
		// set as plain text. The two notes below follow the same rule.
		if (businessTypeNote.length() > 15)
		{
			mTvBusinessTypeNote.setText(ViewUtil.generateSpannable(businessTypeNote, 5));
			mTvBusinessTypeNote.setMovementMethod(LinkMovementMethod.getInstance());
		} else
		{
			mTvBusinessTypeNote.setText(businessTypeNote);
		}


		mTvBusinessTypeName.setText(StringUtil.empty2Nothing(mItemBean.BusinessTypeName));
		mTvAnnualSalesVolumeName.setText(StringUtil.empty2Nothing(mItemBean.AnnualSalesVolumeName));
		mTvIncreaseBusinessModelName.setText(StringUtil.empty2Nothing(mItemBean.IncreaseBusinessModelName));

		String increaseBusinessNote = StringUtil.empty2Nothing(mItemBean.IncreaseBusinessNote);
		if (increaseBusinessNote.length() > 15)
		{
			mTvIncreaseBusinessNote.setText(ViewUtil.generateSpannable(increaseBusinessNote, 5));
			mTvIncreaseBusinessNote.setMovementMethod(LinkMovementMethod.getInstance());
		} else
		{
			mTvIncreaseBusinessNote.setText(increaseBusinessNote);
		}

		mTvServiceCode.setText(StringUtil.empty2Nothing(mItemBean.ServiceCode));
		mTvTradingPrice.setText(StringUtil.empty2Nothing(mItemBean.TradingPrice));
		mTvOperationServiceRate.setText(StringUtil.empty2Nothing(mItemBean.OperationServiceRate));
		mTvSCFRate.setText(StringUtil.empty2Nothing(mItemBean.SCFRate));

		String scfNote = StringUtil.empty2Nothing(mItemBean.SCFNote);
		if (scfNote.length() > 15)
		{
			mTvSCFNote.setText(ViewUtil.generateSpannable(scfNote, 5));
			mTvSCFNote.setMovementMethod(LinkMovementMethod.getInstance());
		} else
		{
			mTvSCFNote.setText(scfNote);
		}

		mTvAccountPeriodName.setText(StringUtil.empty2Nothing(mItemBean.AccountPeriodName));
		mTvIncreaseBusinessProductNote.setText(StringUtil.empty2Nothing(mItemBean.IncreaseBusinessProductNote));
		mTvAccountPeriodNote.setText(StringUtil.empty2Nothing(mItemBean.AccountPeriodNote));
	}

	@Override
	protected int getLayoutResID()
	{
		return R.layout.act_supplier_approval;
	}

	private void initEvent()
	{
		// Both drawables are loaded once, through the scaled resources, and captured by the toggle
		// handler below.
		Drawable rightArrowDrawable = getResources().getDrawable(R.drawable.fill_arrow_right);
		Drawable downArrowDrawable = getResources().getDrawable(R.drawable.fill_arrow_down);

		addDisposable(RxView.clicks(mTvTitleBusinessInfo)
				.compose(new ClickTransformer<>())
				.subscribe(o ->
				{
					// Only VISIBLE counts as open. A GONE or INVISIBLE container is shown and its
					// arrow turned down, and an open one is hidden with the arrow pointing right.
					if (mLlBusinessInfoContainer.getVisibility() == View.VISIBLE)
					{
						mLlBusinessInfoContainer.setVisibility(View.GONE);
						mTvTitleBusinessInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrowDrawable, null);
					} else
					{
						mLlBusinessInfoContainer.setVisibility(View.VISIBLE);
						mTvTitleBusinessInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrowDrawable, null);
					}
				}));

		addDisposable(RxView.clicks(mTvLookOperateRecord)
				.compose(new ClickTransformer<>())
				.subscribe(o ->
				{
					if (mItemBean != null)
					{
						// The long Id is narrowed to int because the jump method takes an int.
						AuditApprovalProcessActivity.jump(this, "供货者审核记录",
								(int) mItemBean.Id, 4);
					}
				}));

		addDisposable(RxView.clicks(mTvApproval)
				.compose(new ClickTransformer<>())
				.subscribe(o ->
				{
					// The isShowing check keeps repeated taps from showing the dialog again while
					// it is open. Without an item there is nothing to approve.
					if (mItemBean != null && mApprovalDialog != null && !mApprovalDialog.isShowing())
					{
						mApprovalDialog.show();
					}
				}));

	}

	@Override
	protected void onRightItemClick()
	{
		// Tapping the toolbar item without an item does nothing. Otherwise the page type and the
		// long Id are sent on to the producer/customer screen.
		if (mItemBean != null)
		{
			Bundle bundle = new Bundle();
			bundle.putInt(IntentConstant.PAGE_TYPE, mPageType);
			bundle.putLong(IntentConstant.ID, mItemBean.Id);
			JumpUtil.GotoActivity(this, bundle, ProducerAndCustomerActivity.class);
		}
	}

	@Override
	public Resources getResources()
	{
		// Every resource lookup in this activity, including the dialog colors and arrow drawables,
		// passes through AdaptScreenUtils.adaptHeight with 1920.
		return AdaptScreenUtils.adaptHeight(super.getResources(), 1920);
	}

	@Override
	public void showToast(String content)
	{
		// Routes the contract's toast request to the base activity's msgToast.
		msgToast(content);
	}
}
