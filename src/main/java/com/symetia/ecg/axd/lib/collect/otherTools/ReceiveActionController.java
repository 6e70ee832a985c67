/*
 * Holds one int flag in an eagerly created singleton. The flag is volatile, so a value set on one
 * thread is seen by receivers reading it on another.
 */
package com.symetia.ecg.axd.lib.collect.otherTools;

/**
 * 当前有效的一次搜索：只有标志与之相同的接收者处理蓝牙搜索广播。
 */
public class ReceiveActionController {
    private static final ReceiveActionController INSTANCE = new ReceiveActionController();
    private volatile int actionFlag;

    public static ReceiveActionController getInstance() {
        return INSTANCE;
    }

    public int getActionFlag() {
        return actionFlag;
    }

    public void setActionFlag(int actionFlag) {
        this.actionFlag = actionFlag;
    }
}
