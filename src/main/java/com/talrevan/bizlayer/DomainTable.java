package com.talrevan.bizlayer;

import com.talrevan.utils.IExtendedDocumentType;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JComboBox;

/**
 * Base class for Domain Tables (encoded reference value tables).
 * Also implements IExtendedDocumentType to give added document type capabilities.
 */
public abstract class DomainTable extends JComboBox implements IExtendedDocumentType {
    /* START SQL STUFF */
    protected String strTableName;
    protected String strKeyField;
    protected String strValueField;
    /* END OF SQL STUFF */
    boolean hasChanged = false;
    boolean nullable; // established in constructor.
    private boolean showKeyInSelection; // if true, will add key value to selection(s)         
    private boolean showKeyInValues; // if true, will add key value to values(s)         
    
    /**
     * Default for Domain tables is that they can be empty when first instantiated.
     * Afterwards, if that rule should be overwritten, simply set .nullable = false.
     */    
    public DomainTable() {
        this(true);        
    }
    /**
     * Method to clear domaintable of selected value (if possible).
     */
    public void clear(boolean countsAsChanged){
        if (nullable == false) return;
        setSelectedKey(null);
        if (countsAsChanged) setChanged();
        else resetChangedState();
    }         
    
    /**
     * Constructor that sets the table and field names and fills the combobox from the array list.
     * The table is nullable.
     * @param strNewTableName Name of table containing members to populate domain table/combobox with.
     * @param strNewKeyField Name of field containing IDs for table members.
     * @param strNewValueField Name of field containing textual value representations of table members.     
     */
    public DomainTable(String strNewTableName, String strNewKeyField, String strNewValueField) {
        this(strNewTableName, strNewKeyField, strNewValueField, true);
    }

    
    /**
     * Constructor that populates directly from SQL; the table is nullable.<br> 
     * Use {@link #isLoaded()} to test for successful loading.<br>
     */
    public DomainTable(Connection conn, String strNewTableName, String strNewKeyField, String strNewValueField) {
        this(conn, strNewTableName, strNewKeyField, strNewValueField, true);
    }
    
    /**
     * Default for Domain tables is that they can be empty when first instantiated.
     * Afterwards, if that rule should be overwritten, simply set .nullable = false.
     */    
    public DomainTable(boolean nullable) {    
        fillComboBoxFromArrayList();
        this.nullable = nullable;
        if (nullable==true) addResetByContextClick();
        hasChanged = false;
        super.addItemListener(new ItemListener(){
               public void itemStateChanged(ItemEvent e){
                   hasChanged = true;
               } 
        });
        
    }
    
    /**
     * Constructor that populates from the existing ArrayList.
     * @param strNewTableName Name of table containing members to populate domain table/combobox with.
     * @param strNewKeyField Name of field containing IDs for table members.
     * @param strNewValueField Name of field containing textual value representations of table members.
     * @param  nullable Nullable flag is only for masterdetail close/save. IMPORTANT: This should should always be set to FALSE for domaintables representing any of the following PK columns: Institution. Other combobox domains that directly maps to any of the foregoing fields, eg. Province, City...MUST BE SET TO FALSE.<br>
     */
    public DomainTable(String strNewTableName, String strNewKeyField, String strNewValueField, boolean nullable) {
        strTableName = strNewTableName;
        strKeyField = strNewKeyField;
        strValueField = strNewValueField;
        fillComboBoxFromArrayList();
        this.nullable = nullable;
        hasChanged = false;
        if (nullable==true) addResetByContextClick();
        super.addItemListener(new ItemListener(){
           public void itemStateChanged(ItemEvent e){
               hasChanged = true;
            } 
        });
        
    }
    /**
     * Constructor that populates from SQL db connection.
     * @param nullable Nullable flag is only for masterdetail close/save. IMPORTANT: This should should always be set to FALSE for domaintables representing any of the following PK columns: Institution. Other combobox domains that directly maps to any of the foregoing fields, eg. Province, City...MUST BE SET TO FALSE.<br>
     */
    public DomainTable(Connection conn, String strNewTableName, String strNewKeyField, String strNewValueField, boolean nullable) {
        this(conn, strNewTableName, strNewKeyField, strNewValueField, nullable, false, false);
    }
    
    /**
     * Constructor that populates from SQL db connection.     
     */
    public DomainTable(Connection conn, String strNewTableName, String strNewKeyField, String strNewValueField, boolean showKeyInSelection, boolean showKeyInValues) {
        this(conn,strNewTableName,strNewKeyField,strNewValueField,true,showKeyInSelection,showKeyInValues);
    }
    /**
     * Constructor that populates from SQL db connection, and ability to set showKeyInSelection and showKeyInValues.
     * @param nullable Nullable flag is only for masterdetail close/save. IMPORTANT: This should should always be set to FALSE for domaintables representing any of the following PK columns: Institution. Other combobox domains that directly maps to any of the foregoing fields, eg. Province, City...MUST BE SET TO FALSE.<br>
     */
    public DomainTable(Connection conn, String strNewTableName, String strNewKeyField, String strNewValueField, boolean nullable, boolean showKeyInSelection, boolean showKeyInValues) {
        strTableName = strNewTableName;
        strKeyField = strNewKeyField;
        strValueField = strNewValueField;
        try {
            loadFromDatabase(conn);
        } catch (SQLException se) {
            // not loaded; isLoaded() stays false
        }
        this.showKeyInSelection = showKeyInSelection;
        this.showKeyInValues = showKeyInValues;
        fillComboBoxFromArrayList();
        this.nullable = nullable;
        if (nullable==true) addResetByContextClick();
        hasChanged = false;
        super.addItemListener(new ItemListener(){
               public void itemStateChanged(ItemEvent e){
                   hasChanged = true;
                } 
        });
    }
    /* clears the selection when the popup trigger (context click) occurs */
    private void addResetByContextClick() {
        MouseListener ml = new MouseListener() {
            public void mouseReleased(java.awt.event.MouseEvent me) {
                if (handlePopupTrigger(me)) return;
                
            }
            public void mousePressed(java.awt.event.MouseEvent me) {
                handlePopupTrigger(me);
            }
            public void mouseExited(java.awt.event.MouseEvent e) {
                
            }
            public void mouseEntered(java.awt.event.MouseEvent me) {
                // not used
            }
            public void mouseClicked(java.awt.event.MouseEvent me) {                            
                if (handlePopupTrigger(me)) return;
                
                
            }
            private boolean handlePopupTrigger(java.awt.event.MouseEvent me) {
                if ((isEnabled()==false)) return false;                
                if (me.isPopupTrigger()) {
                    setSelectedItem(null);
                    hasChanged = true;
                    return true;
                }
                return false;
            }
           
            
        };
        addMouseListener(ml);
    }
    /** 
     * Obtains the first key field.
     * @return The first key field.
     */
    public String getKeyField() {
        return strKeyField;
    }
    /** 
     * Obtains the table name.
     * @return The table name.
     */
    public String getTableName() {
        return strTableName;
    }
    /** 
     * Obtains the first value field.
     * @return The first value field.
     */
    public String getValueField() {
        return strValueField;
    }
    /** 
     * Sets the first key field.
     * @param strNewKeyField The first key field.
     */
    public void setKeyField(String strNewKeyField) {
        strKeyField = strNewKeyField;
    }
    /** 
     * Sets the table name.
     * @param strNewTableName The table name.
     */
    public void setTableName(String strNewTableName) {
        strTableName = strNewTableName;
    }
    /** 
     * Sets the first value field.
     * @param strNewValueField The first value field.
     */
    public void setValueField(String strNewValueField) {
        strValueField = strNewValueField;
    }
    /**
     * Loads the combobox from the database.     
     */
    public void loadFromDatabase(Connection conn) throws SQLException,IllegalArgumentException {        
        if ((conn==null) || (conn.isClosed())) throw new IllegalArgumentException("Database connection null or closed");
        // do not continue if already loaded.
        if (isLoaded()) return;
        Statement stmt = null;
        ResultSet res = null;
        try {
            if (conn==null) throw new IllegalArgumentException("Database connection is null!");
            stmt = conn.createStatement();
            String strSql = "SELECT " + strKeyField + " idCol, " + strValueField + " valueCol FROM " + strTableName + " ORDER BY " + strKeyField;
            res = stmt.executeQuery(strSql);
            if (res == null) return;
            while (res.next()) {
                getArrayList().add(getPotentialListEntry(res.getInt("idCol"), res.getString("valueCol")));
            }
        } catch (SQLException e) {
            // a failed query leaves the table empty and not loaded
            getArrayList().clear();
            throw e;
        } catch (IllegalArgumentException ie) {
            throw ie;
        } catch (Throwable t) {
            throw new IllegalArgumentException("Unknown database error: " + t.getMessage());
        } finally {
            try {
                if (res != null) res.close();
                if (stmt != null) stmt.close();
            } catch (Exception e) {
                // ignore error closing connection
            }
        }
        setLoaded(true);
    }    
    /** Populates domain table or combobox from database.
     * Overwriting of strTableName,strKeyField,strValueField member variables.
     * @param conn jdbc Connection to use.
     */
    public void loadFromDatabase(Connection conn, String strNewTableName, String strNewKeyField, String strNewValueField) throws SQLException, IllegalArgumentException {
        strTableName = strNewTableName;
        strKeyField = strNewKeyField;
        strValueField = strNewValueField;
        getArrayList().clear();
        setLoaded(false);
        loadFromDatabase(conn);        
    }
    /**
     * Returns the Key part of the selected value.        
     * @return The integer value associated with the key.
     */
    public int getSelectedKey() {
        if (getSelectedItem() != null) {
            return ((IntKeyStringValuePair) getSelectedItem()).iKey;
        }
        return -1;
    }
    /**
     * Returns true if selection(s) have been altered by the user.
     */
    public boolean hasChanged() {
        return hasChanged;
    }
    /**
     * Returns the Key part of the selected value.        
     * @return The Integer value associated with the key.
     */
    public Integer getSelectedIntegerKey() {
        if (getSelectedItem() != null) {
            return ((IntKeyStringValuePair) getSelectedItem()).iKey;
        }
        return null;
    }    
    /**
     * Returns the Value part of the key/value pair of the selected value.        
     * @return The String value.
     */
    public String getSelectedValue() {
        if (getSelectedItem() != null) {
            if (this.showKeyInValues) {
                return getSelectedKey() + " - " + ((IntKeyStringValuePair)getSelectedItem()).strValue;
            } else {
                return ((IntKeyStringValuePair)getSelectedItem()).strValue;
            }
        }
        return null;
    }
    /** returns the value associated with the iKey paramaeter.(Same as textforKey(Integer))   
     * Returns null if the iKey isn't found in the list.     
     * This is available even if extended document type used.
     * @param iKey Lookup field for which we want to obtain the String value.  
     */
    public String getValueForKey(int iKey) {        
        if (getArrayList() == null) return null;
        for (int i=0; i != getArrayList().size(); i++) {
            if (getArrayList().get(i).iKey == iKey) {
                if (this.showKeyInValues) {
                    return iKey + " - " + getArrayList().get(i).toString();
                } else {
                    return getArrayList().get(i).toString();
                }
            }
        }
        return null;
    }    
    /** returns the value associated with the iKey paramaeter.(Same as textforKey)   
     * Returns null if the iKey isn't found in the list.     
     * This is available even if extended document type used.
     * @param Key Lookup field for which we want to obtain the String value.  
     */
    public String getValueForKey(Integer Key) {
        if (Key == null) return null;        
        int iKey =Key;
        if (getArrayList() == null) return null;
        for (int i=0; i != getArrayList().size(); i++) {
            if (getArrayList().get(i).iKey == iKey) {
                if (this.showKeyInValues) {
                    return iKey + " - " + getArrayList().get(i).toString();
                } else {
                    return getArrayList().get(i).toString();
                }
            }
        }
        return null;
    }  
    /** 
     * Returns the value associated with the Key/iKey parameter.
     * If the iKey isn't found in the list, 
     * simply returns the string value that
     * would be displayed if the value was found, for example ---<br>
     * Also available for use with DocumentType.<br>
     * @param Key Lookup field for which we want to obtain the String value.  
     */
    public String getTextForKey(Integer Key) {
        if (getArrayList() == null) return "---";
        if (Key == null) return "---";
        for (int i=0; i != getArrayList().size(); i++) {
            if (getArrayList().get(i).iKey == Key) {
                if (this.showKeyInValues) {
                    return Key + " - " + getArrayList().get(i).toString();
                } else {
                    return getArrayList().get(i).toString();
                }
            }
        }
        return "---";
    }
    
    /**
     * Returns the textual or null version of key (iKey) passed as arg.
     * This normalization method is used, eg, for text representation of null values, 
     * for lists.
     */
    public String getTextForKeyNullAllowed(Integer Key) {
        if (Key==null) return null;
        else return getValueForKey(Key.intValue());
    }
    
    /**
     * Checks whether a key may be used with this domaintable.
     * @return <b>True</b> - either the key is null and the domaintable is nullable, or the key is valid (found) for the domaintable; 
     * else <b>False</b>.
     */
    public boolean isKeyValidForDomTab(Integer key){
        if (key==null){
            if (this.nullable) return true;
            else return false;
        }
        for (IntKeyStringValuePair keyvalue:this.getArrayList()){
            if (key.intValue() == keyvalue.iKey) return true;
        }
        return false;        
    }
    
    /** 
     * Sets the selected key.
     * If the key isn't found, the first entry is selected and false is returned.
     * @param iKey Set the selected key.
     */
    public boolean setSelectedKey(int iKey) {
        IntKeyStringValuePair found = null;
        if (iKey == -1) {
            setSelectedItem(null);
            hasChanged = false;
            return true;
        }
        for (int i=0; i != getItemCount(); i++) {
            found = (IntKeyStringValuePair) getItemAt(i);
            if (found.iKey==iKey) {
                setSelectedItem(found);
                hasChanged = false;
                break;
            }
        }
        if (found != null && found.iKey == iKey) return true;
        try {
            setSelectedIndex(0);
        } catch (IllegalArgumentException iae) {
            // ignore errors
        }
        hasChanged = false;
        return false;
    }           
    /**
     * Sets the selected key. This is overloaded - there is also
     * a setSelectedKey(int).<br>
     * This is available even if extended document type used.
     * If the passed Key is null, the selection is cleared.
     */
    public boolean setSelectedKey(Integer Key) {
        if (Key==null) return setSelectedKey(-1);
        return setSelectedKey((int) Key);
    }
    /**
     * Fills combo box from array list.
     */
    protected void fillComboBoxFromArrayList() {
        if (getArrayList()!=null) {
            for (int i=0; i != getArrayList().size(); i++) {
                if (this.showKeyInSelection) {                    
                    addItem(new IntKeyKeystringValuePair(getArrayList().get(i)));
                } else {
                    addItem(getArrayList().get(i));
                }
            }
            return;
        }
    }    
    /**
     * Static method used to return type-specific class.
     * @param iKey ID for new entry.
     * @param strValue String value for new entry.
     * @return The new list entry.
     */
    protected static IntKeyStringValuePair getPotentialListEntry(int iKey, String strValue) {
        return new IntKeyStringValuePair(iKey, strValue);
    }
    /**
     * Returns true if combobox selection is empty. It doesn't do checking to see if the data was simply 
     * initialized as given.
     */
    public boolean isEmpty(){
        if (this.getSelectedIntegerKey()==null) return true;
        return false;
    }
    /**
     * Resets the changed state.
     */
    public void resetChangedState(){
        hasChanged = false;
    }
    /**
     * Returns the loaded state. loadFromDatabase(Connection) does nothing while this is true.<br>
     * A true value doesn't guarantee that the array list holds any entries, since the table
     * may be empty; a query that fails with an SQLException leaves the state false.
     * @return true if loaded.
     */
    protected abstract boolean isLoaded();
    /**
     * Sets the loaded state; set to true by loadFromDatabase(Connection) after loading.
     */
    protected abstract void setLoaded(boolean loaded);            
    /**
     * Returns the list holding the domaintable contents.
     * loadFromDatabase adds the loaded entries to this list.
     * If one only wants to obtain the keys of the table, consider using getValidKeys() 
     * instead.
     * @return The domaintable arraylist.
     */
    protected abstract ArrayList<IntKeyStringValuePair> getArrayList();
    /**
     * Obtains IDs of elements in list.
     * @return int array representing IDs of elements in list.
     */
    public int[] getValidKeys(){
	    int[] validKeys = new int[getArrayList().size()];
	    int counter = 0;
	    for (IntKeyStringValuePair entry:getArrayList()){
		    validKeys[counter] = entry.iKey;
		    counter++;
	    }
	    return validKeys;
    }                                          

    public boolean isShowKeyInSelection() {
        return showKeyInSelection;
    }

    public boolean isShowKeyInValues() {
        return showKeyInValues;
    }

    public void setShowKeyInSelection(boolean showKeyInSelection) {
        this.showKeyInSelection = showKeyInSelection;
    }

    public void setShowKeyInValues(boolean showKeyInValues) {
        this.showKeyInValues = showKeyInValues;
    }
    /**
     * Sets the hasChanged flag to true.
     */
    public void setChanged() {
        this.hasChanged = true;
    }
    
}
