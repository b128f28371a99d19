/*
 * An EditText that also acts as a PriceListener, so a price pushed through setPrice replaces its
 * whole text; the three constructors only forward to EditText.
 */
package com.melnero.gpad.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PriceEditText extends EditText implements PriceListener{
	public PriceEditText(Context context) {
		super(context);
	}
	
	public PriceEditText(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	
	public PriceEditText(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs, defStyle);
	}
	
	@Override
	public void setPrice(String price){
		this.setText(price);
	}

}
