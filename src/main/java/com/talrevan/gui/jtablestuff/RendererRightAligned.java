/*
 * A color renderer whose cell text is right-aligned.
 */
package com.talrevan.gui.jtablestuff;

public class RendererRightAligned extends	RendererColor {

	public RendererRightAligned() {
		setHorizontalAlignment(RIGHT);
	}
}
