package com.norvarel.open.qbase.abswitch;

import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;

/**
 * The A/B switch service registered in ServiceManager. No A/B features reach this build (the
 * start config's ab_result carries none), so every feature is off (null) and callers keep
 * their default branch.
 */
public class SwitchManagerImpl implements AbSwitchService {

    @Override
    public FeaturesItemModel getFeature(String key) {
        return null;
    }
}
