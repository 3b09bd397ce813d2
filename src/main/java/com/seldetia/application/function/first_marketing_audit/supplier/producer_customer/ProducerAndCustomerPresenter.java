package com.seldetia.application.function.first_marketing_audit.supplier.producer_customer;

import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.producerAndCustomer.ProducerAndCustomerBean;

import java.util.List;

public class ProducerAndCustomerPresenter extends ProducerAndCustomerContract.Presenter {
    @Override
    List<ProducerAndCustomerBean> getItemList() {
        return mModel.getItemList();
    }

    @Override
    void getItemListByServer(long id, int type) {
        mModel.getItemListByServer(id, type, new MVPApiListener<List<ProducerAndCustomerBean>>() {
            @Override
            public void onSuccess(List<ProducerAndCustomerBean> list) {
                mView.getItemListSuccess();
            }

            @Override
            public void onFail(ErrorResult error) {
                mView.showToast(error.getErrorMsg());
            }
        });
    }
}
