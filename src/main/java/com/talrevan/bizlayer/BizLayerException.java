package com.talrevan.bizlayer;

/**
 * Custom Business Layer exception for 
 * encapsulating Business Object exceptions.
 */
public class BizLayerException extends Exception {
    private static final long serialVersionUID = 1L;       
    /** Creates a new instance of BizLayerException */
    public BizLayerException(String strNewMessage) {
        super(strNewMessage);        
    }    
}
