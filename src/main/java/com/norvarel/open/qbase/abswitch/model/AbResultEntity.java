package com.norvarel.open.qbase.abswitch.model;

import java.io.Serializable;

/** The A/B test result of the remote config (ab_result); nothing reads its fields yet. */
public class AbResultEntity implements Serializable {
}
