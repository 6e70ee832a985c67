/*
 * Holds one byte array per measured parameter plus the whole payload they came from, filled in one
 * of three ways: createBean(total, items) takes each item's array by its position in items,
 * createBeanOld cuts total into fixed 12-byte slices, and createBean(total) stores only the whole
 * payload. The position order used by createBean is the same order getParamKeyPosition returns for
 * a parameter key, so a caller can turn a key into an index of the items array. Setters and
 * getters pass array references through unchanged, so the bean and its callers share the same
 * arrays.
 */
package com.velnovel.singular.mobile.sdk.bean;

import java.io.Serializable;
import java.util.Arrays;

import unnamed.ParameterResult;

public class ParameterByteBean implements Serializable {
    /**
     * Fixed at 1, so Java serialization matches streams by this value rather than by a hash
     * computed from the class shape.
     */
    private static final long serialVersionUID = 1;
    /**
     * Each array is null until a createBean variant or its setter fills it; a later fill replaces
     * only the fields it covers, and the rest keep whatever they held before.
     */
    private byte[] albByte;
    private byte[] biliByte;
    private byte[] blvctByte;
    private byte[] bvByte;
    private byte[] caByte;
    private byte[] cbgByte;
    private byte[] clByte;
    private byte[] co2Byte;
    private byte[] coByte;
    private byte[] diastolicByte;
    private byte[] hco3Byte;
    private byte[] hctByte;
    private byte[] hgbByte;
    private byte[] hgba1cByte;
    private byte[] hpiByte;
    private byte[] hrByte;
    private byte[] kByte;
    private byte[] mapByte;
    private byte[] naByte;
    private byte[] o2Byte;
    private byte[] pco2Byte;
    private byte[] phByte;
    private byte[] pltByte;
    private byte[] po2Byte;
    /**
     * Filled from position 14 in createBean and from bytes 168 to 179 in createBeanOld; its
     * accessors are getRbcyte and setRbcyte.
     */
    private byte[] rbcyte;
    private byte[] spo2Byte;
    private byte[] svByte;
    private byte[] svo2Byte;
    private byte[] systolicByte;
    /**
     * Every createBean variant sets this first, before any per-parameter field, so it is stored
     * even if a later step throws.
     */
    private byte[] totalByte;
    private byte[] wbcByte;

    public byte[] getHrByte() {
        return this.hrByte;
    }

    /**
     * Stores the caller's array itself, not a copy, so later writes to that array show through
     * getHrByte; every setter in this class behaves the same way.
     */
    public void setHrByte(byte[] hrByte) {
        this.hrByte = hrByte;
    }

    public byte[] getSpo2Byte() {
        return this.spo2Byte;
    }

    public void setSpo2Byte(byte[] spo2Byte) {
        this.spo2Byte = spo2Byte;
    }

    public byte[] getSystolicByte() {
        return this.systolicByte;
    }

    public void setSystolicByte(byte[] systolicByte) {
        this.systolicByte = systolicByte;
    }

    public byte[] getDiastolicByte() {
        return this.diastolicByte;
    }

    public void setDiastolicByte(byte[] diastolicByte) {
        this.diastolicByte = diastolicByte;
    }

    public byte[] getCbgByte() {
        return this.cbgByte;
    }

    public void setCbgByte(byte[] cbgByte) {
        this.cbgByte = cbgByte;
    }

    public byte[] getHgbByte() {
        return this.hgbByte;
    }

    public void setHgbByte(byte[] hgbByte) {
        this.hgbByte = hgbByte;
    }

    public byte[] getPo2Byte() {
        return this.po2Byte;
    }

    public void setPo2Byte(byte[] po2Byte) {
        this.po2Byte = po2Byte;
    }

    public byte[] getPco2Byte() {
        return this.pco2Byte;
    }

    public void setPco2Byte(byte[] pco2Byte) {
        this.pco2Byte = pco2Byte;
    }

    public byte[] getHctByte() {
        return this.hctByte;
    }

    public void setHctByte(byte[] hctByte) {
        this.hctByte = hctByte;
    }

    public byte[] getBvByte() {
        return this.bvByte;
    }

    public void setBvByte(byte[] bvByte) {
        this.bvByte = bvByte;
    }

    public byte[] getCoByte() {
        return this.coByte;
    }

    public void setCoByte(byte[] coByte) {
        this.coByte = coByte;
    }

    public byte[] getMapByte() {
        return this.mapByte;
    }

    public void setMapByte(byte[] mapByte) {
        this.mapByte = mapByte;
    }

    public byte[] getPhByte() {
        return this.phByte;
    }

    public void setPhByte(byte[] phByte) {
        this.phByte = phByte;
    }

    public byte[] getCo2Byte() {
        return this.co2Byte;
    }

    public void setCo2Byte(byte[] co2Byte) {
        this.co2Byte = co2Byte;
    }

    public byte[] getRbcyte() {
        return this.rbcyte;
    }

    public void setRbcyte(byte[] rbcyte) {
        this.rbcyte = rbcyte;
    }

    public byte[] getSvByte() {
        return this.svByte;
    }

    public void setSvByte(byte[] svByte) {
        this.svByte = svByte;
    }

    public byte[] getHgba1cByte() {
        return this.hgba1cByte;
    }

    public void setHgba1cByte(byte[] hgba1cByte) {
        this.hgba1cByte = hgba1cByte;
    }

    public byte[] getO2Byte() {
        return this.o2Byte;
    }

    public void setO2Byte(byte[] o2Byte) {
        this.o2Byte = o2Byte;
    }

    public byte[] getTotalByte() {
        return this.totalByte;
    }

    public void setTotalByte(byte[] totalByte) {
        this.totalByte = totalByte;
    }

    public byte[] getWbcByte() {
        return this.wbcByte;
    }

    public void setWbcByte(byte[] wbcByte) {
        this.wbcByte = wbcByte;
    }

    public byte[] getPltByte() {
        return this.pltByte;
    }

    public void setPltByte(byte[] pltByte) {
        this.pltByte = pltByte;
    }

    public byte[] getkByte() {
        return this.kByte;
    }

    public void setkByte(byte[] kByte) {
        this.kByte = kByte;
    }

    public byte[] getNaByte() {
        return this.naByte;
    }

    public void setNaByte(byte[] naByte) {
        this.naByte = naByte;
    }

    public byte[] getCaByte() {
        return this.caByte;
    }

    public void setCaByte(byte[] caByte) {
        this.caByte = caByte;
    }

    public byte[] getClByte() {
        return this.clByte;
    }

    public void setClByte(byte[] clByte) {
        this.clByte = clByte;
    }

    public byte[] getBiliByte() {
        return this.biliByte;
    }

    public void setBiliByte(byte[] biliByte) {
        this.biliByte = biliByte;
    }

    public byte[] getAlbByte() {
        return this.albByte;
    }

    public void setAlbByte(byte[] albByte) {
        this.albByte = albByte;
    }

    public byte[] getHpiByte() {
        return this.hpiByte;
    }

    public void setHpiByte(byte[] hpiByte) {
        this.hpiByte = hpiByte;
    }

    public byte[] getBlvctByte() {
        return this.blvctByte;
    }

    public void setBlvctByte(byte[] blvctByte) {
        this.blvctByte = blvctByte;
    }

    public byte[] getHco3Byte() {
        return this.hco3Byte;
    }

    public void setHco3Byte(byte[] hco3Byte) {
        this.hco3Byte = hco3Byte;
    }

    public byte[] getSvo2Byte() {
        return this.svo2Byte;
    }

    public void setSvo2Byte(byte[] svo2Byte) {
        this.svo2Byte = svo2Byte;
    }

    /**
     * Assigns items by index: item 0 goes to hr, 1 to spo2, and so on up to 29 for svo2; an item
     * at index 30 or higher matches no case and is skipped. A null items array throws
     * NullPointerException at items.length, after total has already been stored.
     */
    public void createBean(byte[] total, ParameterResult[] items) {
        setTotalByte(total);
        if (items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                // The array is fetched before the switch, so every item, including any at a
                // position the switch ignores, needs a non-null getResult() or the call throws
                // NullPointerException and the remaining items are not assigned.
                byte[] base = items[i].getResult().getByteArr();
                // Index i doubles as the parameter position: for example i = 20 calls setkByte,
                // matching getParamKeyPosition("k") = 20.
                switch (i) {
                    case 0:
                        setHrByte(base);
                        break;
                    case 1:
                        setSpo2Byte(base);
                        break;
                    case 2:
                        setSystolicByte(base);
                        break;
                    case 3:
                        setDiastolicByte(base);
                        break;
                    case 4:
                        setCbgByte(base);
                        break;
                    case 5:
                        setHgbByte(base);
                        break;
                    case 6:
                        setPo2Byte(base);
                        break;
                    case 7:
                        setPco2Byte(base);
                        break;
                    case 8:
                        setHctByte(base);
                        break;
                    case 9:
                        setBvByte(base);
                        break;
                    case 10:
                        setCoByte(base);
                        break;
                    case 11:
                        setMapByte(base);
                        break;
                    case 12:
                        setPhByte(base);
                        break;
                    case 13:
                        setCo2Byte(base);
                        break;
                    case 14:
                        setRbcyte(base);
                        break;
                    case 15:
                        setSvByte(base);
                        break;
                    case 16:
                        setHgba1cByte(base);
                        break;
                    case 17:
                        setO2Byte(base);
                        break;
                    case 18:
                        setWbcByte(base);
                        break;
                    case 19:
                        setPltByte(base);
                        break;
                    case 20:
                        setkByte(base);
                        break;
                    case 21:
                        setNaByte(base);
                        break;
                    case 22:
                        setCaByte(base);
                        break;
                    case 23:
                        setClByte(base);
                        break;
                    case 24:
                        setBiliByte(base);
                        break;
                    case 25:
                        setAlbByte(base);
                        break;
                    case 26:
                        setHpiByte(base);
                        break;
                    case 27:
                        setBlvctByte(base);
                        break;
                    case 28:
                        setHco3Byte(base);
                        break;
                    case 29:
                        setSvo2Byte(base);
                        break;
                }

            }
        }
    }

    /**
     * Stores only the whole payload; every per-parameter field keeps its previous value.
     */
    public void createBean(byte[] total) {
        setTotalByte(total);
    }

    /**
     * Splits total into 18 back-to-back 12-byte slices, slice n covering bytes 12n up to 12n+12,
     * so hr gets bytes 0 to 11 and o2 gets 204 to 215. Each slice is a new array, unlike
     * createBean(total, items) which keeps the item arrays themselves, and fields from wbc onward
     * are not touched. A null total is stored, then the first slice throws NullPointerException.
     */
    public void createBeanOld(byte[] total) {
        setTotalByte(total);
        // Arrays.copyOfRange pads with zeros past the end of total and throws once a slice start
        // exceeds total.length: with 100 bytes, the hct slice (96 to 108) holds 4 real bytes and 8
        // zeros, then the bv slice starting at 108 throws ArrayIndexOutOfBoundsException, leaving
        // the earlier fields already set.
        setHrByte(Arrays.copyOfRange(total, 0, 12));
        setSpo2Byte(Arrays.copyOfRange(total, 12, 24));
        setSystolicByte(Arrays.copyOfRange(total, 24, 36));
        setDiastolicByte(Arrays.copyOfRange(total, 36, 48));
        setCbgByte(Arrays.copyOfRange(total, 48, 60));
        setHgbByte(Arrays.copyOfRange(total, 60, 72));
        setPo2Byte(Arrays.copyOfRange(total, 72, 84));
        setPco2Byte(Arrays.copyOfRange(total, 84, 96));
        setHctByte(Arrays.copyOfRange(total, 96, 108));
        setBvByte(Arrays.copyOfRange(total, 108, 120));
        setCoByte(Arrays.copyOfRange(total, 120, 132));
        setMapByte(Arrays.copyOfRange(total, 132, 144));
        setPhByte(Arrays.copyOfRange(total, 144, 156));
        setCo2Byte(Arrays.copyOfRange(total, 156, 168));
        setRbcyte(Arrays.copyOfRange(total, 168, 180));
        setSvByte(Arrays.copyOfRange(total, 180, 192));
        setHgba1cByte(Arrays.copyOfRange(total, 192, 204));
        setO2Byte(Arrays.copyOfRange(total, 204, 216));
    }

    // Maps a parameter key to its index in the result array; unknown keys map to 0.
    public static int getParamKeyPosition(String param) {
        // Matching is exact and case-sensitive, and a null param throws NullPointerException as
        // any Java switch on a String does. Some keys differ from the field names: "sis" gives 2
        // (systolic), "dia" 3 (diastolic), "bicarbonate" 28 (hco3) and "bloodvelocity" 27 (blvct).
        // "bp" returns 32, outside the 0 to 29 range createBean assigns.
        switch (param) {
            case "k":
                return 20;
            case "bp":
                return 32;
            case "bv":
                return 9;
            case "ca":
                return 22;
            case "cl":
                return 23;
            case "co":
                return 10;
            case "o2":
                return 17;
            case "na":
                return 21;
            case "ph":
                return 12;
            case "sv":
                return 15;
            case "alb":
                return 25;
            case "cbg":
                return 4;
            case "co2":
                return 13;
            case "dia":
                return 3;
            case "hct":
                return 8;
            case "hgb":
                return 5;
            case "hpi":
                return 26;
            case "map":
                return 11;
            case "plt":
                return 19;
            case "po2":
                return 6;
            case "rbc":
                return 14;
            case "sis":
                return 2;
            case "wbc":
                return 18;
            case "bili":
                return 24;
            case "pco2":
                return 7;
            case "spo2":
                return 1;
            case "svo2":
                return 29;
            case "hba1c":
                return 16;
            case "bicarbonate":
                return 28;
            case "bloodvelocity":
                return 27;
            // An unrecognised key yields 0, the same position createBean uses for the hr item.
            default:
                return 0;
        }
    }
}
