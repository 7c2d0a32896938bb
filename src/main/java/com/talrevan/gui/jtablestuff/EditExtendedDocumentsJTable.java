/*
 * Table over a SmallRecordList that lets the model choose each column's editor and renderer
 * through the edit and render documents it returns per column. Both arrays are indexed by model
 * column and built on the first getCellEditor or getCellRenderer call. They are rebuilt only when
 * set back to null, so they keep the column count the model had when they were built. A null slot
 * falls back to the JTable default. setEnabled also clears editAllowed, which isCellEditable
 * checks before asking the superclass.
 */
package com.talrevan.gui.jtablestuff;

import com.talrevan.bizlayer.DomainTable;
import com.talrevan.bizlayer.SmallRecordList;
import com.talrevan.bizlayer.SortableRecordListElement;
import com.talrevan.gui.JPDateControl;
import com.talrevan.gui.JPSmallDateControl;
import com.talrevan.gui.WarnErrorTextField;
import com.talrevan.utils.DoubleDocument;
import com.talrevan.utils.IWarnErrorDocument;
import com.talrevan.utils.IntegerDocument;
import com.talrevan.utils.ShortDocument;
import com.talrevan.utils.TextDocument;

import java.awt.Window;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.PlainDocument;

import com.jidesoft.swing.TristateCheckBox;

public class EditExtendedDocumentsJTable<ListElementType extends SortableRecordListElement<ListElementType>> extends EnterIsTabJTable {

protected boolean editAllowed=true;
protected TableCellRenderer[] renderers;
protected TableCellEditor[] editors;
protected Window owner;
	
public EditExtendedDocumentsJTable(Window owner) {
		this.owner=owner;
		// commit the edited value when the editor loses focus
		this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
}

public EditExtendedDocumentsJTable(SmallRecordList<ListElementType> dm, Window owner){
		super(dm);
		this.owner=owner;
		// commit the edited value when the editor loses focus
		this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}

public SmallRecordList<ListElementType> getModel(){
	// null while the table still holds the default model of its construction
	if(!(super.getModel() instanceof SmallRecordList)) return null;
	return (SmallRecordList<ListElementType>) super.getModel();
}



public TableCellEditor getCellEditor(int row, int column){
	// Translates the view column to the model column, because the arrays follow model order and
	// users can reorder columns.
	int realcolumn=this.getColumnModel().getColumn(column).getModelIndex();
	if(editors==null){
		this.createEditors();
	}
	if(this.editors[realcolumn]!=null){
		return this.editors[realcolumn];
	}
	return super.getCellEditor(row, column);
}

protected void createEditors(){
	// Requires a SmallRecordList model; with any other model getModel returns null and this line
	// throws NullPointerException.
	this.editors=new TableCellEditor[this.getModel().getColumnCount()];
	for(int i=0;i!=this.editors.length;i++){
	Object doc=this.getModel().getColumnEditDocument(i);
	// The type checks below are separate ifs, so when a document matches more than one of them,
	// the last matching check wins.
	if(doc!=null){
		// choose the editor from the kind of edit document the model supplies
		if(doc instanceof DomainTable){
			this.editors[i]=new CellEditorDomainTable((DomainTable)doc);
		}
		if(doc instanceof DefaultCellEditor){
			this.editors[i]=(DefaultCellEditor)doc;
		}
		// Each PlainDocument gets its own text field; one that also implements IWarnErrorDocument
		// goes into a WarnErrorTextField through setWarnErrorDocument rather than setDocument.
		if(doc instanceof PlainDocument){
			if(doc instanceof IWarnErrorDocument){
				WarnErrorTextField wetf=new WarnErrorTextField();
				wetf.setWarnErrorDocument((IWarnErrorDocument)doc);
				CellEditorTextFieldWithDoc neu=new CellEditorTextFieldWithDoc(wetf);
				neu.setClickCountToStart(1);
				this.editors[i]=neu;
			}else{
				JTextField wetf=new JTextField();
				wetf.setDocument((PlainDocument)doc);
				CellEditorTextFieldWithDoc neu=new CellEditorTextFieldWithDoc(wetf);
				neu.setClickCountToStart(1);
				this.editors[i]=neu;
			}
		}
		// A date control or Date here serves only as a marker; the editor that is built uses its
		// own shared control.
		if(doc instanceof JPSmallDateControl || doc instanceof JPDateControl || doc instanceof Date){
			this.editors[i]=new CellEditorDate(owner);
		}
		}
		// A Date column class overrides whatever the document chose, and it also applies to
		// columns that have no edit document.
		if(Date.class.isAssignableFrom(this.getModel().getColumnClass(i))){
			this.editors[i]=new CellEditorDate(owner);
		}
	}
}

protected void createRenderers(){
	this.renderers=new TableCellRenderer[this.getModel().getColumnCount()];
	for(int i=0;i!=this.renderers.length;i++){
	Object doc=this.getModel().getColumnRenderDocument(i);
	if(doc!=null){
		// choose the renderer from the kind of render document the model supplies
		if(doc instanceof DomainTable){
			this.renderers[i]=new RendererDomainTable((DomainTable)doc);
		}
		if(doc instanceof DefaultTableCellRenderer){
			this.renderers[i]=(DefaultTableCellRenderer)doc;
		}
		// The renderer follows the column class, and each cast assumes a matching document, e.g. a
		// Double column needs a DoubleDocument; any other class leaves the slot as it was.
		if(doc instanceof IWarnErrorDocument){
			if(this.getModel().getColumnClass(i)==Double.class){this.renderers[i]=new RendererDoubleWarnError((DoubleDocument)doc);}
			if(this.getModel().getColumnClass(i)==Integer.class){this.renderers[i]=new RendererIntegerWarnError((IntegerDocument)doc);}
			if(this.getModel().getColumnClass(i)==Short.class){this.renderers[i]=new RendererShortWarnError((ShortDocument)doc);}
			if(this.getModel().getColumnClass(i)==String.class){this.renderers[i]=new RendererTextWarnError((TextDocument)doc);}
		}
		if(doc instanceof JPSmallDateControl || doc instanceof JPDateControl || doc instanceof Date){
			this.renderers[i]=new RendererDate();
		}
		}
		// Date and Boolean column classes override any renderer chosen from the document; Boolean
		// cells use a tristate check box.
		if(Date.class.isAssignableFrom(this.getModel().getColumnClass(i))){
			this.renderers[i]=new RendererDate();
		}
		if(Boolean.class.isAssignableFrom(this.getModel().getColumnClass(i))){
			this.renderers[i]=new RendererTristateCheckBox(new TristateCheckBox());

		}
	}
	
	// Worked case: a column with alignment RIGHT and no renderer gets a RendererColor set to
	// RIGHT. A renderer that does not extend DefaultTableCellRenderer keeps its own alignment, and
	// CENTER columns are left untouched by this pass.
	for(int i=0;i!=this.renderers.length;i++){// special case: horizontal alignment as pure parameter
		if(this.getModel().getHorizontalAlignment(i)!=JLabel.CENTER){
			if(this.renderers[i]==null){
				this.renderers[i]=new RendererColor();
			}
			if(this.renderers[i] instanceof DefaultTableCellRenderer){
				((DefaultTableCellRenderer)this.renderers[i]).setHorizontalAlignment(this.getModel().getHorizontalAlignment(i));
			}
		}
	}
}


/* overrides to set renderer/editor */

public TableCellRenderer getCellRenderer(int row, int column) {
	TableCellRenderer renderer;
	int realcolumn=this.getColumnModel().getColumn(column).getModelIndex();
	if(this.renderers==null){
		createRenderers();
	}
	if(this.renderers[realcolumn]!=null){
		renderer=this.renderers[realcolumn];
	}else{
		renderer= super.getCellRenderer(row, column);
	}
	return renderer;
}


/**
 * Disabling blocks editing through editAllowed as well as disabling the component itself.
 */
public void setEnabled(boolean b){
	super.setEnabled(b);
	this.editAllowed=b;
}

public boolean isCellEditable(int     row,    int column)
{
	if (!this.editAllowed)
	{
		return false;
	}
	return super.isCellEditable(row, column);
}

}
