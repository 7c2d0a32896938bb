package com.talrevan.utils;

import java.awt.Toolkit;
import java.math.BigDecimal;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A validating document for double values.
 * 
 * Checks:
 * Wert muss numerisch sein.
 * maximale Nachkommastellenanzahl darf nicht überschritten werden.
 * maximale Vorkommastellenanzahl darf nicht überschritten werden.
 * minimaler Wert darf nicht unterschritten werden.
 * maximaler Wert darf nicht überschritten werden.
 * 
 * negative Zahlen: wenn der minimale Wert kleiner als 0 ist kann ein "-"
 * getippt werden, das Ergebnis muss aber wiederum in den erlaubten
 * Vorkomma-stellenbereich fallen!
 * 
 * Leerer Wert (Nullvalue) distuingished from 0!
 * 
 * changedetection:
 * hasChanged() reports whether the content was changed since the last
 * initialisation.
 * 
 * 
 */
public class DoubleDocument extends AbstractExtendedDocument<Double> implements
	Comparable<DoubleDocument>
{

    private static final long serialVersionUID = 1L;
    protected boolean hasChanged = false;
    double dMaxValue;
    double dMinValue;
    int iMaxVorkommaStellen;
    int iMaxNachkommaStellen;

    /**
     * Creates Empty DoubleDocument Object.
     * 
     */
    public DoubleDocument() {
	setMaxValue(Double.MAX_VALUE);
	setMinValue(-Double.MAX_VALUE);
	setMaxNachkommaStellen(5);
	setMaxVorkommaStellen(10);
	setInitialValue((Double) null);
    }

    /**
     * Creates value-filled Document.
     * 
     * @param InitialValue
     *            set value; pass null for blank.
     */
    public DoubleDocument(Double InitialValue) {
	setMaxValue(Double.MAX_VALUE);
	setMinValue(-Double.MAX_VALUE);
	// just 5 digits behind comma and 10 in front
	setMaxNachkommaStellen(5);
	setMaxVorkommaStellen(10);
	setInitialValue(InitialValue);
    }

    /**
     * Creates value-filled double-Document.
     * 
     * @param dInitialValue
     *            Value to have filled.
     */
    public DoubleDocument(double dInitialValue) {
	// set wirkliche MAX und MIN-Defaults
	setMaxValue(Double.MAX_VALUE);
	setMinValue(-Double.MAX_VALUE);
	// just 5 digits behind comma and 10 in front
	setMaxNachkommaStellen(5);
	setMaxVorkommaStellen(10);
	setInitialValue(dInitialValue);
    }

    /**
     * Creates a DoubleDocument with the given initial value and digit limits.
     * 
     * @param InitialValue
     * @param iMaxVorkomma
     * @param iMaxNachkomma
     */
    public DoubleDocument(Double InitialValue, int iMaxVorkomma,
	    int iMaxNachkomma) {
	setInitialValue(InitialValue);
	// set wirkliche MAX und MIN-Defaults
	setMaxValue(Double.MAX_VALUE);
	setMinValue(-Double.MAX_VALUE);
	setMaxNachkommaStellen(iMaxNachkomma);
	setMaxVorkommaStellen(iMaxVorkomma);
    }

    /**
     * Creates a DoubleDocument with empty Initializing character
     * 
     * @param iMaxVorkomma
     * @param iMaxNachkomma
     */
    public DoubleDocument(int iMaxVorkomma, int iMaxNachkomma) {
	// set wirkliche MAX und MIN-Defaults
	setMaxValue(Double.MAX_VALUE);
	setMinValue(-Double.MAX_VALUE);
	setMaxNachkommaStellen(iMaxNachkomma);
	setMaxVorkommaStellen(iMaxVorkomma);
    }

    /**
     * Creates Double-Document and sets Initial value.
     * 
     * @param dInitialValue
     *            initial character
     * @param dMinValue
     *            Smallest possible value
     * @param dMaxValue
     *            biggest Value possible
     * @param iMaxVorkomma
     *            maximal predecimal places
     * @param iMaxNachkomma
     *            maximal postdecimal places
     */
    public DoubleDocument(double dInitialValue, double dMinValue,
	    double dMaxValue, int iMaxVorkomma, int iMaxNachkomma) {
	setMaxValue(dMaxValue);
	setMinValue(dMinValue);
	setMaxNachkommaStellen(iMaxNachkomma);
	setMaxVorkommaStellen(iMaxVorkomma);
	setInitialValue(dInitialValue);
    }

    /**
     * Creates Double-Document and sets Initial value.
     * 
     * @param dInitialValue
     *            initial character
     * @param dMinValue
     *            Smallest possible value
     * @param dMaxValue
     *            biggest Value possible
     * @param iMaxVorkomma
     *            maximal predecimal places
     * @param iMaxNachkomma
     *            maximal postdecimal places
     */
    public DoubleDocument(Double dInitialValue, double dMinValue,
	    double dMaxValue, int iMaxVorkomma, int iMaxNachkomma) {
	setMaxValue(dMaxValue);
	setMinValue(dMinValue);
	setMaxNachkommaStellen(iMaxNachkomma);
	setMaxVorkommaStellen(iMaxVorkomma);
	setInitialValue(dInitialValue);
    }

    /**
     * Defines Doubledocument with empty Initializing-Value.
     * 
     * @param dMinValue
     * @param dMaxValue
     * @param iMaxVorkomma
     * @param iMaxNachkomma
     */
    public DoubleDocument(double dMinValue, double dMaxValue, int iMaxVorkomma,
	    int iMaxNachkomma) {
	setMaxValue(dMaxValue);
	setMinValue(dMinValue);
	setMaxNachkommaStellen(iMaxNachkomma);
	setMaxVorkommaStellen(iMaxVorkomma);

    }

    /**
     * Sets Value to document. Main advantage: Does reset hasChanged to false.
     * just like constructors!
     * 
     * @param doubValue new Value, if null Document is cleared.
     */
    @Override
    public void setInitialValue(Double doubValue) {
	hasChanged = false;
	if(doubValue != null)
	    setInitialValue(doubValue.doubleValue());
	else
	    try
	    {
		super.remove(0, getLength());
	    }
	    catch(BadLocationException ble)
	    {
		return;
	    }
    }

    /**
     * Sets a string as initial value. A single "-" counts as 0; null, empty or
     * unparsable input clears the document.
     * 
     * @param strValue
     */
    public void setInitialValue(String strValue) {
	hasChanged = false;
	if(strValue == null || strValue.length() == 0)
	    setInitialValue((Double) null);
	else
	{
	    try
	    {
		if(strValue.equalsIgnoreCase("-"))
		    setInitialValue(Double.valueOf(0.0));
		else
		    setInitialValue(Double.valueOf(strValue));
	    }
	    catch(NumberFormatException nfe)
	    {
		setInitialValue((Double) null);
		return;
	    }
	}
    };

    /**
     * sets Initial value for Document if creation.
     * 
     * Important! after this manual initialisation changed is cleard (setmarke!)
     * 
     * @param dValue|Primitive double-Value.
     */
    public void setInitialValue(double dValue) {

	String string = new String(BigDecimal.valueOf(dValue).toPlainString());
	try {
	    super.remove(0, getLength());
	    super.insertString(0, string, null);
	} catch (BadLocationException e) {
	    return;
	} finally {
	    resetChangedState();
	}
    }

    /**
     * 
     * changed automatically to TRUE!!!
     * 
     * @param dValue|Primitive double-Value.
     */
    public void setValue(double dValue) {

	String string = new String(BigDecimal.valueOf(dValue).toPlainString());
	try {
	    super.remove(0, getLength());
	    super.insertString(0, string, null);
	} catch (BadLocationException e) {
	    return;
	} finally {
	    setChanged();
	}
    }

    /**
     * Returns primitive double Value, if parsefailt returns 0.0.
     * Returns positive Infinity if user typed more than a double could hold!
     * 
     * @return primitive Double Value or 0 if empty or unparsable.
     */
    public double getSimpleValue() {
	double dValue;
	try {
	    dValue = Double.parseDouble(getText(0, getLength()));
	} catch (NumberFormatException exception) {
	    return (0.0);
	} catch (BadLocationException ble) {
	    return (0.0);
	}
	return (dValue);
    }

    /**
     * Returns actual Double-Object representing the typed value.
     * 
     * @return Double object or null if empty.
     */
    public Double getDoubleValue() {
	return getValue();
    }

    @Override
    public Double getValue() {
       if (getLength() == 0)
	 return null;
	
       double dValue;
       try
	 {
	 dValue = Double.parseDouble(getText(0, getLength()));
	 }
       catch(NumberFormatException exception)
         {
       	return null;
         }
       catch(BadLocationException ble)
         {
	 return null;
	 }	
       return new Double(dValue);
    }
    

    
    /**
     * Returns actual String-Representation of the Value.
     * 
     * @return String of Value or Null if Empty.
     */
    public String getStringValue() {
	if (isEmpty())
	    return null;

	try {
	    return getText(0, getLength());
	} catch (BadLocationException ble) {
	    return null;
	}
    }

    /**
     * Returns actual BigDecimal-Object representing the typed value.
     * 
     * @return BigDecimal Object Holding value or null if empty.
     */
    public BigDecimal getBigDecimalValue() {
	Double doubleValue = getValue();
	if (doubleValue == null)
	    return null;
	else
	    return BigDecimal.valueOf(doubleValue.doubleValue());
    }

    public Object getObjectValue() {
	return getValue();
    }

    /**
     * Finds out if the DoubleField or document is completely empty (like a null
     * value).
     * 
     * @return true if empty.
     */
    public boolean isEmpty() {
	if(getLength() == 0)
	    return(true);
	else
	    return(false);
    }
    
    public boolean hasChanged()
    {
    	return hasChanged;
    }

    /**
     * manipuliert remove in extremis, sodass changed-status gecheckt werden
     * kann.
     */
    @Override
    public void remove(int offs, int len) throws BadLocationException {
	hasChanged = true;
	super.remove(offs, len);
    }

    /*
     * Following interface to ensure correctness and completeness of the
     * insertString.
     */

    /**
     * 
     * @return true if Current Value does not match every condition.
     */
    protected boolean hasError() {
	return (!isStringValid(getStringValue()));
    };

    /**
     * Returns an error message describing why the current content is invalid.
     * 
     * @return null if no error.
     */
    protected String getError() {
	// make the string
	String strNewValue = getStringValue();
	if (strNewValue == null) {
	    return (null);
	}

	try {
	    // check if it is a neg number and we allow them
	    if (strNewValue.compareTo("-") == 0) {
		if (dMinValue <= 0.0) {
		    return (null);
		}
	    }

	    // parse to double and check for errors in value
	    double dNewValue = Double.parseDouble(strNewValue);

	    // check for too high
	    if (dNewValue > dMaxValue) {
		return ("Der Wert darf maximal " + dMaxValue + " betragen.");
	    }

	    // check for too low
	    if (dNewValue < dMinValue) {
		return ("Der Wert muss mindestens " + dMinValue + " betragen.");
	    }

	    int iVorkomma;
	    int iNachkomma;
	    // Count digits in front of and behind the ".".
	    if (strNewValue.indexOf(".") == -1) {
		// there is no ".", so take actual number of digits
		iVorkomma = strNewValue.length();
		iNachkomma = 0;
	    } else {
		// make indices for part behind comma and part in front
		iVorkomma = strNewValue.indexOf(".");
		iNachkomma = strNewValue.length() - (strNewValue.indexOf(".") + 1);
	    }
	    // the minus sign is no digit in front of the "."
	    if (strNewValue.startsWith("-"))
		iVorkomma--;

	    // now check limits
	    if (iVorkomma > iMaxVorkommaStellen)
		return (new String("Es sind nur maximal " + iMaxVorkommaStellen
			+ " Vorkomma-Stellen erlaubt."));
	    if (iNachkomma > iMaxNachkommaStellen) {
		return (new String("Es sind nur maximal "
			+ iMaxNachkommaStellen + " Nachkomma-Stellen erlaubt."));
	    }

	    // we are ok no errors
	    return (null);
	} catch (NumberFormatException exception) {
	    // if it isn't numeric only and not a dot tell user
	    return ("Der Wert ist keine g\u00fcltige Zahl.");
	}
    };

    /**
     * Checks if content complies to limits.
     * 
     * @return TRUE if string is after inserting valid.
     */
    protected boolean isStringValid(String strNewValue) {
	// an empty document is valid
	if (strNewValue == null) {
	    return (true);
	}

	try {
	    // check if it is a neg number and we allow them
	    if (strNewValue.equals("-")) {
		if (dMinValue <= 0.0) {
		    return (true);
		}
	    }

	    // parse to double and check for errors in value
	    double dNewValue = Double.parseDouble(strNewValue);

	    // check for too high
	    if (dNewValue > dMaxValue) {
		return (false);
	    }

	    // check for too low
	    if (dNewValue < dMinValue) {
		return (false);
	    }

	    int iVorkomma;
	    int iNachkomma;
	    // Count digits in front of and behind the ".".
	    if (strNewValue.indexOf(".") == -1) {
		// there is no ".", so take actual number of digits
		iVorkomma = strNewValue.length();
		iNachkomma = 0;
	    } else {
		// make indices for part behind comma and part in front
		iVorkomma = strNewValue.indexOf(".");
		iNachkomma = strNewValue.length() - (strNewValue.indexOf(".") + 1);
	    }
	    // the minus sign is no digit in front of the "."
	    if (strNewValue.startsWith("-"))
		iVorkomma--;

	    // now check limits
	    if (iVorkomma > iMaxVorkommaStellen)
		return (false);
	    if (iNachkomma > iMaxNachkommaStellen)
		return (false);

	    // we are ok no errors
	    return (true);
	} catch (NumberFormatException exception) {
	    // if it isn't numeric only and not a dot return false.
	    return (false);
	}

    }

    @Override
    public void insertString(int offset, String string, AttributeSet attributes)
	    throws BadLocationException {
	if (string == null) {
	    return;
	}

	int iLength = getLength();
	String strNewValue;
	if (iLength == 0) {
	    strNewValue = string;
	} else {
	    // get original content of Contentdocument andbuffer it
	    String currentContent = getText(0, iLength);

	    StringBuffer currentBuffer = new StringBuffer(currentContent);

	    // now add at current position the new string
	    currentBuffer.insert(offset, string);

	    // finally make a string back out of it
	    strNewValue = currentBuffer.toString();
	}

	if (isStringValid(strNewValue)) {
	    super.insertString(offset, string, attributes);
	    hasChanged = true;
	} else {
	    Toolkit.getDefaultToolkit().beep();
	}

    }

    /**
     * Returns biggest possible value Document allows.
     * 
     * @return biggest value
     */
    public double getMaxValue() {
	return (dMaxValue);
    }

    /**
     * Returns smallest possible value Document allows.
     * 
     * @return smallest possible value
     */
    public double getMinValue() {
	return (dMinValue);
    }

    /**
     * Returns maximal allowed decimals behind comma.
     * 
     * @return maxOnumber
     */
    public int getMaxNachkommaStellen() {
	return (iMaxNachkommaStellen);
    }

    /**
     * Returns maximal allowed positions in front of comma.
     * 
     * @return limit of int-digits.
     */
    public int getMaxVorkommaStellen() {
	return (iMaxVorkommaStellen);
    }

    /**
     * Sets biggest possible value Document allows.
     * 
     * @param dMaxValue biggest value
     */
    public void setMaxValue(double dMaxValue) {
	this.dMaxValue = dMaxValue;
    }

    /**
     * Sets smallest possible value Document allows.
     * 
     * @param dMinValue smallest possible value
     */
    public void setMinValue(double dMinValue) {
	this.dMinValue = dMinValue;
    }

    /**
     * Sets maximal allowed decimals behind comma.
     * 
     * @param iMaxNachkommaStellen maximal number of decimals
     */
    public void setMaxNachkommaStellen(int iMaxNachkommaStellen) {
	this.iMaxNachkommaStellen = iMaxNachkommaStellen;
    }

    /**
     * Sets maximal allowed positions in front of comma.
     * 
     * @param iMaxVorkommaStellen limit of int-digits.
     */
    public void setMaxVorkommaStellen(int iMaxVorkommaStellen) {
	this.iMaxVorkommaStellen = iMaxVorkommaStellen;
    }

    /**
     * Manually resets changed status to false. like fresh document!
     */
    public void resetChangedState() {
	hasChanged = false;
    }

    /**
     * Compares Different DoubleDocuments. Empty documents are smaller than
     * filled ones; two empty documents are equal.
     * 
     * @return -1 if less, 0 if identical, 1 if greater.
     */
    public int compareTo(DoubleDocument o) {
	// null values are ok to work with
	Double unseres = this.getValue();
	Double comp = null;
	comp = o.getValue();

	if (unseres == null && comp == null)
	    return 0;
	if (unseres != null && comp == null)
	    return 1;
	if (unseres == null && comp != null)
	    return -1;
	return unseres.compareTo(comp);

    }

    /**
     * Clears Document and emulates the changing or not changing state.
     * 
     * @param countsAsChanged
     *            true, if should be marked
     */
    public void clear(boolean countsAsChanged) {
	setInitialValue((Double) null);
	if (countsAsChanged)
	    this.hasChanged = true;
	else
	    this.resetChangedState();
    }

    /**
     * Sets document to Changed status (doesn't change anything on root
     * textfield)
     */
    public void setChanged() {
	hasChanged = true;
    }

    /**
     * Sets a new value and marks the document as changed.
     * 
     * @param value
     *            New Value or Null (Clear)
     */
    public void setDoubleValue(Double value) {
	if (value != null) {
	    setValue(value.doubleValue());
	} else {
	    try {
		super.remove(0, getLength());
		setChanged();
	    } catch (BadLocationException ble) {
		return;
	    }
	}
    }

    @Override
    public void setValue(Double value) {

	setDoubleValue(value);

    }

    public String getToolTipHelpText() {
	return null;
    }

    /**
     * Return StringRepresentation of the value.
     */
    @Override
    public String toString() {
	String value = getStringValue();
	if (value == null)
	    return "";

	return value;
    }

    @Override
    public void clearContent() {
	this.setDoubleValue(null);
    }

}
