/*
 * Reads values from properties files in the app's assets. Each file is parsed once and cached by
 * file name in a static map that serves all later lookups.
 */
package xh.definedlayout;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesHelper {
	private static PropertiesHelper sInstance = null;
	private static Context sContext = null;
	private static Map<String, Properties> sdata = new LinkedHashMap<String,Properties>();
	
	private PropertiesHelper(){
	}
	public static PropertiesHelper getInstance(Context con) {
		if (sInstance == null) {
			sInstance = new PropertiesHelper();
			// Only the first caller's context is kept, and contexts passed on later calls are
			// ignored.
			sContext = con;
		}	       
		return sInstance;
	}
	
	public  String getProperty(String file, String key, String defaultValue){
		if(sdata.containsKey(file)){
			Properties prop = sdata.get(file);
			String subItem = prop.getProperty(key, defaultValue);
			return subItem;
		}		
		Properties prop = new Properties();
		// file is a path inside the app's assets; the stream is closed after the load.
		try (InputStream in = sContext.getAssets().open(file)) {
			prop.load(in);
		} catch (IOException e) {
			Log.e("load property error", file, e);
			// A failed load is not cached, so the next call for this file tries to read it again.
			return defaultValue;
		}
		sdata.put(file, prop);
		String subItem = prop.getProperty(key, defaultValue);
		return subItem;	
	}
}
