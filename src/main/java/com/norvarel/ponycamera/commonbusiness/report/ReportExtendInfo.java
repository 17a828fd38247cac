/*
 * Declares only the source-retained ExtendInfo annotation, which compilation discards.
 */
package com.norvarel.ponycamera.commonbusiness.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ReportExtendInfo {

    @Retention(RetentionPolicy.SOURCE)
    @interface ExtendInfo {}
}
