package com.talrevan.utils;

/**
 * A pair (two item container) of Comparable items.
 * The comparison is done between the first and the second item in the pair.
 *
 */
public class ComparablePair <T extends Comparable<T>>
{
    T element1;
    T element2;

    public ComparablePair(T e1, T e2) {
        element1 = e1;
        element2 = e2;
     }

    public int compare()
    {
        return element1.compareTo(element2);
    }

    public int compareNullTolerant()
    {
        if (element1 == null && element2 != null)
            return 1;
        if (element1 != null && element2 == null)
            return -1;

        if (element1 == null && element2 == null)
            return 0;

        return element1.compareTo(element2);
    }

}
