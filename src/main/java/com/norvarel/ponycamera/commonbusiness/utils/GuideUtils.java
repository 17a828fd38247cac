package com.norvarel.ponycamera.commonbusiness.utils;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.MmkvUtil;

/**
 * The new-user guide through album making, step by step. It runs only while enabled; init reads
 * the step reached (the template list first), so a step shows its hint when it is the current one.
 */
public final class GuideUtils {

    private static final String KEY_GUIDE_STEP = "KEY_MAKE_GUIDE_STEP";
    private static final String FIRST_STEP = "STEP_ALBUM_TEMPLATE_LIST";

    private static boolean enabled;
    private static String currentStep;

    private GuideUtils() {
    }

    public static void setGuideEnabled(boolean guideEnabled) {
        enabled = guideEnabled;
    }

    public static void init() {
        currentStep = enabled ? MmkvUtil.getInstance().getString(KEY_GUIDE_STEP, FIRST_STEP) : null;
    }

    public static boolean isCurrentStep(String step) {
        return enabled && !TextUtils.isEmpty(step) && TextUtils.equals(step, currentStep);
    }
}
