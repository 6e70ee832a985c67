package com.symetia.ecg.axd.lib.collect.bean;

/**
 * 记录仪发来的一包完整数据帧的共同父类。
 */
public abstract class BaseCompletePackageData {
}
