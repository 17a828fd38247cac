/*
 * Contract for handling an activity with Bundle parameters, returning whether it handled them.
 */
package com.norvarel.ponycamera.commonbusiness.extension;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityHandler {
    boolean handle(Activity activity, Bundle params);
}
