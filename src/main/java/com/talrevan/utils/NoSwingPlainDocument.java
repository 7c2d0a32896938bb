/*
 * Keeps document text in a StringBuilder; attributes are ignored, and offsets go straight to the
 * builder, which raises StringIndexOutOfBoundsException for invalid ones.
 */
package com.talrevan.utils;

import javax.swing.text.AttributeSet;

public class NoSwingPlainDocument {

	private StringBuilder data = new StringBuilder();

	public int getLength() {
		return data.length();
	}

	public void remove(int offs, int len) {
		data.delete(offs, offs + len);
	}

	public String getText(int offset, int length) {
		return data.substring(offset, offset + length);
	}
	
	public void insertString(int offs, String str, AttributeSet a) {
		data.insert(offs, str);
	}

}
