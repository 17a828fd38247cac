/*
 * Carries the cache level that QttPlayerManager.applyConfig copies into PlayerConfig.
 */
package com.norvarel.ponycamera.commonbusiness.video.player;

public class PlayerSettings {
    public int cacheLevel;
}
