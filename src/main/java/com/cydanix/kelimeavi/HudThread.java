/*
 * Shows a blank-titled progress dialog, using StyleSheet's shared context and message, before an
 * empty background step, and dismisses it in onPostExecute or through Dismiss.
 */
package com.cydanix.kelimeavi;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public class HudThread extends AsyncTask<Void, Void, Void>
{
   
   /**
    * Static, so Dismiss on any instance closes the dialog the latest task opened.
    */
   private static ProgressDialog progressDialog;
   @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(StyleSheet.ctx, "", StyleSheet.message);
    }
   
   public void Dismiss()
   {
	   System.out.println("Dismiss Function");
	   progressDialog.hide();
	   progressDialog.dismiss();
   }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (progressDialog.isShowing()) {
            System.out.println("onPostExecute Function if");
            progressDialog.hide();
    	    progressDialog.dismiss();
        }
        
        System.out.println("onPostExecute Function");
    }

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}
