/*
 * Holds the byte arrays for each monitor parameter (hr, spo2, blood pressure, lab values and so
 * on) taken from one monitor data message. There are three ways to fill it. createBean with a
 * MeasurementParam array assigns each element by its position. createBean with only bytes stores
 * just the whole message. createBeanOld cuts the message into fixed 12-byte blocks.
 * getParamKeyPosition maps a parameter name to the position that createBean's switch expects, so
 * the two must keep the same order. Every getter and setter hands over the array reference itself,
 * so changing a returned array changes this bean.
 */
package com.velnovel.singular.mobile.dci.bean;

import com.velnovel.singular.mobile.dci.measurement.MeasurementParam;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 解析监护仪发回的参数信息数据 byte[] 到对象值
 */

public class ParameterByteBean implements Serializable{
    /**
     * Fixed serial version for Serializable. Every field is a byte array, so all of them are
     * written out when the bean is serialized.
     */
    public static final long serialVersionUID = 1L;

    //【解析字节数组信息】
    /**
     * 接受到的数据的每个Byte数组
     */
    public byte[] totalByte;   //[byte 0 ~ 216]
    /**
     * HR对应值byte数组
     */
    public byte[] hrByte;      //[byte 0 ~ 12]
    /**
     * SPO2对应值byte数组
     */
    public byte[] spo2Byte;    //[byte 12 ~ 24]
    /**
     * SYSTOLIC对应值byte数组
     */
    public byte[] systolicByte;//[byte 24 ~ 36]
    /**
     * DIASTOLIC对应值byte数组
     */
    public byte[] diastolicByte;//[byte 36 ~ 48]
    /**
     * CBG对应值byte数组
     */
    public byte[] cbgByte;
    /**
     * HGB对应值byte数组
     */
    public byte[] hgbByte;
    /**
     * PO2对应值byte数组
     */
    public byte[] po2Byte;
    /**
     * PCO2对应值byte数组
     */
    public byte[] pco2Byte;
    /**
     * HCT对应值byte数组
     */
    public byte[] hctByte;
    /**
     * BV对应值byte数组
     */
    public byte[] bvByte;
    /**
     * CO对应值byte数组
     */
    public byte[] coByte;
    /**
     * MAP对应值byte数组
     */
    public byte[] mapByte;
    /**
     * PH对应值byte数组
     */
    public byte[] phByte;
    /**
     * CO2对应值byte数组
     */
    public byte[] co2Byte;
    /**
     * RBC对应值byte数组
     */
    public byte[] rbcyte;
    /**
     * sv对应值byte数组
     */
    public byte[] svByte;
    /**
     * HGBA1C对应值byte数组
     */
    public byte[] hgba1cByte;
    /**
     * O2对应值byte数组
     */
    public byte[] o2Byte;
    /**
     * WBC对应值byte数组
     */
    public byte[] wbcByte;
    /**
     * PLT对应值byte数组
     */
    public byte[] pltByte;
    /**
     * K对应值byte数组
     */
    public byte[] kByte;
    /**
     * NA对应值byte数组
     */
    public byte[] naByte;
    /**
     * CA对应值byte数组
     */
    public byte[] caByte;
    /**
     * CL对应值byte数组
     */
    public byte[] clByte;
    /**
     * BILI对应值byte数组
     */
    public byte[] biliByte;
    /**
     * ALB对应值byte数组
     */
    public byte[] albByte;
    /**
     * HPI对应值byte数组
     */
    public byte[] hpiByte;
    /**
     * BLVCT对应值byte数组
     */
    public byte[] blvctByte;
    /**
     * HCO3对应值byte数组
     */
    public byte[] hco3Byte;
    /**
     * SVO2对应值byte数组
     */
    public byte[] svo2Byte;


    /**
     * Maps a parameter name to its position in the MeasurementParam array given to createBean. For
     * example, "hba1c" gives 16, which createBean stores through setHgba1cByte; "bloodvelocity"
     * gives 27 (blvctByte), and "bicarbonate" gives 28 (hco3Byte). Matching is exact and
     * case-sensitive. A null name throws NullPointerException from the String switch.
     */
    public static int getParamKeyPosition(String param) {
        int byteIndex = 0;
        switch (param) {
            case "hr"://心率
                byteIndex = 0;
                break;
            case "spo2"://血氧
                byteIndex = 1;
                break;
            case "sis"://收缩压
                byteIndex = 2;
                break;
            case "dia"://舒张压
                byteIndex = 3;
                break;
            case "cbg"://血糖
                byteIndex = 4;
                break;
            case "hgb":
                byteIndex = 5;
                break;
            case "po2":
                byteIndex = 6;
                break;
            case "pco2":
                byteIndex = 7;
                break;
            case "hct":
                byteIndex = 8;
                break;
            case "bv":
                byteIndex = 9;
                break;
            case "co":
                byteIndex = 10;
                break;
            case "map":
                byteIndex = 11;
                break;
            case "ph":
                byteIndex = 12;
                break;
            case "co2":
                byteIndex = 13;
                break;
            case "rbc":
                byteIndex = 14;
                break;
            case "sv":
                byteIndex = 15;
                break;
            case "hba1c":
                byteIndex = 16;
                break;
            case "o2":
                byteIndex = 17;
                break;
            case "wbc":
                byteIndex = 18;
                break;
            case "plt":
                byteIndex = 19;
                break;
            case "k":
                byteIndex = 20;
                break;
            case "na":
                byteIndex = 21;
                break;
            case "ca":
                byteIndex = 22;
                break;
            case "cl":
                byteIndex = 23;
                break;
            case "bili":
                byteIndex = 24;
                break;
            case "alb":
                byteIndex = 25;
                break;
            case "hpi":
                byteIndex = 26;
                break;
            case "bloodvelocity":
                byteIndex = 27;
                break;
            case "bicarbonate":
                byteIndex = 28;
                break;
            case "svo2":
                byteIndex = 29;
                break;
            // 32 is past the last case (29) that createBean handles, so a value at that position
            // is dropped there.
            case "bp":
                byteIndex = 32;
                break;
            // An unknown name returns 0, the same as "hr", so callers cannot tell the two apart
            // from the result.
            default:
                byteIndex = 0;
                break;
        }
        return byteIndex;

    }

    /**
     * @param dataByte          发回的参数信息数据 byte[]
     * @param measurementParams 监护仪测量要处理的参数信息， MeasurementParam
     */
    public void createBean(byte[] dataByte, MeasurementParam[] measurementParams) {
        // The whole message is stored first and by reference, even when the parameter array is
        // empty.
        setTotalByte(dataByte);
        // Fields whose position has no element (empty or short array) are not cleared, so a reused
        // bean keeps its earlier values for them.
        if (measurementParams.length > 0) {
            //解析byte数组
            for (int i = 0; i < measurementParams.length; i++) {
                // getValue().getByteArr() is still called for positions past 29, even though the
                // default case throws the result away.
                byte[] valueBytes = measurementParams[i].getValue().getByteArr();

                switch (i) {
                    case 0://心率
                        setHrByte(valueBytes);
                        break;
                    case 1://血氧
                        setSpo2Byte(valueBytes);
                        break;
                    case 2://收缩压
                        setSystolicByte(valueBytes);
                        break;
                    case 3://舒张压
                        setDiastolicByte(valueBytes);
                        break;
                    case 4://血糖
                        setCbgByte(valueBytes);
                        break;
                    case 5:
                        setHgbByte(valueBytes);
                        break;
                    case 6:
                        setPo2Byte(valueBytes);
                        break;
                    case 7:
                        setPco2Byte(valueBytes);
                        break;
                    case 8:
                        setHctByte(valueBytes);
                        break;
                    case 9:
                        setBvByte(valueBytes);
                        break;
                    case 10:
                        setCoByte(valueBytes);
                        break;
                    case 11:
                        setMapByte(valueBytes);
                        break;
                    case 12:
                        setPhByte(valueBytes);
                        break;
                    case 13:
                        setCo2Byte(valueBytes);
                        break;
                    case 14:
                        setRbcyte(valueBytes);
                        break;
                    case 15:
                        setSvByte(valueBytes);
                        break;
                    case 16:
                        setHgba1cByte(valueBytes);
                        break;
                    case 17:
                        setO2Byte(valueBytes);
                        break;
                    case 18:
                        setWbcByte(valueBytes);
                        break;
                    case 19:
                        setPltByte(valueBytes);
                        break;
                    case 20:
                        setkByte(valueBytes);
                        break;
                    case 21:
                        setNaByte(valueBytes);
                        break;
                    case 22:
                        setCaByte(valueBytes);
                        break;
                    case 23:
                        setClByte(valueBytes);
                        break;
                    case 24:
                        setBiliByte(valueBytes);
                        break;
                    case 25:
                        setAlbByte(valueBytes);
                        break;
                    case 26:
                        setHpiByte(valueBytes);
                        break;
                    case 27:
                        setBlvctByte(valueBytes);
                        break;
                    case 28:
                        setHco3Byte(valueBytes);
                        break;
                    case 29:
                        setSvo2Byte(valueBytes);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Only the whole message is replaced; every per-parameter field keeps whatever it held before.
     */
    public void createBean(byte[] valueBytes) {
        setTotalByte(valueBytes);
    }

    /**
     * 解析 totalByte byte[]数组
     */
    public void createBeanOld(byte[] byteArr) {
        setTotalByte(byteArr);
        //解析byte数组
        setHrByte(Arrays.copyOfRange(byteArr, 0, 12));
        setSpo2Byte(Arrays.copyOfRange(byteArr, 12, 24));
        setSystolicByte(Arrays.copyOfRange(byteArr, 24, 36));
        setDiastolicByte(Arrays.copyOfRange(byteArr, 36, 48));
        setCbgByte(Arrays.copyOfRange(byteArr, 48, 60));
        setHgbByte(Arrays.copyOfRange(byteArr, 60, 72));
        setPo2Byte(Arrays.copyOfRange(byteArr, 72, 84));
        setPco2Byte(Arrays.copyOfRange(byteArr, 84, 96));
        setHctByte(Arrays.copyOfRange(byteArr, 96, 108));
        setBvByte(Arrays.copyOfRange(byteArr, 108, 120));
        setCoByte(Arrays.copyOfRange(byteArr, 120, 132));
        setMapByte(Arrays.copyOfRange(byteArr, 132, 144));
        setPhByte(Arrays.copyOfRange(byteArr, 144, 156));
        setCo2Byte(Arrays.copyOfRange(byteArr, 156, 168));
        setRbcyte(Arrays.copyOfRange(byteArr, 168, 180));
        setSvByte(Arrays.copyOfRange(byteArr, 180, 192));
        setHgba1cByte(Arrays.copyOfRange(byteArr, 192, 204));
        setO2Byte(Arrays.copyOfRange(byteArr, 204, 216));
    }


    /**
     * Every getter returns the stored array reference without copying, and returns null for a
     * field that was never set.
     */
    public byte[] getAlbByte() {
        return albByte;
    }

    public byte[] getBiliByte() {
        return biliByte;
    }

    public byte[] getBlvctByte() {
        return blvctByte;
    }

    public byte[] getBvByte() {
        return bvByte;
    }

    public byte[] getCaByte() {
        return caByte;
    }

    public byte[] getCbgByte() {
        return cbgByte;
    }

    public byte[] getClByte() {
        return clByte;
    }

    public byte[] getCo2Byte() {
        return co2Byte;
    }

    public byte[] getCoByte() {
        return coByte;
    }

    public byte[] getDiastolicByte() {
        return diastolicByte;
    }

    public byte[] getHco3Byte() {
        return hco3Byte;
    }

    public byte[] getHctByte() {
        return hctByte;
    }

    public byte[] getHgbByte() {
        return hgbByte;
    }

    public byte[] getHgba1cByte() {
        return hgba1cByte;
    }

    public byte[] getHpiByte() {
        return hpiByte;
    }

    public byte[] getHrByte() {
        return hrByte;
    }

    public byte[] getMapByte() {
        return mapByte;
    }

    public byte[] getNaByte() {
        return naByte;
    }

    public byte[] getO2Byte() {
        return o2Byte;
    }

    public byte[] getPco2Byte() {
        return pco2Byte;
    }

    public byte[] getPhByte() {
        return phByte;
    }

    public byte[] getPltByte() {
        return pltByte;
    }

    public byte[] getPo2Byte() {
        return po2Byte;
    }

    public byte[] getRbcyte() {
        return rbcyte;
    }

    public byte[] getSpo2Byte() {
        return spo2Byte;
    }

    public byte[] getSvByte() {
        return svByte;
    }

    public byte[] getSvo2Byte() {
        return svo2Byte;
    }

    public byte[] getSystolicByte() {
        return systolicByte;
    }

    /**
     * Returns the reference passed to the last createBean or createBeanOld call, so changes made
     * by the caller who owns that array show through here.
     */
    public byte[] getTotalByte() {
        return totalByte;
    }

    public byte[] getWbcByte() {
        return wbcByte;
    }

    public byte[] getkByte() {
        return kByte;
    }

    /**
     * Every setter stores the given reference directly and accepts null, which later getters
     * return unchanged.
     */
    public void setAlbByte(byte[] albByte) {
        this.albByte = albByte;
    }

    public void setBiliByte(byte[] biliByte) {
        this.biliByte = biliByte;
    }

    public void setBlvctByte(byte[] blvctByte) {
        this.blvctByte = blvctByte;
    }

    public void setBvByte(byte[] bvByte) {
        this.bvByte = bvByte;
    }

    public void setCaByte(byte[] caByte) {
        this.caByte = caByte;
    }

    public void setCbgByte(byte[] cbgByte) {
        this.cbgByte = cbgByte;
    }

    public void setClByte(byte[] clByte) {
        this.clByte = clByte;
    }

    public void setCo2Byte(byte[] co2Byte) {
        this.co2Byte = co2Byte;
    }

    public void setCoByte(byte[] coByte) {
        this.coByte = coByte;
    }

    public void setDiastolicByte(byte[] diastolicByte) {
        this.diastolicByte = diastolicByte;
    }

    public void setHco3Byte(byte[] hco3Byte) {
        this.hco3Byte = hco3Byte;
    }

    public void setHctByte(byte[] hctByte) {
        this.hctByte = hctByte;
    }

    public void setHgbByte(byte[] hgbByte) {
        this.hgbByte = hgbByte;
    }

    public void setHgba1cByte(byte[] hgba1cByte) {
        this.hgba1cByte = hgba1cByte;
    }

    public void setHpiByte(byte[] hpiByte) {
        this.hpiByte = hpiByte;
    }

    public void setHrByte(byte[] hrByte) {
        this.hrByte = hrByte;
    }

    public void setMapByte(byte[] mapByte) {
        this.mapByte = mapByte;
    }

    public void setNaByte(byte[] naByte) {
        this.naByte = naByte;
    }

    public void setO2Byte(byte[] o2Byte) {
        this.o2Byte = o2Byte;
    }

    public void setPco2Byte(byte[] pco2Byte) {
        this.pco2Byte = pco2Byte;
    }

    public void setPhByte(byte[] phByte) {
        this.phByte = phByte;
    }

    public void setPltByte(byte[] pltByte) {
        this.pltByte = pltByte;
    }

    public void setPo2Byte(byte[] po2Byte) {
        this.po2Byte = po2Byte;
    }

    public void setRbcyte(byte[] rbcyte) {
        this.rbcyte = rbcyte;
    }

    public void setSpo2Byte(byte[] spo2Byte) {
        this.spo2Byte = spo2Byte;
    }

    public void setSvByte(byte[] svByte) {
        this.svByte = svByte;
    }

    public void setSvo2Byte(byte[] svo2Byte) {
        this.svo2Byte = svo2Byte;
    }

    public void setSystolicByte(byte[] systolicByte) {
        this.systolicByte = systolicByte;
    }

    /**
     * Called first by all three createBean variants, so totalByte always holds the latest message
     * even when the per-parameter fields were only partly updated.
     */
    public void setTotalByte(byte[] totalByte) {
        this.totalByte = totalByte;
    }

    public void setWbcByte(byte[] wbcByte) {
        this.wbcByte = wbcByte;
    }

    /**
     * Sets the field read by getkByte and written by createBean at position 20.
     */
    public void setkByte(byte[] kByte) {
        this.kByte = kByte;
    }

}
