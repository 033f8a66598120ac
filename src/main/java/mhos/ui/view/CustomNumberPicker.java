/*
 * A NumberPicker whose EditText children are made read-only as they are added. Each of the three
 * addView overloads first lets the superclass attach the child and then passes it to lockEditText,
 * so no input box added through these overloads stays editable or focusable.
 */
package mhos.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class CustomNumberPicker extends NumberPicker {

	private int editTextCount;
	
	public CustomNumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomNumberPicker(Context context) {
		super(context);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		lockEditText(child);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		lockEditText(child);
	}
	
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		lockEditText(child);
	}
	
	/**
	 * Any child that already carries a tag is skipped, so a view is locked at most once. Each
	 * EditText that gets locked is tagged with the running count, e.g. the first gets 1. Other
	 * views are left untouched.
	 */
	public void lockEditText(View child){
		if(child.getTag() != null){
			return;
		}
		if(child instanceof EditText){
			editTextCount++;
			EditText lockEt = (EditText)child;
			lockEt.setKeyListener(null);
			lockEt.setEnabled(false);
			lockEt.setFocusableInTouchMode(false);
			lockEt.setFocusable(false);
			lockEt.setTag(editTextCount);
		}
	}
}
