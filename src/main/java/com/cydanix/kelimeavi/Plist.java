/*
 * Holds lazily opened per-language preference stores: a string table filled from a raw XML
 * resource, and a global table of string values. Store names are a prefix plus the lowercase
 * language code, with the code us mapped to en. ClearPlist drops both cached handles, so the next
 * access reopens them under whatever language is then current. Reading a string while its handle
 * is null first reloads that table from the XML resource.
 */
package com.cydanix.kelimeavi;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydanix.UIKit.H;

import java.io.IOException;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Plist {

    /**
     * Holds the last parsed document and stays static between loads.
     */
    private static Document dom; 

    public static SharedPreferences globalPlist;    
    public static SharedPreferences stringPlist;
    
    public static void ClearPlist()
    {
    	stringPlist = null;
        globalPlist = null;
    }
    
    public static String readStringValue(String key)
    {
    	if( stringPlist == null)
    	{
    		if(H.GlobalLang().equalsIgnoreCase("us"))
    			stringPlist = H.globalContext.getSharedPreferences("stringen", Context.MODE_PRIVATE);
    		else
    		{    			
    			stringPlist = H.globalContext.getSharedPreferences("string"+
    					H.GlobalLang().toLowerCase(new Locale("en")), Context.MODE_PRIVATE);
    		}
    		// Runs whenever the handle is reopened, that is on the first read after start or after
    		// ClearPlist, and overwrites stored entries with the resource's values.
    		CreateFromLocalFile();
    	}
    	
    	// A missing key gives an empty string; %@ placeholders become %s so the text can be passed
    	// to String.format.
    	String res = stringPlist.getString(key, "");
    	res = res.replace("%@", "%s");
    	return res;
    }
    
    public static String readGlobalValue(String key)
    {
    	if( globalPlist == null)
        {
    		if(H.GlobalLang().equalsIgnoreCase("us"))
    			globalPlist = H.globalContext.getSharedPreferences("globalen", Context.MODE_PRIVATE);
    		else
    		{
    			globalPlist = H.globalContext.getSharedPreferences("global"+
    					H.GlobalLang().toLowerCase(new Locale("en")), Context.MODE_PRIVATE);
    		}
        }
    	// A missing key reads as the string 0.
    	return globalPlist.getString(key, "0");
    }
    
    public static void writeGlobalValue(String key, String value)
    {
    	if( globalPlist == null)
        {
    		if(H.GlobalLang().equalsIgnoreCase("us"))
    			globalPlist = H.globalContext.getSharedPreferences("globalen", Context.MODE_PRIVATE);
    		else
    		{
    			globalPlist = H.globalContext.getSharedPreferences("global"+
    					H.GlobalLang().toLowerCase(new Locale("en")), Context.MODE_PRIVATE);
    		}
        }
    	// commit writes synchronously before returning.
    	globalPlist.edit().putString(key, value).commit();
    }
    
    // Copies the language's raw string resource into the string preferences
    private static void CreateFromLocalFile()
    {
    	int id;
    	// The resource name follows the same us-to-en rule as the preference names.
    	if(H.GlobalLang().equalsIgnoreCase("us"))
			id = H.globalContext.getResources().getIdentifier("stringen", "raw", H.globalContext.getPackageName());
		else
		{
			id = H.globalContext.getResources().getIdentifier("string" + 
					H.GlobalLang().toLowerCase(new Locale("en")), "raw", H.globalContext.getPackageName());
		}    	
    	
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        try {

            DocumentBuilder db = dbf.newDocumentBuilder();
            dom = db.parse(H.globalContext.getResources().openRawResource(id));

        }
        catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        }
        catch (SAXException se) {
            se.printStackTrace();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }        

        
        Element docElement = dom.getDocumentElement();       
        
        // Each string element becomes one entry, with its name attribute as the key and its text
        // content as the value; when a name repeats, the last one wins.
        NodeList nl = docElement.getElementsByTagName("string");
        
        SharedPreferences.Editor stringEditor = stringPlist.edit();
        if (nl != null && nl.getLength() > 0) {
            for (int i = 0; i < nl.getLength(); i++) {

                //get the item element
                Element el = (Element)nl.item(i);
                
                stringEditor.putString(el.getAttribute("name"), el.getTextContent());
           }
        }
        // A single commit after the loop; keys absent from the XML keep whatever value the store
        // already held.
        stringEditor.commit();
    }
}
