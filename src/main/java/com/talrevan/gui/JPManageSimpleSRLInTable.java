/*
 * Edits a SimpleSmallRecordList in an EditExtendedDocumentsJTable, with optional New and Delete
 * buttons and sorting by a clicked column header. All constructors lead to the four-argument one,
 * which stores the list, window and flags before initGUI builds the table through the overridable
 * createTable. The IExtendedDocumentType methods report and reset the changed state through the
 * list's data object collection, so that collection, not the panel, keeps the state. A
 * BizLayerException is logged and shown in a dialog with master as parent, and hasChanged and
 * isEmpty then answer true.
 */
package com.talrevan.gui;

import com.talrevan.bizlayer.BizLayerException;
import com.talrevan.bizlayer.DuplicateRecordException;
import com.talrevan.bizlayer.SimpleSmallRecordList;
import com.talrevan.bizlayer.SimpleSortableRecordListElement;
import com.talrevan.bizlayer.dataobjects.IDataObject;
import com.talrevan.bizlayer.dataobjects.IDataObjectCollection;
import com.talrevan.gui.jtablestuff.EditExtendedDocumentsJTable;
import com.talrevan.utils.IExtendedDocumentType;
import com.talrevan.utils.NullSavePropertyWrapper;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

public class JPManageSimpleSRLInTable<
  DataObjectType extends IDataObject<DataObjectType>,
  ListElementType extends SimpleSortableRecordListElement<DataObjectType, ListElementType>,
  DataObjectCollectionType extends IDataObjectCollection<DataObjectType, DataObjectCollectionType>,
  ListType extends SimpleSmallRecordList<DataObjectType, ListElementType, DataObjectCollectionType> >
 
 extends JPanel implements IExtendedDocumentType
{

/**
 * Supplies the table's rows and is sorted by header clicks; its data object collection also
 * carries the changed state.
 */
protected ListType srl;

EditExtendedDocumentsJTable<ListElementType> jtable;

boolean setButtonsNorth = false;

protected Window master;

/**
 * When false, initGUI creates no buttons, so jbDelete and jbNew stay null.
 */
protected boolean editAllowed = true;

protected JButton jbDelete;
protected JButton jbNew;

/**Erzeugt eine neue JPManageSimpleSRLInTable.
	@param srl Die SimpleSmallRecordList, die in der Tabelle editiert werden soll
	@param masterwindow Das Mutterfenster für Fehlermeldungen
	@param setButtonsNorth Bestimmt, ob die Buttons im Norden oder Süden stehen
	sollen
 */
public  JPManageSimpleSRLInTable( ListType srl,  Window masterwindow, boolean setButtonsNorth )
{
 // The three- and two-argument constructors always allow editing, and the two-argument forms put
 // the buttons south.
 this(srl, true, masterwindow, setButtonsNorth);
}

public JPManageSimpleSRLInTable( ListType srl, Window masterwindow )
{
 this(srl, true, masterwindow, false);
}

/*Erzeugt eine neue JPManageSimpleSRLInTable.
	@param srl Die SimpleSmallRecordList, die in der Tabelle editiert werden soll
	@param masterwindow Das Mutterfenster für Fehlermeldungen
	@param editAllowed Wenn auf false gesetzt, werden keine Buttons zum Anlegen
	und Löschen angezeigt
	@param setButtonsNorth Bestimmt, ob die Buttons im Norden oder Süden stehen
	sollen
 */
public  JPManageSimpleSRLInTable( ListType srl, boolean editAllowed, 
                                  Window masterwindow, boolean setButtonsNorth )
{ master = masterwindow;
  // These fields are assigned before initGUI, which reads all of them; createTable also uses srl
  // and master.
  this.setButtonsNorth = setButtonsNorth;
  this.srl = srl;
  this.editAllowed = editAllowed;
  initGUI();
}

public JPManageSimpleSRLInTable( ListType srl, boolean editAllowed, 
                                  Window masterwindow )
{ 
  this(srl, editAllowed, masterwindow, false);                                
}

protected void initGUI()
{
 // Built through the overridable createTable, so a subclass can supply its own table, which must
 // still wrap srl.
 jtable = createTable();
 
 setLayout(new BorderLayout());
 
 JScrollPane jscroll = new JScrollPane(jtable);
 
 add(jscroll, BorderLayout.CENTER);
 
 if (editAllowed)
  {
   // add buttons
   
   jbDelete = new JButton("L\u00f6schen");
   jbNew = new JButton("Neu");
   
   JPanel jpButtons = new JPanel(new GridLayout(1,2));
   
   jpButtons.add(jbNew);
   jpButtons.add(jbDelete);
   
   // Only the position of the button row depends on setButtonsNorth; the table always fills the
   // center.
   if (setButtonsNorth)
    add(jpButtons, BorderLayout.NORTH);
   else
    add(jpButtons, BorderLayout.SOUTH);
 
   jbNew.addActionListener(new ActionListener()
    {public void actionPerformed( ActionEvent ae ) { newListElement(); } });

   jbDelete.addActionListener(new ActionListener()
    {public void actionPerformed( ActionEvent ae ) { deleteListElement(); } });
  }

 final JTableHeader header = jtable.getTableHeader();
 header.addMouseListener(
  new MouseAdapter()
  { public void mouseClicked(MouseEvent me)
    { int col = header.columnAtPoint(me.getPoint());
      // columnAtPoint returns -1 outside any column; converting to the model index keeps sorting
      // correct after the user reorders columns.
      if (col >= 0)
       srl.sortByColumn(jtable.getColumnModel().getColumn(col).getModelIndex());
    }
  });
   
 doLayout(); 
}


 protected void newListElement()
     { // erzeugt einen neuen Eintrag in der SmallRecordList
       // The data object collection creates the new data object and the list wraps it in a list
       // element, which is then put first so the new row appears at the top.
       ListElementType neu = srl.createNewListElement( srl.getDataObjectCollection().createNewDataObject() );
       // A DuplicateRecordException is swallowed with no message; only other BizLayerExceptions
       // reach the user.
       try
        { srl.addRecordAtBeginning( neu ); } catch (DuplicateRecordException e) {} catch (BizLayerException ble) { Logger.getLogger(getClass()).error("Interner Fehler: "+ble.getMessage(), ble);
                                                                                                               JOptionPane.showMessageDialog(master, "Interner Fehler: "+ble.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE); }
     }

  protected void deleteListElement()
  {
   try
    {
     // getSelectedRow gives the first selected row or -1, so with several rows marked only the
     // first is deleted.
     if (jtable.getSelectedRow() == -1)
      {
       JOptionPane.showMessageDialog(master, "Sie m\u00fcssen eine Zeile zum L\u00f6schen markieren",
                                     "Fehler", JOptionPane.ERROR_MESSAGE);
       return;
      }

     // The row index from the table goes straight to getElementAt, and the record is removed by
     // reference.
     srl.removeRecordByReference(srl.getElementAt(jtable.getSelectedRow()));
    } catch (BizLayerException ble) { Logger.getLogger(getClass()).error("Interner Fehler: "+ble.getMessage(), ble);
                                     JOptionPane.showMessageDialog(master, "Interner Fehler: "+ble.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE); }
  }
 
 public void loadFromProperties( NullSavePropertyWrapper props, String strKeyPrefix )
 {
  GUIHelper.loadJTableParams(jtable, strKeyPrefix, props);
 }

 public void saveToProperties( NullSavePropertyWrapper props, String strKeyPrefix )
 {
  GUIHelper.saveJTableParams(jtable, strKeyPrefix, props);
 }


 public boolean hasChanged()
 {
  try
   {
    // With no list or no collection there is nothing to track, so the answer is "unchanged"; after
    // an error the answer is "changed".
    if (srl == null || srl.getDataObjectCollection() == null)
     return false;
    
    return srl.getDataObjectCollection().hasChanged();
   } catch (BizLayerException ble) { Logger.getLogger(getClass()).error("Interner Fehler: "+ble.getMessage(), ble);
                                     JOptionPane.showMessageDialog(master, "Interner Fehler: "+ble.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
                                     return true; }
 }


 /**
  * Does nothing when there is no list or no collection, as do hasChanged and setChanged.
  */
 public void resetChangedState()
 {
  try
   {
    if (srl == null || srl.getDataObjectCollection() == null)
     return;
    
    srl.getDataObjectCollection().resetChangedState();
   } catch (BizLayerException ble) { Logger.getLogger(getClass()).error("Interner Fehler: "+ble.getMessage(), ble);
                                     JOptionPane.showMessageDialog(master, "Interner Fehler: "+ble.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE); }
 }
 
 /**Markiert die Daten als geändert, falls eine Collection zugewiesen ist.
 */
public void setChanged()
 {
  try
   {
    if (srl == null  || srl.getDataObjectCollection() == null)
     return;
   
    srl.getDataObjectCollection().setChanged();
   } catch (BizLayerException ble) { Logger.getLogger(getClass()).error("Interner Fehler: "+ble.getMessage(), ble);
                                     JOptionPane.showMessageDialog(master, "Interner Fehler: "+ble.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE); }
 }
 
 	public boolean isEmpty()
	{
          try
          {
           // Empty means the collection's data array holds no objects; after an error the panel
           // reports itself as empty.
           return srl.getDataObjectCollection().getDataArray().isEmpty();
          } catch (BizLayerException ble) { Logger.getLogger(getClass()).error("Interner Fehler: "+ble.getMessage(), ble);
                                            JOptionPane.showMessageDialog(master, "Interner Fehler: "+ble.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE); 
                                            return true; }
	}
        
        public void setEnabled(boolean b)
 {
  // buttons only exist when editing is allowed
  if (jbDelete != null)
   jbDelete.setEnabled(b);
  if (jbNew != null)
   jbNew.setEnabled(b);
  // Only the buttons and the table are switched; the enabled state of the panel itself is left
  // unchanged.
  jtable.setEnabled(b);
 }

    protected EditExtendedDocumentsJTable<ListElementType> createTable()
    {
     EditExtendedDocumentsJTable<ListElementType> neu = new EditExtendedDocumentsJTable<ListElementType>(srl, master);
     // Auto-resize is off, so columns keep their widths and a wide table scrolls sideways inside
     // the scroll pane.
     neu.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
     return neu;
    }

    public EditExtendedDocumentsJTable<ListElementType> getTable()
    {
     return jtable;
    } 
 
    public void clear(boolean countsAsChanged)
    {
     // When countsAsChanged is true, the list is additionally forced into the changed state;
     // otherwise the collection's changed flag is reset so the clearing does not count as an edit.
     srl.clear(countsAsChanged);
     
     if (countsAsChanged)
       srl.forceChanged();
     else
      resetChangedState();
    } 
}
