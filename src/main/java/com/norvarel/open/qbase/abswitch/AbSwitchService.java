package com.norvarel.open.qbase.abswitch;

import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;

/** The A/B feature switches: a feature's switch and config by key. */
public interface AbSwitchService {

    FeaturesItemModel getFeature(String key);
}
