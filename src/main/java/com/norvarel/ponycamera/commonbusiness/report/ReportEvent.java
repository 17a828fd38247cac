/*
 * Declares only the source-retained Event annotation, which compilation discards.
 */
package com.norvarel.ponycamera.commonbusiness.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ReportEvent {

    @Retention(RetentionPolicy.SOURCE)
    @interface Event {}
}
