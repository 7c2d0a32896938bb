/*
 * Exercises GUIHelper on nested panels, windows, tables, grid-bag rows and context menus. The
 * container test finds the extended documents and check boxes inside nested panels. It then
 * collects their errors, clears them with and without marking them changed, and disables them.
 * Window bounds and table column order and widths go through a NullSavePropertyWrapper, keyed by a
 * prefix. Save and load must use the same prefix, and a prefix with nothing stored falls back to a
 * default size.
 */
package com.talrevan.gui;

import static com.talrevan.SwingTestHelper.click;
import static com.talrevan.SwingTestHelper.find;
import static com.talrevan.SwingTestHelper.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrevan.SwingTestHelper;
import com.talrevan.gui.ControlsTest.AmountDocument;
import com.talrevan.utils.NullSavePropertyWrapper;
import com.talrevan.utils.TextDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** GUIHelper over containers, windows, tables and context menus (C9). */
public class GUIHelperTest {

	/** a caller's check box derived from ExtDocCheckBox */
	static class ActiveCheckBox extends ExtDocCheckBox {
		ActiveCheckBox() { super("aktiv"); }
	}

	@Test
	public void containerDocumentsAreTrackedClearedAndChecked() throws Exception {
		// The name document starts as "Anna", so a clear that must not touch text documents can be
		// checked.
		final TextDocument name = new TextDocument("Anna", 20);
		final AmountDocument amount = new AmountDocument();
		final ActiveCheckBox active = new ActiveCheckBox();
		final JPanel outer = onEdt(new Callable<JPanel>() {
			public JPanel call() {
				JPanel outer = new JPanel();
				JPanel inner = new JPanel();
				JTextField nameField = new JTextField();
				nameField.setDocument(name);
				inner.add(nameField);
				inner.add(new WarnErrorTextField(amount));
				outer.add(inner);
				outer.add(active);
				return outer;
			}
		});
		// The search goes into the inner panel: the name document, the amount document and the
		// check box give three.
		assertEquals(3, GUIHelper.getAllExtDocsInContainer(outer).size());
		assertFalse(GUIHelper.haveExtDocsInContainerChanged(outer));
		// Only the amount document has an error while its value is null; once it holds 3, the
		// result is null instead of an empty text.
		assertEquals("Bitte eine Menge angeben", GUIHelper.collectWarnErrorErrors(outer, null).toString());
		amount.setValue(3);
		assertNull(GUIHelper.collectWarnErrorErrors(outer, null));

		active.setSelected(true);
		// Only check boxes are cleared. With true the clear counts as a change, and the name still
		// reads "Anna".
		GUIHelper.clearAllExtDocCheckBoxesInContainer(outer, true);
		assertFalse(active.isSelected());
		assertTrue(active.hasChanged());
		assertEquals("Anna", name.getValue());
		assertTrue(GUIHelper.haveExtDocsInContainerChanged(outer));

		// Clearing with false empties every document and resets the change state, so nothing
		// counts as changed afterwards.
		GUIHelper.clearAllExtDocsInContainer(outer, false);
		assertNull(name.getValue());
		assertNull(amount.getIntegerValue());
		assertFalse(GUIHelper.haveExtDocsInContainerChanged(outer));

		GUIHelper.setEnableControlsInContainer(false, outer);
		// For the text field, disabling shows as non-editable.
		assertFalse(find(outer, JTextField.class, 0).isEditable());
		assertFalse(active.isEnabled());
	}

	@Test
	public void windowGeometryAndTableColumnsAreSavedAndRestored() throws Exception {
		final NullSavePropertyWrapper props = new NullSavePropertyWrapper();
		onEdt(new Callable<Object>() {
			public Object call() {
				JDialog dlg = new JDialog();
				dlg.setBounds(30, 40, 320, 240);
				GUIHelper.saveWindowSizeAndPosition(dlg, "Dlg", props);
				JDialog restored = new JDialog();
				GUIHelper.loadWindowSizeAndPosition(restored, "Dlg", props);
				// Position and size stored under "Dlg" come back unchanged.
				assertEquals(new java.awt.Rectangle(30, 40, 320, 240), restored.getBounds());
				JDialog fresh = new JDialog();
				GUIHelper.loadWindowSizeAndPosition(fresh, "Neu", props);
				// Nothing is stored under "Neu", so the window gets the default 780x580.
				assertEquals(new Dimension(780, 580), fresh.getSize());

				JTable table = new JTable(new Object[][] { { 1, "a", 2.0 } }, new Object[] { "Nr", "Name", "Preis" });
				table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				// Moving view column 2 to 0 puts "Preis" first, and the width of 120 is then set
				// on "Preis".
				table.getColumnModel().moveColumn(2, 0);
				table.getColumnModel().getColumn(0).setWidth(120);
				GUIHelper.saveJTableParams(table, "T", props);
				JTable other = new JTable(new Object[][] { { 1, "a", 2.0 } }, new Object[] { "Nr", "Name", "Preis" });
				GUIHelper.loadJTableParams(other, "T", props);
				assertEquals("Preis", other.getColumnName(0));
				assertEquals("Nr", other.getColumnName(1));
				// The restored table shows "Preis" first with preferred width 120, so the order
				// and widths are applied to a fresh table.
				assertEquals(120, other.getColumnModel().getColumn(0).getPreferredWidth());
				return null;
			}
		});
		// TColumnOrder0 holds the model index of the first view column, which is 2 for "Preis".
		assertEquals(2, props.getIntProperty("TColumnOrder0"));
	}

	@Test
	public void contextMenuOpensOnRightClickAndGridBagHelpersLayOut() throws Exception {
		final List<String> chosen = new ArrayList<String>();
		final JLabel label = new JLabel("Kunde");
		final JPopupMenu menu = onEdt(new Callable<JPopupMenu>() {
			public JPopupMenu call() {
				JPanel panel = new JPanel();
				GridBagLayout layout = new GridBagLayout();
				panel.setLayout(layout);
				GridBagConstraints gbc = new GridBagConstraints();
				GUIHelper.addLabelToJPanelGridBag(label, panel, layout, gbc);
				JTextField field = new JTextField(10);
				GUIHelper.addTextFieldToJPanelGridBagEnd(field, panel, layout, gbc);
				assertEquals(GridBagConstraints.REMAINDER, layout.getConstraints(field).gridwidth);
				// The label helper anchors WEST, while the text-field end helper sets gridwidth to
				// REMAINDER so the field closes the row.
				assertEquals(GridBagConstraints.WEST, layout.getConstraints(label).anchor);
				// The label's preferred width becomes that of the widest text given, here
				// "Lieferadresse des Kunden".
				GUIHelper.normWidthLabel(label, new String[] { "Kunde", "Lieferadresse des Kunden" });
				assertEquals(new JLabel("Lieferadresse des Kunden").getPreferredSize().width, label.getPreferredSize().width);

				JFrame frame = new JFrame("Menü");
				frame.add(panel);
				frame.pack();
				frame.setVisible(true);
				// The menu items and the listeners are paired by index; the returned popup lets
				// the test see it open on a right click.
				return GUIHelper.addContextMenueToComponent(label, new String[] { "Kopieren" }, new ActionListener[] { new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						chosen.add(e.getActionCommand());
					}
				} });
			}
		});
		assertFalse(menu.isVisible());
		SwingTestHelper.rightClick(label);
		assertTrue(menu.isVisible());
		click(find(menu, JMenuItem.class, 0));
		// The listener receives the item text "Kopieren" as the action command.
		assertEquals("Kopieren", chosen.get(0));

		final JPopupMenu own = new JPopupMenu();
		own.add(new JMenuItem("Eigenes"));
		final JButton button = new JButton("Ziel");
		onEdt(new Callable<Object>() {
			public Object call() {
				((JPanel) label.getParent()).add(button);
				// The frame is validated so the added button gets a size and position before it is
				// right-clicked.
				label.getTopLevelAncestor().validate();
				GUIHelper.addContextMenueToComponent(button, own);
				return null;
			}
		});
		SwingTestHelper.rightClick(button);
		assertTrue(own.isVisible());
		onEdt(new Callable<Object>() {
			public Object call() {
				own.setVisible(false);
				// Closes the frame that holds the label and the button.
				javax.swing.SwingUtilities.getWindowAncestor(label).dispose();
				return null;
			}
		});
	}
}
