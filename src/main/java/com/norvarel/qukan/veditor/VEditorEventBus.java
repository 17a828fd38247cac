package com.norvarel.qukan.veditor;

import com.norvarel.qkbase.observer.ObserverRegistry;

/**
 * The video editor's one registry of its open screens.
 */
public class VEditorEventBus extends ObserverRegistry<Object> {

    private static final VEditorEventBus INSTANCE = new VEditorEventBus();

    private VEditorEventBus() {
    }

    public static VEditorEventBus getInstance() {
        return INSTANCE;
    }
}
