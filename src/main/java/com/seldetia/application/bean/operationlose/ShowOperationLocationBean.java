/*
 * This class is itself the rows wrapper, typed with its nested RowsBean. Each row pairs one store
 * location name with a quantity, read and written through getters and setters over private fields.
 */
package com.seldetia.application.bean.operationlose;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * The store locations holding a product, with the quantity at each.
 */
public class ShowOperationLocationBean extends BaseRowsBeanV2<ShowOperationLocationBean.RowsBean> {

    public static class RowsBean {

        private String StoreLocationName;
        private int Quantity;

        public String getStoreLocationName() {
            return StoreLocationName;
        }

        public void setStoreLocationName(String storeLocationName) {
            StoreLocationName = storeLocationName;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int quantity) {
            Quantity = quantity;
        }
    }
}
