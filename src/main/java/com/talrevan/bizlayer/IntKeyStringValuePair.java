/*
 * Holds an int key with a string value; toString returns only the value, so combo boxes show the
 * label.
 */
package com.talrevan.bizlayer;

public class IntKeyStringValuePair{
	public int   iKey;
	public String strValue;
	
	public IntKeyStringValuePair(int key,String value){
		this.iKey = key;		
		if (value == null){
			this.strValue = null;
		}else{
			this.strValue = new String(value);
		}
	}
  
	public String toString(){
		return strValue;
	}
  
  /**
   * Builds a new pair with the same key and value.
   */
  public IntKeyStringValuePair clone(){
    return new IntKeyStringValuePair(iKey,strValue);
  }
  
}
