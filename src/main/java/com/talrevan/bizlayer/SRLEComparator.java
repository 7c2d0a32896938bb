/*
 * Orders sortable list elements by one column's value, or by their own natural order when the
 * column is -1. Comparable column values compare directly; ties fall back to the elements'
 * compareTo, and descending order negates the result.
 */
package com.talrevan.bizlayer;

import java.util.Comparator;

class SRLEComparator<ListElementType extends SortableRecordListElement<ListElementType>> implements Comparator<ListElementType>{

	 protected boolean sortasc;
	 int Column;
	 public SRLEComparator(int Column,boolean ascending) {
	     sortasc = ascending;
	     this.Column = Column;
	 }

	 public final int compare(ListElementType a, ListElementType b) {
	     // Column -1 means no column, so the elements' own compareTo decides.
	     if(Column == -1){
	       return(a.compareTo(b));
	     }
	     int result = 0;
	     // A null value sorts after a non-null one, e.g. null against "b" gives 1, so nulls go
	     // last in ascending order.
	     if (a.getColumnValue(Column) instanceof Comparable) {
	      Comparable c1 = (Comparable) a.getColumnValue(Column);
	        Comparable c2 = (Comparable) b.getColumnValue(Column);        
	        if ( c1 == null && c2 == null){
	          result = 0;
	        }
	        if ( c1 == null && c2 !=null){
	          result = 1;
	        }
	        if ( c1 != null && c2 == null){
	          result = -1;
	        }
	        if ( c1 != null && c2 == null){
	          return -1;
	        }
	        if ( c1 != null && c2 != null){
	          result = (c1).compareTo (c2);
	        }
	        if (result == 0){
	          result=a.compareTo(b); 
	        }
	        if (!sortasc){ 
	            return (-result);
	        }else{
	            return (result);
	        } 
	     }
	     // Values that are not Comparable are ordered only by nullness; two non-null values
	     // compare as 0.
	     if (a.getColumnValue(Column)==null && b.getColumnValue(Column)==null)
	        result=0;
	 
	     if (a.getColumnValue(Column)==null && b.getColumnValue(Column)!=null)
	        result=1;
	 
	     if (a.getColumnValue(Column)!=null && b.getColumnValue(Column)==null)
	        result=-1;
	     return result;
	 }
}
