package com.talrevan.bizlayer;

import com.talrevan.bizlayer.dataobjects.IDataObject;

/**
 * Kann verwendet werden, wenn eine SmallRecordList eine Verwaltung von
 * DataObjects darstellt. Es wird dann nur die DataObject Versionen in den ListEntries
 * gespeichert.
 */
public abstract class SortableRecordListElementWithDataObject<DataObjectType extends IDataObject<DataObjectType>, ListElementType extends SortableRecordListElementWithDataObject<DataObjectType, ListElementType>> extends SortableRecordListElement<ListElementType> {
	protected DataObjectType dataobject;
	
	public DataObjectType getDataObject() {
		return dataobject;
	}
	
	public void setDataObject(DataObjectType datobj) {
		this.dataobject = datobj;
	}
}
