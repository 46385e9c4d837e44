/*
 * Holds one group entry: name, capacity, current count, QR code link, creation date text, share
 * link and list position. It is Parcelable so it can travel between Android components.
 * writeToParcel and the Parcel constructor must handle the eight fields in the same order. CREATOR
 * relies on that order to rebuild single instances and arrays.
 */
package com.dradera.ap.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ActGroup implements Parcelable{
    private int id;
    //群名
    private String name;
    //人数上限
    private int totalNumber;
    //二维码url
    private String qrCodeUrl;
    //人数
    private int existNumber;
    //日期
    private String createDateStr;
    //分享的链接
    private String shareUrl;
    //条目位置
    private int position;
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public void setExistNumber(int existNumber) {
        this.existNumber = existNumber;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public int getExistNumber() {
        return existNumber;
    }

    public String getCreateDateStr() {
        return createDateStr;
    }

    public void setCreateDateStr(String createDateStr) {
        this.createDateStr = createDateStr;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the parcel format: int, string, int, string, int, string, string, int.
     * Adding or reordering a field means changing the Parcel constructor the same way; otherwise
     * later reads shift and values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeInt(totalNumber);
        parcel.writeString(qrCodeUrl);
        parcel.writeInt(existNumber);
        parcel.writeString(createDateStr);
        parcel.writeString(shareUrl);
        parcel.writeInt(position);
    }

    public ActGroup() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; in the shown code only CREATOR calls
     * it.
     */
    protected ActGroup(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.totalNumber = in.readInt();
        this.qrCodeUrl = in.readString();
        this.existNumber = in.readInt();
        this.createDateStr = in.readString();
        this.shareUrl = in.readString();
        this.position = in.readInt();
    }

    /**
     * Android looks up this static field by name to unparcel ActGroup; newArray lets it allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<ActGroup> CREATOR = new Parcelable.Creator<ActGroup>() {
        @Override
        public ActGroup createFromParcel(Parcel source) {
            return new ActGroup(source);
        }

        @Override
        public ActGroup[] newArray(int size) {
            return new ActGroup[size];
        }
    };
}
