package com.talrevan.utils;

import java.util.Properties;

/**
 * <p>
 * Titel: simple Wrapper-Klasse
 * </p>
 * <p>
 * Beschreibung: um keine NullPointer zu erhalten bzw. bei Versuch des Abspeichers keine NullPointer zu erzeugen.
 * Sobald ein Wert null ist, wird er zu einem ""
 * </p>
 */
public class NullSavePropertyWrapper extends Properties {

	private static final long serialVersionUID = 1L;

	/**
	 * setProperty. Abänderung so, daß bei null kein NullPointer kommt, sondern ein "" gesetzt wird.
	 * NullSafe
	 * 
	 * @param strKey String
	 * @param strValue String
	 * @return Object
	 */
	public Object setProperty(String strKey, String strValue) {

		if (strValue == null) {
			return super.setProperty(strKey, "");
		}
		return super.setProperty(strKey, strValue);

	}

	/**
	 * getProperty. Abänderung so, daß bei null-Default kein NullPointer kommt, sondern "" als Default dient.
	 * NullSafe
	 * 
	 * @param strKey String
	 * @param strDefaultValue String
	 * @return String
	 */
	public String getProperty(String strKey, String strDefaultValue) {

		if (strDefaultValue == null) {
			return super.getProperty(strKey, "");
		}
		return super.getProperty(strKey, strDefaultValue);

	}

	/**
	 * getBooleanProperty. Fehlender Wert liefert den Default
	 * 
	 * @param strKey String
	 * @param bDefaultValue boolean
	 * @return boolean
	 */
	public boolean getBooleanProperty(String strKey, boolean bDefaultValue) {

		String strValue = super.getProperty(strKey);
		if (strValue == null) {
			return bDefaultValue;
		}
		if (strValue.equalsIgnoreCase("true")) {
			return true;
		}
		return false;

	}

	/**
	 * getBooleanProperty. Fehlender oder leerer Wert liefert den Default
	 * 
	 * @param strKey String
	 * @param DefaultValue Boolean
	 * @return Boolean
	 */
	public Boolean getBooleanProperty(String strKey, Boolean DefaultValue) {

		String strValue = super.getProperty(strKey);
		if (strValue != null) {

			if (strValue.length() == 0)
				return DefaultValue;

			if (strValue.equalsIgnoreCase("true")) {
				return true;
			}
			return false;
		} else {
			return DefaultValue;
		}

	}

	/**
	 * getShortProperty. Fehlender oder ungültiger Wert liefert den Default
	 * 
	 * @param strKey String
	 * @param sDefaultValue short
	 * @return short
	 */
	public short getShortProperty(String strKey, short sDefaultValue) {

		String strValue = super.getProperty(strKey);
		if (strValue == null) {
			return sDefaultValue;
		}
		try {
			return (Short.valueOf(strValue)).shortValue();
		} catch (NumberFormatException nfe) {
			return sDefaultValue;
		}

	}

	/**
	 * getShortProperty. Fehlender oder ungültiger Wert liefert -1
	 * 
	 * @param strKey String
	 * @return short
	 */
	public short getShortProperty(String strKey) {

		String strValue = super.getProperty(strKey);
		if (strValue == null) {
			return -1;
		}
		try {
			return (Short.valueOf(strValue)).shortValue();
		} catch (NumberFormatException nfe) {
			return -1;
		}

	}

	/**
	 * getIntProperty. Fehlender oder ungültiger Wert liefert den Default
	 * 
	 * @param strKey String
	 * @param iDefaultValue int
	 * @return int
	 */
	public int getIntProperty(String strKey, int iDefaultValue) {

		String strValue = super.getProperty(strKey);
		if (strValue == null) {
			return iDefaultValue;
		}
		try {
			return Integer.parseInt(strValue);
		} catch (NumberFormatException nfe) {
			return iDefaultValue;
		}

	}

	/**
	 * getIntProperty. Fehlender oder ungültiger Wert liefert -1
	 * 
	 * @param strKey String
	 * @return int
	 */
	public int getIntProperty(String strKey) {

		String strValue = super.getProperty(strKey);
		if (strValue == null) {
			return -1;
		}
		try {
			return Integer.parseInt(strValue);
		} catch (NumberFormatException nfe) {
			return -1;
		}

	}

	/**
	 * getIntegerProperty. Fehlender oder ungültiger Wert liefert den Default
	 * 
	 * @param strKey String
	 * @param iDefaultValue int
	 * @return Integer
	 */
	public Integer getIntegerProperty(String strKey, int iDefaultValue) {

		String strValue = super.getProperty(strKey);
		if (strValue == null) {
			return iDefaultValue;
		}
		try {
			return Integer.parseInt(strValue);
		} catch (NumberFormatException nfe) {
			return iDefaultValue;
		}

	}

	/**
	 * getIntegerProperty. Fehlender oder ungültiger Wert liefert null
	 * 
	 * @param strKey String
	 * @return Integer
	 */
	public Integer getIntegerProperty(String strKey) {

		String strValue = super.getProperty(strKey);
		if (strValue == null) {
			return null;
		}
		try {
			return Integer.parseInt(strValue);
		} catch (NumberFormatException nfe) {
			return null;
		}

	}

	/**
	 * getDoubleProperty. Fehlender oder ungültiger Wert liefert den Default
	 * 
	 * @param strKey String
	 * @param dDefaultValue double
	 * @return double
	 */
	public double getDoubleProperty(String strKey, double dDefaultValue) {

		String strValue = super.getProperty(strKey);
		if (strValue == null) {
			return dDefaultValue;
		}
		try {
			return Double.parseDouble(strValue);
		} catch (NumberFormatException nfe) {
			return dDefaultValue;
		}

	}

	/**
	 * getDoubleProperty. Fehlender oder ungültiger Wert liefert -1
	 * 
	 * @param strKey String
	 * @return double
	 */
	public double getDoubleProperty(String strKey) {

		String strValue = super.getProperty(strKey);
		if (strValue == null) {
			return -1;
		}
		try {
			return Double.parseDouble(strValue);
		} catch (NumberFormatException nfe) {
			return -1;
		}

	}

	/**
	 * getNeverNullProperty. Fehlender Wert liefert ""
	 * 
	 * @param strKey String
	 * @return String
	 */
	public String getNeverNullProperty(String strKey) {

		String strValue = super.getProperty(strKey);

		if (strValue == null) {
			return "";
		}
		return strValue;

	}

	/**
	 * setProperty. null wird zu ""
	 * 
	 * @param strKey String
	 * @param intValue Integer
	 * @return Object
	 */
	public Object setProperty(String strKey, Integer intValue) {

		if (intValue == null) {
			return super.setProperty(strKey, "");
		}
		return super.setProperty(strKey, intValue.toString());

	}

	/**
	 * setProperty. null wird zu ""
	 * 
	 * @param strKey String
	 * @param shortValue Short
	 * @return Object
	 */
	public Object setProperty(String strKey, Short shortValue) {

		if (shortValue == null) {
			return super.setProperty(strKey, "");
		}
		return super.setProperty(strKey, shortValue.toString());

	}

	/**
	 * setProperty. null wird zu ""
	 * 
	 * @param strKey String
	 * @param doubValue Double
	 * @return Object
	 */
	public Object setProperty(String strKey, Double doubValue) {

		if (doubValue == null) {
			return super.setProperty(strKey, "");
		}
		return super.setProperty(strKey, doubValue.toString());

	}

	/**
	 * setProperty
	 * 
	 * @param strKey String
	 * @param dValue double
	 * @return Object
	 */
	public Object setProperty(String strKey, double dValue) {

		return super.setProperty(strKey, new Double(dValue).toString());

	}

	/**
	 * setProperty
	 * 
	 * @param strKey String
	 * @param iValue int
	 * @return Object
	 */
	public Object setProperty(String strKey, int iValue) {

		return super.setProperty(strKey, new Integer(iValue).toString());

	}

	/**
	 * setProperty
	 * 
	 * @param strKey String
	 * @param bValue boolean
	 * @return Object
	 */
	public Object setProperty(String strKey, boolean bValue) {

		if (bValue == true) {
			return super.setProperty(strKey, "true");
		}
		return super.setProperty(strKey, "false");

	}

	/**
	 * setProperty. null wird zu ""
	 * 
	 * @param strKey String
	 * @param Value Boolean
	 * @return Object
	 */
	public Object setProperty(String strKey, Boolean Value) {

		if (Value == null) {
			return super.setProperty(strKey, "");
		}

		if (Value == true) {
			return super.setProperty(strKey, "true");
		}
		return super.setProperty(strKey, "false");

	}

	/**
	 * getProperty. null-Default wird zu ""
	 * 
	 * @param strKey String
	 * @param intDefaultValue Integer
	 * @return String
	 */
	public String getProperty(String strKey, Integer intDefaultValue) {

		if (intDefaultValue == null) {
			return super.getProperty(strKey, "");
		}
		return super.getProperty(strKey, intDefaultValue.toString());

	}

}
