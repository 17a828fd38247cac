// Stand-in for the iclicash ad SDK's banner view (com.iclicash.advlib): an empty container, since
// the stand-in delivers no banner content.
package com.iclicash.advlib.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.iclicash.advlib.core.AdRequest;
import com.iclicash.advlib.core.ICliBundle;

public class ADBanner extends FrameLayout {

    public ADBanner(Context context) {
        super(context);
    }

    public ADBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdRequest(AdRequest adRequest) {
    }

    /** Shows delivered content; a bundle with an error shows nothing. */
    public void UpdateView(ICliBundle bundle) {
        if (bundle == null || bundle.lastError != null) {
            removeAllViews();
        }
    }
}
