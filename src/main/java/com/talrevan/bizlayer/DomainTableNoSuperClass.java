package com.talrevan.bizlayer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Base class for Domain Tables (encoded reference value tables).
 * This version does not extend JComboBox, allowing one to work with just the data,
 * without any implementation of the custom listbox.
 */
public abstract class DomainTableNoSuperClass {
    /* START SQL STUFF */
    protected String strTableName;
    protected String strKeyField;
    protected String strValueField;
    /* END OF SQL STUFF */
    private boolean nullable; // established in constructor.
    private boolean showKeyInValues; // if true, will add key value to values(s)         
    
    /**
     * Default constructor; nothing is loaded.
     */    
    public DomainTableNoSuperClass() {            
    }
    
    /**
     * Constructor that populates directly from SQL.
     * @param conn Connection to use.
     * @param strNewTableName Name of table containing members to populate domain table/combobox with.
     * @param strNewKeyField Name of field containing IDs for table members.
     * @param strNewValueField Name of field containing textual value representations of table members.     
     */    
    public DomainTableNoSuperClass(Connection conn, String strNewTableName, String strNewKeyField, String strNewValueField) {
        this(conn, strNewTableName, strNewKeyField, strNewValueField, true, false);
    }

    /**
     * Constructor that populates directly from SQL, and sets nullable flag.<br> 
     * Refer to {@link #DomainTableNoSuperClass(Connection, String, String, String)}.<br>
     * Use {@link #isLoaded()} to test for successful loading.<br>
     * @param nullable If true, this enables clearing of selection when domain table be used in a masterdetail screen.     
     */    
    public DomainTableNoSuperClass(Connection conn, String strNewTableName, String strNewKeyField, String strNewValueField, boolean nullable) {
        this(conn, strNewTableName, strNewKeyField, strNewValueField, nullable, false);
    }
    
    /**
     * Constructor that only sets the table and field names; nothing is loaded.
     * @param strNewTableName Name of table containing members to populate domain table/combobox with.
     * @param strNewKeyField Name of field containing IDs for table members.
     * @param strNewValueField Name of field containing textual value representations of table members.
     */
    public DomainTableNoSuperClass(String strNewTableName, String strNewKeyField, String strNewValueField) {
        strTableName = strNewTableName;
        strKeyField = strNewKeyField;
        strValueField = strNewValueField;
    }
    /**
     * Constructor that populates from SQL db connection, and ability to set nullable and showKeyInValues.<br>
     * @param nullable Nullable flag is only for masterdetail close/save. IMPORTANT: This should should always be set to FALSE for domaintables representing any of the following PK columns: Institution. Other combobox domains that directly maps to any of the foregoing fields, eg. Province, City...MUST BE SET TO FALSE.<br>
     */
    public DomainTableNoSuperClass(Connection conn, String strNewTableName, String strNewKeyField, String strNewValueField, boolean nullable, boolean showKeyInValues) {
        strTableName = strNewTableName;
        strKeyField = strNewKeyField;
        strValueField = strNewValueField;
        try {
            loadFromDatabase(conn);
        } catch (SQLException se) {
            // not loaded; isLoaded() stays false
        }
        this.showKeyInValues = showKeyInValues;
        this.nullable = nullable;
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
     * Sets the table name.<br>     
     * @param strNewTableName The table name.
     */
    public void setTableName(String strNewTableName) {
        strTableName = strNewTableName;
    }
    /** 
     * Sets the first value field.<br>
     * @param strNewValueField The first value field.
     */
    public void setValueField(String strNewValueField) {
        strValueField = strNewValueField;
    }
    /**
     * Loads the contents from the database.<br>
     * <b>Note: Does nothing if already loaded.</b>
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
    /** Populates domain table from database.
     * Overwriting of strTableName,strKeyField,strValueField member variables.     
     * <b>Note: Loads nothing if already loaded.</b>
     * @param conn jdbc Connection to use.
     */
    public void loadFromDatabase(Connection conn, String strNewTableName, String strNewKeyField, String strNewValueField) throws SQLException, IllegalArgumentException {
        strTableName = strNewTableName;
        strKeyField = strNewKeyField;
        strValueField = strNewValueField;
        loadFromDatabase(conn);        
    }
    /** returns the value associated with the iKey paramaeter.(Same as textforKey(Integer))   
     * Returns null if the iKey isn't found in the list.     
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
     * Static method used to return type-specific class.
     * @param iKey ID for new entry.
     * @param strValue String value for new entry.
     * @return The new list entry.
     */
    protected static IntKeyStringValuePair getPotentialListEntry(int iKey, String strValue) {
        return new IntKeyStringValuePair(iKey, strValue);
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
    
    public boolean isShowKeyInValues() {
        return showKeyInValues;
    }
    
    public void setShowKeyInValues(boolean showKeyInValues) {
        this.showKeyInValues = showKeyInValues;
    }
        
    
}
