package com.norvarel.open.qbase.abswitch.model;

import com.google.gson.JsonElement;

/** One A/B feature: enable is 1 when on, config its JSON settings. */
public class FeaturesItemModel {
    public int enable;

    private JsonElement config;

    public JsonElement getConfig() {
        return config;
    }
}
