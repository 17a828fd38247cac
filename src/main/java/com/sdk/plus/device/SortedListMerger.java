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

    // Binary search over [low, high]; leaves the match or insertion index in searchIndex.
    private boolean binarySearch(List list, int i, int i2, Object obj) {
        MethodBeat.i(4535);
        boolean z = false;
        int i3 = i;
        int i4 = i2;
        int i5 = i;
        while (true) {
            if (i3 <= i4) {
                i5 = (i3 + i4) >> 1;
                int compare = this.comparator.compare(list.get(i5), obj);
                if (compare == 0) {
                    z = true;
                    break;
                } else if (compare < 0) {
                    i3 = i5 + 1;
                } else {
                    i4 = i5 - 1;
                }
            } else {
                i5 = i3;
                break;
            }
        }
        this.searchIndex = i5;
        MethodBeat.o(4535);
        return z;
    }

    /**
     * Returns the elements found in both lists, which must be sorted ascending by the comparator,
     * in that order. Returns null, not an empty list, when there is no comparator or either list
     * is empty.
     */
    public final List merge(List list, List list2) {
        List arrayList;
        MethodBeat.i(4534);
        if (this.comparator == null || list.isEmpty() || list2 == null || list2.isEmpty()) {
            arrayList = null;
            MethodBeat.o(4534);
        } else {
            int size = list.size();
            int size2 = list2.size();
            int i = size - 1;
            int i2 = size2 - 1;
            arrayList = new ArrayList();
            int i3 = 0;
            int i4 = 0;
            while (i3 < size && i4 < size2) {
                Object obj = list.get(i3);
                Object obj2 = list2.get(i4);
                int compare = this.comparator.compare(obj, obj2);
                if (compare == 0) {
                    arrayList.add(obj);
                    i3++;
                    i4++;
                } else if (compare < 0) {
                    if (binarySearch(list, i3 + 1, i, obj2)) {
                        arrayList.add(obj2);
                        i3 = this.searchIndex + 1;
                    } else {
                        i3 = this.searchIndex;
                    }
                    i4++;
                } else {
                    i4++;
                    if (binarySearch(list2, i4, i2, obj)) {
                        arrayList.add(obj);
                        i3++;
                        i4 = this.searchIndex + 1;
                    } else {
                        i4 = this.searchIndex;
                        i3++;
                    }
                }
            }
            MethodBeat.o(4534);
        }
        return arrayList;
    }
}
