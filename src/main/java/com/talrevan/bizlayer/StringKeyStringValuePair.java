package com.talrevan.bizlayer;

/**
 * Verwaltet einen angezeigten String zusammen mit einem zugehoerigen Key
 */
public class StringKeyStringValuePair {
	/**
	 * Der Key muss bei allen Objekten in einer Combobox Liste eindeutig sein, denn nur darueber lassen sich
	 * Objekte wiederfinden
	 */
	public String key;
	
	/**
	 * Der Wert, der dem Key entspricht
	 */
	public String strValue;
	
	/**
	 * @param key key
	 * @param strValue the displayed String
	 */
	public StringKeyStringValuePair(String key, String strValue) {
		this.key = key;
		this.strValue = new String(strValue);
	}
	
	public String toString() {
		return strValue;
	}
	
	public StringKeyStringValuePair clone() {
		return new StringKeyStringValuePair(key, strValue);
	}
}
