/*
 * Keeps effect settings as fields and passes each change straight to its Engine, which does the
 * rendering in draw. The engine is initialized on the first draw and released with the filter,
 * after which the next draw initializes it again. When renderToTexture returns a negative result,
 * the inherited draw runs instead, so the frame still reaches the output.
 */
package com.android.innoshortvideo.core.effect;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import sdk.android.innshortvideo.innimageprocess.filter.SourceFilter;
import sdk.android.innshortvideo.innimageprocess.filter.engine.Engine;
import sdk.android.innshortvideo.innimageprocess.filter.engine.EngineFilter;

/**
 * Beauty and effect filter run by the native Engine: smoothing (intensity), sharpening
 * (saturation) and JSON effects loaded from a folder. Without the engine the frame passes through.
 */
public class EffectFilter extends SourceFilter {
    private final Engine engine = new Engine();
    /**
     * Ids already handed to the engine; applyEffectType checks it so each type is added once.
     * getEffectIds returns this list itself, not a copy.
     */
    private final ArrayList<Integer> effectIds = new ArrayList<>();
    private String effectName;
    private String effectPath;
    private String version;
    private float intensity;
    private float saturation;
    private long startTime;
    /**
     * With startTime 0 and endTime Long.MAX_VALUE, the default window covers the whole time line;
     * this filter only stores both values.
     */
    private long endTime = Long.MAX_VALUE;
    private boolean engineReady;

    public void applyEffectType(EngineFilter.InnoEngineEffectType type) {
        if (!effectIds.contains(type.id)) {
            effectIds.add(type.id);
            engine.addEffectType(type.id);
        }
    }

    public ArrayList<Integer> getEffectIds() {
        return effectIds;
    }

    /** A JSON effect (version 1.0) named effectName under rootPath. */
    public void loadEffect(Context context, String effectName, String rootPath) {
        load(effectName, rootPath, "1.0");
    }

    /** A JSON effect of a later version, read from its file under rootPath. */
    public void loadEffectFromFile(Context context, String effectName, String rootPath) {
        load(effectName, rootPath, "1.1");
    }

    private void load(String name, String rootPath, String jsonVersion) {
        this.effectName = name;
        this.effectPath = rootPath;
        this.version = jsonVersion;
        // Clears earlier material paths, so only the most recently loaded JSON effect stays in the
        // engine. The path joins rootPath and name: rootPath "fx" with name "snow" gives
        // "fx/snow".
        engine.clearMaterialPath();
        engine.addMaterialPath(new File(rootPath, name).getPath(), EngineFilter.InnoEngineEffectType.InnoEngineEffect_JSON.id);
    }

    public String getEffectName() {
        return effectName;
    }

    public String getEffectPath() {
        return effectPath;
    }

    public String getVersion() {
        return version;
    }

    /** Smoothing degree. */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
        engine.setSmoothDegree(intensity);
    }

    public float getIntensity() {
        return intensity;
    }

    /** Sharpening degree. */
    public void setSaturation(float saturation) {
        this.saturation = saturation;
        engine.setSharpenDegree(saturation);
    }

    public float getSaturation() {
        return saturation;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** Restarts the effects' animation from their first frame. */
    public void onReset() {
        engine.restartFilter();
    }

    @Override
    protected void draw() {
        // Deferred to the first draw, so the engine starts where drawing runs, and only once until
        // release clears the flag.
        if (!engineReady) {
            engine.initialize();
            engineReady = true;
        }
        if (engine.renderToTexture(textureIndex, getOutputTexture(), getWidth(), getHeight(), 0f) < 0) {
            super.draw();
        }
    }

    @Override
    public void release() {
        super.release();
        // The flag is reset after the engine is released, so a later draw initializes it again
        // rather than rendering with a released engine.
        engine.release();
        engineReady = false;
    }
}
