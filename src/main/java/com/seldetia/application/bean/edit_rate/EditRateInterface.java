package com.seldetia.application.bean.edit_rate;

import android.os.Parcelable;

/**
 * A detail row whose tax rate and sales tax rate EditRateActivity edits. Implementers also carry a
 * public field ProductNo, which that screen reads by name.
 */
public interface EditRateInterface extends Parcelable {

    boolean getCheckStatus();

    void setCheckStatus(boolean checkStatus);

    void setTaxRate(String taxRate);

    void setSalesRate(String salesRate);
}
