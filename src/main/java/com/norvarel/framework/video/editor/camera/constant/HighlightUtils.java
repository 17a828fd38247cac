/*
 * Returns the whole text as styled text, with a foreground color applied to the first regex match
 * of the given pattern.
 */
package com.norvarel.framework.video.editor.camera.constant;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightUtils {

    public static SpannableStringBuilder highlight(String full, String toBePatternStr,int color) {
        SpannableStringBuilder sp =new SpannableStringBuilder();
        // Null or empty text returns an empty builder without compiling the pattern.
        if(!TextUtils.isEmpty(full)){
            sp.append(full);
            // The pattern is a regular expression compiled on each call, so characters such as '.'
            // or '(' are read as regex syntax, not literally.
            Pattern p = Pattern.compile(toBePatternStr);
            Matcher m = p.matcher(full);
            // 只给第一个匹配的字符串着色
            if(m.find()){
                // With EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the match does
                // not take the color.
                sp.setSpan(new ForegroundColorSpan(color),
                        m.start(),m.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE  );
            }
        }
        return sp;
    }
}
