/*
 * Cell editor for a text field whose document parses its input, so the table gets numbers or
 * trimmed text back instead of raw strings. Starting an edit hands the cell value to the document
 * as its initial value. Stopping reads the value back through the accessor for the document's
 * kind, with the kinds checked in order. A null document or one of another kind falls back to
 * DefaultCellEditor, which returns the field's text.
 */
package com.talrevan.gui.jtablestuff;

import com.talrevan.utils.DoubleDocument;
import com.talrevan.utils.IntegerDocument;
import com.talrevan.utils.ShortDocument;
import com.talrevan.utils.TextDocumentDBSave;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class CellEditorTextFieldWithDoc extends DefaultCellEditor{
	
	JTextField textField;
	public CellEditorTextFieldWithDoc(JTextField textField){
		super(textField);
		this.textField=textField;
	}

	@Override
	public Object getCellEditorValue() {
		Document doc=textField.getDocument();
		if(doc==null){
			return super.getCellEditorValue();
		}
		if(doc instanceof DoubleDocument){
			return ((DoubleDocument)doc).getValue();
		}
		if(doc instanceof IntegerDocument){
			return ((IntegerDocument)doc).getIntegerValue();
		}
		if(doc instanceof ShortDocument){
			return ((ShortDocument)doc).getShortValue();
		}
		if(doc instanceof TextDocumentDBSave){
			return ((TextDocumentDBSave)doc).getTrimmedValue();
		}
		return super.getCellEditorValue();
	}
	

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		Document doc=textField.getDocument();
		// Each cast assumes the column holds values of the document's type; null passes through,
		// while another type throws ClassCastException.
		if(doc instanceof DoubleDocument){
			((DoubleDocument)doc).setInitialValue((Double)value);
		}
		if(doc instanceof IntegerDocument){
			((IntegerDocument)doc).setInitialValue((Integer)value);
		}
		if(doc instanceof ShortDocument){
			((ShortDocument)doc).setInitialValue((Short)value);
		}
		if(doc instanceof TextDocumentDBSave){
			((TextDocumentDBSave)doc).setInitialValue((String) value);
		}
		// super then sets the field text from the value, or to empty for null, after the document
		// already holds its initial value.
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}
}
