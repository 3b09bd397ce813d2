/*
 * A stocktake temp-store parent row, mapped by xUtils to the TempStoreStocktakeParent table
 * through its @Column fields. It holds product identity, book stock and the used, unused and
 * unchecked counts, both totals and scanned. ExceptionStatusCode, ScanNumHaveUploaded, TYPE,
 * Detail, Quantity and RecordExceptionStatus carry no @Column, so they live only in memory and,
 * apart from Detail, in the Parcel. The Parcel constructor and writeToParcel must keep the same
 * field order. The getters at the end implement IBaseTempStore so that this type and
 * TempStoreStocktakeNewData can be read through one interface.
 */
package com.seldetia.application.bean.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.IBaseTempStore;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * @function 盘点临时库，父表
 */

@Table(name = "TempStoreStocktakeParent")
public class TempStoreStocktakeParent implements Parcelable, Cloneable,IBaseTempStore {

	/**
	 * Allowed values of ServiceType; its default of 1 equals SERVICE_TYPE_REAL.
	 */
	public static final int SERVICE_TYPE_REAL = 1;
	public static final int SERVICE_TYPE_INVENTED = 2;

	/**
	 * 异常状态码
	 */
	public static class ExceptionStatus {
		/**
		 * Codes stored in ExceptionStatusCode; 0 means no exception.
		 */
		public static final int NORMAL = 0;
		public static final int NUMBEYONGTOTAL = 1;
		public static final int NEEDDISPATCH = 2;
	}

	/**
	 * Codes for the TYPE field, turned into display labels by getTypeName.
	 */
	public static final int TYPE_NOCHECK = 0;
	public static final int TYPE_USED = 1;
	public static final int TYPE_UNUSED = 2;

	public static final String COLUMN_TEMPSTORESTOCKTAKEID = "TempStoreStocktakeId";
	public static final String COLUMN_BARCODE = "BarCode";
	public static final String COLUMN_TOTALUSEDQUANTITY = "TotalUsedQuantity";
	public static final String COLUMN_TOTALUNUSEDQUANTITY = "TotalUnUsedQuantity";
	public static final String COLUMN_SCANUSEDQUANTITY = "ScanUsedQuantity";
	public static final String COLUMN_SCANUNUSEDQUANTITY = "ScanUnUsedQuantity";
	public static final String COLUMN_NOCHECKQUANTITY = "NoCheckQuantity";
	public static final String COLUMN_SERVICETYPE = "ServiceType";

	/**
	 * Returns the display label for a TYPE code; any other value, such as 5 or -1, falls past the
	 * switch to the unknown label.
	 */
	public static String getTypeName(int type) {
		switch (type) {
			case TYPE_NOCHECK:
				return "待查";
			case TYPE_USED:
				return "已用";
			case TYPE_UNUSED:
				return "未用";
		}
		return "未知";
	}

	@Column(name = "ProductName")
	public String ProductName;
	@Column(name = "BarCode")
	public String BarCode;
	@Column(name = "NoSpecialBarCode")
	public String NoSpecialBarCode;
	@Column(name = "ProductNo")
	public String ProductNo;
	@Column(name = "Specification")
	public String Specification;
	@Column(name = "ValidDate")
	public String ValidDate;
	@Column(name = "LotNo")
	public String LotNo;
	//账面库存数量
	@Column(name = "SumQTY")
	public int SumQTY;
	@Column(name = "TempStoreStocktakeId")
	public int TempStoreStocktakeId;
	/**
	 * 当前已使用的数量
	 */
	@Column(name = "TotalUsedQuantity")
	public int TotalUsedQuantity;
	/**
	 * 当前未使用的数量
	 */
	@Column(name = "TotalUnUsedQuantity")
	public int TotalUnUsedQuantity;
	/**
	 * Primary key generated by the database on insert, so an unsaved object keeps Id 0.
	 */
	@Column(autoGen = true, isId = true, name = "Id")
	public int Id;

	@Column(name = "ScanUsedQuantity")
	public int ScanUsedQuantity;//扫描的已使用数量

	@Column(name = "ScanUnUsedQuantity")
	public int ScanUnUsedQuantity;//扫描的未使用数量
	/**
	 * 未查数量
	 */
	@Column(name = "NoCheckQuantity")
	public int NoCheckQuantity;
	/**
	 * BillType defaults to 1 for new rows unless set.
	 */
	@Column(name = "BillType")
	public int BillType = 1;
	@Column(name = "MarkType")
	public String MarkType;
	@Column(name = "ServiceId")
	public int ServiceId = 0;
	@Column(name = "ServiceName")
	public String ServiceName;
	@Column(name = "ServiceType")
	public int ServiceType = 1;//SERVICE_TYPE_REAL 或 SERVICE_TYPE_INVENTED

	public int ExceptionStatusCode;//见 ExceptionStatus

	@Column(name = "HaveSaveChilded")
	public int HaveSaveChilded;

	@Column(name = "ProductId")
	public int ProductId;
	/**
	 * Not a column; it survives only in memory and through the Parcel as a single byte.
	 */
	public boolean ScanNumHaveUploaded;//扫描数量是否已上传

	public int TYPE; //待查：0，已用：1，未用：2

	/**
	 * Not a column, and writeToParcel skips it, so an object rebuilt from a Parcel has Detail
	 * null.
	 */
	public List<TempStoreStocktakeChild> Detail; //子表数据
	public int Quantity;

	/**
	 * 盘点时的异常类型
	 */
	public int RecordExceptionStatus;


	public TempStoreStocktakeParent() {
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares the same Detail list and child
	 * objects with the original. Because the class implements Cloneable, the declared exception is
	 * not raised here.
	 */
	@Override
	public TempStoreStocktakeParent clone() throws CloneNotSupportedException {
		return (TempStoreStocktakeParent) super.clone();
	}

	/**
	 * Reads fields in the same order writeToParcel writes them; Detail is not read and stays null.
	 */
	protected TempStoreStocktakeParent(Parcel in) {
		ProductName = in.readString();
		BarCode = in.readString();
		NoSpecialBarCode = in.readString();
		ProductNo = in.readString();
		Specification = in.readString();
		ValidDate = in.readString();
		LotNo = in.readString();
		SumQTY = in.readInt();
		TempStoreStocktakeId = in.readInt();
		TotalUsedQuantity = in.readInt();
		TotalUnUsedQuantity = in.readInt();
		Id = in.readInt();
		ScanUsedQuantity = in.readInt();
		ScanUnUsedQuantity = in.readInt();
		NoCheckQuantity = in.readInt();
		BillType = in.readInt();
		MarkType = in.readString();
		ServiceId = in.readInt();
		ServiceName = in.readString();
		ServiceType = in.readInt();
		ExceptionStatusCode = in.readInt();
		HaveSaveChilded = in.readInt();
		ProductId = in.readInt();
		// The boolean comes from one byte, where 0 gives false and any other value gives true,
		// matching the 1/0 written in writeToParcel.
		ScanNumHaveUploaded =in.readByte()==0? false:true;
		TYPE = in.readInt();
		Quantity = in.readInt();
		RecordExceptionStatus = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ProductName);
		dest.writeString(BarCode);
		dest.writeString(NoSpecialBarCode);
		dest.writeString(ProductNo);
		dest.writeString(Specification);
		dest.writeString(ValidDate);
		dest.writeString(LotNo);
		dest.writeInt(SumQTY);
		dest.writeInt(TempStoreStocktakeId);
		dest.writeInt(TotalUsedQuantity);
		dest.writeInt(TotalUnUsedQuantity);
		dest.writeInt(Id);
		dest.writeInt(ScanUsedQuantity);
		dest.writeInt(ScanUnUsedQuantity);
		dest.writeInt(NoCheckQuantity);
		dest.writeInt(BillType);
		dest.writeString(MarkType);
		dest.writeInt(ServiceId);
		dest.writeString(ServiceName);
		dest.writeInt(ServiceType);
		dest.writeInt(ExceptionStatusCode);
		dest.writeInt(HaveSaveChilded);
		dest.writeInt(ProductId);
		// Parcel here stores the boolean as a byte, 1 or 0, which the constructor turns back into
		// a boolean.
		dest.writeByte((byte) (ScanNumHaveUploaded ? 1 : 0));
		dest.writeInt(TYPE);
		dest.writeInt(Quantity);
		dest.writeInt(RecordExceptionStatus);
	}

	/**
	 * Android uses CREATOR to rebuild instances, and arrays of them, from a Parcel.
	 */
	public static final Creator<TempStoreStocktakeParent> CREATOR = new Creator<TempStoreStocktakeParent>() {
		@Override
		public TempStoreStocktakeParent createFromParcel(Parcel in) {
			return new TempStoreStocktakeParent(in);
		}

		@Override
		public TempStoreStocktakeParent[] newArray(int size) {
			return new TempStoreStocktakeParent[size];
		}
	};

	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * These accessors read and write the public fields directly with no checks, so a setter call
	 * and a direct field assignment have the same effect.
	 */
	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getBarCode() {
		return BarCode;
	}

	public void setBarCode(String barCode) {
		BarCode = barCode;
	}


	public void setProductNo(String productNo) {
		ProductNo = productNo;
	}

	public String getSpecification() {
		return Specification;
	}

	public void setSpecification(String specification) {
		Specification = specification;
	}

	public void setValidDate(String validDate) {
		ValidDate = validDate;
	}

	public void setLotNo(String lotNo) {
		LotNo = lotNo;
	}

	public int getSumQTY() {
		return SumQTY;
	}

	public void setSumQTY(int sumQTY) {
		SumQTY = sumQTY;
	}

	public int getTempStoreStocktakeId() {
		return TempStoreStocktakeId;
	}

	public void setTempStoreStocktakeId(int tempStoreStocktakeId) {
		TempStoreStocktakeId = tempStoreStocktakeId;
	}

	public int getTotalUsedQuantity() {
		return TotalUsedQuantity;
	}

	public void setTotalUsedQuantity(int totalUsedQuantity) {
		TotalUsedQuantity = totalUsedQuantity;
	}

	public int getTotalUnUsedQuantity() {
		return TotalUnUsedQuantity;
	}

	public void setTotalUnUsedQuantity(int totalUnUsedQuantity) {
		TotalUnUsedQuantity = totalUnUsedQuantity;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getScanUsedQuantity() {
		return ScanUsedQuantity;
	}

	public void setScanUsedQuantity(int scanUsedQuantity) {
		ScanUsedQuantity = scanUsedQuantity;
	}

	public int getScanUnUsedQuantity() {
		return ScanUnUsedQuantity;
	}

	public void setScanUnUsedQuantity(int scanUnUsedQuantity) {
		ScanUnUsedQuantity = scanUnUsedQuantity;
	}

	public int getNoCheckQuantity() {
		return NoCheckQuantity;
	}

	public void setNoCheckQuantity(int noCheckQuantity) {
		NoCheckQuantity = noCheckQuantity;
	}

	public int getBillType() {
		return BillType;
	}

	public void setBillType(int billType) {
		BillType = billType;
	}

	public String getMarkType() {
		return MarkType;
	}

	public void setMarkType(String markType) {
		MarkType = markType;
	}

	public int getServiceId() {
		return ServiceId;
	}

	public void setServiceId(int serviceId) {
		ServiceId = serviceId;
	}

	public String getServiceName() {
		return ServiceName;
	}

	public void setServiceName(String serviceName) {
		ServiceName = serviceName;
	}

	public int getServiceType() {
		return ServiceType;
	}

	public void setServiceType(int serviceType) {
		ServiceType = serviceType;
	}

	public int getExceptionStatusCode() {
		return ExceptionStatusCode;
	}

	public void setExceptionStatusCode(int exceptionStatusCode) {
		ExceptionStatusCode = exceptionStatusCode;
	}

	public int getHaveSaveChilded() {
		return HaveSaveChilded;
	}

	public void setHaveSaveChilded(int haveSaveChilded) {
		HaveSaveChilded = haveSaveChilded;
	}

	public int getProductId() {
		return ProductId;
	}

	public void setProductId(int productId) {
		ProductId = productId;
	}

	public boolean isScanNumHaveUploaded() {
		return ScanNumHaveUploaded;
	}

	public void setScanNumHaveUploaded(boolean scanNumHaveUploaded) {
		ScanNumHaveUploaded = scanNumHaveUploaded;
	}

	public int getQuantity() {
		return Quantity;
	}

	public void setQuantity(int quantity) {
		Quantity = quantity;
	}

	public int getRecordExceptionStatus() {
		return RecordExceptionStatus;
	}

	public void setRecordExceptionStatus(int recordExceptionStatus) {
		RecordExceptionStatus = recordExceptionStatus;
	}


	/**
	 * Builds a debug string from the fields, including Detail, which prints each child's own
	 * toString or "null" when the list was never set.
	 */
	@Override
	public String toString() {
		return "TempStoreStocktakeParent{" +
				"ProductName='" + ProductName + '\'' +
				", BarCode='" + BarCode + '\'' +
				", ProductNo='" + ProductNo + '\'' +
				", Specification='" + Specification + '\'' +
				", ValidDate='" + ValidDate + '\'' +
				", LotNo='" + LotNo + '\'' +
				", SumQTY=" + SumQTY +
				", TempStoreStocktakeId=" + TempStoreStocktakeId +
				", TotalUsedQuantity=" + TotalUsedQuantity +
				", TotalUnUsedQuantity=" + TotalUnUsedQuantity +
				", Id=" + Id +
				", ScanUsedQuantity=" + ScanUsedQuantity +
				", ScanUnUsedQuantity=" + ScanUnUsedQuantity +
				", NoCheckQuantity=" + NoCheckQuantity +
				", BillType=" + BillType +
				", MarkType='" + MarkType + '\'' +
				", ServiceId=" + ServiceId +
				", ServiceName='" + ServiceName + '\'' +
				", MarkType='" + MarkType + '\'' +
				", Detail=" + Detail +
				", ExceptionStatusCode=" + ExceptionStatusCode +
				", HaveSaveChilded=" + HaveSaveChilded +
				", ProductId=" + ProductId +
				", ScanNumHaveUploaded=" + ScanNumHaveUploaded +
				", TYPE=" + TYPE +
				", Quantity=" + Quantity +
				", RecordExceptionStatus=" + RecordExceptionStatus +
				'}';
	}

	/**
	 * This getter and the three below implement IBaseTempStore by returning the raw fields, with
	 * the same meaning as in TempStoreStocktakeNewData.
	 */
	@Override
	public int getId() {
		return Id;
	}

	@Override
	public String getProductNo() {
		return ProductNo;
	}

	@Override
	public String getLotNo() {
		return LotNo;
	}

	@Override
	public String getValidDate() {
		return ValidDate;
	}
}
