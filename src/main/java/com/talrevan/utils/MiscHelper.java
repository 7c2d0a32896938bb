/*
 * Static helpers for null-tolerant equality and comparison, char array search and removal, and
 * overlap of integer intervals whose bounds may be missing; they share no state.
 */
package com.talrevan.utils;

/**
 * <p>Miscellaneous helper methods.</p>
 *
 */
public class MiscHelper {
	
	public static int comparePairs(ComparablePair<?>[] arr)
	{
		if (arr==null) return 0;
		for (int i=0; i!=arr.length; ++i)
		{
			// Returns the first nonzero compareNullTolerant() result in array order, so earlier
			// pairs decide before later ones, as with chained sort keys; all zeros or a null array
			// give 0.
			if (arr[i].compareNullTolerant() != 0) return arr[i].compareNullTolerant();
		}
		return 0;
	}	
	
	public static boolean isContained(char[] array, char suchs)
	{
		for (int i=0; i!=array.length; ++i)
			if (array[i]==suchs) return true;
		return false;
	}
	
	public static char[] removeCharacterFromArray(char[] array, char remove)
	{
		if (array==null) return null;
		// When the character is absent, the same array instance is returned, not a copy.
		if (!isContained(array,remove)) return array;
		int iOccurences = 0;
		for (int i=0; i!=array.length; ++i)
			if (array[i]==remove) ++iOccurences;
		if (iOccurences==array.length) return new char[0];
		// Copies the kept characters in order, with j tracking the next free slot: ['a','x','b']
		// without 'x' gives ['a','b'].
		char[] returnarray = new char[array.length-iOccurences];
		for (int i=0, j=0; i!=array.length; ++i)
		{
			if (array[i]!=remove) 
			{
				returnarray[j] = array[i];
				++j;
			}
		}		
		return returnarray;
	}
	
	public static <T> boolean equalsNullTolerant(T obj1, T obj2)
	{
		if (obj1==null && obj2!=null) return false;
		if (obj2==null && obj1!=null) return false;
		if (obj1==null && obj2==null) return true;
		return obj1.equals(obj2);
	}
	
	/**
	 * Comparison that is null tolerant: works if object is comparable
	 * @return -1 if only obj1 is null, 1 if only obj2 is null, 0 if both are null, otherwise obj1.compareTo(obj2)
	 */
	public static <T extends Comparable<T>> int compareNullTolerant(T obj1, T obj2)
	{
		if (obj1==null && obj2!=null) return -1;
		if (obj2==null && obj1!=null) return 1;
		if (obj1==null && obj2==null) return 0;
		return obj1.compareTo(obj2);
	}	
	
	public static boolean doIntegerIntervalsOverlap(Integer start1, Integer end1, Integer start2, Integer end2)
	{
		// Bounds are inclusive. An interval with no bounds overlaps nothing, and two intervals
		// with one bound each are reported as not overlapping.
		if ((start1 == null && end1 == null) || (start2 == null && end2 == null)) return false;
		if ((start1 != null && end1 != null) || (start2 != null && end2 != null))
		{
			if (start1 != null && end1 != null && start2 != null && end2 != null)
			{
				// Together the four checks cover every overlap, including containment; for
				// example, [1,5] and [5,9] meet at 5 through the second check.
				if (start1 >= start2 && start1 <= end2) return true;
				if (end1 >= start2 && end1 <= end2) return true;
				if (start2 >= start1 && start2 <= end1) return true;
				if (end2 >= start1 && end2 <= end1) return true;
				return false;
			}
			else if (start1 != null && end1 != null)
			{
				Integer single;
				// An interval with only one bound is treated as that single point and tested
				// against the complete interval.
				if (start2==null) single = end2; else single=start2;
				if (single >= start1 && single <= end1) return true;
				return false;				
			}
			else 
			{
				Integer single;
				if (start1==null) single = end1; else single=start1;
				if (single >= start2 && single <= end2) return true;
				return false;				
			}
		}
		return false;
	}
	
}
