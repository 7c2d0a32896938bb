/*
 * Shows a directory picker panel: an optional label, a text field for typing a path, and a button
 * that opens a directories-only file chooser. Every constructor ends in the (Window, String,
 * String, Integer) one, which creates the shared TextDocument and then calls createPanel to lay
 * out one GridBagLayout row. The text field and the chooser write into the same document, so
 * getSelectedDir and isValidDirSelected see whatever was typed or chosen last.
 */
package com.talrevan.gui;

import com.talrevan.utils.TextDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class JPDirChooser extends JPanel {
    private JLabel jlabel;
    private JTextField jtfDir = new JTextField();
    private JButton jbChangeDir = new JButton("Ändern");
    /**
     * Backs jtfDir and is read by the chooser and the getters, so typed and chosen paths share one
     * value.
     */
    private TextDocument docCurrentDir;
    /**
     * Parent for the chooser and error dialogs; may be null.
     */
    private Window owner;

    public JPDirChooser(String strLabel, String strStartDir) {
        this((Window) null, strLabel, strStartDir, (Integer) null);
    }
    
    public JPDirChooser(Window owner, String label, String[] widthCompareLabels)
    {
        this(owner, label, null, widthCompareLabels);
    }

    public JPDirChooser(Window owner, String label) {
        this(owner, label, (String) null, (Integer) null);
    }

    public JPDirChooser(Window owner, String label, String strStartDir, String[] widthCompareLabels)
    {
        this(owner, label, strStartDir, (Integer)null);
        
        // Without a label there is nothing to widen, so the compare labels are ignored.
        if (jlabel != null)
        {
            //widen the label to the widest of the given compare labels
            if (widthCompareLabels == null || widthCompareLabels.length == 0)
            {
                return;
            }
            
            // A throwaway label measures each text, e.g. own text 60 px and compare labels 80 and
            // 70 px give a label width of 80.
            JLabel jlTest = new JLabel(label);
            Dimension prefWidth = jlTest.getPreferredSize();
            int maxPrefWidth = -1;
            if (prefWidth != null)
            {
                maxPrefWidth = prefWidth.width;
            }
            for (String compareLabel : widthCompareLabels)
            {
                jlTest.setText(compareLabel);
                prefWidth = jlTest.getPreferredSize();
                if (prefWidth != null && prefWidth.width > maxPrefWidth)
                {
                    maxPrefWidth = prefWidth.width;
                }
            }
            // prefWidth is the size of the last compare label, so only its width is replaced and
            // its height is kept.
            if (prefWidth != null && maxPrefWidth != -1)
            {
                prefWidth.width = maxPrefWidth;
                jlabel.setPreferredSize(prefWidth);
            }
        }
    }

    public JPDirChooser(Window owner, String strLabel, String strStartDir, Integer preferredWidth) {
        docCurrentDir = new TextDocument(strStartDir);
        this.owner = owner;
        if (strLabel != null) {
            jlabel = new JLabel(strLabel);

            if (preferredWidth != null) {
                Dimension prefSize = jlabel.getPreferredSize();
                if (prefSize != null) {
                    // Only the width is forced; the height stays at the label's own preferred
                    // height.
                    prefSize.width = preferredWidth.intValue();
                    jlabel.setPreferredSize(prefSize);
                }
            }
        }

        // Must run last, because it reads docCurrentDir and jlabel set above.
        createPanel();
    }

    protected void createPanel() {
        GridBagLayout gblay = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        jtfDir.setHorizontalAlignment(SwingConstants.LEFT);
        jtfDir.setEnabled(true);
        jtfDir.setEditable(true);
        // Binds the field to the shared document, so typing changes the value the getters read.
        jtfDir.setDocument(docCurrentDir);

        if (jlabel != null) {
            add(jlabel);
            gbc.weighty = 1;
            // With weightx 0 here and 1 on the text field, all extra horizontal space goes to the
            // field.
            gbc.weightx = 0;
            gbc.insets = new Insets(0, 5, 0, 5);
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.gridwidth = 1;
            gblay.setConstraints(jlabel, gbc);
        }

        add(jtfDir);
        gbc.weighty = 1;
        gbc.weightx = 1;
        gbc.insets = new Insets(0, 0, 0, 2);
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        gblay.setConstraints(jtfDir, gbc);

        jbChangeDir.setToolTipText("Verzeichnis wählen");
        // The button takes the text field's preferred height so the row lines up.
        Dimension dim = jbChangeDir.getPreferredSize();
        Dimension dim2 = jtfDir.getPreferredSize();
        dim.height = dim2.height;
        jbChangeDir.setPreferredSize(dim);

        jbChangeDir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Opens at the current text; if that value is null, JFileChooser falls back to its
                // default directory.
                JFileChooser chooser = new JFileChooser(docCurrentDir.getTrimmedValue());
                chooser.setMultiSelectionEnabled(false);
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                int iSelected = chooser.showOpenDialog(owner);
                if (iSelected != JFileChooser.APPROVE_OPTION) {
                    return;
                }
                File chosenDir = chooser.getSelectedFile();
                // The selection can still be a non-directory, such as a typed name, so it is
                // checked before it is stored.
                if (!chosenDir.isDirectory()) {
                    //bitte ein Verzeichnis wählen!
                    JOptionPane.showMessageDialog(owner, "Bitte wählen Sie ein Verzeichnis aus", "Fehler", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Writing the document also updates the text field's display.
                docCurrentDir.setValue(chooser.getSelectedFile().getAbsolutePath());
            }
        });

        add(jbChangeDir);
        gbc.weighty = 1;
        gbc.weightx = 0;
        gbc.insets = new Insets(0, 2, 0, 5);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = 1;
        gblay.setConstraints(jbChangeDir, gbc);


        // The constraints were stored in gblay as each component was added and take effect once it
        // becomes the layout.
        setLayout(gblay);
        doLayout();
    }

    public boolean isValidDirSelected() {
        // A missing document or a null value counts as no selection rather than as a path.
        if (docCurrentDir == null || docCurrentDir.getTrimmedValue() == null) {
            return false;
        }
        File dir = new File(docCurrentDir.getTrimmedValue());
        if (!dir.exists()) {
            return false;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        return true;
    }

    public String getSelectedDir() {
        if (!isValidDirSelected()) {
            return null;
        }
        // The path is checked again here and turned absolute, so a relative typed path resolves
        // against the working directory.
        File dir = new File(docCurrentDir.getTrimmedValue());
        return dir.getAbsolutePath();
    }
}
