/*
 * Calls KnxModule.jsmethod_collection the way the JavaScript bridge would, with fastjson input and
 * a JSCallback that records every answer in order. An incomplete user record gets an answer
 * carrying a message and starts no activity. A complete record starts EcgCollectingActivity for a
 * result and gets no answer. The last step builds that activity from the captured intent and
 * checks how it starts with the passed user.
 */
package com.alpha.knxmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.lib.collect.userInterface.EcgCollectingActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** jsmethod_collection answers a missing field, or opens the collecting screen. */
@RunWith(RobolectricTestRunner.class)
public class KnxModuleTest {
    /**
     * Answers from invoke and from invokeAndKeepAlive alike, in call order, so tests index them by
     * the order of their collect calls.
     */
    private final List<Object> answers = new ArrayList<>();
    private Activity host;
    private KnxModule module;

    @Before
    public void setUp() {
        // The module's WXSDKInstance wraps this activity, and its shadow is where the started
        // intents are read back.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        module = new KnxModule();
        module.mWXSDKInstance = new WXSDKInstance(host);
    }

    private void collect(String json) {
        module.jsmethod_collection(JSON.parseObject(json), new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });
    }

    @Test
    public void missingFieldsAreAnswered() {
        // The first record has an empty name and the second has no phoneNumber; each yields one
        // answer, so answers 0 and 1 line up with them.
        collect("{\"ecg_user_info\": {\"userId\": \"u1\", \"name\": \"\", \"sex\": \"1\", \"birthday\": \"1980-05-06\", \"phoneNumber\": \"13800000000\"}}");
        collect("{\"ecg_user_info\": {\"userId\": \"u1\", \"name\": \"张三\", \"sex\": \"1\", \"birthday\": \"1980-05-06\"}}");
        assertEquals("用户name为空", ((JSONObject) answers.get(0)).getString("msg"));
        assertEquals("用户电话为空", ((JSONObject) answers.get(1)).getString("msg"));
        // Neither call may start anything.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void fullUserInfoOpensCollectingScreen() {
        collect("{\"ecg_mode\": \"1\", \"ecg_user_info\": {\"userId\": \"u1\", \"name\": \"张三\", \"sex\": \"1\", \"birthday\": \"1980-05-06\", \"phoneNumber\": \"13800000000\"}}");
        // Read as a for-result start; if no such start was made, the null result makes .intent
        // throw and fails the test.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(EcgCollectingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("张三", ((EcgUserInfo) started.getSerializableExtra("ecg_user_info")).getName());
        assertEquals("1", started.getStringExtra("ecg_mode"));
        // Only the key's presence is checked, not what the list holds.
        assertTrue(started.hasExtra("device_mac_list"));
        assertTrue(answers.isEmpty());

        // The screen opens with that user: location allowed, it asks to switch Bluetooth on.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Building the screen from the captured intent hands it the same ecg_user_info and
        // ecg_mode extras.
        EcgCollectingActivity screen = Robolectric.buildActivity(EcgCollectingActivity.class, started).setup().get();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
