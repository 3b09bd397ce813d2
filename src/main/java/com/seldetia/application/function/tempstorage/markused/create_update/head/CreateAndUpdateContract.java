/*
 * Declares the model of the temp-store record create and update screen. For company, service,
 * hospital and department it has a list getter and a server fetch. Each fetch is narrowed by the
 * choice before it: companyId for services, company and service for hospitals, hospitalId for
 * departments. The model also creates the record, deletes a local record and saves or returns the
 * current TempStoreRecord.
 */
package com.seldetia.application.function.tempstorage.markused.create_update.head;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.util.DBUtil;

import java.util.List;

/**
 * Contract of the temp-store record create and update model.
 */
public class CreateAndUpdateContract {
    interface Model extends BaseModel {
        List<BaseBean> getCompanyList();

        List<BaseBean> getServiceList();

        List<BaseBean> getHospitalList();

        List<BaseBean> getDepartment();

        void getCompanyListFromServer(MVPApiListener<List<BaseBean>> mvpApiListener);

        void getServiceListFromServer(int companyId, MVPApiListener<List<BaseBean>> mvpApiListener);

        void getHospitalFromServer(int companyId, int ServiceId, MVPApiListener<List<BaseBean>> mvpApiListener);

        void getDepartmentFromServer(int hospitalId, MVPApiListener<List<BaseBean>> mvpApiListener);

        /**
         * Takes every chosen id plus the time and PM strings, and reports through an
         * MVPApiListener.
         */
        void createTempStoreRecordItem(String time, int companyId, int hospitalId, int serviceId, int deptId, String PM,
                                       MVPApiListener<BaseSuccessResult> mvpApiListener);

        /**
         * The local delete reports through a DBUtil.DBResultListener instead of an MVPApiListener,
         * and takes positionAt besides the id.
         */
        void delLocalTempStoreRecord(int id, int positionAt, DBUtil.DBResultListener<BaseSuccessResult> dbResultListener);

        void saveTempStoreRecord(TempStoreRecord tempStoreRecord);

        TempStoreRecord getTempStoreRecord();
    }
}
