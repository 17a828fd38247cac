/*
 * Keeps the state in memory only, in plain fields and a HashMap with nothing written out, so each
 * value lasts only as long as the object holding it. AlbumSettingsProvider hands out one such
 * object per process.
 */
package com.norvarel.platform.album.settings;

import com.norvarel.platform.album.model.TemplateHolder;
import com.norvarel.platform.album.model.TopicGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The album module's state shared between its screens: the result of the last pick and the
 * cloud album draft.
 */
public class AlbumSettings {
    private TopicGroup topicGroup;
    private TemplateHolder draft;
    private final Map<String, Boolean> flags = new HashMap<>();

    /**
     * A key never put returns the default, so a stored false still wins over a default of true.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = flags.get(key);
        return value == null ? defaultValue : value;
    }

    public void putBoolean(String key, boolean value) {
        flags.put(key, value);
    }

    public TemplateHolder getDraft() {
        return draft;
    }

    /**
     * Passing null clears the draft.
     */
    public void setDraft(TemplateHolder draft) {
        this.draft = draft;
    }

    public TopicGroup getTopicGroup() {
        return topicGroup;
    }

    public void setTopicGroup(TopicGroup topicGroup) {
        this.topicGroup = topicGroup;
    }
}
