/*
 * Text field whose background and tooltip show the state of an IWarnErrorDocument. On each paint
 * it reads the document and uses red with the error text, yellow with the warning, or white with
 * the help text. With any other document it paints colorBackDefault, or white when that is null.
 */
package com.talrevan.gui;

import com.talrevan.utils.IWarnErrorDocument;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class WarnErrorTextField extends JTextField
{
	// background color used when the document is no IWarnErrorDocument
	private Color colorBackDefault;
	
	private static final long serialVersionUID = 1L;
	
	public WarnErrorTextField()
	{
		super();
	}
	
	public WarnErrorTextField(IWarnErrorDocument doc)
	{
		super();
		this.setWarnErrorDocument(doc);
	}
	
	public WarnErrorTextField(String text)
	{
		super(text);
	}
	
	public WarnErrorTextField(int columns)
	{
		super(columns);
	}
	
	public WarnErrorTextField(String text, int columns)
	{
		super(text, columns);
	}
	
	public void setWarnErrorDocument(IWarnErrorDocument doc)
	{
		// The document must also implement Document, or the cast throws ClassCastException.
		super.setDocument((Document) doc);
	}
	
	public WarnErrorTextField(Document doc, String text, int columns)
	{
		super(doc, text, columns);
	}
	
	@Override
	public void paintComponent(Graphics g)
	{
		if (getDocument() instanceof IWarnErrorDocument)
		{
			IWarnErrorDocument wed = (IWarnErrorDocument) getDocument();
			
			if (!wed.hasError() && !wed.hasWarning())
			{
				this.setToolTipText(wed.getToolTipHelpText());
				this.setBackground(Color.WHITE);
			}
			
			if (wed.hasWarning() && !wed.hasError())
			{
				this.setToolTipText(wed.getWarning());
				this.setBackground(Color.YELLOW);
			}
			
			// Checked last so an error overrides a warning: with both set, the field turns red and
			// shows the error text.
			if (wed.hasError())
			{
				this.setToolTipText(wed.getError());
				this.setBackground(Color.RED);
			}
		}
		else
		{
			if (colorBackDefault==null)
			{
				this.setBackground(Color.WHITE);
			}
			else
			{
				this.setBackground(colorBackDefault);
			}
		}
		
		// The colour and tooltip are set before the superclass paints, so this paint already uses
		// the new background.
		super.paintComponent(g);
	}

	public Color getColorBackDefault()
	{
		return colorBackDefault;
	}

	/**
	 * Takes effect only while the document is not an IWarnErrorDocument.
	 */
	public void setColorBackDefault(Color colorBackDefault)
	{
		this.colorBackDefault = colorBackDefault;
	}
}
