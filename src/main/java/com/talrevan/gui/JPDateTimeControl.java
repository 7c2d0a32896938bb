/*
 * Edits a date together with an hour and minute. A read-only text field shows the date, a
 * DlgGetDate picker changes it, a TimeTextField holds the time, and, when the control is nullable,
 * a reset button clears both. The value lives in the field currentDate, while the time stays in
 * the time field's document until addTimeToCurrentDate copies its hour and minute into
 * currentDate. The readers hasChanged, getDateDate, getStringDate and isEmpty each perform that
 * merge first. The changed state combines the hasChanged flag for the date with the time
 * document's own flag.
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Eine Komponente die ein Label mit einem Datum und einem "Änderungs"- Button
 * rendert.
 */
public class JPDateTimeControl extends JPanel implements IExtendedDocumentType {

    private static final long serialVersionUID = 1L;

    /**
     * These are shared by every instance and overwritten on each merge. They serve only as scratch
     * calendars for addTimeToCurrentDate.
     */
    static GregorianCalendar calTime = new GregorianCalendar();
    static GregorianCalendar calDate = new GregorianCalendar();

    JLabel jlabel;

    /**
     * Display only: createPanel makes it non-editable, and updateDateText is the one place that
     * writes its text.
     */
    JTextField jtfDate;
    JButton jbChangeDate;

    TimeTextField ttfTime;

    JButton jbResetDate;

    boolean Nullable = true;

    /**
     * Holds date and time in one object and is null when empty. setInitialDate copies the caller's
     * Date into it, and addTimeToCurrentDate changes this object in place.
     */
    Date currentDate;

    /**
     * Tracks only changes made through the picker, the reset button or setChanged. Typed time
     * changes are tracked by the time document instead.
     */
    boolean hasChanged = false;

    Window owner;

    /**
     * Initialisiert die Klasse mit einem Label vor dem Datum sowie dem
     * initialen Datum
     * 
     * @param strLabel
     *            Das Label, das vor dem Datumtextfeld angezeigt wird.
     * @param StartDate
     *            Ein Datum
     * @param Nullable
     *            Wenn zu true gesetzt, kann das Datumtextfeld über den
     *            "Zurücksetzen"-Button auch geleer sein. Wenn zu false
     *            gesetzt, muß immer ein Datum gesetzt sein.
     */
    public JPDateTimeControl(String strLabel, Date StartDate, boolean Nullable) {
        this((Window) null, strLabel, StartDate, Nullable);
    }

    public JPDateTimeControl(String strLabel, Date StartDate) {
        this((Window) null, strLabel, StartDate);
    }

    public JPDateTimeControl(String strLabel) {
        this((Window) null, strLabel);
    }

    public JPDateTimeControl(Date StartDate, boolean Nullable) {
        this((Window) null, null, StartDate, Nullable);
    }

    public JPDateTimeControl(Date StartDate) {
        this((Window) null, StartDate);
    }

    public JPDateTimeControl() {
        this((Window) null);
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
    public JPDateTimeControl(Window owner, String label,
            String[] widthCompareLabels) {
        this(owner, label, null, true, widthCompareLabels);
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
    public JPDateTimeControl(Window owner, String label, Date startDate,
            boolean nullable, String[] widthCompareLabels) {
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

            if (prefWidth != null && maxPrefWidth != -1) {
                prefWidth.width = maxPrefWidth;
                jlabel.setPreferredSize(prefWidth);
            }
        }
    }

    public JPDateTimeControl(Window owner, String strLabel, Date StartDate,
            boolean Nullable) {
        this(owner, strLabel, StartDate, Nullable, (Integer) null);
    }

    public JPDateTimeControl(Window owner, String strLabel, Date StartDate,
            boolean Nullable, Integer preferredWidth) {
        jtfDate = new JTextField();
        jbChangeDate = new JButton("Ändern");
        jbResetDate = new JButton("R");
        // currentDate is still null at this point, because setInitialDate has not run yet.
        ttfTime = new TimeTextField(4, Nullable, currentDate);

        // setInitialDate needs jtfDate and ttfTime to exist, because it calls updateDateText.
        setInitialDate(StartDate);
        resetChangedState();

        // Nullable and owner are stored before createPanel, which reads Nullable to decide on the
        // reset button.
        this.Nullable = Nullable;
        this.owner = owner;

        if (strLabel != null) {
            jlabel = new JLabel(strLabel);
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

    public JPDateTimeControl(Window owner, String strLabel, Date StartDate) {
        this(owner, strLabel, StartDate, true);
    }

    public JPDateTimeControl(Window owner, String strLabel) {
        this(owner, strLabel, (Date) null);
    }

    public JPDateTimeControl(Window owner, Date StartDate, boolean Nullable) {
        this(owner, null, StartDate, Nullable);
    }

    public JPDateTimeControl(Window owner, Date StartDate) {
        this(owner, StartDate, true);
    }

    public JPDateTimeControl(Window owner) {
        this(owner, (Date) null);
    }

    /**
     * Also resets the time field's initial value to the time of currentDate. Any typed time must
     * therefore be merged into currentDate before this is called, or it is overwritten.
     */
    protected void updateDateText() {
        jtfDate.setText(DateHelper.convertDateToStringDate(currentDate));

        ttfTime.getTimeDocument().setInitialValue(currentDate);
    }

    protected void createPanel() {
        GridBagLayout gblay = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        jtfDate.setColumns(8);
        jtfDate.setHorizontalAlignment(SwingConstants.CENTER);
        jtfDate.setEnabled(true);
        // The date can be changed only through the picker or the reset button.
        jtfDate.setEditable(false);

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

        // Fills both fields from currentDate before they are laid out.
        updateDateText();

        this.add(jtfDate);

        gbc.weighty = 1.0;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(0, 0, 0, 2);
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        gblay.setConstraints(jtfDate, gbc);

        jbChangeDate.setToolTipText("Das Datum ändern");

        Dimension dim = jbChangeDate.getPreferredSize();
        Dimension dim2 = jtfDate.getPreferredSize();
        // Button heights follow the text field so the row lines up.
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
                // The 300x300 picker is centered. On a 1920x1080 screen it is placed at (810,
                // 390).
                dlg.setSize(300, 300);
                dlg.setLocation(screenSize.width / 2 - dlg.getSize().width / 2,
                        screenSize.height / 2 - dlg.getSize().height / 2);

                if (currentDate != null) {
                    dlg.setDate(DateHelper.convertDateToIntDate(currentDate));
                }

                dlg.setVisible(true);

                if (dlg.bExitedWithOk) {
                    // The picked day is combined with the time of the old value, or with time 0 if
                    // there was none. addTimeToCurrentDate then applies the time field, so a typed
                    // but not yet merged time such as 14:30 wins over the old time.
                    int iDate = DateHelper.convertCalendarToYYYYMMDD(dlg
                            .getDatePicked());
                    if (currentDate == null) {
                        currentDate = DateHelper.convertIntDateAndTimeToDate(
                                iDate, 0);
                    } else {
                        int iTime = DateHelper.convertDateToIntTime(currentDate);
                        currentDate = DateHelper.convertIntDateAndTimeToDate(
                                iDate, iTime);
                    }
                    addTimeToCurrentDate();
                    // The date flag is set by hand because jtfDate keeps no changed state.
                    // updateDateText runs last so the fields show the merged value.
                    setChanged();
                    updateDateText();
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
                // Reset sets the changed flag even if the value was already null. It also empties
                // the time document before refreshing the display.
                currentDate = null;
                setChanged();
                ttfTime.getTimeDocument().empty();
                updateDateText();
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

        // The time field sits between the change button and the reset button.
        this.add(ttfTime);

        gbc.weighty = 1.0;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(0, 5, 0, 0);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = 1;
        gblay.setConstraints(ttfTime, gbc);

        if (Nullable) {
            this.add(jbResetDate);

            gbc.weighty = 1.0;
            gbc.weightx = 0.0;
            gbc.insets = new Insets(0, 3, 0, 5);
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gblay.setConstraints(jbResetDate, gbc);
        }

        this.setLayout(gblay);
        this.doLayout();
    }

    @Override
    public boolean hasChanged() {
        // The merge runs first so the typed time is in currentDate. A change is reported if either
        // the time document's flag or the date flag is set.
        addTimeToCurrentDate();

        if (ttfTime.getTimeDocument() != null
                && ttfTime.getTimeDocument().hasChanged()) {
            return true;
        }

        return this.hasChanged;
    }

    /**
     * Returns the internal object, not a copy, so later merges also change the Date the caller
     * holds.
     */
    public Date getDateDate() {
        addTimeToCurrentDate();

        return currentDate;
    }

    /**
     * Copies the hour and minute of the time field onto currentDate in place, leaving seconds and
     * milliseconds as they are. Example: a time of 14:30 over a currentDate at 09:05 gives 14:30
     * on the same day, and an empty time field sets 00:00. With no currentDate nothing happens, so
     * a time alone never creates a value.
     */
    protected void addTimeToCurrentDate() {

        if (currentDate == null) {
            return;
        }

        if (ttfTime.getTimeDocument().getDateValue() == null) {
            calDate.setTime(currentDate);
            calDate.set(Calendar.HOUR_OF_DAY, 0);
            calDate.set(Calendar.MINUTE, 0);
        } else {
            calTime.setTime(ttfTime.getTimeDocument().getDateValue());
            calDate.setTime(currentDate);
            calDate.set(Calendar.HOUR_OF_DAY,
                    calTime.get(Calendar.HOUR_OF_DAY));
            calDate.set(Calendar.MINUTE, calTime.get(Calendar.MINUTE));
        }

        currentDate.setTime(calDate.getTimeInMillis());
    }

    /**
     * The copy keeps later in-place merges from changing the caller's Date. Loading a value counts
     * as unchanged, so both changed flags are reset.
     */
    public void setInitialDate(Date date) {

        if (date == null) {
            currentDate = null;
        } else {
            currentDate = new Date(date.getTime());
        }

        ttfTime.getTimeDocument().setInitialValue(currentDate);

        resetChangedState();
        updateDateText();
    }

    /**
     * Returns the timestamp string of the merged value, in the format DateHelper produces.
     */
    public String getStringDate() {
        addTimeToCurrentDate();
        return DateHelper.convertDateToStringTimestamp(currentDate);
    }

    @Override
    public void resetChangedState() {
        // Clears the date flag, and the time document's flag when a time document exists.
        hasChanged = false;
        if (ttfTime.getTimeDocument() != null) {
            ttfTime.getTimeDocument().resetChangedState();
        }
    }

    /**
     * Only currentDate counts here: a time typed while no date is set still reports empty.
     */
    @Override
    public boolean isEmpty() {
        addTimeToCurrentDate();
        if (currentDate == null) {
            return true;
        }

        return false;
    }

    /**
     * The date text field is not toggled, since it stays non-editable in either state.
     * super.setEnabled is not called, so the panel's own enabled state is unchanged.
     */
    @Override
    public void setEnabled(boolean b) {
        if (jbChangeDate != null) {
            jbChangeDate.setEnabled(b);
        }

        if (jbResetDate != null) {
            jbResetDate.setEnabled(b);
        }

        if (ttfTime != null) {
            ttfTime.setEnabled(b);
        }
    }

    /**
     * Leert das aktuelle Datum und alle Eingabefelder, falls es Nullable ist.
     * Dadurch wird der Änderungsmarker gesetzt wenn er als Parameter true
     * bekommen hat.
     * 
     * @param countsAsChanged
     */
    public void clear(boolean countsAsChanged) {
        // Does nothing for a non-nullable control. setInitialDate resets both flags; afterward,
        // countsAsChanged decides whether only the date flag is set again.
        if (!Nullable) {
            return;
        }

        setInitialDate(null);
        if (countsAsChanged) {
            setChanged();
        } else {
            resetChangedState();
        }
    }

    /**
     * Setzt den Änderungsmarker auf changed ohne dabei den Datumswert zu
     * beeinflussen.
     */
    @Override
    public void setChanged() {
        // Sets only the date flag; the time document's flag is untouched. hasChanged still reports
        // true, because it checks both flags.
        hasChanged = true;
    }
}
