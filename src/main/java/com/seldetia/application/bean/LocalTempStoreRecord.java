package com.seldetia.application.bean;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One row of a stocktake record's group list, kept in the local database under the record's id
 * (TempStoreRecordItemId). Type 0 marks the rows fetched from the server.
 */
@Table(name = "LocalTempStoreRecord")
public class LocalTempStoreRecord {
    @Column(name = "LocalId", isId = true, autoGen = true)
    public int LocalId;
    @Column(name = "TempStoreRecordItemId")
    public int TempStoreRecordItemId;
    @Column(name = "Type")
    public int Type;
    @Column(name = "ProductId")
    public int ProductId;
    @Column(name = "ProductName")
    public String ProductName;
    @Column(name = "ProductNo")
    public String ProductNo;
    @Column(name = "Specification")
    public String Specification;
    @Column(name = "BarCode")
    public String BarCode;
    @Column(name = "LotNo")
    public String LotNo;
    @Column(name = "ValidDate")
    public String ValidDate;
    @Column(name = "Quantity")
    public int Quantity;

    public static class LocalTempStoreRecordContainer extends BaseRowsBeanV2<LocalTempStoreRecord> {
    }

    public void setTempStoreRecordItemId(int tempStoreRecordItemId) {
        TempStoreRecordItemId = tempStoreRecordItemId;
    }

    public void setType(int type) {
        Type = type;
    }
}
