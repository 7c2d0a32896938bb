/*
 * Console IMessageDigester: messages and non-negative progress percentages print to standard
 * output, and status line text is discarded.
 */
package com.talrevan.utils;

public class MessageDigesterConsole implements IMessageDigester
{

	public void setStatusLine(String str) {}

	public void showMessage(String str) {System.out.println(str);}
	
	public void setProgress(int iProgressPercent) {
		if (iProgressPercent>=0)
		{
			System.out.println("Progess: "+iProgressPercent+"%");
		}
	}
}
