/*
 * Declares only the source-retained Page annotation, which compilation discards.
 */
package com.norvarel.ponycamera.commonbusiness.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ReportPage {

    @Retention(RetentionPolicy.SOURCE)
    @interface Page {}
}
