/*
 * Shows a caller-supplied panel in a dialog with closing buttons beneath it. When both the
 * properties and the key prefix are non-null, it keeps the dialog's size and position in those
 * properties through GUIHelper. The geometry is restored once at the end of construction. It is
 * saved again whenever a close button is pressed or the window frame is closed. Each supplied
 * button, or a single Close button when the list is null, saves the geometry and then disposes the
 * dialog.
 */
package com.talrevan.gui.dialogs;

import com.talrevan.gui.GUIHelper;
import com.talrevan.utils.NullSavePropertyWrapper;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class DlgUseJPanel extends JDialog {
	private static final long serialVersionUID = 1L;
	private NullSavePropertyWrapper properties;
	private String propKeyPrefix;

	JPanel mypanel;

	public DlgUseJPanel(Frame owner, String title, boolean modal,
			NullSavePropertyWrapper properties, String propertiesPrefix,
			JPanel inpanel, List<JButton> buttonsWithCloseEffect) {
		super(owner, title, modal);
		this.mypanel = inpanel;
		this.properties = properties;
		this.propKeyPrefix = propertiesPrefix;
		// Must come after the fields are set, because initGUI restores the saved geometry from
		// properties and propKeyPrefix.
		this.initGUI(inpanel, buttonsWithCloseEffect);

	}

	/**
	 * The anonymous listeners call this to reach the dialog, since a bare this inside them refers
	 * to the listener.
	 */
	public JDialog getMe() {
		return this;
	}

	private void initGUI(JPanel inpanel, List<JButton> buttonsWithCloseEffect) {
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(inpanel, BorderLayout.CENTER);
		if (buttonsWithCloseEffect != null) {
			// An empty list gives GridLayout(0, 1), which is allowed but leaves an empty strip, so
			// only the window frame can then close the dialog.
			JPanel buttons = new JPanel(new GridLayout(
					buttonsWithCloseEffect.size(), 1));
			for (JButton button : buttonsWithCloseEffect) {
				if (button != null) {
					button.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							if (properties != null && propKeyPrefix != null) {
								GUIHelper.saveWindowSizeAndPosition(getMe(),
										propKeyPrefix, properties);
							}
							DlgUseJPanel.this.dispose();
						}
					});
					buttons.add(button);
				}
			}
			this.getContentPane().add(buttons, BorderLayout.SOUTH);
		} else {
			JButton close = new JButton("Close");
			close.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (properties != null && propKeyPrefix != null) {
						GUIHelper.saveWindowSizeAndPosition(getMe(),
								propKeyPrefix, properties);
					}
					DlgUseJPanel.this.dispose();
				}
			});
			this.getContentPane().add(close, BorderLayout.SOUTH);
		}

		// Saves the geometry only; whether the window then hides or is disposed follows the
		// dialog's default close operation.
		WindowListener l = new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				if (properties != null && propKeyPrefix != null) {
					GUIHelper.saveWindowSizeAndPosition(getMe(), propKeyPrefix,
							properties);
				}
			}
			
		};
		this.addWindowListener(l);
		if (properties != null && propKeyPrefix != null) {
			GUIHelper.loadWindowSizeAndPosition(this, propKeyPrefix, properties);
		}

	}

}
