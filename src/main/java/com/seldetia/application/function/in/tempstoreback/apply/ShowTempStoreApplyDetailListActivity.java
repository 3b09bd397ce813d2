/*
 * Shows the details of one temp-store recall bill in two columns, product numbers on the left and
 * full rows on the right, both read from the model's single detail list. The bill's WfStatus and
 * the launch mode decide what can be done. In view mode a pending bill (WfStatus 0) can be
 * submitted, reopened in add mode or passed to a manual-add screen, while other statuses only
 * offer revoke. Add mode runs the scanner, and each scanned code goes to the create-by-scan
 * endpoint, whose reply either adds a detail, asks for a lot choice, or restarts scanning for a
 * second half code. Two instances stay in step over RxBus: add-mode changes post flag 28, and a
 * view-mode instance reloads on it.
 */
package com.seldetia.application.function.in.tempstoreback.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.BooleanDataBeanV2;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreBackDetail;
import com.seldetia.application.bean.TempStoreBackItem;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.popupwindow.PopUpWindowUtil;
import com.z2wenfa.longclickshowpopwindow.LongClickFunction;
import com.z2wenfa.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 暂存调回申请 列表
 **/

public class ShowTempStoreApplyDetailListActivity extends BaseDetailListToolbarActivity<TempStoreBackPresenter, TempStoreBackModel, TempStoreBackDetail, TempStoreBackDetail> implements TempStoreBackContract.View {

	/**
	 * The bill whose details are shown. It is read from the launch intent in initData and used
	 * without a null check by initView, afterMVPBind and every server call, so callers must always
	 * pass it.
	 */
	private TempStoreBackItem mTempStoreBackItem;
	/**
	 * Shared by revoke and submit. On success it posts UpdateListAction flag 27, shows the
	 * server's okMsg and closes this screen. On failure it only shows the error, and the screen
	 * stays open.
	 */
	private MVPApiListener<BaseSuccessResult> mCommonOperationListener;
	/**
	 * True while the title spinner is on item id 0. onGetFullfilCode uses it to choose between
	 * uploading a code with quantity 1 and going through the quantity dialog.
	 */
	private boolean mIsSingleScanType = true;
	/**
	 * Values of the JUMP_TYPE extra. Any value other than TYPE_ADD, including a missing extra,
	 * opens the screen in view mode.
	 */
	public static final int TYPE_SHOW = 0, TYPE_ADD = 1;
	boolean mIsAddType = false;//是否是 新增扫码的状态
	private boolean mIsTempThird;//是否是第三方暂存调回申请
	/**
	 * Cleared after the first successful load, so later reloads never open add mode again.
	 */
	private boolean mIsOpenAddOnLoad;//列表自动打开的新单据,加载后进入扫码新增

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		mTempStoreBackItem = intent.getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
		mIsAddType = intent.getIntExtra(IntentConstant.JUMP_TYPE, TYPE_SHOW) == TYPE_ADD;
		mIsTempThird = intent.getBooleanExtra(IntentConstant.IS_TEMP_THIRD, false);
		mCommonOperationListener = new MVPApiListener<BaseSuccessResult>() {
			@Override
			public void onSuccess(BaseSuccessResult baseSuccessResult) {
				RxBus.getInstance().post(new UpdateListAction(27));
				msgToast(baseSuccessResult.getOkMsg());
				finish();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				msgToast(errorResult.getErrorMsg());
			}
		};
	}

	@Override
	protected void afterMVPBind() {
		// Only add-mode instances post flag 28. The viewing instance reloads on it, while an
		// add-mode instance ignores it because it reloads or redraws itself after its own changes.
		RxBus.getInstance().toObservable(this, UpdateListAction.class)
				.filter(action -> action.getFlag() == 28)
				.subscribe(updateListAction -> {
					if (!mIsAddType) {
						onReload(null);
					}
				});
		// The base would click the right item (提交 here) of a bill the list opens by itself: an
		// empty bill, just created, goes on to scan-add instead, which closes the create page.
		mIsOpenAddOnLoad = getIntent().getBooleanExtra(IntentConstant.IS_AUTO_CLICK_RIGHT_ITEM, false) && !mIsAddType && mTempStoreBackItem.WfStatus == 0;
		getIntent().removeExtra("is_auto_click_right_item");
		// The success path of this load is where mIsOpenAddOnLoad is acted on, so the flag must be
		// set before this call.
		onReload(null);
		if (mIsAddType) {
			//新增模式发送 关闭暂存调回新增的 通知
			RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREBACKAPPLY));
		}
	}

	@Override
	public void initView() {
		super.initView();
		setTitle(mIsTempThird ? "第三方暂存调回明细" : "暂存调回明细");
		// The buttons set here are only the starting state. In view mode checkNeedScan changes
		// them again after each list refresh.
		if (mTempStoreBackItem.WfStatus == 0) {
			//待提交状态下
			if (mIsAddType) {
				//新增模式需要设置 开始扫码 和 手动输入 弹窗
				setCenterBtnText(getStringByRes(R.string.start_scan));
				setRightBtnVisibility(View.GONE);
				showScanTypeSpinner();
				setRightItemText(getStringByRes(R.string.manual_input));
			} else {
				//查看状态下显示 新增扫码 和 提交
				setCenterBtnText(getStringByRes(R.string.temp_store_recall_scan_add));
				setRightBtnVisibility(View.GONE);
				setRightItemText(getStringByRes(R.string.submit_string));
			}
		} else {
			//其他状态 需要显示 撤回按钮，隐藏具体增添明细按钮
			setLeftBtnText(getStringByRes(R.string.revoke));
			setCenterBtnVisibility(View.GONE);
			setRightBtnVisibility(View.GONE);
		}
	}

	private void checkNeedScan() {
		//明细列表中状态需要为待提交状态，并且不是扫码新增暂存调回详情明细页，才需要做校验
		if (mTempStoreBackItem.WfStatus != 0 || mIsAddType) {
			return;
		}
		// Asks the server whether the bill's company needs scanning. A null answer counts as
		// false, and the result decides which add button is offered.
		mModel.getNeedScanByCompanyId(mTempStoreBackItem.CompanyId, new CommonMVPApiListener<BooleanDataBeanV2>() {
			@Override
			public void onSuccess(BooleanDataBeanV2 data) {
				Boolean needScan = data.getData();
				boolean isNeedScanTag = needScan == null ? false : needScan;
				handleJudgeScanOrManualAddDetail(isNeedScanTag);
			}
		});
	}


	private void handleJudgeScanOrManualAddDetail(boolean isNeedScanTag) {
		//先隐藏手动添加和扫码添加
		setRightBtnVisibility(View.GONE);
		setCenterBtnVisibility(View.GONE);
		List<TempStoreBackDetail> detailList = getRightRvList();
		// Only the first row's BarCode is checked. If that BarCode is empty and the company needs
		// scanning, the manual-add button is offered; otherwise scan-add is offered.
		if (detailList.isEmpty()) {
			setCenterBtnText(getStringByRes(R.string.temp_store_recall_scan_add));
			if (isNeedScanTag) {
				//需要扫码并且 暂无数据的时候 显示手动添加按钮
				setRightBtnText(getStringByRes(R.string.temp_store_recall_manual_add));
			}
		} else {
			//有数据的时候判断,首条数据的条码值是否为空
			if (TextUtils.isEmpty(detailList.get(0).BarCode) && isNeedScanTag) {
				//需要扫码并且 条码值为空时候 显示手动添加按钮
				setRightBtnText(getStringByRes(R.string.temp_store_recall_manual_add));
			} else {
				//显示扫码新增
				setCenterBtnText(getStringByRes(R.string.temp_store_recall_scan_add));
			}
		}
	}


	//显示单个扫码 批量扫码的 选择菜单
	private void showScanTypeSpinner() {
		List<ToolbarActivity.SpinnerItem> spinnerItemLists = new ArrayList<>();
		spinnerItemLists.add(new ToolbarActivity.SpinnerItem(0, getStringByRes(R.string.single_scan)));
		spinnerItemLists.add(new ToolbarActivity.SpinnerItem(1, getStringByRes(R.string.batch_scan)));
		//设置数据和选中的index值
		setSpinnerData(spinnerItemLists, 0);
		// Spinner id 0 is single scan and id 1 is batch scan. The default index 0 matches the
		// starting value of mIsSingleScanType.
		setSpinnerSelectedListener(spinnerItem -> mIsSingleScanType = spinnerItem.getId() == 0);
		showTitleSpinner();
	}


	@Override
	protected void convertLeftRvItem(ViewHolder holder, TempStoreBackDetail detail, int position) {
		holder.setText(R.id.tv, detail.ProductNo);
	}

	@Override
	protected void convertRightRvItem(ViewHolder holder, TempStoreBackDetail detail, int position) {
		// Fills the row's views from the detail's fields. The quantity view then edits the detail
		// in memory only: a change updates the total line but is not sent to the server here.
		ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, detail);
		ClickChangeQuantityView changeQuantityView = holder.getView(R.id.cv);
		changeQuantityView.setOnQuantityChangedListener(quantity -> {
			// Relies on the quantity view reporting a whole-number string.
			detail.Quantity = Integer.parseInt(quantity);
			updateTotalCountView();
		});
		changeQuantityView.dismissChangeIcon();
		holder.setVisible(R.id.tvBarCode, true);
		// The agent name is shown only for bills whose InTypeCode is "third-temp". initRightRvHead
		// uses the same test, so the header and the rows line up.
		if (TextUtils.equals(mTempStoreBackItem.InTypeCode, "third-temp")) {
			holder.setVisible(R.id.tvAgentName, true);
		}

	}

	@Override
	protected void initLeftRvHead(View headView) {
		((TextView) headView.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
	}

	@Override
	protected void initRightRvHead(View headView) {
		headView.findViewById(R.id.tvBarCode).setVisibility(View.VISIBLE);
		((ClickChangeQuantityView) headView.findViewById(R.id.cv)).setText("调回数量");
		if (TextUtils.equals(mTempStoreBackItem.InTypeCode, "third-temp")) {
			headView.findViewById(R.id.tvAgentName).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected boolean needShowTotalCount() {
		return  true;
	}

	@Override
	protected List<SingleStringMap> getNeedCountFiledList() {
		// Each entry names a detail field that is totalled under the list. ReceivedQty is left out
		// in add mode.
		List<SingleStringMap> singleStringMapList = new ArrayList<>();
		//添加调回数量
		singleStringMapList.add(getTotalQuantitySingleStringMap("Quantity"));

		//新增状态下没有到货数量 字段
		if (!mIsAddType) {
			//添加到货总数
			singleStringMapList.add(new SingleStringMap("ReceivedQty", "到货总数:", false, false, false));
		}
		return singleStringMapList;
	}

	@Override
	protected int getLeftRvItemLayoutId() {
		return R.layout.item_singlebox;
	}

	@Override
	protected int getRightRvItemLayoutId() {
		return R.layout.activity_show_salesback_detail_list;
	}

	@Override
	protected List<TempStoreBackDetail> getRightRvList() {
		// Both columns read the same model list, so row positions match and one refresh updates
		// both sides.
		return mModel.getDetailList();
	}

	@Override
	protected List<TempStoreBackDetail> getLeftRvList() {
		return mModel.getDetailList();
	}

	@Override
	public void onReload(View v) {
		super.onReload(v);
		// The rows are read back through mModel.getDetailList, so this fetch is expected to fill
		// that list before onSuccess redraws.
		mModel.getDetailListFromServer(mTempStoreBackItem.Id, new MVPApiListener<List<TempStoreBackDetail>>() {
			@Override
			public void onSuccess(List<TempStoreBackDetail> tempStoreBackDetails) {
				refreshRecyclerView();
				// Auto-open case: a new pending bill with no details opens a second copy of this
				// screen in add mode. The flag is cleared whether or not that happens.
				if (mIsOpenAddOnLoad && tempStoreBackDetails.isEmpty()) {
					gotoNewAddDetailActivity();
				}
				mIsOpenAddOnLoad = false;
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				msgToast(errorResult.getErrorMsg());
			}
		});
	}

	@Override
	protected void refreshRecyclerView() {
		super.refreshRecyclerView();
		// Re-runs the company scan check after every redraw, because the add buttons depend on
		// whether the list is empty and on the first row's BarCode.
		checkNeedScan();
	}

	@Override
	public void onLeftBtnClick(View v) {
		showProgressDialog();
		// The left button is only set up for bills that are not pending, and here it revokes the
		// bill.
		mModel.cancel(mTempStoreBackItem.Id, mCommonOperationListener);
	}

	@Override
	public void onCenterBtnClick(View v) {
		//根据是否是新增模式，区分此时点击功能是 扫码添加 还是 跳到新增页面
		if (mIsAddType) {
			showScan();
		} else {
			//跳到新增页面
			gotoNewAddDetailActivity();
		}
	}

	@Override
	public void onRightBtnClick(View v) {
		//只有非扫码添加模式下才跳到手动添加页面
		if (!mIsAddType) {
			Bundle bundle = new Bundle();
			bundle.putInt(IntentConstant.ID, mTempStoreBackItem.Id);
			bundle.putInt(IntentConstant.PRODUCT_NAME_ID, 0);
			bundle.putInt(IntentConstant.COMPANY_ID, mTempStoreBackItem.CompanyId);
			bundle.putInt(IntentConstant.SERVICE_ID, mTempStoreBackItem.ServiceId);
			bundle.putInt(IntentConstant.HOSPITAL_ID, mTempStoreBackItem.HospitalId);
			bundle.putInt(IntentConstant.PRODUCER_ID, 0);
			bundle.putString(IntentConstant.IN_TYPE_CODE, mTempStoreBackItem.InTypeCode);
			ActivityUtils.startActivity(bundle, AddTempStoreBackApplyDetailActivity.class);
		}
	}

	private void gotoNewAddDetailActivity() {
		Bundle bundle = new Bundle();
		// Starts a new instance of this same activity with TYPE_ADD and the same bill. That
		// instance then posts the FinishAction that closes the create screen.
		bundle.putInt(IntentConstant.JUMP_TYPE, ShowTempStoreApplyDetailListActivity.TYPE_ADD);
		bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, mTempStoreBackItem);
		ActivityUtils.startActivity(bundle, ShowTempStoreApplyDetailListActivity.class);
	}


	@Override
	public boolean onContentItemLongClick(View v, RecyclerView.ViewHolder holder, int position, TempStoreBackDetail detail) {
		//在待提交状态下可以直接点击删除
		if (mTempStoreBackItem.WfStatus != 0) {
			return false;
		}
		List<LongClickFunction> functionMaps = new ArrayList<>();
		// Delete runs only after the confirm dialog. On success the list is redrawn, and in add
		// mode flag 28 lets the viewing instance reload.
		functionMaps.add(new LongClickFunction(1, getStringByRes(R.string.delete), view -> showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_delete_bill_detail, detail.ProductNo), (materialDialog, dialogAction) -> mModel.delDetail(detail.Id, new MVPApiListener<BaseSuccessResult>() {
			@Override
			public void onSuccess(BaseSuccessResult baseSuccessResult) {
				msgToast(baseSuccessResult.getOkMsg());
				refreshRecyclerView();
				if (mIsAddType) {
					RxBus.getInstance().post(new UpdateListAction(28));
				}
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				msgToast(errorResult.getErrorMsg());
			}
		}))));
		LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), functionMaps), v);
		return super.onContentItemLongClick(v, holder, position, detail);
	}

	@Override
	protected void onRightItemClick() {
		if (mIsAddType) {
			//手动输入完整条码
			View view = LayoutInflater.from(this).inflate(R.layout.view_only_edittext, null);
			((TextView) view.findViewById(R.id.tv)).setText("完整条码:");
			new MaterialDialog.Builder(ShowTempStoreApplyDetailListActivity.this)
					.title("手动输入条码")
					.customView(view, true)
					.positiveText("确认")
					.neutralText("取消")
					.onPositive((dialog, which) -> {
						showProgressDialog();
						// The typed code goes through the same decode path as a camera scan, with
						// null extras and 0 as the last argument.
						onGetDecodeResult(((EditText) view.findViewById(R.id.opinion)).getText().toString(), null, null, 0);
					})
					.build().show();
		} else {
			//提交按钮
			if (mModel.getDetailList().isEmpty()) {
				msgToast("明细为空不能提交");
				return;
			}
			commit();
		}
	}


	private void commit() {
		showProgressDialog();
		// Sends the bill's InTypeCode along with its Id.
		mModel.commit(mTempStoreBackItem.Id, mTempStoreBackItem.InTypeCode, mCommonOperationListener);
	}

	@Override
	public void onGetFullfilCode(String fullfillCode) {
		super.onGetFullfilCode(fullfillCode);
		// Scanning is paused while the code is handled. Each branch below then either restarts it,
		// for another code or a second half, or dismisses it.
		pauseScan();
		dismissProgressDialog();
		//区分单个扫码 和 批量扫码
		if (mIsSingleScanType) {
			//扫码添加
			uploadBarCode(fullfillCode, 1);
		} else {
			//条码以69 开头 并且长度小于20位数是 厂家码
			if (fullfillCode.startsWith("69") && fullfillCode.length() < 20) {
				//供应商条码 新增扫码请求
				Parameter parameter = new Parameter()
						.addParams("BarCode", fullfillCode)
						.addParams("StoreInApplyItemId", mTempStoreBackItem.Id);
				// Batch mode with a code that starts with "69" and is shorter than 20 characters
				// first asks the server without a quantity. A reply of "请扫副条码", or a failure with
				// halfCode 1, clears the second half and scans again; any other success opens the
				// quantity dialog. For example, a 13-character code starting with 69 takes this
				// path, while a 30-character one goes straight to the dialog.
				Api.get(Urls.TEMPSTORE_BACK.APPLY.DETAIL_CREATE_BYSCAN, parameter, new MVPApiListener<BaseSuccessResult>() {

					@Override
					public void onSuccess(BaseSuccessResult baseSuccessResult) {
						if (baseSuccessResult.getMsg() != null && baseSuccessResult.getMsg().equals("请扫副条码")) {
							msgToast(baseSuccessResult.getMsg());
							barCodeChecker.clearSecondBarCode();
							restartScan();
						} else {
							showNumSetPopUpWindow(fullfillCode);
							dismissScan();
						}
					}

					@Override
					public void onFail(ErrorResult errorResult) {
						msgToast(errorResult.getErrorMsg());
						if (errorResult.halfCode == 1) {
							barCodeChecker.clearSecondBarCode();
							restartScan();
						}
					}
				}, BaseSuccessResult.class);
			} else {
				showNumSetPopUpWindow(fullfillCode);
			}
		}
	}

	private void showNumSetPopUpWindow(String fullfillCode) {
		// The input starts with the default batch number and may not be empty. A 0 is refused and
		// scanning restarts, while text that is not a number only shows a toast.
		MaterialDialog materialDialog = new MaterialDialog.Builder(this)
				.title(getStringByRes(R.string.batch_scan))
				.content("请输入数量:")
				.positiveText(getStringByRes(R.string.confirm))
				.inputType(InputType.TYPE_CLASS_NUMBER)
				.canceledOnTouchOutside(false)
				.onNegative((dialog, which) -> {
					restartScan();
					dialog.dismiss();
				})
				.negativeText(getStringByRes(R.string.cancel))
				.input("请输入数量", getString(R.string.default_batch_num), false, (dialog, input) -> {
					try {
						int number = Integer.parseInt(input.toString());
						if (number == 0) {
							msgToast("保存失败!数量不能为0!");
							restartScan();
							return;
						}
						uploadBarCode(fullfillCode, number);
					} catch (Exception e) {
						e.printStackTrace();
						msgToast("请输入正确的数字!");
					}
				}).build();
		materialDialog.show();
	}

	private void uploadBarCode(String fullfillCode, int number) {
		// Single scan sends quantity 1 and batch scan sends the typed number. parseResponseString
		// below reads the raw reply and picks the next step.
		Parameter parameter = new Parameter()
				.addParams("BarCode", fullfillCode)
				.addParams("SelectedQty", number)
				.addParams("StoreInApplyItemId", mTempStoreBackItem.Id);
		Api.get(Urls.TEMPSTORE_BACK.APPLY.DETAIL_CREATE_BYSCAN, parameter, new MVPApiListener<BaseSuccessResult>() {
			@Override
			public void onSuccess(BaseSuccessResult baseSuccessResult) {
				ToastUtils.showShort(baseSuccessResult.getMsg());
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				ToastUtils.showShort(errorResult.getMsg());
			}

			// The raw JSON is read here because the reply carries a "rows" array that the typed
			// result does not hold. With no rows and no error, the scan is restarted. One row is
			// added at once with the chosen quantity. Several rows open a picker so the user
			// chooses the lot. An error reply is handled in the errorMsg branch.
			@Override
			public void parseResponseString(String response) {
				super.parseResponseString(response);
				JSONObject jsonObject = JSONObject.parseObject(response);
				JSONArray datas = jsonObject.getJSONArray("rows");
				String msg = jsonObject.getString("msg");
				if ((datas == null || datas.isEmpty()) && jsonObject.getString("errorMsg") == null) {
					barCodeChecker.clearSecondBarCode();
					restartScan();
					ToastUtils.showShort(msg);
				} else {
					if (datas != null && !datas.isEmpty()) {
						dismissScan();
						String okMsg = jsonObject.getString("okMsg");
						if (okMsg != null) {
							msgToast(okMsg);
						}

						barCodeChecker.clearGoodsCode();
						//退出扫码
						dismissScan();
						//此条码只对应一条时直接新增，否则弹窗选择
						if (datas.size() == 1) {
							// With exactly one matching row, its LotNo and ValidDate are used
							// directly with the quantity already chosen.
							TempStoreBackDetail item = datas.getJSONObject(0).toJavaObject(TempStoreBackDetail.class);
							createSelectedDetail(item, fullfillCode, number);
						} else {
							showTempStoreSelectDialog(jsonObject, fullfillCode, number);
						}
					} else if (jsonObject.containsKey("errorMsg")) {
						ErrorResult errorResult = jsonObject.toJavaObject(ErrorResult.class);
						msgToast(errorResult.getErrorMsg());
						if(errorResult.halfCode==1){
							//需要扫描下一个半码
							barCodeChecker.clearSecondBarCode();
							restartScan();
							return;
						}
						barCodeChecker.clearGoodsCode();
						//退出扫码
						dismissScan();
					}

				}
			}
		}, BaseSuccessResult.class, true);
	}

	private void showTempStoreSelectDialog(JSONObject jsonObject, String fullfillCode, int number) {
		// Every row becomes a choice. The picker returns the chosen detail and a quantity, and
		// that quantity replaces the one passed in.
		JSONArray dataArray = jsonObject.getJSONArray("rows");
		List<TempStoreBackDetail> itemList = new ArrayList<>();
		for (int i = 0; i < dataArray.size(); i++) {
			TempStoreBackDetail item = dataArray.getJSONObject(i).toJavaObject(TempStoreBackDetail.class);
			itemList.add(item);
		}
		PopUpWindowUtil.showSelectTempStorePopUpWindow(ShowTempStoreApplyDetailListActivity.this, fullfillCode, number, itemList,
				(detail, s, num) -> createSelectedDetail(detail, fullfillCode, num));
	}


	private void createSelectedDetail(TempStoreBackDetail selectedDetail, String fullfillCode, int number) {
		showProgressDialog();
		//构建新增 暂存调回申请 明细的参数
		Parameter parameter = new Parameter()
				.addParams("StoreInApplyItemId", mTempStoreBackItem.Id)
				.addParams("BarCode", fullfillCode)
				.addParams("LotNo", selectedDetail.LotNo)
				.addParams("DateTime", selectedDetail.ValidDate)
				.addParams("ValidDate", selectedDetail.ValidDate)
				.addParams("SelectedQty", number);

		Api.post(Urls.TEMPSTORE_BACK.APPLY.DETAIL_IN_APPLY, parameter, new MVPApiListener<BaseSuccessResult>() {
			@Override
			public void onSuccess(BaseSuccessResult baseSuccessResult) {
				// Flag 28 makes a view-mode instance reload, and this instance reloads itself just
				// below.
				RxBus.getInstance().post(new UpdateListAction(28));
				dismissScan();
				barCodeChecker.clearGoodsCode();
				msgToast(baseSuccessResult.getOkMsg());
				//重新获取列表
				onReload(null);
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				msgToast(errorResult.getErrorMsg());
			}
		}, BaseSuccessResult.class);
	}

}
