package com.taobao.weex.common;

/** Stand-in for Weex's checked exception, thrown when a module can't be registered. */
public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
