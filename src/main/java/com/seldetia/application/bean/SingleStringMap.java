/*
 * Describes one bean field as a key with its label and optional flags, and can travel inside an
 * Intent or Bundle through Android's Parcelable. The constructors chain, each adding one more
 * setting on top of the two-argument form, so any flag left out stays at its Java default of 0 or
 * false. writeToParcel and the Parcel constructor handle the same six values in the same order,
 * which is what lets CREATOR rebuild an equal copy.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A field of a bean (key) with its label (Value) and flags: in totals, extBoolean shows two
 * decimals, extBoolean1 remembers the row quantity and extBoolean2 multiplies by it.
 */
public class SingleStringMap implements Parcelable {

    public String key;
    public String Value;
    public int extInt;
    public boolean extBoolean;
    public boolean extBoolean1;
    public boolean extBoolean2;

    public SingleStringMap(String key, String Value) {
        this.key = key;
        this.Value = Value;
    }

    public SingleStringMap(String key, String Value, int extInt) {
        this(key, Value);
        this.extInt = extInt;
    }

    public SingleStringMap(String key, String Value, int extInt, boolean extBoolean) {
        this(key, Value, extInt);
        this.extBoolean = extBoolean;
    }

    /**
     * The only constructor that sets all three flags; it skips extInt, which stays 0.
     */
    public SingleStringMap(String key, String Value, boolean extBoolean, boolean extBoolean1, boolean extBoolean2) {
        this(key, Value);
        this.extBoolean = extBoolean;
        this.extBoolean1 = extBoolean1;
        this.extBoolean2 = extBoolean2;
    }

    protected SingleStringMap(Parcel in) {
        key = in.readString();
        Value = in.readString();
        extInt = in.readInt();
        // Each flag travels as one byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as true.
        extBoolean = in.readByte() != 0;
        extBoolean1 = in.readByte() != 0;
        extBoolean2 = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(Value);
        dest.writeInt(extInt);
        dest.writeByte((byte) (extBoolean ? 1 : 0));
        dest.writeByte((byte) (extBoolean1 ? 1 : 0));
        dest.writeByte((byte) (extBoolean2 ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SingleStringMap> CREATOR = new Creator<SingleStringMap>() {
        @Override
        public SingleStringMap createFromParcel(Parcel in) {
            return new SingleStringMap(in);
        }

        @Override
        public SingleStringMap[] newArray(int size) {
            return new SingleStringMap[size];
        }
    };
}
