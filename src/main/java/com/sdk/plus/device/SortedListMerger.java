/*
 * Computes the intersection of two lists that are both sorted by the same comparator. It walks
 * both lists in step and uses binary search to skip runs that cannot match. The private search
 * leaves its landing index in the shared searchIndex field, and merge reads that field right after
 * each call. Two merges running at once on one instance would therefore overwrite each other's
 * index.
 */
package com.sdk.plus.device;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class SortedListMerger {
    private Comparator comparator;
    private int searchIndex;

    public SortedListMerger(Comparator comparator) {
        this.comparator = comparator;
    }

    // Binary search over [fromIndex, toIndex]; leaves the match or insertion index in searchIndex.
    private boolean binarySearch(List list, int fromIndex, int toIndex, Object target) {
        MethodBeat.i(4535);
        boolean found = false;
        int low = fromIndex;
        int high = toIndex;
        int mid = fromIndex;
        while (true) {
            if (low <= high) {
                mid = (low + high) >> 1;
                int compare = this.comparator.compare(list.get(mid), target);
                if (compare == 0) {
                    found = true;
                    break;
                } else if (compare < 0) {
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            } else {
                // On a miss, low is the first index whose element is greater than target. Example:
                // searching 5 in [2,4,6] over 0..2 compares 4 (low becomes 2), then 6 (high
                // becomes 1), and ends with searchIndex 2.
                mid = low;
                break;
            }
        }
        this.searchIndex = mid;
        MethodBeat.o(4535);
        return found;
    }

    public final List merge(List list, List other) {
        List common;
        MethodBeat.i(4534);
        // Returns null rather than an empty list when the comparator is null, either list is
        // empty, or other is null; a null first list throws NullPointerException.
        if (this.comparator == null || list.isEmpty() || other == null || other.isEmpty()) {
            common = null;
            MethodBeat.o(4534);
        } else {
            int size = list.size();
            int otherSize = other.size();
            int lastIndex = size - 1;
            int otherLastIndex = otherSize - 1;
            common = new ArrayList();
            int index = 0;
            int otherIndex = 0;
            // Example: list [1,3,5,7] and other [3,7]. Since 1<3, 3 is searched in list[1..3] and
            // found at 1, so 3 is added, index becomes 2 and otherIndex 1. Since 5<7, list[3..3]
            // is searched, 7 is found and added, and index becomes 4. The result is [3,7].
            while (index < size && otherIndex < otherSize) {
                Object item = list.get(index);
                Object otherItem = other.get(otherIndex);
                int compare = this.comparator.compare(item, otherItem);
                if (compare == 0) {
                    common.add(item);
                    index++;
                    otherIndex++;
                } else if (compare < 0) {
                    // On a miss, index jumps to the first list element greater than otherItem, and
                    // otherItem is dropped.
                    if (binarySearch(list, index + 1, lastIndex, otherItem)) {
                        common.add(otherItem);
                        index = this.searchIndex + 1;
                    } else {
                        index = this.searchIndex;
                    }
                    otherIndex++;
                } else {
                    // The current other element is smaller than item, so the search in other
                    // starts just past it.
                    otherIndex++;
                    if (binarySearch(other, otherIndex, otherLastIndex, item)) {
                        common.add(item);
                        index++;
                        otherIndex = this.searchIndex + 1;
                    } else {
                        otherIndex = this.searchIndex;
                        index++;
                    }
                }
            }
            MethodBeat.o(4534);
        }
        return common;
    }
}
