/*
 * Dialog in the NewDialog style whose content is a single ProgressBar. The shorter show overloads
 * fill in defaults (indeterminate false, cancelable false, no cancel listener) and chain down to
 * the six-argument version. That version builds, configures, shows and returns the dialog.
 */
package com.cydanix.UIKit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cydanix.kelimeavi.R;

public class CustomHUD extends Dialog {

	/**
	 * Only applies the style; content is added by show.
	 */
	public CustomHUD(Context context) {
		super(context,R.style.NewDialog);
		
	}
	
    public static CustomHUD show(Context context,
    		CharSequence title, 
    		CharSequence message){
    	
        return show(context, title, message, false);
    }
    
    /**
     * Static method of creating a <code>CustomHUD</code>
     * and showing it.
     * @see CustomHUD
     */
    public static CustomHUD show(Context context,
    		CharSequence title, 
    		CharSequence message,
            boolean indeterminate){
    	
        return show(context, title, message, indeterminate, false, null);
    }
    
    /**
     * Static method of creating a <code>CustomHUD</code>
     * and showing it.
     * @see CustomHUD
     */
    public static CustomHUD show(Context context,
    		CharSequence title, 
    		CharSequence message,
            boolean indeterminate, 
            boolean cancelable){
    	
        return show(context, title, message, indeterminate, cancelable, null);
    }
    
    /**
     * Static method of creating a <code>CustomHUD</code>
     * and showing it.
     * @see CustomHUD
     */
    public static CustomHUD show(Context context,
    		CharSequence title, 
    		CharSequence message,
            boolean indeterminate, 
            boolean cancelable,
            DialogInterface.OnCancelListener cancelListener){
    	
    	CustomHUD progressDialog = new CustomHUD(context);
        progressDialog.setTitle(title);
        // When cancelable is false, the back key cannot dismiss the dialog, so the caller must
        // close it.
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(cancelListener);
        // WRAP_CONTENT lets the spinner size itself instead of filling the dialog.
        progressDialog.addContentView(new ProgressBar(context), 
        		new ViewGroup.LayoutParams(
        				ViewGroup.LayoutParams.WRAP_CONTENT, 
        				ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dialog is already visible when returned, and the caller keeps the reference in order
        // to dismiss it.
        progressDialog.show();
        
        return progressDialog;
    }
}
