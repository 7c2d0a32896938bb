/*
 * Restricts a Swing text field to a 24-hour HH:MM time of at most five characters. Typing reaches
 * insertString one character at a time: the first digit builds a whole hour-colon-minute value,
 * and later digits overwrite in place. Hours above 23 or minutes above 59 are rejected with a
 * beep; otherwise the whole content is rewritten and the caret of the field given to the
 * constructor is moved. Through remove, deleting zeroes one digit instead of shortening the value,
 * and only a nullable document may be cleared at once. Values are read back as a Date by appending
 * zero seconds.
 */
package com.talrevan.utils;

import java.awt.Toolkit;
import java.util.Date;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class TextDocumentTimeHoursMinutes extends TextDocument
{
    /**
     * Keeps only the first five characters of the DateHelper time string, so a string such as
     * "11:03:27" becomes "11:03"; null hands null on as the initial value.
     */
    public void setInitialValue(Date dateInitialValue)
    {
        if (dateInitialValue==null)
            super.setInitialValue(null);
        else
            super.setInitialValue(
                DateHelper.convertDateToStringTimeNullAllowed(
                    dateInitialValue).substring(0,5));
    }

    /**
     * Field whose caret every edit repositions; it has to be the field that displays this
     * document, or the caret positions will not match the content.
     */
    JTextField jtfMyTextField;
    /**
     * When true, remove accepts deleting the whole content at once, leaving an empty field whose
     * value reads as null.
     */
    boolean    nullable;

    public TextDocumentTimeHoursMinutes(JTextField jtfMyTextField,boolean nullable)
    {
        this(jtfMyTextField,nullable,null);
    }
    
   public TextDocumentTimeHoursMinutes(JTextField jtfMyTextField,boolean nullable,Date dateInitialValue)
   {
        super(5);
        setInitialValue(dateInitialValue);
        
        this.nullable=nullable;
        this.jtfMyTextField=jtfMyTextField;
    }

    /**{@inheritDoc}*/
    @Override
    public void insertString(int offset,String string,AttributeSet attributes) throws BadLocationException
    {
        // A null insert is ignored, and any string longer than one character is dropped without a
        // beep, so only single typed characters get through.
        if (string==null)
            return;

        if (string.length()>1)
        {
            return;
        }

        String currentContent=getText(0,getLength());
        
        // In an empty field the first character is taken as an hour digit; a non-digit makes
        // Integer.valueOf throw and only beeps.
        if (getLength()==0)   // Ich bin  leer
        {
            try
            {
                // Wenn 0 keine Probleme

                // Ansonsten mit 0h beginnen

                int iHour=Integer.valueOf(string);
                // No two-digit hour up to 23 starts with 3 to 9, so such a digit becomes "0d:00"
                // with the caret on the minutes: "7" gives "07:00", caret 3. Digits 0 to 2 give
                // "d0:00" with the caret at 1, so the next digit overwrites the placeholder zero:
                // "1" gives "10:00".
                if (iHour>2)
                {
                    super.insertString(0,"0"+string+":00",attributes);
                    jtfMyTextField.setCaretPosition(3);
                }
                else
                {
                    super.insertString(0,string+"0:00",attributes);
                    jtfMyTextField.setCaretPosition(1);
                }
            }
            catch (NumberFormatException nfe)
            {
                Toolkit.getDefaultToolkit().beep();
            }

        }
        else                  // Ich bin nicht leer
        {
            int iPosOfDoppelpunkt=currentContent.indexOf(":");
            
            int iAnzahlZeichenVorDoppelpunkt=iPosOfDoppelpunkt;
            // Number of minute characters after the colon, used below to decide whether typing
            // overwrites instead of adding a digit.
            int iAnzahlZeichenNachDoppelpunkt=getLength()-(iAnzahlZeichenVorDoppelpunkt+1);
             
            // Wenn vor dem caret eingefügt wird

            StringBuffer currentBuffer=new StringBuffer(currentContent);

            // Builds the tentative value with the character inserted at the offset, then splits it
            // at the first colon into hour and minute parts.
            currentBuffer.insert(offset,string);

            String strNewValue=currentBuffer.toString();
               
            int iNewPosOfDoppelpunkt=strNewValue.indexOf(":");

            String strNewHour=strNewValue.substring(0,iNewPosOfDoppelpunkt);
            String strNewMinute=strNewValue.substring(iNewPosOfDoppelpunkt+1);
            
            // An offset at or before the colon edits the hour, anything after it edits the
            // minutes.
            if (offset<=iPosOfDoppelpunkt)
            {
                // Anzahl Zeichen vor Doppelpunkt ==2 ->nur Overtype erlaubt
                // &&
                // Uhrzeit<=23Uhr
                
                if (iAnzahlZeichenVorDoppelpunkt==2)
                {
                    // With two hour digits the typed digit replaces one instead of making three:
                    // in "12:30", typing 5 at offset 0 gives "52", and at offset 1 or 2 (the
                    // colon) gives "15".
                    if (offset==0)
                        strNewHour=string+strNewHour.substring(2);
                    if (offset==1)
                        strNewHour=strNewHour.substring(0,1)+string;
                    if (offset==iPosOfDoppelpunkt)
                        strNewHour=strNewHour.substring(0,1)+string;
                }

                try
                {
                    int iHour=Integer.valueOf(strNewHour);
                    // The sign check matters because Integer.valueOf accepts a leading sign, so
                    // "-" typed before a one-digit hour would parse as a negative number.
                    if (iHour>23 || string.equals("-") || string.equals("+"))
                    {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    }
                    
                    // Wenn kleiner als 10 kann 3 bis 9 Stunden nicht angesteuert werden
                    // deshalb führende 0 setzen

                    if ((strNewHour.length())<2)
                    {   
                        // A one-digit hour from 3 to 9 gets a leading zero; offset is raised by
                        // one so the caret logic below allows for the added character.
                        if ((iHour>2) && (iHour<10))
                        {
                            strNewHour="0"+strNewHour;
                            offset++;
                        }
                    }
                }
                catch (NumberFormatException nfe)
                {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                
            } // if (offset<=iPosOfDoppelpunkt)
            else
            {
                // Same overwrite rule for minutes: in "12:30", typing 7 at offset 3 gives "70",
                // rejected below, and at offset 4 or 5 gives "37".
                if (iAnzahlZeichenNachDoppelpunkt==2)
                {
                    if (offset==(iPosOfDoppelpunkt+1))
                        strNewMinute=string+strNewMinute.substring(2);
                    if (offset==(iPosOfDoppelpunkt+2))
                        strNewMinute=strNewMinute.substring(0,1)+string;
                    if (offset==(iPosOfDoppelpunkt+3))
                        strNewMinute=strNewMinute.substring(0,1)+string;
                }

                try
                {
                    int iMinute=Integer.valueOf(strNewMinute);
                    if (iMinute>59 || string.equals("-") || string.equals("+"))
                    {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    }
                    
                    // Wenn kleiner als 10 kann 6 bis 9 Minuten nicht angesteuert werden
                    // deshalb führende 0 setzen

                    if ((strNewMinute.length())<2)
                    {   
                        // A one-digit minute from 6 to 9 gets a leading zero and shifts the
                        // offset, as for hours.
                        if ((iMinute>5) && (iMinute<10))
                        {
                            strNewMinute="0"+strNewMinute;
                            offset++;
                        }
                    }
                }
                catch (NumberFormatException nfe)
                {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                

            }
                    
            // Replaces the whole content through the base class methods, so this class's own
            // remove and insertString rules are not applied to the rebuilt value.
            super.remove(0,getLength());
            super.insertString(0,strNewHour+":"+strNewMinute,attributes);
            
            // Caret korrigieren
            
            if (getText(0,getLength()).indexOf(':')==(offset+1))
            {
                // When the edited character sits just before the colon and the hour has two
                // digits, the caret skips over the colon: typing 5 at offset 1 in "12:30" gives
                // "15:30" with the caret at 3. Each branch caps the caret at the content length.
                if (strNewHour.length()==2)
                    if ((offset+2)>getLength())
                        jtfMyTextField.setCaretPosition(getLength());
                    else
                        jtfMyTextField.setCaretPosition(offset+2);
                else
                    if ((offset+1)>getLength())
                        jtfMyTextField.setCaretPosition(getLength());
                    else
                        jtfMyTextField.setCaretPosition(offset+1);
            }
            else
                if ((offset+1)>getLength())
                    jtfMyTextField.setCaretPosition(getLength());
                else
                    jtfMyTextField.setCaretPosition(offset+1);

        } // else
    }

    /**{@inheritDoc}*/
    @Override
    public void remove(int offs,int len) throws BadLocationException
    {
        // Delete() oder Backspace()

        if ((len==0) || (getLength()==0))
            return;

        // A nullable document lets a delete of the whole content, such as select-all then delete,
        // leave the field empty.
        if (nullable)
        {
            if (len==getLength())
            {
                // [Löschen] Feld und anschließend null speichern
                
                super.remove(offs,len);
                return;
            }
        }
        
        // Any other multi-character delete is refused with a beep, so the HH:MM layout stays
        // intact.
        if (len!=1)
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        String currentContent=getText(0,getLength());
        StringBuffer currentBuffer=new StringBuffer(currentContent);
        
        int iPosOfDoppelpunkt=currentContent.indexOf(":");
        
        int iAnzahlZeichenVorDoppelpunkt=iPosOfDoppelpunkt;
        int iAnzahlZeichenNachDoppelpunkt=getLength()-(iAnzahlZeichenVorDoppelpunkt+1);

        // Deleting the colon only moves the caret past it; the content is not changed.
        if (currentBuffer.charAt(offs)==':')
        {
            jtfMyTextField.setCaretPosition(offs+1);
            return;
        }
        
        // Both sides of the colon are parsed as numbers, so the content is expected to be digits
        // around a single colon.
        int iMinuteBefore=Integer.valueOf(currentContent.substring(iPosOfDoppelpunkt+1));
        int iHourBefore=Integer.valueOf(currentContent.substring(0,iPosOfDoppelpunkt));

        int iHourAfter=iHourBefore;
        int iMinuteAfter=iMinuteBefore;
        int iCursorPosAfter=0;
        
        if (offs<iPosOfDoppelpunkt)
        {
            // Ziffer der Stunde wird entfernt
            
            // Wenn vor dem Doppelpunkt nur eine Ziffer vorhanden war

            if (iAnzahlZeichenVorDoppelpunkt==1)
            {
                // A one-digit hour becomes 0 when its digit is deleted.
                iHourAfter=0;
                iCursorPosAfter=0;
            }
            else
                if (offs==0)
                {
                    // Deleting the first of two hour digits keeps the second: 14 becomes 4, shown
                    // with the caret at 1.
                    iHourAfter=iHourBefore%10;
                    iCursorPosAfter=1;
                }
                else
                {
                    // Deleting the second hour digit zeroes it: 14 becomes 10, and the caret moves
                    // past the colon to 3.
                    iHourAfter=(iHourBefore/10)*10;
                    iCursorPosAfter=3;
                }

        }
        else
        {
            // Ziffer der Minute wird entfernt
            if (iAnzahlZeichenNachDoppelpunkt==1)
            {
                // The minute rules match the hour rules: a lone digit becomes 0, deleting the
                // first of 37 leaves 7 with the caret at 4, and deleting the second leaves 30 with
                // the caret at 5.
                iMinuteAfter=0;
                iCursorPosAfter=3;
            }
            else
            {
                if (offs==(iPosOfDoppelpunkt+1))
                {
                    iMinuteAfter=iMinuteBefore%10;
                    iCursorPosAfter=4;
                }
                else
                {
                    iMinuteAfter=(iMinuteBefore/10)*10;
                    iCursorPosAfter=5;
                }
            }
            
        }

        // The value is rebuilt from the two numbers, each passed to StringHelper with a width of
        // 2, joined by a colon and inserted through the base class.
        super.remove(0,getLength());
        super.insertString(0,
            StringHelper.convertIntToStringLeadingZeroes(iHourAfter,2)+
            ":"+
            StringHelper.convertIntToStringLeadingZeroes(iMinuteAfter,2),
            null);
        
        
        // The fixed caret positions assume the rebuilt value has the five-character HH:MM layout.
        jtfMyTextField.setCaretPosition(iCursorPosAfter);
    }

    // Kann null sein da das Feld leer sein kann

    public Integer getIntegerTimeValue()
    {
        // Goes through getDateValue, so an empty field reaches DateHelper as a null Date.
        return DateHelper.convertDateToIntTime(getDateValue());
    }
    
    public int getIntTimeValue()
    {   
        // Maps a null result, as from an empty field, to 0.
        Integer integer=DateHelper.convertDateToIntTime(getDateValue());
        if (integer==null)
            return 0;
        return integer;
    }

    public Date getDateValue()
    {
        // getValue comes from the base class; null there means the field is empty.
        if (getValue()==null)
            return null;
        // 11:03 -> 11:03:00
        return DateHelper.
        convertStringTimeToDate(getValue()+":00");
    }

    @Override
    public void resetChangedState()
    {
        super.resetChangedState();
    }
    
    /**
     * Clears the content directly through the base class, so it empties the field even when the
     * document is not nullable; a BadLocationException is ignored.
     */
    public void empty()
    {
        try
        {
            super.remove(0,getLength());
        }
        catch (BadLocationException ble)
        {
            
        }
    }

    private static final long serialVersionUID=1L;
}
