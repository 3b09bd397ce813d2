// Stand-in for the z2wenfa photo viewer library (com.z2wenfa.photoviewuselib): one image to show,
// by path or URL; Parcelable so a list of them travels in a Bundle.
package com.z2wenfa.photoviewuselib;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageFile implements Parcelable {

    final String path;

    public ImageFile(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<ImageFile> CREATOR = new Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel source) {
            return new ImageFile(source.readString());
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };
}
