/*
 * Routes calls from the page to native API objects. Objects are kept in lists keyed by namespace;
 * call splits "namespace.method", finds the first object with a public method of that name taking
 * Object and CompletionHandler and marked @JavascriptApi, and invokes it with the parsed "data".
 * The immediate return value only reports whether the call started; a result comes later through
 * the CompletionHandler, which runs the page's callback named by "_dscbstub" through the
 * Evaluator.
 */
package com.norvarel.framework.web.bridge.basic;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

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
 * The object a bridge web view adds as window._dsbridge: the page calls
 * call("[namespace.]method", '{"data":..,"_dscbstub":"cb"}'); the API object added under that
 * namespace runs its @JavascriptApi method (data, CompletionHandler), and the answer goes to
 * window[cb] in the page through the web view's evaluator.
 */
public class JsApiDispatcher {
    private static final String TAG = "DWebView";

    /** Runs a script in the page, on the main thread. */
    public interface Evaluator {
        void evaluate(String script);
    }

    /** The API objects of each namespace; a call goes to the first that has the method. */
    private final Map<String, List<Object>> javaScriptNamespaceInterfaces = new HashMap<>();
    private final View webView;
    private final Evaluator evaluator;

    public JsApiDispatcher(View webView, Evaluator evaluator) {
        this.webView = webView;
        this.evaluator = evaluator;
    }

    /** Adds an API object under a namespace; a null name means the default (empty) namespace. */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        // Handlers of this type get a context that wraps the web view, so they can reach it while
        // they serve calls.
        if (object instanceof AbstractApiHandler) {
            ((AbstractApiHandler) object).setHybridContext(new HybridContext(webView));
        }
        // Locked because the page's calls arrive on a WebView thread while objects are added and
        // removed elsewhere.
        synchronized (javaScriptNamespaceInterfaces) {
            List<Object> objects = javaScriptNamespaceInterfaces.get(namespace);
            if (objects == null) {
                objects = new ArrayList<>();
                javaScriptNamespaceInterfaces.put(namespace, objects);
            }
            // Adding a second object under the same namespace appends it; when both have the
            // method, the earlier one wins.
            objects.add(object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        synchronized (javaScriptNamespaceInterfaces) {
            javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
        }
    }

    private static String error(String message) {
        Log.e(TAG, message);
        // quote escapes the message, so the result stays valid JSON, e.g. {"code":-1,"data":"Call
        // failed: x"}.
        return "{\"code\":-1,\"data\":" + JSONObject.quote(message) + "}";
    }

    /** Called by the page; answers at once with {"code":0}, or code -1 and why the call failed. */
    @JavascriptInterface
    public String call(String methodName, String argStr) {
        String namespace = "";
        // The last dot splits the name, so "a.b.c" gives namespace "a.b" and method "c"; a name
        // without a dot uses the default namespace.
        int dot = methodName == null ? -1 : methodName.lastIndexOf('.');
        if (dot >= 0) {
            namespace = methodName.substring(0, dot);
            methodName = methodName.substring(dot + 1);
        }
        List<Object> targets;
        synchronized (javaScriptNamespaceInterfaces) {
            targets = javaScriptNamespaceInterfaces.get(namespace);
            if (targets != null) {
                // A copy is taken so the method lookup and the invoke run outside the lock,
                // unaffected by later adds or removes.
                targets = new ArrayList<>(targets);
            }
        }
        // A null or empty method name also fails here, with the same message as an unknown
        // namespace.
        if (targets == null || TextUtils.isEmpty(methodName)) {
            return error("Js bridge called, but can't find a corresponding JavaScript object: " + namespace);
        }
        Object data = null;
        String callback = null;
        try {
            // Empty arguments count as {}, so both data and the callback are absent.
            JSONObject args = new JSONObject(TextUtils.isEmpty(argStr) ? "{}" : argStr);
            data = args.opt("data");
            // A JSON null for data is passed on as a Java null.
            if (data == JSONObject.NULL) {
                data = null;
            }
            // Without "_dscbstub", the callback stays null and complete does nothing.
            callback = args.optString("_dscbstub", null);
        } catch (Exception e) {
            return error("Js bridge called with bad arguments: " + argStr);
        }
        Object target = null;
        Method method = null;
        for (Object candidate : targets) {
            try {
                // getMethod finds only public methods whose parameters are exactly Object and
                // CompletionHandler; a candidate without that method is skipped.
                method = candidate.getClass().getMethod(methodName, Object.class, CompletionHandler.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            // A matching method without @JavascriptApi does not count, and the search moves on to
            // the next object.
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
                // Strings are quoted into JSON strings, null becomes null, and anything else is
                // inlined through toString, e.g. the Integer 5 becomes 5.
                String arg = value == null ? "null" : value instanceof String
                        ? JSONObject.quote((String) value) : value.toString();
                String name = JSONObject.quote(cb);
                // The script calls window[cb] and then deletes it, so only the first complete
                // reaches the page; later calls find nothing to run.
                evaluator.evaluate("(function(){var f=window[" + name + "];if(f){f(" + arg + ");delete window["
                        + name + "];}})()");
            }
        };
        try {
            // An exception thrown by the API method arrives wrapped and is reported as code -1.
            method.invoke(target, data, handler);
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName + " failed", e);
            return error("Call failed: " + methodName);
        }
        // Code 0 only means the method was invoked; its result, if any, comes later through the
        // callback.
        return "{\"code\":0}";
    }
}
