package com.talrevan.bizlayer;

import com.talrevan.utils.IExtendedDocumentType;
import com.talrevan.utils.MiscHelper;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComboBox;

public abstract class DomainTableStringId extends JComboBox implements IExtendedDocumentType{
	
	protected String   strTableName;
	protected String   strKeyField;
	protected String   strValueField;
	//dirty flag, set whenever an item event is fired on the combo box; has to be reset
	//once data has been updated
	boolean hasChanged = false;
	private boolean showKeyInValues;
	private boolean showKeyInSelection=false;
	boolean nullable;
	
	public DomainTableStringId(){
	  this(true);
	};

	/**
	 * clears the selection if this domain table is nullable.
	 * 
	 * if countsAsChanged is true the object was actually changed and it will return true
	 * if asked "hasChanged". otherwise the change state is resettet, meaning that
	 * hasChanged will return false
	 *
	 */
  public void clear(boolean countsAsChanged){
	  if (!nullable){
	    return;
	  }
	  setSelectedKey(null);
	  if (countsAsChanged){
	    hasChanged = true;
	  }else{
	    this.resetChangedState();
	  }
	}

	/**
	 * creates an object without loading records form database
	 * 
	 * @param strNewTableName - Name of the table that holds the data
	 * @param strNewKeyField	 - The Fieldname in the table holding the key
	 * @param strNewValueField - The Fieldname in the table holding the Value(string)
	 */
	public DomainTableStringId(String strNewTableName,String strNewKeyField,String strNewValueField){
	  this(strNewTableName, strNewKeyField, strNewValueField, true);
	}
	
	 /**  
	 * Creates new Object and fills it with data from database
	 * @param conn - Connection to database
	 * @param strNewTableName - Name of the table that holds the data
	 * @param strNewKeyField	 - The Fieldname in the table holding the key
	 * @param strNewValueField - The Fieldname in the table holding the Value(string)
	 */				
  public DomainTableStringId(Connection conn,String strNewTableName,String strNewKeyField,String strNewValueField){
    this(conn, strNewTableName, strNewKeyField, strNewValueField, true);
  }


  /**
   * Does not attempt to load any data from database.
   * the combo box is filled from the currently available list.
	 * @param nullable - determines if NULL values are allowed in DomainTable  	 
   *
   */
  public DomainTableStringId(boolean nullable){
    super();
    this.fillComboBoxFromArrayList();
    this.nullable = nullable;
    if (nullable){
      addResetByContextClick(); 
    }
    this.hasChanged = false;    
    super.addItemListener(new ItemListener() { 
       public void itemStateChanged (ItemEvent e){ 
          	hasChanged = true;
       }         
     });
  }

  public DomainTableStringId(String strNewTableName,String strNewKeyField,String strNewValueField,boolean nullable){
    super();
    
    //store since the following function need it implicitly.
    strTableName  = strNewTableName; 
    strKeyField   = strNewKeyField;
    strValueField = strNewValueField;
    
    fillComboBoxFromArrayList();
    
    this.nullable = nullable;
    this.hasChanged = false;
    if (nullable){
      addResetByContextClick(); 
    }
    super.addItemListener(new ItemListener() { 
       public void itemStateChanged (ItemEvent e){ 
            	hasChanged = true;
       }         
     });
  }
  
  /**  
   * Creates new Object and fills it with data from database
   * @param conn - Connection to database
   * @param strNewTableName - Name of the table that holds the data
   * @param strNewKeyField	 - The Fieldname in the table holding the key
   * @param strNewValueField - The Fieldname in the table holding the Value(string)
	 * @param nullable - determines if NULL values are allowed in DomainTable
   */        
  public DomainTableStringId(Connection conn,String strNewTableName,String strNewKeyField,String strNewValueField,boolean nullable){
    
    this(conn,strNewTableName,strNewKeyField,strNewValueField,nullable,false,false);
  }

  
  
 /**  
   * Creates new nullable Object and fills it with data from database
   * @param conn - Connection to database
   * @param strNewTableName - Name of the table that holds the data
   * @param strNewKeyField	 - The Fieldname in the table holding the key
   * @param strNewValueField - The Fieldname in the table holding the Value(string)
   * @param showKeyInSelection -  true will show the key along with the value in the selection box
   * @param showKeyInValues - true will show "key - value" in returned values
     * false is the normal. if in doubt set to false!
   */        
  public DomainTableStringId(Connection conn,String strNewTableName,String strNewKeyField,String strNewValueField,boolean showKeyInSelection,boolean showKeyInValues){
       this(conn,strNewTableName,strNewKeyField,strNewValueField,true,showKeyInSelection,showKeyInValues);
  }
  
  /**  
   * Creates new Object and fills it with data from database
   * @param conn - Connection to database
   * @param strNewTableName - Name of the table that holds the data
   * @param strNewKeyField	 - The Fieldname in the table holding the key
   * @param strNewValueField - The Fieldname in the table holding the Value(string)
   * @param nullable - null values will be allowed (sets combobox to null)
   * @param showKeyInSelection -  true will show the key along with the value in the selection box
     * false will not show the key, if in doubt use false
   * @param showKeyInValues - the returned value for a key
     * will be preceeded by key - 
     * false is default value
   */        
  public DomainTableStringId(Connection conn,String strNewTableName,String strNewKeyField,String strNewValueField,boolean nullable,boolean showKeyInSelection,boolean showKeyInValues){
    super();
      strTableName  = strNewTableName; 
      strKeyField   = strNewKeyField;
      strValueField = strNewValueField;
	    try{
	    	this.loadFromDatabase(conn);
	    }catch(SQLException se){
			// not loaded; isLoaded() stays false
	    }
	    this.showKeyInSelection=showKeyInSelection;
	    this.showKeyInValues=showKeyInValues;
      this.fillComboBoxFromArrayList();
      this.nullable = nullable;
      if (nullable){
        addResetByContextClick(); 
      }
      this.hasChanged = false;      
      super.addItemListener(new ItemListener() { 
         public void itemStateChanged (ItemEvent e){ 
              	hasChanged = true;
         }         
       });                           
  }
  
  private void addResetByContextClick(){
        MouseListener listener = new 
        MouseListener(){
               public void mouseReleased(MouseEvent me){
                 if (this.handlePopupTrigger(me)) return; 
               }
 
               public void mousePressed(MouseEvent me){                  
                 this.handlePopupTrigger(me);
               }
 
               public void mouseExited(MouseEvent me){
               }
 
               public void mouseEntered(MouseEvent me){
               }
 
               public void mouseClicked(MouseEvent me){ 
                if (this.handlePopupTrigger(me)) return;
                    if (me.getClickCount()==2){                       
                    }
               }
               // clears the selection on a context click
               private boolean handlePopupTrigger(MouseEvent me){
                 if (!isEnabled()){
						 				return false;
								 }
                    if (me.isPopupTrigger()){ 
										setSelectedItem(null);                            
										hasChanged = true;
									  return true;
                    } 
									return false;                            
               } 
           };
        this.addMouseListener(listener);       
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
   * Sets the name of the column to be used to display values
   * in the combobox. After this function the table must be loaded again with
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
        this.setLoaded(true);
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
  

  /**
   * Gets the key of the current selection in combo box
   */      	
	public String getSelectedKey(){
	  if (getSelectedItem()!= null){
	    return ((StringKeyStringValuePair) getSelectedItem()).key;
	  }else{
	    return null;
	  }
	}
        
  /**
   * returns true if the selection has changed since the change state was last reset
   */
  public boolean hasChanged(){
    return hasChanged;
  }
  
  /**
   * Gets the label of the current selection in combo box
   */
	public String getSelectedValue(){
	  if (getSelectedItem()!= null){
	    if (this.showKeyInValues){
	      return getSelectedKey()+" - "+((StringKeyStringValuePair) getSelectedItem()).strValue;
	    }else{
	      return ((StringKeyStringValuePair) getSelectedItem()).strValue;
	    }
	  }else{
	    return null;
	  }
	}

  public String getValueForKey(String key){
    if(this.getArrayList()==null){
	    return null;
	  }
	  for (int i = 0; i != this.getArrayList().size(); i++){
			if (MiscHelper.equalsNullTolerant(key, this.getArrayList().get(i).key)){
				if (this.showKeyInValues){
				  return key+" - "+this.getArrayList().get(i);
				}else{
				  return this.getArrayList().get(i).toString();
				}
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
        if (this.showKeyInValues){
          return key+" - "+this.getArrayList().get(i);
        }else{
          return this.getArrayList().get(i).toString();
        }
      }
    }
    return "---";
  }

 /**
  * returns the text for key and returns null if key is null
  * @param key
  */
 public String getTextForKeyNullAllowed(String key){
    if (key == null){
      return null;
    }else{
      return getValueForKey(key);
    }
  }
 /**
   * Sets the selected item to the Object whose key equals the given key.
   * @param key - the key that relates to the object that should be selected
   * @return - true if the key was found or is null, else false.
   * If the key was not found the first item of the combo box is selected.
  */
  public boolean setSelectedKey(String key){
    StringKeyStringValuePair found = null;    
    
    if (key==null){
      setSelectedItem(null);
      this.hasChanged = false;
      return true;
    }
    for (int i = 0; i != this.getItemCount(); i++){
      StringKeyStringValuePair candidate = (StringKeyStringValuePair) this.getItemAt(i); 
      if (MiscHelper.equalsNullTolerant(key, candidate.key)){
        found = candidate;
        setSelectedItem(found);
        this.hasChanged = false;
        break;
      }
    }
    if (found != null){
      return true;
    }else{
      try{
        this.setSelectedIndex(0);
      }catch(IllegalArgumentException e){
        //do nothing. could happen that combo is empty
      }
      this.hasChanged = false;
      return false;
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
	  Iterator it = this.getArrayList().iterator();
	  while(it.hasNext()){
	    StringKeyStringValuePair keyvalue = (StringKeyStringValuePair)(it.next());
	    if (key.equalsIgnoreCase(keyvalue.key)){
	      return true;
	    }
	  }
	  return false;
	}
  
 protected void fillComboBoxFromArrayList(){
    if (this.getArrayList() != null){
      for (int i = 0; i != this.getArrayList().size(); i++){
        if (showKeyInSelection){
          addItem(new StringKeyKeystringValuePair(this.getArrayList().get(i)));
        }else{
          addItem(this.getArrayList().get(i));
        }
      }
    }
  }
  
  protected static StringKeyStringValuePair getPotentialListEntry(String key,String value){
    return new StringKeyStringValuePair(key,value);
  }

  /**
   * checks if selection===null. not empty String will be returned false.
   */
  public boolean isEmpty(){
    if (getSelectedKey() == null){
      return true;
    }else{
      return false;
    }
  }
  public void resetChangedState(){
    this.hasChanged = false;
  }
  protected abstract boolean isLoaded();
  
  protected abstract void setLoaded(boolean loaded);
  
  protected abstract ArrayList<StringKeyStringValuePair> getArrayList();

  public String[] getValidKeys(){
    String[] validKeys = new String[this.getArrayList().size()];
    int counter =0;
    for(StringKeyStringValuePair entry:getArrayList()){
      validKeys[counter] = entry.key;
      counter++;
    }
    return validKeys;
  }

public boolean isShowKeyInSelection(){
    return showKeyInSelection;
}


public boolean isShowKeyInValues(){
    return showKeyInValues;
}


public void setShowKeyInSelection(boolean showKeyInSelection){
    this.showKeyInSelection=showKeyInSelection;
}


public void setShowKeyInValues(boolean showKeyInValues){
    this.showKeyInValues=showKeyInValues;
}


public void setChanged(){
    this.hasChanged = true;
}
  
  
}
