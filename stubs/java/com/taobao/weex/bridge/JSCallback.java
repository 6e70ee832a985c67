package com.taobao.weex.bridge;

/** Stand-in for Weex's JS callback: invoke answers once, invokeAndKeepAlive keeps it for more answers. */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
