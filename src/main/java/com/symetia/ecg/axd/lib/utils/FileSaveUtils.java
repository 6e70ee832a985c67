package com.symetia.ecg.axd.lib.utils;

/**
 * 文件保存工具：InteractMonitorData 持有它的字段，心电文件由各保存线程直接写入。
 */
public class FileSaveUtils {
}
