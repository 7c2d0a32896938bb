package com.talrevan.gui;

import com.talrevan.utils.AbstractExtendedDocument;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class JPManageSimpleList<ListElementType,
 DocumentType extends AbstractExtendedDocument<ListElementType> > extends JPanel
{

private List<ListElementType> model;
private ListListModel<ListElementType> listmodel;
private JList jlist;
private JButton add;
private JButton sub;
private JTextField newEntry;
private DocumentType newDocument;
 
/**Erzeugt eine neue SimpleList und bündelt das Lösen neuer Einträge mit dem
    genannten ExtendedDocument.
 */
public JPManageSimpleList( List<ListElementType> model, DocumentType newDocument )
{
 if (newDocument != null)
  this.newDocument = newDocument;
 initGui();
 setModel( model );
}

/**Erzeugt eine neue SimpleList und bündelt (wie der andere Konstruktor mit
 dem nicht vorhandenen "model" auch) das Lösen neuer Einträge mit dem
 genannten ExtendedDocument.
*/
public JPManageSimpleList( DocumentType newDocument )
{
 this( null, newDocument );
}

/**Gibt ein Objekt - keine Kopie! - des intern verwalteten so genannten
    "Models" zurück, das direkt editiert werden kann.
 */
public List<ListElementType> getModel()
{ return model; }

public void setModel( List<ListElementType> model )
{
 this.model = model;
 if (jlist != null)
  {
   jlist.removeAll();
   if (model == null)
    this.model = new ArrayList<ListElementType>();
   listmodel = new ListListModel<ListElementType>(this.model);
   jlist.setModel(listmodel);
  }
}

/**Bereitet das benötigte Panelchen für die Liste und den mit dem ExtendedDocument
   gebundenen Text-Dings vor.
 */
private void initGui()
{
 // assembly
 add = new JButton("+");
 sub = new JButton("-");
 newEntry = new JTextField( 8 );
 newEntry.setDocument( newDocument );
 jlist = new JList();
 jlist.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
 JScrollPane jlistscroll = new JScrollPane(jlist);
 setLayout( new BorderLayout() );
 
 // layout in panel
 JPanel jpNorth = new JPanel();
 jpNorth.add(add);
 jpNorth.add(newEntry);
 add(jpNorth, BorderLayout.NORTH);
 add(jlistscroll, BorderLayout.CENTER);
 add(sub, BorderLayout.SOUTH);
 
 add.addActionListener(
  new ActionListener()
  {
   public void actionPerformed(ActionEvent ae)
   {
    if (newDocument.isEmpty())
     return;
    
    if (listmodel != null)
     listmodel.addElement(newDocument.getValue());
    
    newDocument.clearContent();
   } 
  }
 ); // ActionListener
 
 sub.addActionListener(
  new ActionListener()
  { 
   public void actionPerformed(ActionEvent ae)
   {
    if (jlist.getSelectedIndex() < 0)
     return;
    
    if (listmodel != null)
     listmodel.removeElement(jlist.getSelectedIndex());
   }
  }  
 ); // ActionListener
} 

}
