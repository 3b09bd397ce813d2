/*
 * Holds a server answer for invoice lines. The outer object carries total, status, msg and the
 * list of rows. RowsBean holds one line as public fields with plain getters. Setters exist only
 * for the check mark and for the five values the edit dialog offers: specification, unit, amount,
 * price and tax class number. Screens read rows for display and totals, and the left detail
 * adapter writes the check mark through setIsChecked.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import java.io.Serializable;
import java.util.List;

/**
 * The detail lines of one invoice to publish (GetTaxDetailForPublish), also what saving them
 * answers: status 0 carries the reason in msg.
 */
public class InvoiceReleaseDetailBean {

    /**
     * Rows can be null, so callers check getRows() before use, as the make-detail screen and the
     * release dialog both do.
     */
    public int total;
    public int status;
    /**
     * Typed Object, msg accepts any JSON value; callers must convert it themselves before showing
     * it.
     */
    public Object msg;
    public List<RowsBean> rows;

    public int getStatus() { return status; }
    public Object getMsg() { return msg; }
    public List<RowsBean> getRows() { return rows; }

    /**
     * One line of the invoice. IsPublish 1: published. OriginId: the line it was split from (0 when
     * it was not). IsChecked is the client's mark, sent back when saving.
     */
    public static class RowsBean implements Serializable {
        public int Id;
        public String SaleItemId;
        public String SaleItemCode;
        public String CreditBillCode;
        public String OriginProductName;
        public String ProductName;
        public String PackUnit;
        public String Specification;
        /**
         * Quantity, Amount, TaxRate, TaxAmount and Price are doubles, while the discount fields
         * are strings. Code that sums or formats must use the matching type; the release dialog,
         * for example, adds up Amount.
         */
        public double Quantity;
        public double Amount;
        public double TaxRate;
        public String TaxItem;
        public String DiscountAmount;
        public double TaxAmount;
        public String DiscountTaxAmount;
        public String DiscountRate;
        public double Price;
        public String PriceKind;
        public String TaxClassNoVer;
        public String TaxClassNo;
        public String ClientGoodsNo;
        public String SpecialOfferIdentity;
        public String ZeroTaxIdentity;
        public String SpecialOfferIRemark;
        public String OilIdentity;
        public String PayerName;
        public String GuidString;
        public String TaxProductName;
        public int CompanyId;
        public int ServiceId;
        public int HospitalId;
        /**
         * As a primitive boolean, the check mark is false whenever the server leaves it out.
         */
        public boolean IsChecked;
        public int IsPublish;
        public int IsDownload;
        public int IsAccountSales;
        public int OriginId;

        /**
         * The getters return the fields as they are, so string getters give null for any field the
         * answer omitted.
         */
        public int getId() { return Id; }
        public String getSaleItemId() { return SaleItemId; }
        public String getSaleItemCode() { return SaleItemCode; }
        public String getCreditBillCode() { return CreditBillCode; }
        public String getOriginProductName() { return OriginProductName; }
        public String getProductName() { return ProductName; }
        public String getPackUnit() { return PackUnit; }
        public String getSpecification() { return Specification; }
        public double getQuantity() { return Quantity; }
        public double getAmount() { return Amount; }
        public double getTaxRate() { return TaxRate; }
        public String getTaxItem() { return TaxItem; }
        public String getDiscountAmount() { return DiscountAmount; }
        public double getTaxAmount() { return TaxAmount; }
        public String getDiscountTaxAmount() { return DiscountTaxAmount; }
        public String getDiscountRate() { return DiscountRate; }
        public double getPrice() { return Price; }
        public String getPriceKind() { return PriceKind; }
        public String getTaxClassNoVer() { return TaxClassNoVer; }
        public String getTaxClassNo() { return TaxClassNo; }
        public String getClientGoodsNo() { return ClientGoodsNo; }
        public String getSpecialOfferIdentity() { return SpecialOfferIdentity; }
        public String getZeroTaxIdentity() { return ZeroTaxIdentity; }
        public String getSpecialOfferIRemark() { return SpecialOfferIRemark; }
        public String getOilIdentity() { return OilIdentity; }
        public String getPayerName() { return PayerName; }
        public String getGuidString() { return GuidString; }
        public String getTaxProductName() { return TaxProductName; }
        public int getCompanyId() { return CompanyId; }
        public int getServiceId() { return ServiceId; }
        public int getHospitalId() { return HospitalId; }
        public boolean isIsChecked() { return IsChecked; }
        public int getIsPublish() { return IsPublish; }
        public int getIsDownload() { return IsDownload; }
        public int getIsAccountSales() { return IsAccountSales; }
        public int getOriginId() { return OriginId; }

        /**
         * These setters take typed values, while the edit dialog hands back plain strings. Whoever
         * applies an edit must therefore parse amount and price to double first; for example,
         * "12.5" becomes 12.5.
         */
        public void setIsChecked(boolean isChecked) { IsChecked = isChecked; }
        public void setSpecification(String specification) { Specification = specification; }
        public void setPackUnit(String packUnit) { PackUnit = packUnit; }
        public void setAmount(double amount) { Amount = amount; }
        public void setPrice(double price) { Price = price; }
        public void setTaxClassNo(String taxClassNo) { TaxClassNo = taxClassNo; }
    }
}
