package com.norvarel.framework.web.bridge.basic;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.norvarel.bridge.base.apimodel.AbstractApiHandler;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.apimodel.JavascriptApi;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A web view whose page calls native API objects: the page calls
 * window._dsbridge.call("[namespace.]method", '{"data":..,"_dscbstub":"cb"}'); the object added
 * under that namespace runs its @JavascriptApi method (data, CompletionHandler), and the answer
 * goes to window[cb] in the page.
 */
public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    /** The API objects of each namespace; a call goes to the first that has the method. */
    private final Map<String, List<Object>> javaScriptNamespaceInterfaces = new HashMap<>();

    public DWebView(Context context) {
        super(context);
        addJavascriptInterface(new Dispatcher(), "_dsbridge");
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Dispatcher(), "_dsbridge");
    }

    /** Adds an API object under a namespace; a null name means the default (empty) namespace. */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object instanceof AbstractApiHandler) {
            ((AbstractApiHandler) object).setHybridContext(new HybridContext(this));
        }
        List<Object> objects = javaScriptNamespaceInterfaces.get(namespace);
        if (objects == null) {
            objects = new ArrayList<>();
            javaScriptNamespaceInterfaces.put(namespace, objects);
        }
        objects.add(object);
    }

    public void addBridgeObject(Object object) {
        addJavascriptObject(object, null);
    }

    public void addBridgeObject(Object object, String namespace) {
        addJavascriptObject(object, namespace);
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    private void evaluateOnMain(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    private static String error(String message) {
        Log.e(TAG, message);
        return "{\"code\":-1,\"data\":" + JSONObject.quote(message) + "}";
    }

    /** The object the page reaches as window._dsbridge. */
    private class Dispatcher {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            String namespace = "";
            int dot = methodName == null ? -1 : methodName.lastIndexOf('.');
            if (dot >= 0) {
                namespace = methodName.substring(0, dot);
                methodName = methodName.substring(dot + 1);
            }
            List<Object> targets = javaScriptNamespaceInterfaces.get(namespace);
            if (targets == null || TextUtils.isEmpty(methodName)) {
                return error("Js bridge called, but can't find a corresponding JavaScript object: " + namespace);
            }
            Object data = null;
            String callback = null;
            try {
                JSONObject args = new JSONObject(TextUtils.isEmpty(argStr) ? "{}" : argStr);
                data = args.opt("data");
                if (data == JSONObject.NULL) {
                    data = null;
                }
                callback = args.optString("_dscbstub", null);
            } catch (Exception e) {
                return error("Js bridge called with bad arguments: " + argStr);
            }
            Object target = null;
            Method method = null;
            for (Object candidate : targets) {
                try {
                    method = candidate.getClass().getMethod(methodName, Object.class, CompletionHandler.class);
                } catch (NoSuchMethodException e) {
                    continue;
                }
                if (method.getAnnotation(JavascriptApi.class) != null) {
                    target = candidate;
                    break;
                }
            }
            if (target == null) {
                return error("Not find method \"" + methodName + "\" implementation!");
            }
            final String cb = callback;
            CompletionHandler<Object> handler = new CompletionHandler<Object>() {
                @Override
                public void complete(Object value) {
                    if (cb == null) {
                        return;
                    }
                    String arg = value == null ? "null" : value instanceof String
                            ? JSONObject.quote((String) value) : value.toString();
                    String name = JSONObject.quote(cb);
                    evaluateOnMain("(function(){var f=window[" + name + "];if(f){f(" + arg + ");delete window["
                            + name + "];}})()");
                }
            };
            try {
                method.invoke(target, data, handler);
            } catch (Exception e) {
                Log.e(TAG, "call " + methodName + " failed", e);
                return error("Call failed: " + methodName);
            }
            return "{\"code\":0}";
        }
    }
}
