/*
 * Background task that downloads the string table for the current language as XML and copies each
 * string element's name attribute and text into the Plist.stringPlist preferences. A failure while
 * building the parser, fetching or parsing ends the task with nothing written.
 */
package com.cydanix.kelimeavi;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.cydanix.UIKit.H;

import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UpdatePlist extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        DocumentBuilderFactory db = DocumentBuilderFactory.newInstance();
        // the downloaded XML must not be able to pull in external entities
        try {
            // Not every parser supports this feature, so a failure to set it is ignored and
            // parsing goes on.
            db.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception ex) {
        }
        db.setExpandEntityReferences(false);
        DocumentBuilder builder = null;
        Document doc = null;
        try {
            builder = db.newDocumentBuilder();
            
            if(H.GlobalLang().equalsIgnoreCase("us"))
                doc = builder.parse("http://data.example/kelimeavi/LangUnifiedAndroid/stringen");
            else
                doc = builder.parse("http://data.example/kelimeavi/LangUnifiedAndroid/string"+H.GlobalLang().toLowerCase(new Locale("en")));

        } catch (Exception ex) {
            return null;
        }

        Element root = doc.getDocumentElement();
        NodeList items = root.getElementsByTagName("string");

        SharedPreferences pref = Plist.stringPlist;
        SharedPreferences.Editor editor = pref.edit();
        if(items!=null && items.getLength() > 0){
            for (int i=0; i<items.getLength(); i++){
                Element item = (Element)items.item(i);
                String key = item.getAttribute("name");
                String val = item.getTextContent();
                editor.putString(key, val);
            }
        }
        // Keys missing from the download keep their old values, since nothing is removed first.
        editor.commit();

        return null;
    }

}
