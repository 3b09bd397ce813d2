/*
 * Carries the rate fields and the checked flag for detail rows and fulfils most of
 * EditRateInterface. Each subclass supplies writeToParcel and CREATOR itself.
 */
package com.seldetia.application.bean.edit_rate;

/**
 * The EditRateInterface members the detail rows share: the two rates and the checked state.
 */
public abstract class EditRateBean implements EditRateInterface {
    public String TaxRate;
    public String SalesTaxRate;
    /**
     * Private, so subclasses parcel it through getCheckStatus and setCheckStatus; it starts false.
     */
    private boolean checkStatus;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean getCheckStatus() {
        return checkStatus;
    }

    @Override
    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

    @Override
    public void setTaxRate(String taxRate) {
        TaxRate = taxRate;
    }

    @Override
    public void setSalesRate(String salesRate) {
        SalesTaxRate = salesRate;
    }
}
