package com.velrino.vpnsdk.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    /**
     * Returns the elements of added that existing does not hold yet, in their order, so that
     * existing.addAll(merge(existing, added)) gives the union without repeats.
     */
    public static <T> List<T> merge(List<T> existing, List<? extends T> added) {
        List<T> result = new ArrayList<>();
        for (T item : added) {
            if (!existing.contains(item) && !result.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
