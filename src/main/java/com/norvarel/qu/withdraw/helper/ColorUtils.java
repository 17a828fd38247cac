/*
 * Replaces a color's alpha byte with a 0–1 opacity while keeping its RGB bits.
 */
package com.norvarel.qu.withdraw.helper;

public class ColorUtils {

    // 将 0~1 的透明度写入颜色的 alpha 通道
    public static int withAlpha(float alpha, int color) {
        // For example, 0.5 gives (int)127.5 = 127, which is 0x7F; the next line clamps values
        // outside 0–255.
        int alphaInt = (int)(0xFF * alpha);
        alphaInt = Math.min(0xFF, Math.max(0x00, alphaInt));
        return (alphaInt << 24) + (0x00FFFFFF & color);
    }
}
