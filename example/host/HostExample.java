package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.weex.AppHookProxy;

import static org.robolectric.Shadows.shadowOf;

/**
 * The uni-app host's part, under Robolectric: it makes the Application, calls each plug-in's hooks
 * class, makes the registered modules with a host Activity as their context, calls the JS methods
 * (or a library's static helpers) that its input names, prints every callback answer, and launches
 * the activities that those calls start, as Android would.
 *
 * Run: mvn -q test -Dtest=HostExample -Dcalls=example/calls.json (a file, or the JSON itself).
 * Input: {"calls": [{"module": "KnxModule", "method": "jsmethod_collection", "args": {...}, "wait_ms": 0},
 * {"static": "uni.ainuo.uniplugin_ttlock.AppUtil", "method": "options2ValidityInfo", "args": {...}}]}
 * (a static helper's Activity parameter is the host activity). {"subprocess": true} calls each hooks
 * class's onSubProcessCreate, as the host does when the plug-ins run in a sub-process.
 * A plug-in whose start is a screen: {"activity": "class"} launches it; {"click": "text"} taps what
 * shows that text (in the open dialog, else on the front screen); {"type": {"id": "text"}} types into
 * those fields (of the open dialog, else of the front screen); {"back": true} leaves the front
 * screen; {"views": ["id", ...]} prints those
 * views of the front screen; {"files": "dir"} the files in that folder of the external storage;
 * {"snapshot": "file.png"} saves the front screen as a picture; {"standin": "class", "args": {...}} installs a device stand-in through
 * its static install(JSONObject). A step's "until": {...} ends its wait_ms early once the front screen shows
 * what it names (see shows). Every dialog and toast that shows is printed.
 * The plug-ins' hooks classes and modules are those of example/uniplugins.json.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class HostExample {
    private PrintStream out = System.out;
    private final Map<String, Object> modules = new LinkedHashMap<>();
    private final List<Activity> activities = new ArrayList<>();
    private final java.util.Set<Activity> finished = new java.util.HashSet<>();
    private final List<AppHookProxy> hooks = new ArrayList<>();
    private Activity host;
    private int dialogsShown, toastsShown;

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls", "example/calls.json");
        run(calls.trim().startsWith("{") ? calls : Files.readString(Path.of(calls)), System.out);
    }

    /** Starts the plug-ins and makes the calls of input; what answers is printed to out. */
    public HostExample run(String input, PrintStream out) throws Exception {
        this.out = out;
        // bound services are made and bound, as Android would
        System.setProperty("robolectric.bindRealServices", "true");
        start(JSON.parseObject(Files.readString(Path.of("example/uniplugins.json"))));
        JSONArray calls = JSON.parseObject(input).getJSONArray("calls");
        for (int i = 0; i < calls.size(); i++) {
            call(calls.getJSONObject(i));
        }
        return this;
    }

    private void start(JSONObject plugins) throws Exception {
        // A common phone's screen (Robolectric's default one is narrower than any the plug-ins were made for).
        RuntimeEnvironment.setQualifiers("w411dp-h731dp-xxhdpi");
        Application application = RuntimeEnvironment.getApplication();
        // The user allows what the plug-ins ask for, as on a phone.
        String[] permissions = application.getPackageManager().getPackageInfo(application.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) shadowOf(application).grantPermissions(permissions);
        for (Object name : plugins.getJSONArray("hooksClass")) {
            Class<?> hooks = load((String) name);
            if (hooks != null) {
                AppHookProxy proxy = (AppHookProxy) hooks.getDeclaredConstructor().newInstance();
                proxy.onCreate(application);
                this.hooks.add(proxy);
                out.println("hooks " + name + ".onCreate done");
            }
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Class<?>> registered = new LinkedHashMap<>(UniSDKEngine.MODULES);
        for (Map.Entry<String, Object> e : plugins.getJSONObject("modules").entrySet()) {
            Class<?> module = load((String) e.getValue());
            if (module != null) registered.put(e.getKey(), module);
        }
        for (Map.Entry<String, Class<?>> e : registered.entrySet()) {
            Object module = e.getValue().getDeclaredConstructor().newInstance();
            if (module instanceof WXSDKEngine.DestroyableModule) {
                ((WXSDKEngine.DestroyableModule) module).mWXSDKInstance = new WXSDKInstance(host);
            }
            modules.put(e.getKey(), module);
            out.println("module " + e.getKey() + " = " + e.getValue().getName());
        }
    }

    private Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            out.println("not in this build: " + name);
            return null;
        }
    }

    private void call(JSONObject call) throws Exception {
        if (call.containsKey("standin")) {
            out.println("standin " + call.getString("standin") + ": "
                    + load(call.getString("standin")).getMethod("install", JSONObject.class).invoke(null, call.getJSONObject("args")));
        } else if (call.containsKey("activity")) {
            open(call);
            return;
        } else if (call.containsKey("click")) {
            click(call.getString("click"));
        } else if (call.containsKey("type")) {
            JSONObject type = call.getJSONObject("type");
            for (String id : type.keySet()) {
                ((android.widget.TextView) findInWindows(front(), id)).setText(type.getString(id));
                out.println("type " + id + ": " + type.getString(id));
            }
        } else if (call.containsKey("subprocess")) {
            // the host's start of the plug-ins in one of its sub-processes
            for (AppHookProxy proxy : hooks) {
                if (proxy instanceof UniAppHookProxy) {
                    ((UniAppHookProxy) proxy).onSubProcessCreate(RuntimeEnvironment.getApplication());
                    out.println("hooks " + proxy.getClass().getName() + ".onSubProcessCreate done");
                }
            }
        } else if (call.containsKey("back")) {
            out.println("back from " + front().getClass().getName());
            front().onBackPressed();
        } else if (call.containsKey("files")) {
            java.io.File[] files = new java.io.File(android.os.Environment.getExternalStorageDirectory(), call.getString("files")).listFiles();
            for (java.io.File f : files == null ? new java.io.File[0] : files) out.println("file " + f.getName() + ": " + f.length() + " bytes");
        } else if (call.containsKey("snapshot")) {
            android.util.DisplayMetrics screen = front().getResources().getDisplayMetrics();
            savePicture(front().getWindow().getDecorView(), screen.widthPixels, screen.heightPixels, call.getString("snapshot"));
            out.println("snapshot of " + front().getClass().getSimpleName() + ": " + call.getString("snapshot"));
        } else if (call.containsKey("views")) {
            for (Object id : call.getJSONArray("views")) {
                View view = front().findViewById(front().getResources().getIdentifier((String) id, "id", front().getPackageName()));
                out.println("view " + id + ": " + describe(view));
            }
        }
        if (!call.containsKey("method")) {
            settle(call.getLongValue("wait_ms"), call.getJSONObject("until"));
            return;
        }
        String name = call.getString("method");
        Object target = modules.get(call.getString("module"));
        Class<?> type = target != null ? target.getClass() : load(call.getString("static"));
        if (type == null) return;
        String label = (target != null ? call.getString("module") : type.getSimpleName()) + "." + name;
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name)
                    || (target != null ? method.getAnnotation(JSMethod.class) == null : !Modifier.isStatic(method.getModifiers()))) {
                continue;
            }
            Object[] args = new Object[method.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> p = method.getParameterTypes()[i];
                args[i] = p == JSCallback.class ? callback(label)
                        : p == Activity.class ? host
                        : JSONObject.class.isAssignableFrom(p) ? call.getJSONObject("args")
                        : call.getObject("args", p);
            }
            out.println("call " + label + " " + call.get("args"));
            Object result = method.invoke(target, args);
            if (method.getReturnType() != void.class) out.println("return " + label + ": " + JSON.toJSONString(result));
            settle(call.getLongValue("wait_ms"), call.getJSONObject("until"));
            return;
        }
        out.println("no such method: " + label);
    }

    /**
     * Opens an activity of the plug-ins from the host, as an app's own button would: {"activity": class,
     * "extras": {...}, "type": {view id name: text}, "click": [view id names]}; the user's typing and
     * clicks are done on the opened screen, in that order. An extra that is an object with "class"
     * becomes that class (Parcelable or Serializable), a list of them a list; "name#n" clicks the
     * n-th shown view of that id (a list's rows).
     */
    private void open(JSONObject call) throws Exception {
        Intent intent = new Intent().setClassName(host, call.getString("activity"));
        JSONObject extras = call.getJSONObject("extras");
        Bundle bundle = new Bundle();
        for (String key : extras == null ? new java.util.HashSet<String>() : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof JSONArray) {
                ArrayList<android.os.Parcelable> list = new ArrayList<>();
                for (Object item : (JSONArray) value) list.add((android.os.Parcelable) typed(item));
                bundle.putParcelableArrayList(key, list);
            } else if (value instanceof JSONObject) {
                Object object = typed(value);
                if (object instanceof android.os.Parcelable) bundle.putParcelable(key, (android.os.Parcelable) object);
                else bundle.putSerializable(key, (java.io.Serializable) object);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                bundle.putString(key, String.valueOf(value));
            }
        }
        intent.putExtras(bundle);
        out.println("start " + call.getString("activity"));
        host.startActivityForResult(intent, 1);
        settle(call.getLongValue("wait_ms"), call.getJSONObject("until"));
        Activity screen = activities.get(activities.size() - 1);
        JSONObject type = call.getJSONObject("type");
        for (String id : type == null ? new java.util.HashSet<String>() : type.keySet()) {
            ((android.widget.TextView) screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())))
                    .setText(type.getString(id));
        }
        JSONArray clicks = call.getJSONArray("click");
        for (int i = 0; clicks != null && i < clicks.size(); i++) {
            click(clicks.getString(i));
            settle(call.getLongValue("wait_ms"), call.getJSONObject("until"));
        }
    }

    /** Taps the view whose id name (and #n) is what, or else the one that shows the text what (the open dialog first). */
    private void click(String what) {
        Activity top = front();
        View view = findInWindows(top, what);
        View dialog = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : null;
        // a button before a label with the same text, the open dialog before the screen
        for (int pass = 0; pass < 4 && view == null; pass++) {
            View root = pass % 2 == 0 ? dialog : top.getWindow().getDecorView();
            view = root == null ? null : find(root, what, pass < 2);
        }
        out.println("click " + what + (view == null ? ": not shown" : ""));
        // a tap lands on the clickable view, or the list item, that holds what shows the text
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                view = null;
            } else {
                view = (View) view.getParent();
            }
        }
        if (view != null) view.performClick();
    }

    /** A view of the dialogs the activity shows, else of the activity, by id name (and #n). */
    private android.view.View findInWindows(Activity activity, String idName) {
        int at = idName.indexOf('#');
        int index = at < 0 ? 0 : Integer.parseInt(idName.substring(at + 1));
        int id = activity.getResources().getIdentifier(at < 0 ? idName : idName.substring(0, at), "id", activity.getPackageName());
        List<android.view.View> found = new ArrayList<>();
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; found.isEmpty() && i >= 0; i--) {
            if (dialogs.get(i).isShowing()) find(dialogs.get(i).getWindow().getDecorView(), id, found);
        }
        if (found.isEmpty()) find(activity.getWindow().getDecorView(), id, found);
        return index < found.size() ? found.get(index) : null;
    }

    private static Object typed(Object json) throws ClassNotFoundException {
        JSONObject object = (JSONObject) ((JSONObject) json).clone();
        return object.toJavaObject(Class.forName((String) object.remove("class")));
    }

    private JSCallback callback(String label) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                out.println("callback " + label + ": " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    /**
     * Lets the main looper run for waitMs (its clock keeps pace), or until the front screen shows what
     * until names, and launches each activity that was started meanwhile.
     */
    private void settle(long waitMs, JSONObject until) throws Exception {
        long start = System.currentTimeMillis();
        long ran = 0;
        do {
            long due = Math.min(System.currentTimeMillis() - start, waitMs);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(due - ran));
            ran = due;
            launchStarted(host);
            launchStarted(RuntimeEnvironment.getApplication());
            for (int i = 0; i < activities.size(); i++) launchStarted(activities.get(i));
            for (Activity a : activities) {
                if (a.isFinishing() && finished.add(a)) {
                    Intent result = shadowOf(a).getResultIntent();
                    StringBuilder extras = new StringBuilder();
                    Bundle bundle = result == null ? null : result.getExtras();
                    for (String key : bundle == null ? new java.util.HashSet<String>() : bundle.keySet()) {
                        extras.append(' ').append(key).append('=').append(JSON.toJSONString(bundle.get(key)));
                    }
                    out.println("finished " + a.getClass().getName() + " result " + shadowOf(a).getResultCode() + extras);
                }
            }
            if (ran < waitMs) Thread.sleep(10);
        } while (ran < waitMs && (until == null || !shows(until)));
        if (until != null && !shows(until)) out.println("until " + until + ": not shown within " + waitMs + " ms");
        printShown();
    }

    /**
     * Whether the front screen shows all that until names: a view id name the text given (in the open
     * dialog first, then as the views step finds it), or for a view without text whether it shows;
     * "dialog" whether a dialog is open; another name a field of the screen the value given (a list: its size).
     */
    private boolean shows(JSONObject until) throws Exception {
        Activity screen = front();
        for (String name : until.keySet()) {
            Object value;
            int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
            if (name.equals("dialog")) {
                value = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            } else if (id != 0) {
                View view = findInWindows(screen, name);
                if (view == null) view = screen.findViewById(id);
                value = view instanceof TextView ? ((TextView) view).getText() : view != null && view.isShown();
            } else {
                java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
                field.setAccessible(true);
                value = field.get(screen);
                if (value instanceof java.util.Collection) value = ((java.util.Collection<?>) value).size();
            }
            if (!String.valueOf(until.get(name)).equals(String.valueOf(value))) return false;
        }
        return true;
    }

    private Activity front() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) return activities.get(i);
        }
        return host;
    }

    /** The first shown view under root whose text is text (and that is clickable, if asked). */
    private static View find(View root, String text, boolean clickable) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && (!clickable || root.isClickable())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text, clickable);
            if (found != null) return found;
        }
        // a list's items that are scrolled out of sight, as a user would scroll to them
        for (int i = 0; root instanceof AdapterView && i < ((AdapterView<?>) root).getCount(); i++) {
            View found = find(((AdapterView<?>) root).getAdapter().getView(i, null, (ViewGroup) root), text, clickable);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts shown under root, buttons and input fields left out. */
    private static void texts(View root, List<String> texts) {
        if (root.getVisibility() != View.VISIBLE) return;
        if (root instanceof TextView && !(root instanceof Button) && !(root instanceof EditText)
                && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts(((ViewGroup) root).getChildAt(i), texts);
        }
    }

    /** Lays the view out at width x height, draws it and saves the picture as PNG. */
    static void savePicture(View view, int width, int height, String png) throws java.io.IOException {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(picture));
        try (java.io.FileOutputStream file = new java.io.FileOutputStream(png)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, file);
        }
    }

    private static String describe(View view) throws Exception {
        if (view == null) return "not shown";
        if (view instanceof TextView) return JSON.toJSONString(((TextView) view).getText().toString());
        try {
            Method points = view.getClass().getMethod("getLinePoints");
            StringBuilder lines = new StringBuilder(view.getClass().getSimpleName());
            for (Object line : (List<?>) points.invoke(view)) {
                float[] p = (float[]) line;
                lines.append(", a line of ").append(p.length / 2).append(" points");
            }
            return lines.toString();
        } catch (NoSuchMethodException e) {
            List<String> texts = new ArrayList<>();
            texts(view, texts);
            return view.getClass().getSimpleName() + (texts.isEmpty() ? "" : ": " + String.join(" | ", texts));
        }
    }

    /** Prints the dialogs and toasts shown since the last call. */
    private void printShown() {
        List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsShown < dialogs.size(); dialogsShown++) {
            List<String> texts = new ArrayList<>();
            texts(dialogs.get(dialogsShown).getWindow().getDecorView(), texts);
            out.println("dialog: " + String.join(" | ", texts));
        }
        if (toastsShown < ShadowToast.shownToastCount()) {
            toastsShown = ShadowToast.shownToastCount();
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void launchStarted(android.content.ContextWrapper from) {
        Intent intent;
        while ((intent = ((org.robolectric.shadows.ShadowContextWrapper) org.robolectric.shadow.api.Shadow.extract(from)).getNextStartedActivity()) != null) {
            StringBuilder extras = new StringBuilder();
            Bundle bundle = intent.getExtras();
            for (String key : bundle == null ? new java.util.HashSet<String>() : bundle.keySet()) {
                extras.append(' ').append(key).append('=').append(JSON.toJSONString(bundle.get(key)));
            }
            if (intent.getComponent() == null) {
                // a system screen (settings, the permission dialog), with what it is asked
                out.println("requested " + intent.getAction() + extras);
                continue;
            }
            out.println("started " + intent.getComponent().getClassName() + extras);
            activities.add(Robolectric.buildActivity(load(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
        }
    }

    private static void find(android.view.View view, int id, List<android.view.View> found) {
        if (view.getId() == id && view.isShown()) found.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) find(((android.view.ViewGroup) view).getChildAt(i), id, found);
        }
    }

    public Activity host() {
        return host;
    }

    public List<Activity> activities() {
        return activities;
    }
}
