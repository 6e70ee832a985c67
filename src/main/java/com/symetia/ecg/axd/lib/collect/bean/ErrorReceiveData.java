/*
 * Holds a single int, set through setErrorIndex, that records where reception failed.
 */
package com.symetia.ecg.axd.lib.collect.bean;

/**
 * 一次接收出错：出错时已收到的实时数据包个数。
 */
public class ErrorReceiveData {
    private int errorIndex;

    public void setErrorIndex(int errorIndex) {
        this.errorIndex = errorIndex;
    }
}
