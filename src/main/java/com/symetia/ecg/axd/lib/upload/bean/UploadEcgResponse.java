/*
 * Carries one upload result between components as a Parcelable. The Parcel constructor reads the
 * thirteen string fields in exactly the order writeToParcel writes them, and CREATOR is what
 * Android uses to rebuild the object. Only ret_code, err_msg and ecgId have getters here; the
 * other fields can be set and parcelled.
 */
package com.symetia.ecg.axd.lib.upload.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条心电记录的上传结果（ret_code "00000" 为成功），以广播交给 KnxModule。
 */
public class UploadEcgResponse implements Parcelable {
    private String ret_code;
    private String err_msg;
    private String dialTotalNum;
    private String dialUsedNum;
    private String stopDate;
    private String startDate;
    private String verifyTotalNum;
    private String verifyUsedNum;
    private String memberId;
    private String ecgId;
    private String ecgPath;
    private String pacemakerind;
    private String physSign;

    /**
     * Leaves every field null until a setter runs; a null field is written to the Parcel and read
     * back as null.
     */
    public UploadEcgResponse() {
    }

    /**
     * Must match writeToParcel line for line: a Parcel stores no field names, so swapping two
     * reads silently swaps those two fields' values.
     */
    protected UploadEcgResponse(Parcel in) {
        ret_code = in.readString();
        err_msg = in.readString();
        dialTotalNum = in.readString();
        dialUsedNum = in.readString();
        stopDate = in.readString();
        startDate = in.readString();
        verifyTotalNum = in.readString();
        verifyUsedNum = in.readString();
        memberId = in.readString();
        ecgId = in.readString();
        ecgPath = in.readString();
        pacemakerind = in.readString();
        physSign = in.readString();
    }

    /**
     * Android calls createFromParcel when unparcelling, for example when the object is read back
     * from an Intent extra; newArray only allocates, leaving every entry null.
     */
    public static final Creator<UploadEcgResponse> CREATOR = new Creator<UploadEcgResponse>() {
        @Override
        public UploadEcgResponse createFromParcel(Parcel in) {
            return new UploadEcgResponse(in);
        }

        @Override
        public UploadEcgResponse[] newArray(int size) {
            return new UploadEcgResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcelled layout; a new field must be added at the same position
        // here and in the Parcel constructor.
        dest.writeString(ret_code);
        dest.writeString(err_msg);
        dest.writeString(dialTotalNum);
        dest.writeString(dialUsedNum);
        dest.writeString(stopDate);
        dest.writeString(startDate);
        dest.writeString(verifyTotalNum);
        dest.writeString(verifyUsedNum);
        dest.writeString(memberId);
        dest.writeString(ecgId);
        dest.writeString(ecgPath);
        dest.writeString(pacemakerind);
        dest.writeString(physSign);
    }

    @Override
    public int describeContents() {
        // 0 because every field is a string, so the object carries no file descriptors.
        return 0;
    }

    public String getRet_code() {
        return ret_code;
    }

    public void setRet_code(String ret_code) {
        this.ret_code = ret_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setDialTotalNum(String dialTotalNum) {
        this.dialTotalNum = dialTotalNum;
    }

    public void setDialUsedNum(String dialUsedNum) {
        this.dialUsedNum = dialUsedNum;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setVerifyTotalNum(String verifyTotalNum) {
        this.verifyTotalNum = verifyTotalNum;
    }

    public void setVerifyUsedNum(String verifyUsedNum) {
        this.verifyUsedNum = verifyUsedNum;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getEcgId() {
        return ecgId;
    }

    public void setEcgId(String ecgId) {
        this.ecgId = ecgId;
    }

    public void setEcgPath(String ecgPath) {
        this.ecgPath = ecgPath;
    }

    public void setPacemakerind(String pacemakerind) {
        this.pacemakerind = pacemakerind;
    }

    public void setPhysSign(String physSign) {
        this.physSign = physSign;
    }
}
