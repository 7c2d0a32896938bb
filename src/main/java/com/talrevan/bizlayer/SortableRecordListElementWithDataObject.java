package com.talrevan.bizlayer;

import com.talrevan.bizlayer.dataobjects.IDataObject;

/**
 * Kann verwendet werden, wenn eine SmallRecordList eine Verwaltung von
 * DataObjects darstellt. Es wird dann nur die DataObject Versionen in den ListEntries
 * gespeichert.
 */
public abstract class SortableRecordListElementWithDataObject<DataObject extends IDataObject<DataObject>, ListElementType extends SortableRecordListElementWithDataObject<DataObject, ListElementType>> extends SortableRecordListElement<ListElementType> {
	protected DataObject dataobject;
	
	public DataObject getDataObject() {
		return dataobject;
	}
	
	public void setDataObject(DataObject datobj) {
		this.dataobject = datobj;
	}
}
