/*
 * Plain invoice record with amounts and notes as strings, integer ids, and an isChecked flag for
 * selection in a list.
 */
package com.seldetia.application.bean;

public class Invoice {
    public int Id;
    public String All_Payment;
    public String InvoiceNo;
    public String InvoiceValue;
    public String InvoiceLeftValue;
    public String Value;
    public String Note;
    private String PayerName;
    public String Operator;
    public int InvoiceId;
    public int ReceiveId;
    public boolean isChecked;

    public String getAll_Payment() {
        return All_Payment;
    }

    public void setAll_Payment(String all_Payment) {
        this.All_Payment = "全部收款";
    }
}
