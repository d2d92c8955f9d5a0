/*
 * Result of an IR script download: the base result fields plus the path the script was saved to,
 * which can be sent across Android parcels.
 */
package cn.com.broadlink.ircode.result;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;

public class BLDownLoadIRCodeResult extends BLBaseResult {

    /** 红外的存放路径 */
    private String savePath;

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The saved path is written after the base fields, the same order the parcel constructor
        // reads them back in; a different order would mix up the base fields and the path.
        super.writeToParcel(dest, flags);
        dest.writeString(this.savePath);
    }

    public BLDownLoadIRCodeResult() {
    }

    protected BLDownLoadIRCodeResult(Parcel in) {
        super(in);
        this.savePath = in.readString();
    }

    /**
     * Rebuilds a result from a parcel through the protected constructor, as Android requires for
     * Parcelable types.
     */
    public static final Parcelable.Creator<BLDownLoadIRCodeResult> CREATOR = new Parcelable.Creator<BLDownLoadIRCodeResult>() {

        @Override
        public BLDownLoadIRCodeResult createFromParcel(Parcel source) {
            return new BLDownLoadIRCodeResult(source);
        }

        @Override
        public BLDownLoadIRCodeResult[] newArray(int size) {
            return new BLDownLoadIRCodeResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
