/*
 * A single callback; what its returned boolean means is up to the caller.
 */
package com.symetia.ecg.axd.lib.collect.otherTools;

/**
 * 向服务器请求后的结果：是否成功与服务器返回的内容。
 */
public interface ServerResponseResult {
    boolean responseResult(boolean result, String returnInfo);
}
