/*
 * Comparator whose mode picks the element type and key. Mode 0 compares ResultAd by its adItem
 * priority, 1 compares AdUnit by priority, and any other value compares HeaderItem by sort.
 * Elements are cast without checks, so sorting the wrong type for a mode throws
 * ClassCastException.
 */
package app.ads;

import java.util.Comparator;

import app.ads2.AdUnit;
import app.ads2.HeaderItem;

import kotlin.comparisons.ComparisonsKt;

public final class SortKeyComparator implements Comparator {
    public final int mode;

    public SortKeyComparator(int index) {
        this.mode = index;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // compareValues ranks null below any non-null key, so null priorities sort first
                // in ascending order.
                return ComparisonsKt.compareValues(((ResultAd) obj).adItem.priority, ((ResultAd) obj2).adItem.priority);
            case 1:
                return ComparisonsKt.compareValues(((AdUnit) obj).priority, ((AdUnit) obj2).priority);
            default:
                return ComparisonsKt.compareValues(((HeaderItem) obj).sort, ((HeaderItem) obj2).sort);
        }
    }
}
