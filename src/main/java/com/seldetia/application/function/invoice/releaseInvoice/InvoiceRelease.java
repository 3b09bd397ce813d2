package com.seldetia.application.function.invoice.releaseInvoice;

/**
 * One invoice made from receivables (GetTaxForPublish): its lines share GuidString; IsPublish is
 * "未发布" or "已发布".
 */
public class InvoiceRelease {
    public String GuidString;
    public String PayerName;
    public String CompanyName;
    public String TotalAmount;
    public String IsPublish;
    public String InvoiceNote;
    public String UserName;
    public String CreateTime;
}
