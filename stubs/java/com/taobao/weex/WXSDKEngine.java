package com.taobao.weex;

/** Stand-in for the Weex engine of the uni-app host: only the module base class that the plug-ins extend. */
public class WXSDKEngine {
    /** A module whose host instance gives its context; the host calls destroy when it lets the module go. */
    public abstract static class DestroyableModule {
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}
