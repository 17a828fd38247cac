/*
 * Declares how raw lrc text becomes a list of timed rows.
 */
package com.brinotia.media.core.LrcParse;

import java.util.List;

public interface ILrcBuilder {
    List<LrcRow> getLrcRows(String rawLrc);
}
