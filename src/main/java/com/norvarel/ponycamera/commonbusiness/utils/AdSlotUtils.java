package com.norvarel.ponycamera.commonbusiness.utils;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.ponycamera.commonbusiness.model.StartModel;

/**
 * Ad slots by alias, from the remote config's clip_ad_slot list that AppConfigManager stores under
 * mk_config_all_ad_id.
 */
public class AdSlotUtils {

    /** The configured slot of that alias, or null. */
    public static StartModel.ClipAdSlot getClipAdSlot(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return null;
        }
        for (StartModel.ClipAdSlot slot : JSONUtils.parseList(MmkvUtil.getInstance().getString("mk_config_all_ad_id"), StartModel.ClipAdSlot.class)) {
            if (slot != null && alias.equals(slot.getSlot_alias())) {
                return slot;
            }
        }
        return null;
    }

    /** The slot id configured for that alias, "" when there is none. */
    public static String getSlotId(String alias) {
        StartModel.ClipAdSlot slot = getClipAdSlot(alias);
        return slot == null || slot.getSlot_id() <= 0 ? "" : String.valueOf(slot.getSlot_id());
    }

    /** The slot id to request: the one configured for an alias, else the argument if it is a slot id itself. */
    public static String getTargetSlotId(String aliasOrSlotId) {
        String slotId = getSlotId(aliasOrSlotId);
        if (TextUtils.isEmpty(slotId) && aliasOrSlotId != null && aliasOrSlotId.matches("\\d+")) {
            return aliasOrSlotId;
        }
        return slotId;
    }
}
