/*
 * Swing plain-text document base that also carries a typed value, which subclasses must let
 * callers read, set, seed initially and clear.
 */
package com.talrevan.utils;

import javax.swing.text.PlainDocument;

/**
 * A base class for a PlainDocument. Implements IExtendedDocumentType.
 *
 */
public abstract class AbstractExtendedDocument<BaseType> extends PlainDocument implements IExtendedDocumentType
{
    public abstract BaseType getValue();
    public abstract void setValue(BaseType value);
    public abstract void setInitialValue(BaseType value);
    public abstract void clearContent();
}
