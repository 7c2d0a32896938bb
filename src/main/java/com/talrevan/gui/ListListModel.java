/*
 * Adapts a java.util.List to a Swing list model and treats a null list as empty. addElement and
 * removeElement change the wrapped list and fire the matching interval event; changes made to the
 * list directly fire nothing.
 */
package com.talrevan.gui;

import java.util.List;

import javax.swing.AbstractListModel;

public class ListListModel<ListElementType> extends AbstractListModel
{
	List<ListElementType> model;
	
	public ListListModel(List<ListElementType> model)
	{
		setModel(model);
	}
	
	public ListListModel()
	{
		this(null);
	}	
	
	public void setModel(List<ListElementType> model)
	{
		this.model = model;
	}
	
	@Override
	public int getSize()
	{
		if(model==null)
		{
			return 0;	
		}
		return model.size();
	}

	@Override
	public Object getElementAt(int index)
	{
		if(model==null)
		{
			return null;	
		}
		// An index past the end gives null: with three items, index 3 returns null.
		if(index>=model.size())
		{
			return null;	
		}
		return model.get(index);
	}
	
	public void addElement(ListElementType element)
	{
		// Needs a non-null list. With three items, the add makes size 4 and fires the interval 3
		// to 3.
		model.add(element);
		super.fireIntervalAdded(this, model.size()-1, model.size()-1);
	}
	
	public void removeElement(int index)
	{
		model.remove(index);
		super.fireIntervalRemoved(this, index, index);
	}
}
