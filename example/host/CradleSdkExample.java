package host;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvivio.cradlesdk.cradlesdk.CradleSDK;
import com.talvivio.cradlesdk.cradlesdk.CradleSDKCallback;
import com.talvivio.cradlesdk.cradlesdk.FirmwareUpgradeListener;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The CradleSDK calls that BelunModule leaves out of JS (time, drain, erase, delete, preview,
 * download by parts, firmware upgrades), made as an app that uses the SDK would make them, with a
 * CradleSDKCallback (and FirmwareUpgradeListener) that prints every event. Input of the host
 * example: {"static": "host.CradleSdkExample", "method": "call", "args": {"sdk": "log_eraseAll",
 * "params": []}}; a file, stream or context parameter is given as a path or null.
 */
public class CradleSdkExample {
    private static CradleSDK sdk;
    private static Object events;

    public static String call(JSONObject args) throws Exception {
        if (sdk == null) {
            events = Proxy.newProxyInstance(CradleSdkExample.class.getClassLoader(),
                    new Class<?>[]{CradleSDKCallback.class, FirmwareUpgradeListener.class}, (proxy, method, params) -> {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.getName().equals("equals") ? proxy == params[0]
                                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "events";
                        }
                        Object[] shown = params == null ? new Object[0] : params.clone();
                        for (int i = 0; i < shown.length; i++) {
                            if (shown[i] instanceof org.json.JSONObject || shown[i] instanceof org.json.JSONArray) shown[i] = JSON.parse(shown[i].toString());
                        }
                        System.out.println("event " + method.getName() + " " + JSON.toJSONString(shown));
                        return null;
                    });
            sdk = new CradleSDK(RuntimeEnvironment.getApplication(), (CradleSDKCallback) events);
            sdk.interface_connect();
        }
        JSONArray params = args.getJSONArray("params");
        for (Method method : CradleSDK.class.getMethods()) {
            if (!method.getName().equals(args.getString("sdk")) || method.getParameterCount() != params.size()) continue;
            Object[] values = new Object[params.size()];
            for (int i = 0; i < values.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                values[i] = type == File.class ? new File(params.getString(i))
                        : type == InputStream.class ? new FileInputStream(params.getString(i))
                        : type == Context.class ? RuntimeEnvironment.getApplication()
                        : type == FirmwareUpgradeListener.class ? events
                        : params.getObject(i, type);
            }
            return JSON.toJSONString(method.invoke(sdk, values));
        }
        return "no such CradleSDK method";
    }
}
