/*
 * Declares only the source-retained ACTION annotation, which compilation discards.
 */
package com.norvarel.ponycamera.commonbusiness.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ReportAction {

    @Retention(RetentionPolicy.SOURCE)
    @interface ACTION {}
}
