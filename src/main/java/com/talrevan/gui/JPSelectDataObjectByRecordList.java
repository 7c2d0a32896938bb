package com.talrevan.gui;

import com.talrevan.bizlayer.SmallRecordList;
import com.talrevan.bizlayer.SortableRecordListElementWithDataObject;
import com.talrevan.bizlayer.dataobjects.IDataObject;
import com.talrevan.utils.IExtendedDocumentType;
import com.talrevan.utils.NullSavePropertyWrapper;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Mini-Datenwiederhol-Panel mit Text und Änderungsbutton, z.B. für
 * Wiederholungen von Ort oder Gruppe...
 */
public abstract class JPSelectDataObjectByRecordList<DataObjectType extends IDataObject<DataObjectType>, ListElementType extends SortableRecordListElementWithDataObject<DataObjectType, ListElementType>, ListType extends SmallRecordList<ListElementType>, JPManageType extends JPManageSortableRecordListElements<ListElementType, ListType>>  extends JPanel implements IExtendedDocumentType{
	
	private static final long serialVersionUID = 1L;
	JLabel jlabel;
	private String strTooltipText = null;
	protected JTextField jtfExtId;
	protected JButton jbChange, jbReset;
	protected Window owner;
	protected DataObjectType dataobject;
	private boolean hasChanged;

	/**
	 * Erstellt das Panel.
	 * @param dataobj Das gespeicherte Objekt
	 * @param strLabel Das ggf. dem Textfeld anzuhängende Label
	 * @param owner Das Window (Frame oder Dlg) das das Dlg zum Auswählen starten soll
	 */
	public JPSelectDataObjectByRecordList(DataObjectType dataobj, String strLabel, Window owner) {
		super();
		resetChangedState();
		//register the dialog owner
		this.owner = owner;
		
		if (strLabel != null)
			jlabel = new JLabel(strLabel);
		this.dataobject = dataobj;
		initGUI();
	}
	
	public JPSelectDataObjectByRecordList(String strLabel, Window owner){
		this(null, strLabel, owner);
	}
	
	public JPSelectDataObjectByRecordList(Window owner){
		this(null, null, owner);
	}
	public JPSelectDataObjectByRecordList(){
		this((Window)null);
	}
	public JPSelectDataObjectByRecordList(DataObjectType dataobj){
		this(dataobj, null, null);
	}
	
	protected abstract JPManageType getSRLManager();
	
	protected abstract NullSavePropertyWrapper getProperties();
	
	protected abstract String getPropKeyPrefix();
	
	protected abstract String generateTooltipText();
	
	protected String getDataObjectDesignation(){
		return this.dataobject.toString();
	}
	
	public boolean isEmpty(){
		if (dataobject == null){
			return true;
		}
		return false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (jbChange != null)
			this.jbChange.setEnabled(enabled);
		if (jbReset != null)
			jbReset.setEnabled(enabled);
		if (jlabel != null)
			this.jlabel.setEnabled(enabled);
	}
	
	/**
	 * Beeinflusst die Oberfläche unabhängig von Einfluss auf Datenobjekt oder
	 * dem Unveränderlichkeitszustandswissen
	 */
	public void refreshLook() {
		strTooltipText = generateTooltipText();
		this.jtfExtId.setToolTipText(strTooltipText);
		String designation;
		if (dataobject == null){
			designation = null;
		}else{
			designation = getDataObjectDesignation();
		}
		if (designation == null) {
			jtfExtId.setText("---");
		} else {
			jtfExtId.setText(designation);
		}
	}
	
	/**
	 * Ruft ein Update der Ansicht auf, ohne hasChanged zu triggern.
	 * Braucht nur in der seltenen Situation benutzt werden, dass das aktuell ausgewählte
	 * Objekt im Hintergrund (nicht durch JPSelect-Selektion) gelöscht wurde.
	 */
	public void harkenYourPresentDataObjectDoesntExistAnymore(){
		this.dataobject = null;
		this.refreshLook();
	}
	
	/**
	 * Den internen Status löschen (auf null setzen).
	 * @param countsAsChanged Gibt an, ob das Löschen als Änderung gilt
	 */
	public void clear(boolean countsAsChanged) {
		dataobject = null;
		if (countsAsChanged) {
			setChanged();
		} else {
			resetChangedState();
		}
		refreshLook();
	}

	/**
	 * Hat die Auswahl sich verändert (Verfällt durch Aufruf von
	 * <code>resetChangedState()</code>).
	 * @return true, wenn sich das Objekt sich verändert hat
	 */
	public boolean hasChanged() {
		return this.hasChanged;
	}

	/**
	 * Verwirft den Changed-Status der Auswahl
	 */
	public void resetChangedState() {
		hasChanged = false;
	}

	/**
	 * Liefert zurück, was sich hinter dem Selektor verbirgt
	 * @return Das Objekt
	 */
	public DataObjectType getDataObject() {
		return dataobject;
	}

	/**
	 * Setzt das Objekt zu verwalten
	 * @param dataobject
	 */
	public void setDataObject(DataObjectType dataobject) {
		this.dataobject = dataobject;
		resetChangedState();
		refreshLook();
	}

	//Generiert die GUI-Elemente
	protected void initGUI() {
		jtfExtId = new JTextField(14);
		jtfExtId.setEditable(false);
		refreshLook();
		
		jbChange = new JButton("Ändern");
		jbReset = new JButton("R");
		{
			Dimension dim = this.jbChange.getPreferredSize();
			Dimension fieldDim = jtfExtId.getPreferredSize();
			dim.height = fieldDim.height;
			this.jbChange.setPreferredSize(dim);
			
			jbChange.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					JPManageType verw = getSRLManager();
					final JDlgSelectSortableRecordListElements<ListElementType> dlg;
					if (owner instanceof Frame)
						dlg = new JDlgSelectSortableRecordListElements<ListElementType>((Frame)owner, "Auswählen", true, verw, getProperties(), getPropKeyPrefix());
					else
						dlg = new JDlgSelectSortableRecordListElements<ListElementType>((Dialog)owner, "Auswählen", true, verw, getProperties(), getPropKeyPrefix());

					GUIHelper.loadWindowSizeAndPosition(dlg, getPropKeyPrefix()+"Dlg", getProperties());
					dlg.setVisible(true);
					GUIHelper.saveWindowSizeAndPosition(dlg, getPropKeyPrefix()+"Dlg", getProperties());

					if (dlg.getSelected() == null) {
						// Nichts ausgewählt (z.B. abgebrochen)
						return;
					}
					DataObjectType oldvalue = dataobject;
					dataobject = dlg.getSelected().getDataObject();
					
					setChanged();
					firePropertyChange("dataObject", oldvalue, dataobject);
					refreshLook();
				}
			});
		}
		{
			//resett button
			Dimension dim = this.jbReset.getPreferredSize();
			Dimension fieldDim = jtfExtId.getPreferredSize();
			dim.height = fieldDim.height;
			this.jbReset.setPreferredSize(dim);
			jbReset.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent ae) {
					DataObjectType oldvalue = dataobject;
					clear(true);
					refreshLook();
					firePropertyChange("dataObject", oldvalue, dataobject);
				}
				
			});
		}

		// Nun aus den Komponenten das Panel zusammensetzen
		this.setLayout(new FlowLayout(FlowLayout.LEADING));
		if (jlabel != null)
			this.add(jlabel);
		this.add(jtfExtId);
		this.add(jbChange);
		this.add(jbReset);

		this.doLayout();
	}

	public void setChanged() {
		hasChanged = true;
	}

}
