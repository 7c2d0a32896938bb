package com.talrevan.utils;

import java.awt.Toolkit;
import java.util.Date;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;

public class NoSwingTextDocumentTimeHoursMinutes extends NoSwingTextDocument {

	private static final long serialVersionUID = 1L;
	boolean nullable;

	// brauchen wir, um die Cursorposition zu setzen
	JTextField jtfMyTextField;

	/**
	 * setInitialValue. Öffentlich, so daß man außerhalb den Wert nachträglich
	 * setzen kann
	 * 
	 * @param dateInitialValue
	 */
	public void setInitialValue(Date dateInitialValue) {

		if (dateInitialValue == null) {
			super.setInitialValue((String) null);
		} else {
			super.setInitialValue(DateHelper.convertDateToStringTimeNullAllowed(dateInitialValue).substring(0, 5));
		}

	}

	/**
	 * Anwendung für Uhrzeiten ohne Datum, ohne Initialwert
	 *
	 * @param jtfMyTextField
	 * @param nullable
	 */
	public NoSwingTextDocumentTimeHoursMinutes(JTextField jtfMyTextField, boolean nullable) {

		this(jtfMyTextField, nullable, null);

	}

	/**
	 * 
	 * @param jtfMyTextField
	 * @param nullable
	 * @param dateInitialValue
	 */
	public NoSwingTextDocumentTimeHoursMinutes(JTextField jtfMyTextField, boolean nullable, Date dateInitialValue) {

		super(5); // nicht mehr Zeichen erlaubt

		setInitialValue(dateInitialValue);

		this.nullable = nullable;

		this.jtfMyTextField = jtfMyTextField;

	}

	/**
	 * insertString
	 * 
	 * @param offset     int
	 * @param string     String
	 * @param attributes AttributeSet
	 * @throws StringIndexOutOfBoundsException
	 */
	public void insertString(int offset, String string, AttributeSet attributes)
			throws StringIndexOutOfBoundsException {

		// kein String?
		if (string == null) {
			return;
		}

		// ein String mit mehr als 1 Zeichen?
		if (string.length() > 1) {
			return;
		}

		String strNewValue;
		String currentContent = getText(0, getLength());

		// erste Eingabe, egal wo
		if (getLength() == 0) {

			try {

				int iHour = Integer.valueOf(string);

				if (iHour > 2) {
					super.insertString(0, "0" + string + ":00", attributes);
					jtfMyTextField.setCaretPosition(3);
					return;

				} else {
					super.insertString(0, string + "0:00", attributes);
					jtfMyTextField.setCaretPosition(1);
					return;

				}

			} catch (NumberFormatException nfe) {
				Toolkit.getDefaultToolkit().beep();
				return;

			}

		}

		// aktuelle Doppelpunkt-Position aus bisherigem string
		int iPosOfDoppelpunkt = currentContent.indexOf(":");

		// anzahl der Zeichen vor dem Doppelpunkt
		int iAnzahlZeichenVorDoppelpunkt = iPosOfDoppelpunkt;

		// anzahl der Zeichen nach dem Doppelpunkt
		int iAnzahlZeichenNachDoppelpunkt = getLength() - (iAnzahlZeichenVorDoppelpunkt + 1);

		// das neue Zeichen in den bisherigen Inhalt einfügen
		StringBuffer currentBuffer = new StringBuffer(currentContent);
		currentBuffer.insert(offset, string);
		strNewValue = currentBuffer.toString();

		// position des doppelpunktes
		int iNewPosOfDoppelpunkt = strNewValue.indexOf(":");

		// stunden
		String strNewHour = strNewValue.substring(0, iNewPosOfDoppelpunkt);

		// minuten
		String strNewMinute = strNewValue.substring(iNewPosOfDoppelpunkt + 1);

		//
		// Einfügestelle vor dem Doppelpunkt
		//
		if (offset <= iPosOfDoppelpunkt) {

			// Stunde, 1 Zeichen muss ersetzt werden
			if (iAnzahlZeichenVorDoppelpunkt == 2) {

				// das eine Zeichen entspricht dem einzufügenden String-Zeichen
				if (offset == 0) {
					strNewHour = string + strNewHour.substring(2);
				}

				if (offset == 1) {
					strNewHour = strNewHour.substring(0, 1) + string;
				}

				// direkt vor dem Doppelpunkt ersetzt das Zeichen die zweite Stelle
				if (offset == iPosOfDoppelpunkt) {
					strNewHour = strNewHour.substring(0, 1) + string;
				}

			}

			try {

				// stunden als int rausrechnen, um besser handeln zu können
				int iHour = Integer.valueOf(strNewHour);

				// sind wir überhaupt noch im Bereich
				if (iHour > 23 || string.equals("-") || string.equals("+")) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}

				// einstellige Stunden von 3 bis 9 bekommen eine führende Null
				if (strNewHour.length() < 2) {
					if (iHour > 2 && iHour < 10) {
						strNewHour = "0" + strNewHour;
						offset++;
					}
				}

			} catch (NumberFormatException nfe) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}

		}
		//
		// Einfügestelle nach dem Doppelpunkt
		//
		else {

			// Minute, 1 Zeichen muss ersetzt werden
			if (iAnzahlZeichenNachDoppelpunkt == 2) {

				// das eine Zeichen entspricht dem einzufügenden String-Zeichen
				if (offset == iPosOfDoppelpunkt + 1) {
					strNewMinute = string + strNewMinute.substring(2);
				}

				if (offset == iPosOfDoppelpunkt + 2) {
					strNewMinute = strNewMinute.substring(0, 1) + string;
				}

				if (offset == iPosOfDoppelpunkt + 3) {
					strNewMinute = strNewMinute.substring(0, 1) + string;
				}

			}

			try {

				// minuten als int rausrechnen, um besser handeln zu können
				int iMinute = Integer.valueOf(strNewMinute);

				// sind wir überhaupt noch im Bereich
				if (iMinute > 59 || string.equals("-") || string.equals("+")) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}

				// einstellige Minuten von 6 bis 9 bekommen eine führende Null
				if (strNewMinute.length() < 2) {
					if (iMinute > 5 && iMinute < 10) {
						strNewMinute = "0" + strNewMinute;
						offset++;
					}
				}

			} catch (NumberFormatException nfe) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}

		}

		// auf null setzen
		super.remove(0, getLength());

		// nun eigentliches Setzen inkl. Doppelpunkt
		super.insertString(0, strNewHour + ":" + strNewMinute, attributes);

		// Cursorposition anpassen
		String nowvalue = getText(0, getLength());

		// Doppelpunkt direkt hinter der Einfügestelle: Cursor hinter den Doppelpunkt setzen
		if (nowvalue.indexOf(':') == offset + 1) {

			// nun hat strNewHour 2 Zeichen?
			if (strNewHour.length() == 2) {

				// Cursor muß 2 Stellen weiter, also hinter den Doppelpunkt
				if (offset + 2 > getLength()) {
					jtfMyTextField.setCaretPosition(getLength());
				} else {
					jtfMyTextField.setCaretPosition(offset + 2);
				}

			} else {

				// Cursor eine Stelle weiter
				if (offset + 1 > getLength()) {
					jtfMyTextField.setCaretPosition(getLength());
				} else {
					jtfMyTextField.setCaretPosition(offset + 1);
				}

			}

		}
		// sonst normal eine Stelle weiter
		else {
			if (offset + 1 > getLength()) {
				jtfMyTextField.setCaretPosition(getLength());
			} else {
				jtfMyTextField.setCaretPosition(offset + 1);
			}
		}

	}

	/**
	 * remove
	 * 
	 * @param offs int
	 * @param len  int
	 * @throws StringIndexOutOfBoundsException
	 */
	public void remove(int offs, int len) throws StringIndexOutOfBoundsException {

		// wenn kein Zeichen zum entfernen verlangt wurde oder es noch nichts gibt was entfernt
		// werden könnte, nix
		if (len == 0 || getLength() == 0) {
			return;
		}

		// bei nullable und Entfernen des kompletten Inhalts einfach komplett weg damit
		if (nullable && len == getLength()) {
			// komplett entfernen
			super.remove(offs, len);
			return;
		}

		// wir wollen nur 1 Zeichen am Stück entfernen
		if (len != 1) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}

		String currentContent = getText(0, getLength());
		StringBuffer currentBuffer = new StringBuffer(currentContent);

		// aktuelle Doppelpunkt-Position aus bisherigem string
		int iPosOfDoppelpunkt = currentContent.indexOf(":");

		// anzahl der Zeichen vor dem Doppelpunkt
		int iAnzahlZeichenVorDoppelpunkt = iPosOfDoppelpunkt;

		// anzahl der Zeichen nach dem Doppelpunkt
		int iAnzahlZeichenNachDoppelpunkt = getLength() - (iAnzahlZeichenVorDoppelpunkt + 1);

		// der Doppelpunkt kann nicht entfernt werden, einfach überspringen
		if (currentBuffer.charAt(offs) == ':') {

			jtfMyTextField.setCaretPosition(offs + 1);
			return;
		}

		// minutenwert ermitteln
		int iMinuteBefore = Integer.valueOf(currentContent.substring(iPosOfDoppelpunkt + 1));

		// stundenwert ermitteln
		int iHourBefore = Integer.valueOf(currentContent.substring(0, iPosOfDoppelpunkt));

		int iHourAfter = iHourBefore;
		int iMinuteAfter = iMinuteBefore;
		int iCursorPosAfter = 0;

		//
		// stunde entfernen
		//
		if (offs < iPosOfDoppelpunkt) {

			// einstellige Stunde wird zu 0
			if (iAnzahlZeichenVorDoppelpunkt == 1) {
				iHourAfter = 0;
				iCursorPosAfter = 0;

			} else {

				// first char: Zehnerstelle entfällt, 15 wird zu 05
				if (offs == 0) {

					iHourAfter = iHourBefore % 10;

					// new location
					iCursorPosAfter = 1;

				}
				// second char
				else {

					// löscht die Einerstelle, 15 wird zu 10
					iHourAfter = (iHourBefore / 10) * 10;
					// new location
					iCursorPosAfter = 3;

				}

			}

		}

		//
		// minute entfernen
		//
		else {

			// einstellige Minute wird zu 0
			if (iAnzahlZeichenNachDoppelpunkt == 1) {

				iMinuteAfter = 0;
				iCursorPosAfter = 3;

			} else {

				// first char: Zehnerstelle entfällt
				if (offs == iPosOfDoppelpunkt + 1) {

					iMinuteAfter = iMinuteBefore % 10;

					// new location
					iCursorPosAfter = 4;

				}

				// second char
				else {

					// Einerstelle der Minute entfernen
					iMinuteAfter = (iMinuteBefore / 10) * 10;

					// new location
					iCursorPosAfter = 5;

				}

			}

		}

		// komplett neu setzen
		super.remove(0, getLength());

		super.insertString(
				0, StringHelper.convertIntToStringLeadingZeroes(iHourAfter, 2) + ":"
						+ StringHelper.convertIntToStringLeadingZeroes(iMinuteAfter, 2), null);

		// new setup
		jtfMyTextField.setCaretPosition(iCursorPosAfter);

	}

	/**
	 * getIntegerTimeValue: liefert den gesetzten Wert als Integer zurück
	 *
	 * @return Integer
	 */
	public Integer getIntegerTimeValue() {

		return DateHelper.convertDateToIntTime(getDateValue());
	}

	/**
	 * getIntTimeValue
	 * 
	 * @return int
	 */
	public int getIntTimeValue() {

		Integer integer = DateHelper.convertDateToIntTime(getDateValue());

		if (integer == null) {
			return 0;
		} else {
			return integer.intValue();
		}

	}

	/**
	 * getDateValue
	 * 
	 * @return Date
	 */
	public Date getDateValue() {

		if (getValue() == null) {
			return null;
		} else {
			// Sekunden werden nicht eingegeben und daher mit :00 ergänzt
			return DateHelper.convertStringTimeToDate(
					getValue().toString() + ":00");
		}

	}

	/**
	 * resetChangedState
	 */
	public void resetChangedState() {

		super.resetChangedState();

	}

	/**
	 * empty. entleert einfach das Feld
	 */
	public void empty() {

		try {
			super.remove(0, getLength());

		} catch (StringIndexOutOfBoundsException ex) {
		}

	}

}
