/*
 * Chooses a toast implementation once per process. If notifications can be posted it uses the
 * platform toast through SystemToast; otherwise it draws its own window through WindowToast. Every
 * Toaster call is then forwarded to that delegate.
 */
package com.norvarel.ponycamera.commonbusiness.toast;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastDispatcher implements Toaster {
  //0 系统有通知权限 1 系统没有通知权限需要window
  private static int notifyMode = -1;

  private Toaster delegate;

  public ToastDispatcher(Context context) {
    // Starts with null text and a duration of -1, which WindowToast maps to its 1500 ms default.
    this(context, null, -1);
  }

  private ToastDispatcher(Context context, CharSequence text, int duration) {
    if (notifyMode == -1) {
      notifyMode = canPostNotifications(context) == true ? 0 : 1;
    }
    if (notifyMode == 1) {
      delegate = WindowToast.make(context, text, duration);

    } else {
      delegate = SystemToast.make(context, text, duration);
    }

  }

  @Override
  public Toaster setGravity(int gravity, int xOffset, int yOffset) {
    // Returns the delegate's result rather than this dispatcher, so further chained calls go
    // straight to the delegate.
    return delegate.setGravity(gravity, xOffset, yOffset);
  }

  @Override
  public Toaster setDuration(final long duration) {
    return delegate.setDuration(duration);
  }

  @Override
  public Toaster setView(View view) {
    return delegate.setView(view);
  }

  @Override
  public void show() {
    delegate.show();
  }

  // OP_POST_NOTIFICATION is not public API, so the op is checked via reflection
  private static boolean canPostNotifications(Context context) {
    try {
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt >= Build.VERSION_CODES.KITKAT) {
        AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String packageName = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = Class.forName(AppOpsManager.class.getName());
        Method checkOpMethod = appOpsClass.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});

        Field opField = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
        // The field is static, so the object passed to get is ignored.
        int op = ((Integer)opField.get(Integer.class)).intValue();
        Object result = checkOpMethod.invoke(appOpsManager, new Object[]{Integer.valueOf(op), Integer.valueOf(uid), packageName});
        // Zero is AppOpsManager.MODE_ALLOWED; any other mode counts as no permission.
        return ((Integer)result).intValue() == 0;
      }
    } catch (Exception e) {
      // Any reflection failure, like any SDK below KITKAT, counts as allowed and selects the
      // system toast.
      return true;
    }
    return true;
  }

}
