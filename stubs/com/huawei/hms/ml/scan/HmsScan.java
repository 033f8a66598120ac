// Stand-in for Huawei scan kit's decoded code (com.huawei.hms.ml.scan).
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsScan implements Parcelable {
    public int scanType;
    public String originalValue;

    public HmsScan(int scanType, String originalValue) {
        this.scanType = scanType;
        this.originalValue = originalValue;
    }

    protected HmsScan(Parcel in) {
        scanType = in.readInt();
        originalValue = in.readString();
    }

    public String getOriginalValue() {
        return originalValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(scanType);
        dest.writeString(originalValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) {
            return new HmsScan(in);
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };
}
