/*
 * Orders items with the wrapped SortKeyComparator and breaks only its ties by HeaderItem name.
 */
package app.ads3;

import java.util.Comparator;

import app.ads.SortKeyComparator;
import app.ads2.HeaderItem;

import kotlin.comparisons.ComparisonsKt;

public final class FallbackComparator implements Comparator {

    public final Comparator delegate;

    public FallbackComparator(SortKeyComparator comparator) {
        this.delegate = comparator;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        Comparator comparator = this.delegate;
        int result = comparator.compare(obj, obj2);
        // On a tie both items are cast to HeaderItem, and compareValues puts a null name before
        // any non-null name.
        if (result == 0) {
            result = ComparisonsKt.compareValues(((HeaderItem)obj).name, ((HeaderItem)obj2).name);
        }
        return result;
    }

}
