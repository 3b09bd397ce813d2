/*
 * Holds one product record from the first marketing audit list, with workflow status, auditor and
 * approver, registration, production licence, company and catalogue fields kept as public fields.
 * It is Parcelable so a selected record can be passed between Android components. writeToParcel
 * and the Parcel constructor walk the fields in one fixed sequence that must stay identical on
 * both sides. ProductItemContainer binds the generic rows base class to this type.
 */
package com.seldetia.application.bean.first_marketing_audit.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class ProductItemBean implements Parcelable{

    /**
     * Id is a long and goes through writeLong and readLong. Changing its type means changing both
     * sides together, or every later value is misread.
     */
    public long Id;
    public String Code;
    public String Name;
    public String WfStatusName;
    public String ApplyUserName;
    public String ApplyTime;
    //生产厂家名称
    public String ProducerName;
    //（新）产品类型名称
    public String ProductTypeName;
    //审核人
    public String WfAuditor;
    //审核意见
    public String WfAuditorRemark;
    //批准人
    public String WfApprover;
    //批准意见
    public String WfApproverRemark;
    //工作流状态
    public int WfStatus;
    //类别
    public String Type;
    public String RegCode;
    public String RegisterBegin;
    public String RegisterEnd;
    /**
     * NotOverdue is stored in the parcel as a single byte, 1 for true and 0 for false. On reading,
     * any non-zero byte counts as true.
     */
    public boolean NotOverdue;
    public String TypeName;
    public String ProductionNo;
    public String ProductionBegin;
    public String ProductionEnd;
    public String BusNo;
    public String ValidDateEnd;
    public String ValidDateBegin;
    public String ProductionTwoNo;
    public String ApprovalDate;
    public String RegName;
    public String ProductionAddr;
    public String CompanyName;
    public int CompanyId;
    //到期时间
    public String BillDates;
    public String BillDate;
    /**
     * NewProductTypeId, Subdirectory and CompanyId are primitive ints, so they hold 0 when never
     * set. A caller cannot tell that from a real 0.
     */
    public int NewProductTypeId;
    public int Subdirectory;
    public String FirstProType;
    public String SubCatalog;
    public String Constituent;
    public String ProductNo;
    public String AgentName;
    public String Proxy;


    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Longs, strings, ints and one byte are interleaved here, and Parcel does not check types
        // when reading. The constructor must call readLong, readString, readInt and readByte in
        // exactly this sequence, or every value after the first mismatch is shifted.
        dest.writeLong(this.Id);
        dest.writeString(this.Code);
        dest.writeString(this.Name);
        dest.writeString(this.WfStatusName);
        dest.writeString(this.ApplyUserName);
        dest.writeString(this.ApplyTime);
        dest.writeString(this.ProducerName);
        dest.writeString(this.ProductTypeName);
        dest.writeString(this.WfAuditor);
        dest.writeString(this.WfAuditorRemark);
        dest.writeString(this.WfApprover);
        dest.writeString(this.WfApproverRemark);
        dest.writeInt(this.WfStatus);
        dest.writeString(this.Type);
        dest.writeString(this.RegCode);
        dest.writeString(this.RegisterBegin);
        dest.writeString(this.RegisterEnd);
        // The boolean goes in as one byte at this position, and readByte in the constructor must
        // sit at the same position.
        dest.writeByte(this.NotOverdue ? (byte) 1 : (byte) 0);
        dest.writeString(this.TypeName);
        dest.writeString(this.ProductionNo);
        dest.writeString(this.ProductionBegin);
        dest.writeString(this.ProductionEnd);
        dest.writeString(this.BusNo);
        dest.writeString(this.ValidDateEnd);
        dest.writeString(this.ValidDateBegin);
        dest.writeString(this.ProductionTwoNo);
        dest.writeString(this.ApprovalDate);
        dest.writeString(this.RegName);
        dest.writeString(this.ProductionAddr);
        dest.writeString(this.CompanyName);
        dest.writeInt(this.CompanyId);
        dest.writeString(this.BillDates);
        dest.writeString(this.BillDate);
        dest.writeInt(this.NewProductTypeId);
        dest.writeInt(this.Subdirectory);
        dest.writeString(this.FirstProType);
        dest.writeString(this.SubCatalog);
        dest.writeString(this.Constituent);
        dest.writeString(this.ProductNo);
        dest.writeString(this.AgentName);
        dest.writeString(this.Proxy);
    }

    public ProductItemBean() {
    }

    protected ProductItemBean(Parcel in) {
        // Each read mirrors the write at the same position in writeToParcel. For example, the 18th
        // value read is the NotOverdue byte because it is the 18th value written, after Id, eleven
        // strings, WfStatus, Type, RegCode, RegisterBegin and RegisterEnd.
        this.Id = in.readLong();
        this.Code = in.readString();
        this.Name = in.readString();
        this.WfStatusName = in.readString();
        this.ApplyUserName = in.readString();
        this.ApplyTime = in.readString();
        this.ProducerName = in.readString();
        this.ProductTypeName = in.readString();
        this.WfAuditor = in.readString();
        this.WfAuditorRemark = in.readString();
        this.WfApprover = in.readString();
        this.WfApproverRemark = in.readString();
        this.WfStatus = in.readInt();
        this.Type = in.readString();
        this.RegCode = in.readString();
        this.RegisterBegin = in.readString();
        this.RegisterEnd = in.readString();
        this.NotOverdue = in.readByte() != 0;
        this.TypeName = in.readString();
        this.ProductionNo = in.readString();
        this.ProductionBegin = in.readString();
        this.ProductionEnd = in.readString();
        this.BusNo = in.readString();
        this.ValidDateEnd = in.readString();
        this.ValidDateBegin = in.readString();
        this.ProductionTwoNo = in.readString();
        this.ApprovalDate = in.readString();
        this.RegName = in.readString();
        this.ProductionAddr = in.readString();
        this.CompanyName = in.readString();
        this.CompanyId = in.readInt();
        this.BillDates = in.readString();
        this.BillDate = in.readString();
        this.NewProductTypeId = in.readInt();
        this.Subdirectory = in.readInt();
        this.FirstProType = in.readString();
        this.SubCatalog = in.readString();
        this.Constituent = in.readString();
        this.ProductNo = in.readString();
        this.AgentName = in.readString();
        this.Proxy = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when it unparcels a single ProductItemBean or an
     * array of them.
     */
    public static final Creator<ProductItemBean> CREATOR = new Creator<ProductItemBean>() {
        @Override
        public ProductItemBean createFromParcel(Parcel source) {
            return new ProductItemBean(source);
        }

        @Override
        public ProductItemBean[] newArray(int size) {
            return new ProductItemBean[size];
        }
    };

    /**
     * The empty final subclass fixes BaseRowsBeanV2's type argument to ProductItemBean, so the row
     * type can still be found from the class after generic erasure.
     */
    public static final class ProductItemContainer extends BaseRowsBeanV2<ProductItemBean> {
    }
}
