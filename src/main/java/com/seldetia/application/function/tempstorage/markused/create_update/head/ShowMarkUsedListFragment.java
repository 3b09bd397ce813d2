/*
 * Shows temp-store stock-take records in two panes, with the bill code on the left and the
 * configured columns on the right, and opens a detail screen for the chosen record. On bind it
 * does three things: it listens for list-update events, seeds a local scan-type lookup table, and
 * then either loads normally or loads and jumps to a bill code passed in the arguments.
 * refreshAndAutoJump has two paths. One calls the model directly and picks a record to open. The
 * other goes through the presenter, which answers through updateTempStoreRecordSuccess. Records
 * whose WfStatus is not 99 open the group detail and offer delete on long press; records at status
 * 99 open the finished detail.
 */
package com.seldetia.application.function.tempstorage.markused.create_update.head;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.tempstorage.markused._dao.ItemListDao;
import com.seldetia.application.function.tempstorage.markused.stocktake.ShowFinishedDetailActivity;
import com.seldetia.application.function.tempstorage.markused.stocktake.ShowGroupDetailActivity;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.LifecycleTransformer;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.z2wenfa.longclickshowpopwindow.LongClickFunction;
import com.z2wenfa.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ShowMarkUsedListFragment extends BaseListFragment<ShowMarkUsedListPresenter
        , ShowMarkUsedListModel, TempStoreRecord, TempStoreRecord>
        implements ShowMarkUsedListContract.View {

    /**
     * Bill code taken from the fragment arguments. It is cleared once matched, so later refreshes
     * do not jump to it again.
     */
    private String mTaskJumpBillCode;


  @Override
  public void initData() {

  }




  @Override
  public int getLeftRvItemLayoutId() {
    return R.layout.item_singlebox;
  }
  @Override
  public int getRightRvItemLayoutId() {
    return R.layout.item_layout_empty_container;
  }
  @Override
  public void afterBind() {
    // Only flag 1 is handled, which is the flag the create screen posts. Its needJump and Id are
    // forwarded unchanged.
    addDisposed(RxBus.getInstance().toObservable(this, UpdateListAction.class)
                    .filter(updateListAction -> updateListAction.getFlag()==1)
                    .subscribe(updateListAction -> {
      refreshAndAutoJump(updateListAction.needJump,updateListAction.Id);
    })
    );

    //创建表TempStoreScanType
    addDisposed(Observable.just(ZDB.getDbManager()).subscribeOn(Schedulers.io())
     .compose(new LifecycleTransformer<>(this))
    .subscribe(dbManager -> {
      // "if not exists" makes creating the table again harmless. The rows map ids 0, 1 and 2 to
      // pending, used and unused.
      dbManager.execNonQuery("CREATE TABLE if not exists TempStoreScanType (id int PRIMARY KEY,Name string)");
      dbManager.execNonQuery("INSERT INTO TempStoreScanType values (0,'待查')");
      dbManager.execNonQuery("INSERT INTO TempStoreScanType values (1,'已用')");
      dbManager.execNonQuery("INSERT INTO TempStoreScanType values (2,'未用')");
    },Throwable::printStackTrace));

    Bundle bundle = getArguments();
    if (bundle != null) {
      mTaskJumpBillCode = bundle.getString(IntentConstant.BILL_CODE);
    }

    // Without a bill code, onReload takes the presenter path and never jumps. With one, the server
    // path runs with Id -1, so matching is by bill code.
    if (TextUtils.isEmpty(mTaskJumpBillCode)) {
      onReload(null);
    } else {
      refreshAndAutoJump(true, -1);
    }

  }





  //列表数据绑定
  @Override
  public void convertLeftRvItem(ViewHolder holder, TempStoreRecord tempStoreRecord, int position) {
    holder.setText(R.id.tv,tempStoreRecord.getCode());
  }
  @Override
  public void convertRightRvItem(ViewHolder holder, TempStoreRecord tempStoreRecord, int position) {
    View container=holder.getView(R.id.container);//布局最外层容器
    ViewUtil.viewAutoBindData(container,R.id.container,tempStoreRecord);
  }

  @Override
  protected boolean isSearchFilterVisible() {
    return true;
  }
  @Override
  protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
    // The capacity of 9 matches the nine columns. Each column pairs a header string with the
    // record field name it shows.
    ArrayList<NestedRecyclerView.ItemColumnView> mDefaultItemColumnViews = new ArrayList<>(9);
    mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status),"WfStatusName"));
    mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date),"BillDate"));
    mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company),"CompanyName"));
    mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service),"ServiceName"));
    mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.unit),"HospitalName"));
    mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.department),"HospitalDeptName"));
    mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creator),"Operator"));
    mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.property_of_firm_offer),"InCreaseName"));
    mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note),"Note"));
    return mDefaultItemColumnViews;
  }

  @Override
  public void initRightRvHead(View rightView) {

  }
  @Override
  protected void refreshAndAutoJump(boolean needRequestServer, int Id) {
    if(needRequestServer)
    {
      // This path calls the model directly, bypassing the presenter. So
      // updateTempStoreRecordSuccess and its invalid-record cleanup do not run here.
      mModel.updateStoreRecordListFromServer(new MVPApiListener<List<TempStoreRecord>>() {
        @Override
        public void onSuccess(List<TempStoreRecord> list) {
          refreshRecyclerView();
          resetAllData(getRightRvList());
          // An empty list only redraws; nothing is opened.
          if (list.isEmpty()) {
            return;
          }
          // The first row is the fallback target. Example: with Id 42 and rows with ids 50 and 42,
          // the loop picks 42. With Id -1 and bill code "B1" absent, the first row is opened and
          // the code is kept.
          TempStoreRecord jumpItem = list.get(0);
          //Id不为-1时按Id查找，否则按外部任务传入的单号查找；都未找到时跳转到第一条
          for(TempStoreRecord record:list)
          {
            if(Id!=-1)
            {
              if(record.getId()==Id)
              {
                jumpItem=record;
                break;
              }

            }else if(!TextUtils.isEmpty(mTaskJumpBillCode)&&TextUtils.equals(mTaskJumpBillCode,record.getCode()))
            {
              jumpItem=record;
              // Clearing the code ensures only the first successful match triggers a jump.
              mTaskJumpBillCode=null;
              break;
            }
          }

          // Status 99 means the bill is finished. It only shows a toast and navigates nowhere,
          // unlike a tap, which opens the finished detail.
          if (jumpItem.getWfStatus()!= 99 ) {
            gotoDetailActivity( jumpItem,true);
          } else {
            showToast("此单据已完成");
          }
        }

        @Override
        public void onFail(ErrorResult errorResult) {
          // On failure it closes the create screen if one is listening, then shows the error.
          RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_MARKUSED));
          msgToast(errorResult.getErrorMsg());
        }
      });
    }else{

      // Results arrive through the View callbacks, such as updateTempStoreRecordSuccess or
      // setLoadStatus.
      mPresenter.updateStoreRecordListFromServer();
    }
  }
  @Override
  public List<TempStoreRecord> getRightRvList() {
    // Both panes read the same presenter list, so their rows line up by index.
    return mPresenter.getTempStoreRecordList();
  }
  @Override
  public List<TempStoreRecord> getLeftRvList() {
    return mPresenter.getTempStoreRecordList();
  }

  @Override
  public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int i, TempStoreRecord tempStoreRecord) {

    // Tapping always navigates: unfinished records go to the group detail and finished ones to the
    // finished detail.
    gotoDetailActivity(tempStoreRecord, tempStoreRecord.getWfStatus() != 99);
  }
  @Override
  public boolean onContentItemLongClick(View v, RecyclerView.ViewHolder holder, int position, final TempStoreRecord tempStoreRecord) {
    // The long press is consumed even for finished records, which get no menu.
    if (tempStoreRecord.getWfStatus() != 99) {
      showOptionPopWindow(v, tempStoreRecord);
    }
    return true;
  }
  @Override
  public void initLeftRvHead(View leftView) {
    TextView tv = leftView.findViewById(R.id.tv);
    tv.setText(getStringByRes(R.string.bill_code));
    clickChangeColumnOrder(tv);
  }


  //长按弹出的操作菜单，目前只有删除
  @Override
  public void showOptionPopWindow(View v, final TempStoreRecord tempStoreRecord) {
    List<LongClickFunction> functions = new ArrayList<>();
    LongClickFunction deleteFunction = new LongClickFunction(1, getStringByRes(R.string.delete),
            view -> {
          showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, tempStoreRecord.getCode()),
                  (MaterialDialog dialog, DialogAction which) ->
                  {
          // The progress dialog shown here is dismissed by delTempStoreRecordSuccess or by
          // showToast.
          showProgressDialog();
          mPresenter.deleteTempStoreRecord(tempStoreRecord.getId());
                  });
    });

    functions.add(deleteFunction);

    // The popup is built with the application context rather than this fragment's activity.
    LongClickShowPop longClickShowPop = new LongClickShowPop(App.getAppContext(), functions);
    LongClickShowPop.showPopWindows(longClickShowPop, v);
  }



  @Override
  public void setLoadStatus(int loadStatus) {
    setLoadLayoutStatus(loadStatus);
  }

  @Override
  public void showToast(String msg) {
    // Error and info messages also close any progress dialog left open by a delete or
    // barcode-quantity request.
    dismissProgressDialog();
    msgToast(msg);
  }

  @Override
  public void updateTempStoreRecordSuccess() {
    // Invalid records are pruned through the DAO with type 1 before both panes are reset. The
    // detail bundle uses the same type 1.
    ItemListDao.deleteInValideRecord(ShowMarkUsedListFragment.this,getRightRvList(), 1);
    resetAllData(getRightRvList());
    refreshRecyclerView();
  }

  @Override
  public void delTempStoreRecordSuccess() {
    dismissProgressDialog();
    refreshRecyclerView();
  }

  @Override
  public void finishTempStoreRecordSuccess() {
    refreshRecyclerView();
  }

  @Override
  public void getSumTempStoreListReturnBarQTYSuccess(int id) {
    dismissProgressDialog();
    // The record is looked up by the id the callback returns, then opened as a group detail.
    gotoDetailActivity(mPresenter.getTempStoreRecordById(id),true);
  }

  //跳转到单据详细界面
  private void gotoDetailActivity( TempStoreRecord tempStoreRecord, boolean isGroupDetail) {
    Bundle bundle = new Bundle();
    // The id and the whole record both travel in the bundle, with bill type 1.
    bundle.putInt(IntentConstant.STOCK_TAKE_ID, tempStoreRecord.getId());
    bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, tempStoreRecord);
    bundle.putInt(IntentConstant.BILL_TYPE, 1);


    // Head and item entries pair a record field name with its label. wrapShowHeadObjBundle packs
    // them with the record for the detail header.
    ArrayList<SingleStringMap> headInfoList=new ArrayList<>();
    headInfoList.add(new SingleStringMap("Code","单号:",1,true));
    headInfoList.add(new SingleStringMap("BillDate","单据日期:",1,true));
    ArrayList<SingleStringMap> itemInfoList=new ArrayList<>();
    itemInfoList.add(new SingleStringMap("HospitalName","暂存单位:"));
    itemInfoList.add(new SingleStringMap("CompanyName","公司:"));
    itemInfoList.add(new SingleStringMap("HospitalDeptName","暂存部门:"));
    itemInfoList.add(new SingleStringMap("ServiceName","业务单元:"));
    itemInfoList.add(new SingleStringMap("WfStatusName","单据状态:"));
    itemInfoList.add(new SingleStringMap("Note","说明:"));

    BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle,tempStoreRecord,headInfoList,itemInfoList);
    // isGroupDetail picks the target screen: true opens the group detail, false opens the finished
    // detail.
    ActivityUtils.startActivity(bundle, isGroupDetail
        ? ShowGroupDetailActivity.class
        : ShowFinishedDetailActivity.class);

  }


  @Override
  public void onReload(View v) {
    // A reload always takes the presenter path with Id -1, so it never opens a detail screen.
    refreshAndAutoJump(false, -1);
  }


}
