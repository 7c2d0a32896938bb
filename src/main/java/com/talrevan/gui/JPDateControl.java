/*
 * Shows an optional label, a date text field, a button that opens a date-picker dialog and, when
 * the control is nullable, a reset button that empties the field. The date lives in the
 * DateTextField's date document. Every getter, setter and changed-state method here forwards to
 * that document, so this panel keeps no date value of its own. The constructors funnel into the
 * five-argument one, which builds the children and calls createPanel. The owner window stored
 * there decides which DlgGetDate constructor the change button uses.
 */
package com.talrevan.gui;

import com.talrevan.utils.DateHelper;
import com.talrevan.utils.IExtendedDocumentType;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Eine Komponente die ein Label mit einem Datum und einem "Änderungs"- Button
 * rendert.
 */
public class JPDateControl extends JPanel implements IExtendedDocumentType {

    private static final long serialVersionUID = 1L;

    JLabel jlabel;
    DateTextField jtfDate;

    JButton jbChangeDate;
    JButton jbResetDate;

    /**
     * Decides whether createPanel adds the reset button and whether clear does anything. It must
     * be set before createPanel runs.
     */
    boolean Nullable = true;
    /**
     * May be null. A Frame owner, or any other window treated as a Dialog, becomes the parent of
     * the date picker.
     */
    Window owner;

    /**
     * Initialisiert die Klasse mit einem Label vor dem Datum sowie dem
     * initialen Datum
     * 
     * @param strLabel
     *            Das Label, das vor dem Datumtextfeld angezeigt wird.
     * @param iStartDate
     *            Ein Datum im Integer format YYYYMMDD
     * @param Nullable
     *            Wenn zu true gesetzt, kann das Datumtextfeld über den
     *            "Zurücksetzen"-Button auch geleer sein. Wenn zu false
     *            gesetzt, muß immer ein Datum gesetzt sein.
     */
    public JPDateControl(String strLabel, int iStartDate, boolean Nullable) {
        // Constructors without a window pass a null owner, so the picker dialog gets no parent.
        this((Window) null, strLabel, iStartDate, Nullable);
    }

    public JPDateControl(String strLabel, int iStartDate) {
        this((Window) null, strLabel, iStartDate);
    }

    public JPDateControl(String strLabel) {
        // A start date of 0 is handed to DateHelper.convertIntDateToDate unchanged, like any other
        // int date.
        this((Window) null, strLabel, 0);
    }

    public JPDateControl(int iStartDate, boolean Nullable) {
        this((Window) null, iStartDate, Nullable);
    }

    public JPDateControl(int iStartDate) {
        this((Window) null, iStartDate, true);
    }

    public JPDateControl() {
        this((Window) null, 0);
    }

    /**
     * Konstruktor, der von einer Liste von evtl, di Breite der Labels
     * beeinflussenden Labels anwendet Die jlabel wird automatisch in der Breite
     * an das größte dieser gesetzt.
     * 
     * @param owner
     * @param label
     * @param widthCompareLabels
     */
    public JPDateControl(Window owner, String label,
            String[] widthCompareLabels) {
        this(owner, label, 0, true, widthCompareLabels);
    }

    /**
     * Konstruktor, der von einer Liste von evtl, di Breite der Labels
     * beeinflussenden Labels anwendet Die jlabel wird automatisch in der Breite
     * an das größte dieser gesetzt.
     * 
     * @param owner
     * @param label
     * @param widthCompareLabels
     */
    public JPDateControl(Window owner, String label, int startDate,
            boolean nullable, String[] widthCompareLabels) {
        // The label is built without a fixed width and then widened here to the widest of its own
        // text and every compare label. Example: a label of 40 px with compare labels of 55 px and
        // 30 px gives maxPrefWidth 55.
        this(owner, label, startDate, nullable, (Integer) null);
        if (jlabel != null && widthCompareLabels != null
                && widthCompareLabels.length != 0) {
            JLabel jlTest = new JLabel(label);
            Dimension prefWidth = jlTest.getPreferredSize();
            int maxPrefWidth = -1;

            if (prefWidth != null) {
                maxPrefWidth = prefWidth.width;
            }

            for (String str : widthCompareLabels) {
                jlTest.setText(str);
                prefWidth = jlTest.getPreferredSize();

                if (prefWidth != null && prefWidth.width > maxPrefWidth) {
                    maxPrefWidth = prefWidth.width;
                }
            }

            // The height comes from the preferred size of the last compare label measured, while
            // the width is the maximum found. The -1 check skips the resize if no width was ever
            // measured.
            if (prefWidth != null && maxPrefWidth != -1) {
                prefWidth.width = maxPrefWidth;
                jlabel.setPreferredSize(prefWidth);
            }
        }
    }

    public JPDateControl(Window owner, String strLabel, int iStartDate,
            boolean Nullable) {
        this(owner, strLabel, iStartDate, Nullable, (Integer) null);
    }

    public JPDateControl(Window owner, String strLabel, int iStartDate,
            boolean Nullable, Integer preferredWidth) {
        // The text field must exist before its document gets the start date and before createPanel
        // lays it out.
        jtfDate = new DateTextField(Nullable);
        jbChangeDate = new JButton("Ändern");
        // Both buttons are made non-focusable, so Tab moves past them.
        jbChangeDate.setFocusable(false);
        jbResetDate = new JButton("R");
        jbResetDate.setFocusable(false);

        jtfDate.getDateDocument()
                .setInitialValue(DateHelper.convertIntDateToDate(iStartDate));

        // Nullable is stored before createPanel, which reads this field to decide on the reset
        // button.
        this.Nullable = Nullable;
        this.owner = owner;

        if (strLabel != null) {
            jlabel = new JLabel(strLabel);
            // A preferredWidth keeps the label's preferred height and replaces only its width.
            if (preferredWidth != null) {
                Dimension prefSize = jlabel.getPreferredSize();
                if (prefSize != null) {
                    prefSize.width = preferredWidth;
                    jlabel.setPreferredSize(prefSize);
                }
            }
        }

        createPanel();
    }

    public JPDateControl(Window owner, String strLabel, int iStartDate) {
        this(owner, strLabel, iStartDate, true);
    }

    public JPDateControl(Window owner, String strLabel) {
        this(owner, strLabel, 0);
    }

    public JPDateControl(Window owner, int iStartDate, boolean Nullable) {
        this(owner, null, iStartDate, Nullable);
    }

    public JPDateControl(Window owner, int iStartDate) {
        this(owner, iStartDate, true);
    }

    public JPDateControl(Window owner) {
        this(owner, 0);
    }

    protected void createPanel() {
        GridBagLayout gblay = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        jtfDate.setColumns(8);
        jtfDate.setHorizontalAlignment(SwingConstants.CENTER);
        jtfDate.setEnabled(true);

        // Each component is added first, and then its constraints are registered on gblay.
        // GridBagLayout.setConstraints copies the constraints, so the one gbc object can be reused
        // for every component.
        if (jlabel != null) {
            this.add(jlabel);

            gbc.weighty = 1.0;
            gbc.weightx = 0.0;
            gbc.insets = new Insets(0, 0, 0, 5);
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.gridwidth = 1;
            gblay.setConstraints(jlabel, gbc);
        }

        this.add(jtfDate);

        gbc.weighty = 1.0;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(0, 0, 0, 2);
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        gblay.setConstraints(jtfDate, gbc);

        jbChangeDate.setToolTipText("Das Datum ändern");

        // The button's preferred height is set to the text field's so the two line up in the row.
        Dimension dim = jbChangeDate.getPreferredSize();
        Dimension dim2 = jtfDate.getPreferredSize();
        dim.height = dim2.height;
        jbChangeDate.setPreferredSize(dim);
        jbChangeDate.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                DlgGetDate dlg;

                // The picker constructor follows the owner: none, a Frame, or, for any other
                // window, a cast to Dialog.
                if (owner == null) {
                    dlg = new DlgGetDate("Datum wählen", true);
                } else if (owner instanceof Frame) {
                    dlg = new DlgGetDate((Frame) owner, "Datum wählen", true);
                } else {
                    dlg = new DlgGetDate((Dialog) owner, "Datum wählen", true);
                }

                Dimension screenSize = Toolkit.getDefaultToolkit()
                        .getScreenSize();
                // Centers the 300x300 picker on the screen. On a 1920x1080 screen it is placed at
                // (810, 390).
                dlg.setSize(300, 300);
                dlg.setLocation(screenSize.width / 2 - dlg.getSize().width / 2,
                        screenSize.height / 2 - dlg.getSize().height / 2);

                // The picker is preset only when the field holds a date. An empty field leaves the
                // picker at its own default.
                if (!jtfDate.getDateDocument().isEmpty()) {
                    dlg.setDate(DateHelper.convertDateToIntDate(jtfDate
                            .getDateDocument().getDateValue()));
                }

                dlg.setVisible(true);

                // bExitedWithOk is read once setVisible returns. A picker closed without OK leaves
                // the field untouched.
                if (dlg.bExitedWithOk) {
                    jtfDate.getDateDocument().setValue(
                            dlg.getDatePicked().getTime());
                }
            }
        });

        jbResetDate.setToolTipText("Das Datum zurücksetzen auf kein Datum/Nulldatum");

        dim = jbResetDate.getPreferredSize();
        dim2 = jtfDate.getPreferredSize();
        dim.height = dim2.height;
        jbResetDate.setPreferredSize(dim);
        jbResetDate.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                jtfDate.getDateDocument().empty();
            }
        });

        this.add(jbChangeDate);

        gbc.weighty = 1.0;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(0, 2, 0, 0);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = 1;
        gblay.setConstraints(jbChangeDate, gbc);

        // Without Nullable no reset button is created, so the user cannot empty the field from
        // this panel.
        if (Nullable) {
            this.add(jbResetDate);

            gbc.weighty = 1.0;
            gbc.weightx = 0.0;
            gbc.insets = new Insets(0, 3, 0, 5);
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.NONE;
            // REMAINDER ends the row after the reset button.
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gblay.setConstraints(jbResetDate, gbc);
        }

        // The layout is installed only after all constraints are registered, and is then laid out
        // in one step.
        this.setLayout(gblay);
        this.doLayout();
    }

    @Override
    public boolean hasChanged() {
        return jtfDate.getDateDocument().hasChanged();
    }

    /**
     * Returns the int form of the date, in the YYYYMMDD format described in the constructor
     * Javadoc.
     */
    public int getDate() {
        return jtfDate.getDateDocument().getIntDateValue();
    }

    public Date getDateDate() {
        return jtfDate.getDateDocument().getDateValue();
    }

    public Integer getIntegerDate() {
        return jtfDate.getDateDocument().getIntegerDateValue();
    }

    public void setDate(int iDate) {
        jtfDate.getDateDocument().setInitialValue(
                DateHelper.convertIntDateToDate(iDate));
    }

    /**
     * A null Integer clears the date instead of being converted.
     */
    public void setDate(Integer intDate) {
        if (intDate == null) {
            jtfDate.getDateDocument().setInitialValue((Date) null);
        } else {
            jtfDate.getDateDocument().setInitialValue(
                    DateHelper.convertIntDateToDate(intDate));
        }
    }

    public void setDate(Date date) {
        jtfDate.getDateDocument().setInitialValue(date);
    }

    public String getStringDate() {
        return jtfDate.getDateDocument().getValue();
    }

    @Override
    public void resetChangedState() {
        jtfDate.getDateDocument().resetChangedState();
    }

    public boolean isEmpty() {
        return jtfDate.getDateDocument().isEmpty();
    }

    /**
     * Only the child components are toggled. super.setEnabled is not called, so the panel's own
     * enabled state stays as it was. The null checks let this run even while the children are not
     * yet built.
     */
    @Override
    public void setEnabled(boolean b) {
        if (jbChangeDate != null) {
            jbChangeDate.setEnabled(b);
        }

        if (jtfDate != null) {
            jtfDate.setEnabled(b);
        }

        if (jbResetDate != null) {
            jbResetDate.setEnabled(b);
        }
    }

    /**
     * Leert das Datum im Datumsfeld, falls es Nullable ist. Dadurch wird der
     * Änderungsmarker gesetzt wenn er als Parameter true bekommen hat.
     * 
     * @param countsAsChanged
     */
    public void clear(boolean countsAsChanged) {
        // For a non-nullable control, clear does nothing, which keeps the rule that a date is
        // always set.
        if (!Nullable) {
            return;
        }

        // The value is cleared first and the changed marker is set afterward. This way,
        // countsAsChanged decides the final state, whatever setting the empty value did to the
        // marker.
        setDate((Date) null);
        if (countsAsChanged) {
            jtfDate.getDateDocument().setChanged();
        } else {
            resetChangedState();
        }
    }

    /**
     * Setzt den Änderungsmarker auf changed ohne dabei den Datumswert zu
     * beeinflussen.
     */
    public void setChanged() {
        jtfDate.getDateDocument().setChanged();
    }
}
