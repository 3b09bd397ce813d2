package com.seldetia.application.util;

import java.util.Collection;

public class RecycleUtils {

    /**
     * Empties each collection given (nulls are skipped) so a closing screen lets go of its rows.
     */
    public static void recycleCollection(Collection<?>... collections) {
        if (collections == null) {
            return;
        }
        for (Collection<?> collection : collections) {
            if (collection != null) {
                collection.clear();
            }
        }
    }
}
