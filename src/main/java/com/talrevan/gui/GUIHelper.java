/*
 * Static Swing helpers for the editor screens: size a label or check box to the widest of several
 * texts, walk nested containers to toggle editing, gather change-tracking documents or validation
 * errors, persist window and table geometry in a NullSavePropertyWrapper, fill GridBag rows and
 * attach popup menus. The container walks recurse depth first into child containers. Each save
 * method writes exactly the keys its load counterpart reads, so both need the same prefix.
 */
package com.talrevan.gui;

import com.talrevan.utils.IExtendedDocumentType;
import com.talrevan.utils.IWarnErrorDocument;
import com.talrevan.utils.NullSavePropertyWrapper;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class GUIHelper {

	/**
	 * Measures a scratch check box with each text and gives normThis that preferred width, keeping
	 * the height of the last text measured; e.g. texts 40 and 65 pixels wide give width 65. Null
	 * arguments or an empty array leave normThis unchanged.
	 */
	public static void normWidthLabel(JCheckBox normThis, String widthCompareLabels[]) {
		if ( (normThis == null) || (widthCompareLabels == null) ||
				(widthCompareLabels.length == 0))
			return;
		
		JCheckBox jlTest = new JCheckBox();
		Dimension prefWidth = null;
		int maxPrefWidth = -1;
		
		for (String str: widthCompareLabels) {
			jlTest.setText(str);
			prefWidth = jlTest.getPreferredSize();
			if ((prefWidth != null) && (prefWidth.width > maxPrefWidth))
				maxPrefWidth = prefWidth.width;
		}
		if ((prefWidth == null) || (maxPrefWidth == -1))
			return;
		prefWidth.width = maxPrefWidth;
		normThis.setPreferredSize(prefWidth);
	}

	public static void normWidthLabel(JLabel normThis, String widthCompareLabels[]) {
		if ( (normThis == null) || (widthCompareLabels == null) ||
				(widthCompareLabels.length == 0))
			return;
		
		JLabel jlTest = new JLabel();
		Dimension prefWidth = null;
		int maxPrefWidth = -1;
		
		for (String str: widthCompareLabels) {
			jlTest.setText(str);
			prefWidth = jlTest.getPreferredSize();
			if ((prefWidth != null) && (prefWidth.width > maxPrefWidth))
				maxPrefWidth = prefWidth.width;
		}
		if ((prefWidth == null) || (maxPrefWidth == -1))
			return;
		prefWidth.width = maxPrefWidth;
		normThis.setPreferredSize(prefWidth);
	}

	
	public static void setEnableControlsInContainer(boolean enable, Container panelOuter) {
		if (panelOuter == null)
			return;
		
		for (int i=0; i != panelOuter.getComponentCount(); ++i) {
			Component comp = panelOuter.getComponent(i);
			// Recurses only into plain containers; text components, combo boxes, buttons and
			// IExtendedDocumentType components are treated as single controls, so their internal
			// children are not touched.
			if ( ((comp instanceof Container) || (comp instanceof JPanel) || (comp instanceof ScrollPane) || (comp instanceof JScrollPane)) &&
					!(comp instanceof IExtendedDocumentType) &&
					!(comp instanceof TextComponent) &&
					!(comp instanceof JTextComponent) &&
					!(comp instanceof JComboBox) &&
					!(comp instanceof Button) &&
					!(comp instanceof AbstractButton)
					)
				setEnableControlsInContainer(enable, (Container)comp);
			// Text components become read-only instead of disabled; labels, panels and scroll
			// panes change only if they are IExtendedDocumentType, so plain layout containers keep
			// their state while their children are handled by the recursion above.
			if (comp instanceof JTextComponent) {
				((JTextComponent)comp).setEditable(enable);
			} else if ((comp instanceof JLabel) || (comp instanceof JScrollPane) || (comp instanceof JPanel)) {
				if (comp instanceof IExtendedDocumentType)
					comp.setEnabled(enable);
			} else
				comp.setEnabled(enable);
		}
	}
	
	/**
	 * Collects the messages of WarnErrorTextFields whose IWarnErrorDocument reports an error,
	 * depth first, one per line. If strbuf is null a buffer is created on the first error, so the
	 * result stays null when nothing is found. panelOuter must not be null.
	 */
	public static StringBuffer collectWarnErrorErrors(Container panelOuter, StringBuffer strbuf) {

		for (int i=0; i != panelOuter.getComponentCount(); ++i) {
			Component comp = panelOuter.getComponent(i);
			if (comp instanceof WarnErrorTextField) {
				Document doc = ((WarnErrorTextField)comp).getDocument();
				if ((doc instanceof IWarnErrorDocument) && ((IWarnErrorDocument)doc).hasError()) {
					// Only later errors get a leading newline, e.g. two errors give "A\nB".
					if (strbuf == null)
						strbuf = new StringBuffer();
					else
						strbuf.append("\n");
					strbuf.append(((IWarnErrorDocument)doc).getError());
				}					
			}
			// WarnErrorTextField is a Container too, so it is also searched; the recursive result
			// replaces strbuf only when non-null, which carries up a buffer first created deeper
			// down.
			if (comp instanceof Container) {
				StringBuffer erg = collectWarnErrorErrors((Container)comp, strbuf);
				if (erg != null)
					strbuf = erg;
			}
		}		
		return strbuf;
	}
	
	/**
	 * True as soon as one collected component or document reports hasChanged; an empty container
	 * gives false.
	 */
	public static boolean haveExtDocsInContainerChanged(Container container) {
		ArrayList<IExtendedDocumentType> arrdocs = getAllExtDocsInContainer(container);
		if (arrdocs == null)
			return false;
		for (IExtendedDocumentType extdoc: arrdocs)
			if (extdoc.hasChanged())
				return true;
		return false;
	}

	
	/**
	 * Depth-first list of every IExtendedDocumentType component and every IExtendedDocumentType
	 * document of a text component below container. A text component that qualifies itself and has
	 * a qualifying document is listed twice. container must not be null; an empty one yields an
	 * empty list.
	 */
	public static ArrayList<IExtendedDocumentType> getAllExtDocsInContainer(Container container) {
		ArrayList<IExtendedDocumentType> arrdocs = new ArrayList<IExtendedDocumentType>();
		
		for (int i=0; i != container.getComponentCount(); ++i) {
			Component comp = container.getComponent(i);
			if (comp instanceof IExtendedDocumentType) {
				arrdocs.add((IExtendedDocumentType)comp);
			}
			if (comp instanceof JTextComponent) {
				Document document = ((JTextComponent)comp).getDocument();
				if (document instanceof IExtendedDocumentType)
					arrdocs.add((IExtendedDocumentType)document);
			}
			if (comp instanceof Container) {
				ArrayList<IExtendedDocumentType> arrmore = getAllExtDocsInContainer((Container)comp);
				arrdocs.addAll(arrmore);
			}
		}
		return arrdocs;
	}

	/**
	 * Missing keys fall back to 780x580 centred on the screen, e.g. on 1920x1080 the default
	 * position is 570,250. Size is read first because the centring default needs it.
	 */
	public static void loadWindowSizeAndPosition(Window window, String strPropKey, NullSavePropertyWrapper properties) {
		Dimension size;
		size = new Dimension();
		size.width = properties.getIntProperty(strPropKey + "WindowWidth", 780);
		size.height = properties.getIntProperty(strPropKey + "WindowHeight", 580);
		Point pos = new Point();
		Dimension screenSize;
        screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int iDefaultX = screenSize.width / 2 - size.width / 2;
		int iDefaultY = screenSize.height / 2 - size.height / 2;
		pos.x = properties.getIntProperty(strPropKey + "WindowPosX", iDefaultX );
		pos.y = properties.getIntProperty(strPropKey + "WindowPosY", iDefaultY );
		window.setSize(size);
		window.setLocation(pos.x, pos.y);
	}

	/**
	 * Writes the four keys that loadWindowSizeAndPosition reads for the same prefix.
	 */
	public static void saveWindowSizeAndPosition(Window window, String strPropKey, NullSavePropertyWrapper properties) {
		Dimension size = window.getSize();
		properties.setProperty(strPropKey + "WindowWidth", size.width);
		properties.setProperty(strPropKey + "WindowHeight", size.height);
		Point pos = window.getLocation();
		properties.setProperty(strPropKey + "WindowPosX", pos.x);
		properties.setProperty(strPropKey + "WindowPosY", pos.y);
	}
	
	/**
	 * Maps a model column index to its current view position, or -1 if no view column shows it.
	 */
	private static int getIndexOfModelIndex(JTable jtable, int indexModel) {
		for (int i=0; i!=jtable.getColumnCount(); ++i)
			if (jtable.getColumnModel().getColumn(i).getModelIndex() == indexModel) {
				return i;
			}
		return -1;
	}
	
	public static void loadJTableParams(JTable jtable, String strPropKeyPrefix, NullSavePropertyWrapper properties) {
		if (jtable == null)
			return;
		
		// Saved layout is applied only when the one-argument getIntProperty gives something other
		// than -1 for ColumnWidth0; otherwise the columns are fitted once to the table width.
		if (properties.getIntProperty(strPropKeyPrefix + "ColumnWidth0") != -1) {
			for (int i=0; i!=jtable.getColumnCount(); ++i) {
				// For view position i, the model column saved there (default i) is moved in from
				// wherever it is and given the saved width, 50 if absent; e.g. saved order 2,0,1
				// first moves model column 2 to position 0. Model indexes not below the column
				// count are skipped.
				int targetColumn = properties.getIntProperty(strPropKeyPrefix + "ColumnOrder" + i, i);
				if (targetColumn < jtable.getColumnCount()) {
					jtable.getColumnModel().moveColumn(getIndexOfModelIndex(jtable, targetColumn), i);
					jtable.getColumnModel().getColumn(i).setPreferredWidth(properties.getIntProperty(strPropKeyPrefix + "ColumnWidth" + i, 50));
				}
			}
		} else {
			// AUTO_RESIZE_SUBSEQUENT_COLUMNS is set just for this doLayout so the columns spread
			// over the table width; the caller's mode is then restored.
			int iPreviousAutoResizeMode = jtable.getAutoResizeMode(); 
			jtable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			jtable.doLayout();
			jtable.setAutoResizeMode(iPreviousAutoResizeMode);
		}
	}

	/**
	 * Stores, per view position, the actual column width and the model index shown there, the keys
	 * loadJTableParams uses to rebuild order and widths.
	 */
	public static void saveJTableParams(JTable jtable,	String strPropKeyPrefix, NullSavePropertyWrapper properties) {
		if (jtable == null)
			return;
		for (int i=0; i!=jtable.getColumnCount(); ++i) {
			properties.setProperty(strPropKeyPrefix + "ColumnWidth" + i, Integer.valueOf(jtable.getColumnModel().getColumn(i).getWidth()));
			properties.setProperty(strPropKeyPrefix + "ColumnOrder" + i, Integer.valueOf(jtable.getColumnModel().getColumn(i).getModelIndex()));		}
	}

	/**
	 * Centres using the current size, so the dialog must already be sized; e.g. 400x300 on a
	 * 1920x1080 screen goes to 760,390.
	 */
	public static void centerDialog(JDialog dlg) {
        Dimension size = dlg.getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        dlg.setLocation((screenSize.width / 2) - (size.width / 2), (screenSize.height / 2) - (size.height / 2));
	}		

	/**
	 * The GridBag helpers add the component, then overwrite weighty, weightx, anchor, fill and
	 * gridwidth on the shared gbc before binding it; fields such as gridx or insets carry over
	 * from the caller. Labels weigh 1.0 against 3.0 for text fields, so a field gets about three
	 * quarters of the spare width in its row.
	 */
	public static void addLabelToJPanelGridBag(JLabel jlabel, JPanel jpanel, GridBagLayout gblay, GridBagConstraints gbc) {
		jpanel.add(jlabel);
		gbc.weighty = 0.3;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = 1;
		gblay.setConstraints(jlabel, gbc);
	}

	public static void addTextFieldToJPanelGridBag(JTextField jtextfield, JPanel jpanel, GridBagLayout gblay, GridBagConstraints gbc) {
		jpanel.add(jtextfield);
		gbc.weighty = 0.3;
		gbc.weightx = 3.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 1;
		gblay.setConstraints(jtextfield, gbc);
	}
	/**
	 * Like addTextFieldToJPanelGridBag but with gridwidth REMAINDER, so the field ends the row;
	 * gbc keeps REMAINDER until the next helper call sets gridwidth back to 1.
	 */
	public static void addTextFieldToJPanelGridBagEnd(JTextField jtextfield,
			JPanel jpanelPersInfo, GridBagLayout gblayPersInfo,
			GridBagConstraints gbcPersInfo) {
		jpanelPersInfo.add(jtextfield);
		gbcPersInfo.weighty = 0.3;
		gbcPersInfo.weightx = 3.0;
		gbcPersInfo.anchor = GridBagConstraints.WEST;
		gbcPersInfo.fill = GridBagConstraints.HORIZONTAL;
		gbcPersInfo.gridwidth = GridBagConstraints.REMAINDER;
		gblayPersInfo.setConstraints(jtextfield, gbcPersInfo);
	
	}

	/**
	 * Like addLabelToJPanelGridBag but right-aligned.
	 */
	public static void addLabelToJPanelGridBag2(JLabel jlabel, JPanel jpanel, GridBagLayout gblay, GridBagConstraints gbc) {
		jpanel.add(jlabel);
		gbc.weighty = 0.3;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = 1;
		gblay.setConstraints(jlabel, gbc);
	}
	
	/**
	 * Shows popmenu at the mouse position when a press, release or click is the popup trigger;
	 * checking both press and release covers platforms that signal the trigger at either moment.
	 * Null arguments throw IllegalArgumentException; the same menu is returned.
	 */
	public static JPopupMenu addContextMenueToComponent(Component comp, JPopupMenu popmenu) {
		if (comp == null)
			throw new IllegalArgumentException("Keine Komponente f\u00fcr PopupMenu angegeben");
		if (popmenu == null)
			throw new IllegalArgumentException("Kein Popup-Men\u00fc f\u00fcr PopupMenu angegeben");
		comp.addMouseListener(
		    new MouseListener() {
		        public void mouseReleased(MouseEvent me) {
		            if ( handlePopupTrigger(me) )
		                return;
		        }
 
		        public void mousePressed(MouseEvent me) {
		            handlePopupTrigger(me);
		        }
 
		        public void mouseExited(MouseEvent me) {
		        }
 
		        public void mouseEntered(MouseEvent me) {
		        }
 
		        public void mouseClicked(MouseEvent me) {
		            if ( handlePopupTrigger(me) )
		                return;
		            if ( me.getClickCount() == 1 ) {
		            }
		        }
 
		        private boolean handlePopupTrigger(final MouseEvent me) {
		            if ( me.isPopupTrigger() ) {
		                popmenu.show (me.getComponent (), me.getX (), me.getY ());
		                return true;
		            }
		            return false;
		        }
		    }
		);		
		return popmenu;
	}
	/**
	 * Builds the menu from parallel arrays: entry i pairs labels[i] with actions[i], and a null in
	 * either yields a separator, e.g. labels Copy, null, Delete give Copy, separator, Delete. Both
	 * arrays must be non-null, non-empty and equally long, else IllegalArgumentException. Popup
	 * handling matches the other overload.
	 */
	public static JPopupMenu addContextMenueToComponent(Component comp, final String labels[], final ActionListener actions[]) {
		JPopupMenu popmenu = new JPopupMenu();
		if (comp == null)
			throw new IllegalArgumentException("Keine Komponente f\u00fcr PopupMenu angegeben");
		if (labels == null)
			throw new IllegalArgumentException("Keine Labeltexte f\u00fcr PopupMenu angegeben");
		if (labels.length == 0)
			throw new IllegalArgumentException("Keine Labeltexte f\u00fcr PopupMenu angegeben");
		if (actions == null)
			throw new IllegalArgumentException("Keine Aktionen f\u00fcr PopupMenu angegeben");
		if (actions.length == 0)
			throw new IllegalArgumentException("Keine Aktionen f\u00fcr PopupMenu angegeben");
		if (actions.length != labels.length)
			throw new IllegalArgumentException("Unterschiedliche Anzahl Labels und Aktionen f\u00fcr PopupMenu angegeben");
		for (int i=0; i!= labels.length; ++i) {
			if ((labels[i] == null) || (actions[i] == null)) {
				popmenu.addSeparator();
			} else {
				JMenuItem itemneu = new JMenuItem(labels[i]);
				itemneu.addActionListener(actions[i]);
				popmenu.add(itemneu);
			}
		}
		comp.addMouseListener(
			    new MouseListener() {
			        public void mouseReleased(MouseEvent me) {
			            if ( handlePopupTrigger(me) )
			                return;
			        }
	 
			        public void mousePressed(MouseEvent me) {
			            handlePopupTrigger(me);
			        }
	 
			        public void mouseExited(MouseEvent me) {
			        }
	 
			        public void mouseEntered(MouseEvent me) {
			        }
	 
			        public void mouseClicked(MouseEvent me) {
			            if ( handlePopupTrigger(me) )
			                return;
			            if ( me.getClickCount() == 1 ) {
			            }
			        }
	 
			        private boolean handlePopupTrigger(final MouseEvent me) {
			            if ( me.isPopupTrigger() ) {
			                popmenu.show (me.getComponent (), me.getX (), me.getY ());
			                return true;
			            }
			            return false;
			        }
	    		}
			);		
		return popmenu;
	}
	/**
	 * Calls clear on every collected component and document; countsAsChanged decides whether each
	 * ends marked changed or reset.
	 */
	public static void clearAllExtDocsInContainer(Container container, boolean countsAsChanged) {
		ArrayList<IExtendedDocumentType> extdocs = getAllExtDocsInContainer(container);
		for (IExtendedDocumentType doc: extdocs)
			doc.clear(countsAsChanged);
	}

	/**
	 * Same, but only for ExtDocCheckBox instances; text documents keep their content.
	 */
	public static void clearAllExtDocCheckBoxesInContainer(Container container, boolean countsAsChanged) {
		ArrayList<IExtendedDocumentType> extdocs = getAllExtDocsInContainer(container);
		for (IExtendedDocumentType doc: extdocs)
			if (doc instanceof ExtDocCheckBox)
				doc.clear(countsAsChanged);
	}
}
