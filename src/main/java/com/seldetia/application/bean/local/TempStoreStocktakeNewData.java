/*
 * A plain record for one raw stocktake temp-store entry, covering product, lot, validity date,
 * quantity, person, department and service. It travels between Android components through a
 * Parcel. The Parcel constructor and writeToParcel must handle the fields in the same order. The
 * four IBaseTempStore getters expose Id, ProductNo, LotNo and ValidDate, so code that holds the
 * interface can treat this type and the parent record alike.
 */
package com.seldetia.application.bean.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.IBaseTempStore;

/**
 *@function 盘点临时库，原始数据结构
 */

public class TempStoreStocktakeNewData implements Parcelable,Cloneable,IBaseTempStore {
	public int Id;
	public String BarCode;
	public String HospitalDeptName;
	public String HospitalPersonName;
	public int HospitalPersonId;
	public String InDate;
	public int Mark;
	public String MarkType;
	public int ProductId;
	public String ProductNo;
	public String Specification;
	public String ValidDate;
	public String LotNo;
	public String ProductName;
	public int Quantity;
	public int ServiceId;
	public String ServiceName;
	/**
	 * AgentId and SysBakId stay -1 until they are assigned, unlike the other numeric fields, which
	 * start at 0.
	 */
	public int AgentId = -1;
	public Integer SysBakId = -1;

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

	public TempStoreStocktakeNewData() {
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them, so a new field must go at
	 * the same position in both methods or every later value shifts.
	 */
	protected TempStoreStocktakeNewData(Parcel in) {
		Id = in.readInt();
		BarCode = in.readString();
		HospitalDeptName = in.readString();
		HospitalPersonName = in.readString();
		HospitalPersonId = in.readInt();
		InDate = in.readString();
		Mark = in.readInt();
		MarkType = in.readString();
		ProductId = in.readInt();
		ProductNo = in.readString();
		Specification = in.readString();
		ValidDate = in.readString();
		LotNo = in.readString();
		ProductName = in.readString();
		Quantity = in.readInt();
		ServiceId = in.readInt();
		ServiceName = in.readString();
		AgentId = in.readInt();
		// The int read here is autoboxed into the Integer field.
		SysBakId = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeString(BarCode);
		dest.writeString(HospitalDeptName);
		dest.writeString(HospitalPersonName);
		dest.writeInt(HospitalPersonId);
		dest.writeString(InDate);
		dest.writeInt(Mark);
		dest.writeString(MarkType);
		dest.writeInt(ProductId);
		dest.writeString(ProductNo);
		dest.writeString(Specification);
		dest.writeString(ValidDate);
		dest.writeString(LotNo);
		dest.writeString(ProductName);
		dest.writeInt(Quantity);
		dest.writeInt(ServiceId);
		dest.writeString(ServiceName);
		dest.writeInt(AgentId);
		// SysBakId is unboxed to int here, so it must be non-null whenever the object is written.
		dest.writeInt(SysBakId);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}

	/**
	 * Android uses CREATOR to rebuild instances, and arrays of them, from a Parcel.
	 */
	public static final Creator<TempStoreStocktakeNewData> CREATOR = new Creator<TempStoreStocktakeNewData>() {
		@Override
		public TempStoreStocktakeNewData createFromParcel(Parcel in) {
			return new TempStoreStocktakeNewData(in);
		}

		@Override
		public TempStoreStocktakeNewData[] newArray(int size) {
			return new TempStoreStocktakeNewData[size];
		}
	};
}
