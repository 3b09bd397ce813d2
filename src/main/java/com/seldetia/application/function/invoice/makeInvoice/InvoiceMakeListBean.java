/*
 * Holds the receivable-list response that InvoiceMakeListActivity requests through Api.get with
 * InvoiceMakeListBean.class. A page total, a status and loosely typed data, footer and msg sit
 * alongside the rows list. Each RowsBean carries the server's line fields plus an isChecked flag
 * that is not among the server values. The activity's click handler reads only isChecked,
 * SalesItemId, ServiceId, BillCode, PayerId and CompanyName from each row. Getters and setters
 * only read and write their fields, with no conversion or validation.
 */
package com.seldetia.application.function.invoice.makeInvoice;

import com.seldetia.application.api.BaseBean;

import java.util.List;

public class InvoiceMakeListBean extends BaseBean{

    /**
     * An int, so it reads 0 until it is set. Nothing in the activity uses it to size the list; the
     * list follows rows instead.
     */
    private int total;
    /**
     * Typed as Object, so whatever value arrives has no fixed shape here, and callers must inspect
     * or cast it before use.
     */
    private Object data;
    private Object footer;
    private int status;
    /**
     * This msg is an Object and is separate from ErrorResult.getMsg, which the activity shows on
     * failure.
     */
    private Object msg;
    /**
     * The only part of the response the activity consumes. The same list object is handed to both
     * list adapters and later scanned for checked rows.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getFooter() {
        return footer;
    }

    public void setFooter(Object footer) {
        this.footer = footer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made to rows through this reference
     * are seen by every other holder of the list.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Replacing the list here does not update adapters already built from the previous list.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One receivable line. Most numeric-looking values are stored as Strings, so any arithmetic on
     * them needs an explicit parse first.
     */
    public static class RowsBean {
        /**
         * Starts false, which Java gives every new boolean field, and only becomes true through
         * setChecked. The detail button sends rows whose flag is true.
         */
        private boolean isChecked;

        /**
         * A String field distinct from the int SalesItemId. The activity sends getSalesItemId, not
         * this value, as "salesItemId".
         */
        private String SaleItemId;
        private String TaxItem;
        /**
         * The discount fields, like Amount, Price and TaxAmount further down, are text and must be
         * parsed before comparing or summing.
         */
        private String DiscountAmount;
        private String DiscountTaxAmount;
        private String DiscountRate;
        private String PriceKind;
        private String TaxClassNoVer;
        private String ClientGoodsNo;
        private String SpecialOfferIdentity;
        private String ZeroTaxIdentity;
        private String SpecialOfferIRemark;
        private String OilIdentity;
        private String OriginProductName;
        private String PackUnit;
        private String Specification;
        private String Quantity;
        private String Price;
        private String TaxRate;
        private String Amount;
        private String TaxClassNo;
        private String TaxAmount;
        private String SaleItemCode;
        /**
         * Distinct from BillCode; only BillCode goes into the detail request.
         */
        private String CreditBillCode;
        private String ProductName;
        private String GuidString;
        private String TotalAmount;
        private String IsPublish;
        private String IsDownload;
        private String UserName;
        private String CreateTime;
        /**
         * An int, so it reads 0 when never set.
         */
        private int Id;
        private String CreditTypeName;
        /**
         * Kept as Object, so its runtime type depends on what was stored in it.
         */
        private Object CreditTypeCode;
        /**
         * The value the activity sends as "strCreditCode" for each checked row.
         */
        private String BillCode;
        private String SalesApplyItemCode;
        private String SalesItemCode;
        /**
         * An int, unlike SaleItemId; it becomes "salesItemId" in the detail request.
         */
        private int SalesItemId;
        private int InvoiceStatus;
        private int AbatedStatus;
        /**
         * Sent as "strCompanyName" in the detail request; CompanyId itself is not sent.
         */
        private String CompanyName;
        private int CompanyId;
        /**
         * Sent as "payerId" for each checked row. This is separate from the hospitalId the spinner
         * uses to filter the query.
         */
        private int PayerId;
        private String PayerName;
        private String ServiceName;
        /**
         * Sent as "serviceId" for each checked row, while ServiceName is not sent.
         */
        private int ServiceId;
        /**
         * Unlike the String amount fields above, these two values are doubles and can be used
         * directly in arithmetic.
         */
        private double CreditValue;
        private double Value;
        private Object RelateCode;
        private Object SaleCode;

        /**
         * Read by the activity's detail click handler to decide which rows go into "lstPar".
         */
        public boolean isChecked() {
            return isChecked;
        }

        /**
         * Flips only this row object. Because both list adapters receive the same rows list, the
         * change is seen through either adapter.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getSaleItemId() {
            return SaleItemId;
        }

        public void setSaleItemId(String saleItemId) {
            SaleItemId = saleItemId;
        }

        public String getTaxItem() {
            return TaxItem;
        }

        public void setTaxItem(String taxItem) {
            TaxItem = taxItem;
        }

        public String getDiscountAmount() {
            return DiscountAmount;
        }

        public void setDiscountAmount(String discountAmount) {
            DiscountAmount = discountAmount;
        }

        public String getDiscountTaxAmount() {
            return DiscountTaxAmount;
        }

        public void setDiscountTaxAmount(String discountTaxAmount) {
            DiscountTaxAmount = discountTaxAmount;
        }

        public String getDiscountRate() {
            return DiscountRate;
        }

        public void setDiscountRate(String discountRate) {
            DiscountRate = discountRate;
        }

        public String getPriceKind() {
            return PriceKind;
        }

        public void setPriceKind(String priceKind) {
            PriceKind = priceKind;
        }

        public String getTaxClassNoVer() {
            return TaxClassNoVer;
        }

        public void setTaxClassNoVer(String taxClassNoVer) {
            TaxClassNoVer = taxClassNoVer;
        }

        public String getClientGoodsNo() {
            return ClientGoodsNo;
        }

        public void setClientGoodsNo(String clientGoodsNo) {
            ClientGoodsNo = clientGoodsNo;
        }

        public String getSpecialOfferIdentity() {
            return SpecialOfferIdentity;
        }

        public void setSpecialOfferIdentity(String specialOfferIdentity) {
            SpecialOfferIdentity = specialOfferIdentity;
        }

        public String getZeroTaxIdentity() {
            return ZeroTaxIdentity;
        }

        public void setZeroTaxIdentity(String zeroTaxIdentity) {
            ZeroTaxIdentity = zeroTaxIdentity;
        }

        public String getSpecialOfferIRemark() {
            return SpecialOfferIRemark;
        }

        public void setSpecialOfferIRemark(String specialOfferIRemark) {
            SpecialOfferIRemark = specialOfferIRemark;
        }

        public String getOilIdentity() {
            return OilIdentity;
        }

        public void setOilIdentity(String oilIdentity) {
            OilIdentity = oilIdentity;
        }

        public String getOriginProductName() {
            return OriginProductName;
        }

        public void setOriginProductName(String originProductName) {
            OriginProductName = originProductName;
        }

        public String getPackUnit() {
            return PackUnit;
        }

        public void setPackUnit(String packUnit) {
            PackUnit = packUnit;
        }

        public String getSpecification() {
            return Specification;
        }

        public void setSpecification(String specification) {
            Specification = specification;
        }

        public String getQuantity() {
            return Quantity;
        }

        public void setQuantity(String quantity) {
            Quantity = quantity;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getTaxRate() {
            return TaxRate;
        }

        public void setTaxRate(String taxRate) {
            TaxRate = taxRate;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public String getTaxClassNo() {
            return TaxClassNo;
        }

        public void setTaxClassNo(String taxClassNo) {
            TaxClassNo = taxClassNo;
        }

        public String getTaxAmount() {
            return TaxAmount;
        }

        public void setTaxAmount(String taxAmount) {
            TaxAmount = taxAmount;
        }

        public String getSaleItemCode() {
            return SaleItemCode;
        }

        public void setSaleItemCode(String saleItemCode) {
            SaleItemCode = saleItemCode;
        }

        public String getCreditBillCode() {
            return CreditBillCode;
        }

        public void setCreditBillCode(String creditBillCode) {
            CreditBillCode = creditBillCode;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getGuidString() {
            return GuidString;
        }

        public void setGuidString(String guidString) {
            GuidString = guidString;
        }

        public String getTotalAmount() {
            return TotalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            TotalAmount = totalAmount;
        }

        public String getIsPublish() {
            return IsPublish;
        }

        public void setIsPublish(String isPublish) {
            IsPublish = isPublish;
        }

        public String getIsDownload() {
            return IsDownload;
        }

        public void setIsDownload(String isDownload) {
            IsDownload = isDownload;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getCreditTypeName() {
            return CreditTypeName;
        }

        public void setCreditTypeName(String creditTypeName) {
            CreditTypeName = creditTypeName;
        }

        public Object getCreditTypeCode() {
            return CreditTypeCode;
        }

        public void setCreditTypeCode(Object creditTypeCode) {
            CreditTypeCode = creditTypeCode;
        }

        /**
         * Returns BillCode, the field used for "strCreditCode", not CreditBillCode.
         */
        public String getBillCode() {
            return BillCode;
        }

        public void setBillCode(String billCode) {
            BillCode = billCode;
        }

        public String getSalesApplyItemCode() {
            return SalesApplyItemCode;
        }

        public void setSalesApplyItemCode(String salesApplyItemCode) {
            SalesApplyItemCode = salesApplyItemCode;
        }

        public String getSalesItemCode() {
            return SalesItemCode;
        }

        public void setSalesItemCode(String salesItemCode) {
            SalesItemCode = salesItemCode;
        }

        /**
         * Returns the int field; getSaleItemId returns the separate String one.
         */
        public int getSalesItemId() {
            return SalesItemId;
        }

        public void setSalesItemId(int salesItemId) {
            SalesItemId = salesItemId;
        }

        public int getInvoiceStatus() {
            return InvoiceStatus;
        }

        public void setInvoiceStatus(int invoiceStatus) {
            InvoiceStatus = invoiceStatus;
        }

        public int getAbatedStatus() {
            return AbatedStatus;
        }

        public void setAbatedStatus(int abatedStatus) {
            AbatedStatus = abatedStatus;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(int companyId) {
            CompanyId = companyId;
        }

        /**
         * Returns 0 for a row whose PayerId was never set, and 0 is sent as-is.
         */
        public int getPayerId() {
            return PayerId;
        }

        public void setPayerId(int payerId) {
            PayerId = payerId;
        }

        public String getPayerName() {
            return PayerName;
        }

        public void setPayerName(String payerName) {
            PayerName = payerName;
        }

        public String getServiceName() {
            return ServiceName;
        }

        public void setServiceName(String serviceName) {
            ServiceName = serviceName;
        }

        /**
         * Returns 0 for a row whose ServiceId was never set.
         */
        public int getServiceId() {
            return ServiceId;
        }

        public void setServiceId(int serviceId) {
            ServiceId = serviceId;
        }

        /**
         * A primitive double, so it reads 0.0 rather than null when unset.
         */
        public double getCreditValue() {
            return CreditValue;
        }

        public void setCreditValue(double creditValue) {
            CreditValue = creditValue;
        }

        public double getValue() {
            return Value;
        }

        public void setValue(double value) {
            Value = value;
        }


        /**
         * RelateCode and SaleCode are Objects, so callers must check their type before use.
         */
        public Object getRelateCode() {
            return RelateCode;
        }

        public void setRelateCode(Object relateCode) {
            RelateCode = relateCode;
        }

        public Object getSaleCode() {
            return SaleCode;
        }

        /**
         * Stores whatever object is passed, with no type check.
         */
        public void setSaleCode(Object saleCode) {
            SaleCode = saleCode;
        }
    }
}
