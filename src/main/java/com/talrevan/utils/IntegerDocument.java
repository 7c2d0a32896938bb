package com.talrevan.utils;

import java.awt.Toolkit;
import java.math.BigInteger;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Diese Klasse dient als Überschreibung werden, um string wieder in Zahlen zu verwandeln.
 * Für die Unterstützung von zum Beispiel Spaltensortierung wurde compareTo hinzugefügt
 *
 */
public class IntegerDocument extends AbstractExtendedDocument<Integer>{

	private static final long serialVersionUID = 1L;
	
	protected boolean hasChanged=false;
	int iMinValue=Integer.MIN_VALUE;
	int iMaxValue=Integer.MAX_VALUE;
	
	public IntegerDocument(){
		super();
	}
	
	public IntegerDocument(int iInitialValue){
		this.setInitialValue(iInitialValue);
	}
	
	public IntegerDocument(Integer intInitialValue){
		this.setInitialValue(intInitialValue);
	}

	public IntegerDocument(int iInitialValue, int iMinValue, int iMaxValue){
		this.iMinValue=iMinValue;
		this.iMaxValue=iMaxValue;
		this.setInitialValue(iInitialValue);
	}
	
	public IntegerDocument(Integer intInitialValue, int iMinValue, int iMaxValue) {
		this.iMinValue=iMinValue;
		this.iMaxValue=iMaxValue;
		this.setInitialValue(intInitialValue);
	}
	
	public IntegerDocument(int iMinValue, int iMaxValue){
		super();
		this.iMinValue=iMinValue;
		this.iMaxValue=iMaxValue;
	}
	
	@Override
	public void setInitialValue(Integer intValue){
		this.hasChanged=false; // true für changed
		if(intValue!=null){
			this.setInitialValue(intValue.intValue());
		}
		else{
			try {
				super.remove(0, getLength());
			} catch (BadLocationException ble) {
			    /* Wird nie passieren, da 0 und getLength ja
			     * gueltige Positionen sind */
			    return;
			}
		}
	}
	
	/**
	 * 
	 * @param strValue
	 * analog zu setInitialValue(Integer intValue)
	 */
	public void setInitialValue(String strValue){
		this.hasChanged=false; // true für changed
		if(strValue!=null && strValue.length()!=0){
			try{
				this.setInitialValue(Integer.valueOf(strValue));
			}
			catch(NumberFormatException nfe){
				this.setInitialValue((Integer)null);
			}
		}
		else{
			this.setInitialValue((Integer)null);
		}
	}
	
	public void setInitialValue(int iValue){
		this.hasChanged=false;
		String string=new String(Integer.toString(iValue));
		try {
			super.remove(0, getLength());
			/*
			 * Dieser Aufruf ist mehr oder weniger extra hier, da insertString
			 * überschrieben wurde und hier geprüft wird.
			 */
		    super.insertString(0, string, null);
		} catch (BadLocationException ble) {
	        return;
		}
	}
	
	public void setValue(int iValue){
		String string=new String(Integer.toString(iValue));
		try {
			super.remove(0, getLength());
			/*
			 * Dieser Aufruf ist mehr oder weniger extra hier, da insertString
			 * überschrieben wurde und hier geprüft wird.
			 */
		    super.insertString(0, string, null);
		    this.setChanged();
		    
		} catch (BadLocationException ble) {
	        return;
		}
	}
	
	@Override
	public void setValue(Integer value){
		this.setIntegerValue(value);
	}

	public void setIntegerValue(Integer value) {
		if(value==null){
			try {
				super.remove(0, getLength());
				this.setChanged();
			} catch (BadLocationException ble) {
			    /* Wird nie passieren, da 0 und getLength ja
			     * gueltige Positionen sind */
			    return;
			}
		}
		else{
			this.setValue(value.intValue());
		}
	}
	
	/*
	 * getSimpleValue und getIntegerValue müssen unterschiedlich beidse bleiben!
	 */
	public int getSimpleValue(){
	    try {
	        int iValue=Integer.parseInt(getText(0,getLength()));
            return iValue;	        
	    } catch (NumberFormatException exception) {
	        /* z.B. bei leerem Inhalt oder einem alleinigen "-" */
	        return 0; 
        } catch (BadLocationException ble) {
            return 0; // wird nie passieren, 0 und getLength sind gueltige Positionen
        }
		
	}
	
	public java.math.BigInteger getBigIntegerValue(){
		Integer intValue = getValue();
		if (intValue==null)
			return null;
		else
			return BigInteger.valueOf(intValue);
	}
	
	@Override
	public Integer getValue(){
		return this.getIntegerValue();
	}
	
	public Integer getIntegerValue(){
		if (getLength() == 0)
			return null;
		else
			return new Integer(getSimpleValue());
	}
	
	public String getStringValue(){
		if(this.isEmpty()) return null;
		
		try {
			return getText(0, getLength());
		} catch (BadLocationException ble) {
			return null;
		}
	}
	public Object getObjectValue(){
		return getIntegerValue();		
	}
	
	public boolean isEmpty(){
	    if (getLength() == 0)
	        return true;
	    else
	        return false;
	}
	
	public boolean hasChanged(){
		return this.hasChanged;
	}

	@Override
	public void remove(int offs, int len) throws BadLocationException {
		this.setChanged();
		super.remove(offs, len);
	}
	
	protected boolean hasError() {
	    return !(isStringValid(getStringValue()));
	}

	protected String  getError() {
	    String string = getStringValue();
	    if (string == null)
	        return null;

	    try {
            if (iMinValue < 0 && string.compareTo("-") == 0) {
                // Dies wird ggf. ein negativer Wert, aber wir sind nicht fertig
                return null;
            }        
	        int iNewValue = Integer.parseInt(string);
	        if (iNewValue < iMinValue)
	            return "Der Wert muss mindestens " + iMinValue + " betragen.";
	        else if (iNewValue > iMaxValue)
                return "Der Wert darf maximal " + iMaxValue + " betragen.";
	        else
	            return null;
	    } catch (NumberFormatException exception) {
	        return "Der Wert ist keine g\u00fcltige Zahl.";
	    }
	}
	
	protected boolean isStringValid(String string) {
        if (string == null) {
            return true;
        }
        try {
            if (iMinValue < 0 && string.compareTo("-") == 0) {
                // Dies wird ggf. ein negativer Wert, aber wir sind nicht fertig
                return true;
            }
            int iNewValue = Integer.parseInt(string);
            if (iNewValue < iMinValue) {
                return false;
            } else if (iNewValue > iMaxValue) {
                return false;
            } else {
                return true;
            }
        } catch (NumberFormatException exception) {
            return false;
        }
	}
	
    @Override
    public void insertString(int offset,
            String string,
            AttributeSet attributes) throws BadLocationException {

        if (string == null)
            return;
        
        int iLength = getLength();
        String strNewValue;
        if (iLength == 0) {
            strNewValue = string;
        } else {
            String currentContent = getText(0, iLength);
            StringBuffer currentBuffer =
                new StringBuffer(currentContent);
            currentBuffer.insert(offset, string);
            strNewValue = currentBuffer.toString();
        }
        if (isStringValid(strNewValue)) {
            super.insertString(offset,
                    string,
                    attributes);
            setChanged();
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public int getMaxValue() {
		return iMaxValue;
	}

	public int getMinValue() {
		return iMinValue;
	}

	public void setMaxValue(int iMaxValue) {
		this.iMaxValue = iMaxValue;
	}

	public void setMinValue(int iMinValue) {
		this.iMinValue = iMinValue;
	}

	public void resetChangedState() {
		this.hasChanged = false;
	}

	public int compareTo(Object o) {
		Integer unseres = this.getIntegerValue();
		Integer comp = null;

		// verglichen werden kann mit Integer und IntegerDocument
		if(o instanceof Integer){
			 comp = (Integer)o; 
		} else{
			if (o instanceof IntegerDocument) {
				comp = ((IntegerDocument)o).getIntegerValue();
			} else {
				// unser objekt ist größer als o
				return 1;
			}
		}
		
		
		/*
		 *  hier haben wir zwei objekte vom typ Integer.
		 *  Da wir die Methoden des Wrappers Integer benutzen wollen
		 *  müssen diese Objekte ungleich null sein ..
		 *  
		 *  Außerdem wollen wir keine Exception werfen, das wäre ja auch doof
		 *  DAHER:  wenn ein objekt null ist, wird es als kleiner oder gleich
		 *  betrachtet oder wir geben 0 zurück 
		 */
		if(unseres == null && comp == null) return 0;
		if(unseres != null && comp == null) return 1;
		if(unseres == null && comp != null) return -1;
		
		
		// hier haben wir zwei objekte mit inhalten ;)
		return unseres.compareTo(comp);
		
	}

	public void clear(boolean countsAsChanged){
		this.setInitialValue((Integer)null);
		if(countsAsChanged)
			this.setChanged();
		else
			this.resetChangedState();
	}
	
	
	public void setChanged() {
		hasChanged=true;
	}

    public String getToolTipHelpText() {
        return null;
    }

    @Override
    public String toString() {
        String value = getStringValue();
        if (value == null)
            return "";
        else
            return value;
    }

    
    @Override
    public void clearContent(){
        this.setIntegerValue(null);
    }


}
