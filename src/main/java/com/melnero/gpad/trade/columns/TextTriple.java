package com.melnero.gpad.trade.columns;

/**
 * Plain holder for a label, value and hint. All start null.
 */
public class TextTriple {
    public String label;
    public String value;
    public String hint;
}
