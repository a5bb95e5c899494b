/*
 * Carries one NFC lock or tag record between screens as a Parcelable. The parcel constructor must
 * read the fields in exactly the order writeToParcel writes them, so a new field has to be added
 * at the same place in both.
 */
package com.bl.locker2019.activity.lock.nfc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An NFC lock or tag as the server lists it, handed between screens as the "tagInfo" extra.
 */
public class TagInfo implements Parcelable {

    private String model;
    private String privatekey;
    private String qrCode;
    private String uid;
    private String protocol;
    private int tagType;
    private String name;
    private int lockId;

    /**
     * Empty instance: every string field starts null and both ints start at 0 until set.
     */
    public TagInfo() {
    }

    /**
     * The order is model, privatekey, qrCode, uid, protocol, tagType, name, lockId; any mismatch
     * with writeToParcel would shift every later value.
     */
    protected TagInfo(Parcel in) {
        model = in.readString();
        privatekey = in.readString();
        qrCode = in.readString();
        uid = in.readString();
        protocol = in.readString();
        tagType = in.readInt();
        name = in.readString();
        lockId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString gives it back as null, so unset strings survive
        // the round trip.
        dest.writeString(model);
        dest.writeString(privatekey);
        dest.writeString(qrCode);
        dest.writeString(uid);
        dest.writeString(protocol);
        dest.writeInt(tagType);
        dest.writeString(name);
        dest.writeInt(lockId);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so 0.
        return 0;
    }

    /**
     * Parcelable needs this to rebuild the object from an Intent extra; newArray lets typed arrays
     * be rebuilt too.
     */
    public static final Creator<TagInfo> CREATOR = new Creator<TagInfo>() {
        @Override
        public TagInfo createFromParcel(Parcel in) {
            return new TagInfo(in);
        }

        @Override
        public TagInfo[] newArray(int size) {
            return new TagInfo[size];
        }
    };

    public void setModel(String model) {
        this.model = model;
    }

    public String getPrivatekey() {
        return privatekey;
    }

    public void setPrivatekey(String privatekey) {
        this.privatekey = privatekey;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }
}
