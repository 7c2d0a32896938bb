package com.talrevan.bizlayer;

import com.talrevan.utils.MiscHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

 public abstract class DomainTableNoSuperClassStringId{
   protected String   strTableName;
   protected String   strKeyField;
   protected String   strValueField;
   private boolean showKeyInValues;
   private   boolean   nullable;
   
   /**
    * just creates an empty object
    * 
    */
   public DomainTableNoSuperClassStringId(){super();};
   
     /**  
     * Creates new Object and fills it with data from database
     * @param conn - Connection to database
     * @param strNewTableName - Name of the table that holds the data
     * @param strNewKeyField  - The Fieldname in the table holding the key
     * @param strNewValueField - The Fieldname in the table holding the Value(string)
     */         
    public DomainTableNoSuperClassStringId(Connection conn,String strNewTableName,String strNewKeyField,String strNewValueField){  
     this(conn,strNewTableName,strNewKeyField,strNewValueField,true,false);
    }
   
 /**  
     * Creates new Object and fills it with data from database
     * @param conn - Connection to database
     * @param strNewTableName - Name of the table that holds the data
     * @param strNewKeyField  - The Fieldname in the table holding the key
     * @param strNewValueField - The Fieldname in the table holding the Value(string)
     * @param nullable - determines if NULL values are allowed in DomainTable
     */         
    public DomainTableNoSuperClassStringId(Connection conn,String strNewTableName,String strNewKeyField,String strNewValueField,boolean nullable){  
     this(conn, strNewTableName, strNewKeyField
         , strNewValueField, nullable, false);
    }

  
    /**
     * Creates a DomainTable without data loaded from database
     * 
     * @param strNewTableName - Name of the table that holds the data
     * @param strNewKeyField  - The Fieldname in the table holding the key
     * @param strNewValueField - The Fieldname in the table holding the Value(string)
     */
    public DomainTableNoSuperClassStringId(String strNewTableName,String strNewKeyField,String strNewValueField){
      strTableName  = strNewTableName; 
      strKeyField   = strNewKeyField;
      strValueField = strNewValueField;
    }

    
     /**  
     * Creates new Object and fills it with data from database
     * @param conn - Connection to database
     * @param strNewTableName - Name of the table that holds the data
     * @param strNewKeyField  - The Fieldname in the table holding the key
     * @param strNewValueField - The Fieldname in the table holding the Value(string)
    * @param nullable - determines if NULL values are allowed in DomainTable
     * @param showKeyInValues - determines if the Key should be shown along with the value
     */         
    public DomainTableNoSuperClassStringId(Connection conn,String strNewTableName,String strNewKeyField,String strNewValueField,boolean nullable,boolean showKeyInValues){
      strTableName  = strNewTableName; 
      strKeyField   = strNewKeyField;
      strValueField = strNewValueField;
      try{
        this.loadFromDatabase(conn);
      }catch(SQLException se){
        // not loaded; isLoaded() stays false
      }
      
      this.showKeyInValues=showKeyInValues;
       
       this.nullable = nullable;
    }    
 
  /**
   * returns the name of the column that holds the KEY
   */
  public String getKeyField(){
    return strKeyField;
  }
 
  /**
   * returns the name of the table where this domain table
   *  uses data from
   */
  public String getTableName(){
    return strTableName;
  }
 
  /**
   * returns the name of the column that holds the value 
   */
  public String getValueField(){
    return strValueField;
  }
 
  /**
   * sets the key field name. after this the table must be loaded
   * again with the load from database function
   */
  public void setKeyField(String strNewKeyField){
    strKeyField = strNewKeyField;
  }

  /**
   * Sets the table from which data is gathered. After this the table must be loaded
   * again with the load from database function
   */
  public void setTableName(String strNewTableName){
    strTableName = strNewTableName;
  }

  /**
   * Sets the name of the column to be used to display values.
   * After this function the table must be loaded again with
   * the load from database funcion.
   */
  public void setValueField(String strNewValueField){
    strValueField = strNewValueField;
  }


  /** Makes the data from database available
    * @param conn - a Connection that will be used to retrieve the data 
    * @throws java.sql.SQLException - if the state of the connection cannot be checked
    * @throws IllegalArgumentException - If the connection is null or closed        
   */
  public void loadFromDatabase(Connection conn)throws  SQLException ,IllegalArgumentException{
    // a missing or closed connection is reported as a runtime exception
    if ((conn == null)||(conn.isClosed())){
      throw new IllegalArgumentException("Database connection null or closed");
    }
        
        // check and see if the data hasn't been loaded yet
    if (isLoaded()){
      return;
    }

    Statement stmt = null;
    ResultSet res  = null;
    try{
      if (conn==null){
        throw new  IllegalArgumentException("Database connection is null!"); 
      }
      
      stmt = conn.createStatement();
      String strSql = "SELECT " + strKeyField +" idCol, " + strValueField + " valueCol FROM " + strTableName + " ORDER BY " +strKeyField;          
      res = stmt.executeQuery(strSql);
      if (res==null){
        return;
      }
      while (res.next()){
        getArrayList().add(getPotentialListEntry(res.getString("idCol"), res.getString("valueCol")));
      }
    }catch(SQLException e){
      // a failed query leaves the table empty and not loaded
      getArrayList().clear();
      throw e;
    }catch (IllegalArgumentException e){
      throw e;
    }catch(Throwable t){
      throw new IllegalArgumentException("Unknown database error: "+t.getMessage());
    }finally{
            // close resources, ignoring errors while closing
      try{
        if (res != null){res.close();}
        if (stmt != null){stmt.close();}
      }catch(Exception e){}
    }
    setLoaded(true);
  }

  /**
   * Sets the table, key field and value field from which data is gathered
   * and loads the data with the load from database function
   */
  public void loadFromDatabase(Connection conn,String strNewTableName,String strNewKeyField,String strNewValueField) 
               throws  SQLException,IllegalArgumentException{
       strTableName  = strNewTableName;
       strKeyField   = strNewKeyField;
       strValueField = strNewValueField;
       getArrayList().clear();
       setLoaded(false);
       loadFromDatabase(conn);
  }  

    public String getValueForKey(String key){
        if (key==null){
          return null;
        }
        if(this.getArrayList()==null){
            return null;
        }
    for (int i = 0; i != this.getArrayList().size(); i++){
          if (MiscHelper.equalsNullTolerant(key, this.getArrayList().get(i).key)){
            if (showKeyInValues){
              return key+" - "+this.getArrayList().get(i);
            }
            return this.getArrayList().get(i).toString();
          }
        }
        return null;
    }

    
    /**
     * returning the text for a key. if key is not valid this function will return ---. 
     * additionally if show key is set in values it will be preceeded by key - :
     * key - value
     * @param key
     */
    public String getTextForKey(String key){
      if(this.getArrayList()==null){
        return "---";
      }
      if (key==null){
        return "---";
      }
      
      for (int i = 0; i != this.getArrayList().size(); i++){
        if (MiscHelper.equalsNullTolerant(key, this.getArrayList().get(i).key)){
          if (showKeyInValues){
            return key+" - "+this.getArrayList().get(i);
          }
          return this.getArrayList().get(i).toString();
        }
      }
      return "---";
    }
    
  /**
   * returns the text for key and returns null if key is null
   * @param Key
   */
  public String getTextForKeyNullAllowed(String Key){
   if (Key == null){
    return null;
   }else{
    return getValueForKey(Key);
   }
 }
  
  /**
   * checks if the specified keystring is valid , in
   * this context it means that it is in the list (compared ignoring case) = it can be set, or it is null and this domain tab is nullable
   * @param key - what to check
   */
    public boolean isKeyValidForDomTab(String key){  
        if (key == null){
            if (this.nullable){
                return true;
            }
          return false;
        }
	    Iterator<StringKeyStringValuePair> it = this.getArrayList().iterator();
	    while(it.hasNext()){
	      StringKeyStringValuePair keyvalue = it.next();
	      if (key.equalsIgnoreCase(keyvalue.key)){
	        return true;
	      }
	    }
	    return false;
    }
    
   protected static StringKeyStringValuePair getPotentialListEntry(String key,String value){
      return new StringKeyStringValuePair(key,value);
  }
  
  protected abstract boolean isLoaded();
  
  protected abstract void setLoaded(boolean loaded);
  
  protected abstract ArrayList<StringKeyStringValuePair> getArrayList();

  public String[] getValidKeys(){
    String[] validKeys = new String[getArrayList().size()];
    int counter =0;
    for(StringKeyStringValuePair entry:getArrayList()){
      validKeys[counter] = entry.key;
      counter++;
    }
    return validKeys;
  }

public boolean isShowKeyInValues(){
    return showKeyInValues;
}
  
public void setShowKeyInValues(boolean showKeyInValues){
    this.showKeyInValues=showKeyInValues;
}
  
  }
