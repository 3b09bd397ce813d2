/*
 * A general id/name/code/type record used for spinner items and server lists. It sends its Id as
 * the parameter value, shows Name as its text and sorts by sequence. Equality and hashing use only
 * Id, Name, Code and Type, so two beans that differ only in sequence, isSelect or TaxRate count as
 * equal.
 */
package com.seldetia.application.api;

import android.text.TextUtils;

import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.bean.base.BaseRowsBeanV2;

import java.util.Arrays;

public class BaseBean implements BaseCreateActivity.SpinnerBean, Comparable {

    public BaseBean() {
    }

    public BaseBean(int Id, String Name) {
        this.Id = Id;
        this.Name = Name;
    }

    public int sequence;

    public boolean isSelect = false;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int Id;
    public String Name;
    public String Code;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String Type;

    @Override
    public String getParameterValue() {
        // The Id is sent as text, so Id 7 becomes "7".
        return Id + "";
    }


    @Override
    public String toString() {
        // A null or empty Name shows as "" rather than the text "null".
        if (TextUtils.isEmpty(Name)) {
            return "";
        }
        return Name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseBean)) {
            return false;
        }
        BaseBean bean = (BaseBean) o;
        // All four fields must match. TextUtils.equals treats two nulls as equal, so two beans
        // with Id 3 and every string null are equal.
        if (!(getId() == bean.getId()
                && TextUtils.equals(getName(), bean.getName())
                && TextUtils.equals(getCode(), bean.getCode())
                && TextUtils.equals(getType(), bean.getType()))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal beans land in the same hash bucket.
        return Arrays.hashCode(new Object[]{getId(), getName(), getCode(), getType()});
    }

    @Override
    public int compareTo(Object o) {
        // Comparing against anything other than a BaseBean throws instead of returning a value.
        if (!(o instanceof BaseBean)) {
            throw new ClassCastException("不能转换为BaseBean类型的对象...");
        }

        // Subtracts this sequence from the other's, which gives descending order: this 5 against
        // other 2 returns -3, so the higher sequence sorts first.
        return ((BaseBean) o).getSequence() - sequence;
    }

    public int TaxRate;

    public int getTaxRate() {
        return TaxRate;
    }

    public void setTaxRate(int taxRate) {
        TaxRate = taxRate;
    }

    public static class BaseBeanContainer extends BaseRowsBeanV2<BaseBean> {
    }
}
