/*
 * Shows a SmallRecordList in a JTable, either as an editor with New and Delete buttons
 * (MODE_MANAGE) or as a single-row picker with Select and Cancel buttons (MODE_SELECT). Subclasses
 * supply the list, the table, new elements and per-element delete handling through the abstract
 * factory and hook methods. The constructor obtains the list, makes it the table's model and then
 * builds the buttons and listeners in initGUI. In select mode the picked element is kept in
 * selected and announced to registered ActionListeners, and a header click in either mode sorts
 * the list by that column.
 */
package com.talrevan.gui;

import com.talrevan.bizlayer.BizLayerException;
import com.talrevan.bizlayer.DuplicateRecordException;
import com.talrevan.bizlayer.SmallRecordList;
import com.talrevan.bizlayer.SortableRecordListElement;
import com.talrevan.utils.NullSavePropertyWrapper;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

/**Panel für Verwaltung einer SmallRecordList in einer Tabelle.
 */
public abstract class JPManageSRLInTable<
 ListElementType extends SortableRecordListElement<ListElementType>,
 ListType extends SmallRecordList<ListElementType> >
 extends JPanel implements IManageSortableRecordListElements<ListElementType>
{

/**
 * Serves both as the record store and as the JTable's model, so adding, removing or sorting
 * records here is what changes the visible rows.
 */
ListType srl;
JTable jtable;
JScrollPane jscrolltable;
JPanel jpButtons;
JButton jbDelete;
JButton jbNew;
JButton jbSelect;
JButton jbCancel;

/**
 * Set only in select mode by the Select button or a double-click, and reset to null by Cancel; it
 * stays null in manage mode.
 */
ListElementType selected = null;

public static final int MODE_MANAGE = 1;
public static final int MODE_SELECT = 2;

protected int iMode;
Window master;
/**
 * Copy-on-write: add and remove swap in a new Vector instead of changing the current one, so
 * fireActionPerformed can loop over the reference it read without holding the lock.
 */
private transient Vector<ActionListener> actionListeners;

public JPManageSRLInTable( Window master, int iMode )
{
 this.master = master;
 
 // If the list cannot be created, the panel holds only an error label; jtable stays null, iMode is
 // not stored and initGUI never runs, so no other method can be used on such a panel.
 try
  {
   this.srl = createSmallRecordList();
  } catch (BizLayerException ble)
    {
     JOptionPane.showMessageDialog(master, "Interner Fehler: "+ble.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
     JLabel jlError = new JLabel("Interner Fehler: "+ble.getMessage());
     setLayout(new BorderLayout());
     add(jlError, BorderLayout.CENTER);
     return;
    }
 // The table is built only after the list exists, because setModel replaces whatever model the
 // created table brought with it by srl.
 this.jtable = createJTable();
 this.jtable.setModel(srl);
 
 this.iMode = iMode;
 initGUI();
}

/**
 * Both are called from the superclass constructor, so a subclass's own field initializers have not
 * yet run when they execute and must not be relied on here.
 */
protected abstract ListType createSmallRecordList() throws BizLayerException;
protected abstract JTable createJTable();



/**
  * Removes an ActionListener from the panel.
  *
  * @param l the listener to remove
  */
 public synchronized void removeActionListener(ActionListener l) {
     if ((actionListeners != null)
             && actionListeners.contains(l)) {
         // The clone is changed and then published, leaving any Vector that fireActionPerformed is
         // currently looping over untouched.
         Vector<ActionListener> v = (Vector<ActionListener>) actionListeners.clone();
         v.removeElement(l);
         actionListeners = v;
     }
 }

 /**
  * Adds an ActionListener to the panel.
  * @param l the ActionListener to be added
  */
 public synchronized void addActionListener(ActionListener l) {
     // Adding the same listener twice leaves it registered once, because a duplicate is rejected
     // before the new Vector is published.
     Vector<ActionListener> v = (actionListeners == null ? new Vector<ActionListener>(2) : (Vector<ActionListener>) actionListeners.clone());
     if (!v.contains(l)) {
         v.addElement(l);
         actionListeners = v;
     }
 }

protected void fireActionPerformed(ActionEvent e) {
        if (actionListeners != null) {
            // The field is read once into a local, so a listener added or removed during dispatch
            // takes effect only for the next event.
            Vector<ActionListener> listeners = actionListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                listeners.elementAt(i).actionPerformed(e);
            }
        }
 }

public ListType getTableData()
{ return srl; }

public JTable getJTable()
{ return jtable; }

public JPanel getJPanel()
{ return this; }

public ListElementType getSelected()
{
 return selected;
}

protected void initGUI()
{
 setLayout(new BorderLayout());
 JScrollPane jscroll = new JScrollPane(jtable);
 jtable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
 // Swing client property that makes the table stop a running cell edit when it loses focus, so a
 // typed value reaches the model before a button is pressed.
 jtable.putClientProperty("terminateEditOnFocusLost",
		          Boolean.TRUE);
 jpButtons = new JPanel();
 jpButtons.setLayout(new GridLayout( 1, 2));
 // 1. add the buttons
 
 if (iMode == MODE_MANAGE)
 {
  jbDelete = new JButton("L\u00f6schen");
  jbNew    = new JButton("Neu");
  jpButtons.add(jbNew);
  jpButtons.add(jbDelete);
 
  jbNew.addActionListener( new ActionListener()
  {
   public void actionPerformed( ActionEvent ae )
   {
    // The new element is written to the list at once; a DuplicateRecordException is shown to the
    // user as is, while any other BizLayerException is logged as an internal error.
    ListElementType neu = createNewElement();
    try
    {
     srl.addRecord( neu );
    } catch (DuplicateRecordException e) { JOptionPane.showMessageDialog(master, e.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE); } catch (BizLayerException ble) { Logger.getLogger(getClass()).error("Interner Fehler: "+ble.getMessage(), ble);
                                                                 JOptionPane.showMessageDialog(master, "Interner Fehler: "+ble.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE); return; }
   }
  }); // jbNew
  
  jbDelete.addActionListener( new ActionListener()
  {
   public void actionPerformed( ActionEvent ae )
   {
     // Check for possible action
    
    // get selected rows  
    int[] selrows = jtable.getSelectedRows();
    
    if (selrows.length == 0)
     { JOptionPane.showMessageDialog(master, "Sie m\u00fcssen die zu l\u00f6schenden Zeilen markieren.",
                                              "Fehler", JOptionPane.ERROR_MESSAGE);
       return; }
     
    // Elements are collected before anything is removed because each removal shifts the rows below
    // it: with rows 1 and 3 selected, removing row 1 moves the old row 3 to index 2.
    ArrayList<ListElementType> selcomps = new ArrayList<ListElementType>(selrows.length);
    
    for (int i = 0; i != selrows.length; i++)
      selcomps.add( srl.getElementAt(selrows[i]) );

    for (ListElementType e : selcomps)
    {
     // The subclass hook runs before the record leaves the list; if a removal fails, the remaining
     // selected elements are neither handled nor removed.
     deleteSRLE( e );
     try
      {
       srl.removeRecordByReference( e );
      } 
     catch (BizLayerException ble) { Logger.getLogger(getClass()).error("Interner Fehler: "+ble.getMessage(), ble);
                                     JOptionPane.showMessageDialog(master, "Interner Fehler: "+ble.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE); return; }
    }
   }
  }); // addActionListener
   
 } else
   { // MODE_SELECT
    jtable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jtable.setColumnSelectionAllowed(false);
    jtable.setRowSelectionAllowed(true);
    // Select mode turns off editing in the list and allows exactly one whole row to be selected,
    // which the Select button checks again.
    srl.setForbidAllEditing(true);
    jbSelect = new JButton("Ausw\u00e4hlen");
    jbCancel = new JButton("Abbrechen");
    jpButtons.add(jbSelect);
    jpButtons.add(jbCancel);
    
    jbCancel.addActionListener(new ActionListener()
     {
      public void actionPerformed( ActionEvent ae )
      {
       selected = null;
       // Listeners tell the outcomes apart by id and command: 0 with "Cancel" here, 1 with
       // "Select" for the button and the double-click. The event source is the anonymous listener,
       // not this panel.
       fireActionPerformed(new ActionEvent(this, 0, "Cancel"));
      }
    });
    jbSelect.addActionListener(new ActionListener()
     {
      public void actionPerformed( ActionEvent ae )
      {
       if (jtable.getSelectedRowCount() != 1)
        { JOptionPane.showMessageDialog(master,
                                       "Sie m\u00fcssen f\u00fcr diese Aktion genau eine Zeile ausgew\u00e4hlt haben",
	 				"Benutzerfehler", JOptionPane.ERROR_MESSAGE);
                  return; }
      
       selected = srl.getElementAt( jtable.getSelectedRow() );
       fireActionPerformed(new ActionEvent(this, 1, "Select"));
      }
    });
    jtable.addMouseListener(new MouseListener()
     {
      public void mouseReleased(MouseEvent me)  { }
      public void mousePressed(MouseEvent me)   { }
      public void mouseExited(MouseEvent me)    { }
      public void mouseEntered(MouseEvent me)   { }
      public void mouseClicked(MouseEvent me)   
                 {
                  // The second click of a double-click has already selected the row under the
                  // mouse, so the selected-row check only guards against a table with no
                  // selection.
                  if (me.getClickCount() == 2 && jtable.getSelectedRow() != -1)
       	           {
                    selected = srl.getElementAt( jtable.getSelectedRow() );
       		    fireActionPerformed(new ActionEvent(this, 1, "Select"));
       		   }
                 }
     });
     
   }
 
 
 add(jpButtons, BorderLayout.SOUTH);
 add(jscroll, BorderLayout.CENTER);
 
  final JTableHeader header = jtable.getTableHeader();
  header.addMouseListener(
   new MouseAdapter()
   { public void mouseClicked(MouseEvent me)
     { int col = header.columnAtPoint(me.getPoint());
       // columnAtPoint gives -1 outside any column. The view index is converted to the model index
       // because columns can be dragged: if model column 2 is moved to view position 0, a click
       // there sorts by column 2.
       if (col >= 0)
        srl.sortByColumn(jtable.getColumnModel().getColumn(col).getModelIndex());
     }
   });
 
 
 doLayout();
}

/**Muss die Logik zum Erzeugen eines neuen SmallRecordListElements der vom Panel
   verwalteten SmallRecordList geben - wird von der GUI aufgerufen, wenn ein neuer
   Eintrag angelegt werden soll. Dieses Element wird dann sofort in das SRL
   geschrieben, die Logik der Produktion muss sich also um Schlüsselvergabe 
   und dergleichen selber kümmern.
 */
protected abstract ListElementType createNewElement();

/**Sollte die Lösch-Behandlung des übergebenen ListElementes durchführen, z.B. indem
 * referentielle Integrität geprüft wird oder referenzierte Elemente gelöscht werden.
 * Wird NICHT von der SmallRecordList durchgeführt, diese sorgt nur für's
 * Loswerden des Elementes, denn, wenn dieses sowieso nur in GUIs rumgeschubst wird,
 * ist ja nicht klar, wo es überall referenziert wird.
 */
protected abstract void deleteSRLE( ListElementType e );

/**
 * Counterpart of saveToProperties; both only pass the table and the key prefix on to GUIHelper.
 */
public void loadFromProperties( NullSavePropertyWrapper properties, String strKeyPrefix )
{
 GUIHelper.loadJTableParams(jtable, strKeyPrefix, properties);
}

public void saveToProperties( NullSavePropertyWrapper properties, String strKeyPrefix )
{
 GUIHelper.saveJTableParams(jtable, strKeyPrefix, properties);
}

}
