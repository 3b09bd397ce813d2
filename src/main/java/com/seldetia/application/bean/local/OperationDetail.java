package com.seldetia.application.bean.local;

/**
 * A scanned product of an operation at stage: number, lot, source, mark, service and total.
 */
public class OperationDetail {

    public String ProductNo;
    public String LotNo;
    public String SourceTypeName;
    public String MarkType;
    public String ServiceName;
    public int Toltal;
}
