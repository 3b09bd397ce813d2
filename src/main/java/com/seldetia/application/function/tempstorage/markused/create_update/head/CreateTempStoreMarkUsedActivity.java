/*
 * Configures the shared creation screen for a temp-store stock-take header: its title, the chain
 * of condition pickers, the local options, the post URL and the after-success step. Pickers depend
 * on each other through tag ids. NeedTagIds lists the tags whose selections a picker needs before
 * querying its URL. So the company (-1) drives the unit (-4), both drive the service unit (-2),
 * and the unit drives the department (-12). On success it broadcasts an UpdateListAction so the
 * list screen refreshes and opens the new record. In turn, a FinishAction from the list screen
 * closes this activity.
 */
package com.seldetia.application.function.tempstorage.markused.create_update.head;

import android.text.TextUtils;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public class CreateTempStoreMarkUsedActivity extends BaseCreateActivity {
  @Override
  public void initView() {
    super.initView();
    setTitle("创建暂存实盘单");
  }
  @Override
  protected void afterMVPBind() {
   // The subscription is tied to this activity's lifecycle. Only a FinishAction flagged
   // CREATE_MARKUSED closes the screen, and the list fragment posts that flag when its forced
   // refresh fails.
   RxBus.getInstance().toObservable(this, FinishAction.class)
        .filter(new Predicate<FinishAction>() {
          @Override
          public boolean test(FinishAction finishAction) throws Exception {
            return finishAction.getFlag()==FinishAction.CREATE_MARKUSED;
          }
        }).subscribe(new Consumer<FinishAction>() {
       @Override
       public void accept(FinishAction finishAction) throws Exception {
         finish();
       }
     });
  }
  @Override
  protected List<CreateConditionItem> initCreateConditionList() {
    List<CreateConditionItem> list=new ArrayList<>();
    list.add(CreateConditionItem.getCommonConditionItem(-8));
    list.add(CreateConditionItem.getCommonConditionItem(-1,"公        司:"));
    CreateConditionItem markUsedUnit= CreateConditionItem.getCommonConditionItem(-4,"暂存单位:");
    markUsedUnit.URL= "api/v2/CommApiForApp/ListHospitalByCompany";
    markUsedUnit.NeedTagIds=new int[]{-1};
    // This extra parameter is added to the unit query alongside the selected company.
    markUsedUnit.ExtParameter=new Parameter().addParams("online","1");
    list.add(markUsedUnit);
    //查询业务单元时把参数名CompanyId转换为Id
    CreateConditionItem serviceUnit=CreateConditionItem.getCommonConditionItem(-2);
    serviceUnit.SearchParameterNameFilter=new SearchParameterNameFilter() {
      @Override
      public String parameterNameFilter(String parameterName, CreateConditionItem createConditionItem) {
        // Any other name passes through unchanged; for example, "HospitalId" is still sent as
        // HospitalId.
        return TextUtils.equals(parameterName,"CompanyId")?"Id":parameterName;
      }
    };
    serviceUnit.URL="api/v2/CommApiForApp/ListServiceByComapnyAndHosptial";
    serviceUnit.NeedTagIds=new int[]{-1,-4};
    // The service unit allows several selections and starts with none picked, so the user must
    // choose explicitly.
    serviceUnit.isMultiSelect=true;
    serviceUnit.isAutoSelectedFirst =false;
    list.add(serviceUnit);

    CreateConditionItem department= CreateConditionItem.getCommonConditionItem(-12,"暂存部门:");
    department.ParameterName="HospitalDepartId";
    department.URL= "api/v2/CommApiForApp/ListHospitalDept";
    department.NeedTagIds=new int[]{-4};
    // Departments likewise allow several selections with nothing preselected. Their values are
    // posted under HospitalDepartId.
    department.isMultiSelect=true;
    department.isAutoSelectedFirst =false;
    list.add(department);
    CreateConditionItem propertyOfFirmOffer=new CreateConditionItem();
    propertyOfFirmOffer.ConditionTitle="实盘属性:";
    // This picker has no URL, so its options are filled by onNeedGetDataFromLocal. TagId 8 is what
    // links the two.
    propertyOfFirmOffer.GetDataFromLocal=true;
    propertyOfFirmOffer.TagId=8;
    propertyOfFirmOffer.ParameterName="InCrease";
    list.add(propertyOfFirmOffer);
    return list;
  }
  @Override
  protected void createSuccess(String msg, int Id) {
    // The UpdateListAction carries flag 1, needJump true and the new Id, which matches the filter
    // in the list fragment. That fragment then reloads from the server and opens the record with
    // this Id.
    msgToast(msg);
    //通知列表页刷新并跳转到新建的单据
    RxBus.getInstance().post(new UpdateListAction(1,true,Id));
  }
  @Override
  protected void onNeedGetDataFromLocal(CreateConditionItem createConditionItem) {
    // Only the tag 8 picker gets local options: value 0 labelled overwrite and value 1 labelled
    // increment, posted under InCrease.
    if(createConditionItem.TagId==8)
    {
      createConditionItem.SpinnerBeanList.add(new BaseBean(0,"覆盖"));
      createConditionItem.SpinnerBeanList.add(new BaseBean(1,"递增"));
    }
  }
  @Override
  protected int createPostModel() {
    return 2;
  }
  @Override
  protected String getCreateUrl() {
    // This is the same add endpoint that CreateAndUpdateModel posts to.
    return "api/v2/SClientTempStore/ClientTempStoreRecordApi/AddTempStoreRecordAsync";
  }
}
