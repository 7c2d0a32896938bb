/*
 * Copies another pair's key and value and displays both: key "7" with value "Red" shows as "7 -
 * Red".
 */
package com.talrevan.bizlayer;

public class StringKeyKeystringValuePair extends StringKeyStringValuePair {
	public StringKeyKeystringValuePair(StringKeyStringValuePair data) {
		super(data.key, data.strValue);
	}
	
	public String toString() {
		return key + " - " + strValue;
	}
}
