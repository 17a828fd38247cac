/*
 * Runs runtime permission requests with callbacks on top of the Activity permission APIs.
 * requestPermissions gives each request a code and answers at once when the SDK is below M or the
 * permissions are already held. Otherwise it records the request in a static map keyed by that
 * code, then asks the system or an optional interceptor. The activity must forward its
 * onRequestPermissionsResult to the static method of the same name. That method looks the request
 * up by code, removes it, and reports either full grant or the rejected list with a rationale
 * flag. All state is static and shared by every caller.
 */
package com.norvarel.ponycamera.commonbusiness.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PermissionHelper2 {

    /**
     * Holds one request's activity, code, permission list and callback, so a later result or an
     * interceptor can act on it. Only getActivity and request are reachable from other classes.
     */
    public static class PermissionRequest {

        private Activity activity;
        private int requestCode;
        private String[] permissions;
        private PermissionCallback callback;

        private PermissionRequest(Activity activity, int requestCode,
                                  String[] permissions, PermissionCallback callback) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.callback = callback;
        }

        public Activity getActivity() {
            return activity;
        }

        private String[] getPermissions() {
            return permissions;
        }

        private int getRequestCode() {
            return requestCode;
        }

        private PermissionCallback getCallback() {
            return callback;
        }

        public void request() {
            MethodBeat.i(1269);
            try {
                // Below M this does nothing. Any exception from requestPermissions is caught and
                // dropped; the entry then stays in pendingRequests and the callback hears nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getActivity().requestPermissions(getPermissions(), getRequestCode());
                }
            } catch (Exception e) {

            }
            MethodBeat.o(1269);
        }
    }

    /**
     * Requests waiting for a system result, keyed by request code. An entry is added only when
     * permissions are missing and is removed when a matching result arrives.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, PermissionRequest> pendingRequests;

    /**
     * Optional hook consulted before the system dialog. It is null after class initialisation, and
     * while null every missing-permission request goes straight to the system.
     */
    private static PermissionInterceptor interceptor;

    static {
        MethodBeat.i(1277);
        interceptor = null;
        pendingRequests = new HashMap<Integer, PermissionRequest>();
        // The counter starts at 1 and nextRequestCode increments before returning, so the first
        // code handed out is 2.
        requestCounter = 1;
        MethodBeat.o(1277);
    }

    public static boolean hasPermissions(Activity activity, String... perms) {
        MethodBeat.i(1273);
        boolean permission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String perm : perms) {
                // checkSelfPermission runs for every permission even after one fails. An empty
                // list, or any SDK below M, gives true.
                boolean hasPerm = (activity.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED);
                permission = permission && hasPerm;
            }
        }
        MethodBeat.o(1273);
        return permission;
    }

    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        MethodBeat.i(1274);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean rationale = false;
            for (String perms : permissions) {
                // True if any listed permission, granted or not, should show a rationale; always
                // false below M.
                rationale = rationale || activity.shouldShowRequestPermissionRationale(perms);
            }
            MethodBeat.o(1274);
            return rationale;
        }
        MethodBeat.o(1274);
        return false;
    }

    public interface PermissionCallback {

        void gotPermissions(Activity activity);

        void rejectPermissions(Activity activity, List<String> rejectPermissions,
                               boolean showRationale);
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        MethodBeat.i(1275);
        // The code is taken before the null checks, so a request dropped for a null callback or
        // null permissions still advances the counter.
        PermissionRequest request = new PermissionRequest(activity, nextRequestCode(), permissions, callback);
        if (request.getCallback() == null) {
            MethodBeat.o(1275);
            return;
        }
        if (request.getPermissions() == null) {
            MethodBeat.o(1275);
            return;
        }
        // Below M permissions are granted at install time, so the callback fires immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            request.getCallback().gotPermissions(activity);
            MethodBeat.o(1275);
            return;
        }

        boolean hasOps = hasPermissions(activity, request.getPermissions());
        if (!hasOps) {
            // The request is recorded before the interceptor runs. An interceptor that shows its
            // own UI and later calls request.request() still gets the result routed back through
            // onRequestPermissionsResult.
            pendingRequests.put(request.getRequestCode(), request);
            boolean intercept = false;
            if (interceptor != null) {
                intercept = interceptor.intercept(activity, request);
            }
            // A true return from the interceptor means it took over. No system dialog is shown
            // here, and the entry waits until a result with its code arrives.
            if (intercept) {
                // do nothing
            } else {
                request.request();
            }
        } else {
            request.getCallback().gotPermissions(activity);
        }
        MethodBeat.o(1275);
    }

    public interface PermissionInterceptor {

        boolean intercept(Activity activity, PermissionRequest request);
    }

    /**
     * Shared, cycling source of request codes used by nextRequestCode.
     */
    private static int requestCounter;

    private static int nextRequestCode() {
        // Codes cycle through 1 to 1000. From 1000 the counter becomes 1001, exceeds the limit and
        // resets, so the next code is 1.
        requestCounter++;
        if (requestCounter > 1000) {
            requestCounter = 1;
        }
        return requestCounter;
    }

    public static void onRequestPermissionsResult(Activity activity,
                                                  int requestCode, String[] permissions, int[] grantResults) {
        MethodBeat.i(1276);
        // Results whose code is not in pendingRequests are ignored.
        if (pendingRequests.containsKey(requestCode)) {
            PermissionRequest request = pendingRequests.get(requestCode);
            pendingRequests.remove(requestCode);
            if (request.getCallback() != null) {
                List<String> rejectedPermissions = new ArrayList<String>();
                // Starting from permissions.length > 0 makes an empty result array count as a
                // rejection with an empty rejected list. Example: permissions {A, B} with results
                // {GRANTED, DENIED} give allGranted false and rejected [B].
                boolean allGranted = permissions.length > 0;
                for (int i = 0; i < permissions.length; i++) {
                    allGranted = allGranted
                            && (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        rejectedPermissions.add(permissions[i]);
                    }
                }
                if (allGranted) {
                    request.getCallback().gotPermissions(activity);
                } else {
                    // The rationale flag is computed over every permission in the result, not only
                    // the rejected ones.
                    boolean showRationale = shouldShowRationale(activity, permissions);
                    request.getCallback().rejectPermissions(activity, rejectedPermissions,
                            showRationale);
                }
            }
        }
        MethodBeat.o(1276);
    }
}
