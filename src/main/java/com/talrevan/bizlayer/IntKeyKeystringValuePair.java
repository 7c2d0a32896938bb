/*
 * Copies an int-keyed pair so its text shows key then value, e.g. "7 - Apple".
 */
package com.talrevan.bizlayer;

public class IntKeyKeystringValuePair extends IntKeyStringValuePair{

  public IntKeyKeystringValuePair(IntKeyStringValuePair data){
    super(data.iKey, data.strValue);  
  }
  
  @Override
  public String toString(){
	return this.iKey+" - "+this.strValue;
  }
}
