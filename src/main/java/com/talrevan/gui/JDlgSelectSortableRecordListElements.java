/*
 * Wraps a panel supplied by an IManageSortableRecordListElements in a dialog, and closes the
 * dialog on the first action event that panel fires. When both a property wrapper and a key prefix
 * are given, the panel's state is loaded from them while the dialog is built and saved back to
 * them just before it closes. Once the dialog is gone, getSelected forwards to the panel to read
 * the choice.
 */
package com.talrevan.gui;

import com.talrevan.utils.NullSavePropertyWrapper;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class JDlgSelectSortableRecordListElements<ListElementType> extends JDialog implements ActionListener {

    private static final long serialVersionUID = 1L;

    /**
     * Both props and strKeyPrefix stay null with the four-argument constructors, which turns
     * loading and saving off.
     */
    NullSavePropertyWrapper props;
    String strKeyPrefix;

    IManageSortableRecordListElements<ListElementType> msrle;

    public JDlgSelectSortableRecordListElements(Frame frame, String strTitle, boolean bModal,
            IManageSortableRecordListElements<ListElementType> msrle) throws HeadlessException {

        super(frame, strTitle, bModal);
        // msrle must be assigned before initGUI runs, because initGUI dereferences it at once.
        this.msrle = msrle;
        initGUI();
    }

    public JDlgSelectSortableRecordListElements(Dialog dialog, String strTitle, boolean bModal,
            IManageSortableRecordListElements<ListElementType> msrle) throws HeadlessException {

        super(dialog, strTitle, bModal);
        this.msrle = msrle;
        initGUI();
    }

    public JDlgSelectSortableRecordListElements(Frame frame, String strTitle, boolean bModal,
            IManageSortableRecordListElements<ListElementType> msrle, NullSavePropertyWrapper props, String strKeyPrefix) throws HeadlessException {

        super(frame, strTitle, bModal);
        this.msrle = msrle;
        this.props = props;
        this.strKeyPrefix = strKeyPrefix;
        initGUI();
    }

    public JDlgSelectSortableRecordListElements(Dialog dialog, String strTitle, boolean bModal,
            IManageSortableRecordListElements<ListElementType> msrle, NullSavePropertyWrapper props, String strKeyPrefix) throws HeadlessException {

        super(dialog, strTitle, bModal);
        this.msrle = msrle;
        this.props = props;
        this.strKeyPrefix = strKeyPrefix;
        initGUI();
    }

    protected void initGUI() {
        getContentPane().setLayout(new BorderLayout());

        // The dialog listens to its own panel, so any action the panel reports ends the dialog.
        msrle.addActionListener(this);

        if (props != null && strKeyPrefix != null) {
            msrle.loadFromProperties(props, strKeyPrefix);
        }

        // The panel is the only component and fills the center region of the BorderLayout.
        getContentPane().add(msrle.getJPanel(), BorderLayout.CENTER);
    }

    /**
     * Saving comes before dispose, so the stored state reflects the panel as it was at close time.
     * It is skipped unless both props and strKeyPrefix are set.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {

        if (props != null && strKeyPrefix != null) {
            msrle.saveToProperties(props, strKeyPrefix);
        }

        dispose();
    }

    public ListElementType getSelected() {
        return msrle.getSelected();
    }
}
