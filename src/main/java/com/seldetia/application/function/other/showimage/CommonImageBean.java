package com.seldetia.application.function.other.showimage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image to show: a file on the device (LocalPath), a file on the server (FileName, with its
 * ServerUrl), or any other uri (urlNotFile, e.g. an app resource), which wins when set.
 */
public class CommonImageBean implements Parcelable {
    public String LocalPath;
    public String FileName;
    public String ServerUrl;
    public String urlNotFile;

    public CommonImageBean() {
    }

    public CommonImageBean(String localPath, String fileName, String serverUrl) {
        LocalPath = localPath;
        FileName = fileName;
        ServerUrl = serverUrl;
    }

    protected CommonImageBean(Parcel in) {
        LocalPath = in.readString();
        FileName = in.readString();
        ServerUrl = in.readString();
        urlNotFile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(LocalPath);
        dest.writeString(FileName);
        dest.writeString(ServerUrl);
        dest.writeString(urlNotFile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommonImageBean> CREATOR = new Creator<CommonImageBean>() {
        @Override
        public CommonImageBean createFromParcel(Parcel in) {
            return new CommonImageBean(in);
        }

        @Override
        public CommonImageBean[] newArray(int size) {
            return new CommonImageBean[size];
        }
    };
}
