/*
 * Counts how often each element occurs in a collection and uses those counts to compare two
 * collections regardless of order, plus emptiness checks that accept null. frequencyMap builds
 * element-to-count maps keyed by equals and hashCode, and haveSameElements compares two such maps
 * through countOf, which reads a missing element as zero.
 */
package app.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CollectionUtils {

	private static Integer ONE = new Integer(1);

	private static final int countOf(Object o, Map frequencyMap) {
		Integer freq = (Integer) frequencyMap.get(o);
		if (freq != null)
			return freq.intValue();
		return 0;
	}

	public static Map frequencyMap(Collection collection) {
		Map frequencyMap = new HashMap();
		Iterator it = collection.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			Integer value = (Integer) frequencyMap.get(o);
			if (value == null)
				frequencyMap.put(o, ONE);
			else
				frequencyMap.put(o, new Integer(value.intValue() + 1));
		}
		return frequencyMap;
	}

	public static boolean haveSameElements(Collection c1, Collection c2) {
		if (c1.size() != c2.size())
			return false;
		Map frequencyMap1 = frequencyMap(c1);
		Map frequencyMap2 = frequencyMap(c2);
		if (frequencyMap1.size() != frequencyMap2.size())
			return false;
		// With equal sizes and equal numbers of distinct elements, checking only the first map's
		// keys is enough: [a, b, a] and [a, a, b] both give {a=2, b=1}, while [a, a] against [a,
		// b] already fails the distinct-count check.
		Iterator it = frequencyMap1.keySet().iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (countOf(o, frequencyMap1) != countOf(o, frequencyMap2))
				return false;

		}
		return true;
	}

    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isNullOrEmpty(collection);
    }

}
