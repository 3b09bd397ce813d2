package com.seldetia.application.bean;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * A line of a transfer bill, or (in the adjust screen) one holder's stock of that line's product:
 * Count held, LockQuantity locked, UsedCount the quantity to transfer. A line of a stock import
 * is scanned as BarCode, and gets its product from the barcode analysis.
 */
public class TempStoreChangeApplyDetail {
    public int Id;
    public int Count;
    public int LockQuantity;
    public int UsedCount;
    public int Quantity;
    public String LotNo;
    public int ProducerId;
    public int Mark;
    public int ProductId;
    public String ProductNo;
    public String ProductName;
    public String Specification;
    public String FromHospitalPersonName;
    public String BarCode;

    public static class TempStoreChangeApplyDetailContainer extends BaseRowsBeanV2<TempStoreChangeApplyDetail> {
    }
}
