/*
 * Loads one properties file into a static instance and serves its values by key. createInstance
 * must run before any lookup, and a missing or unreadable file ends the process with status 1.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.PropertyResourceBundle;

public class PropertyFileReader {
	private static PropertyFileReader singleton = null;
	private PropertyResourceBundle prb;

	private PropertyFileReader(String fileName) {
		try (FileInputStream in = new FileInputStream(new File(fileName))) {
			prb = new PropertyResourceBundle(in);
		} catch (FileNotFoundException e) {
			System.err.println("File " + fileName + " not found!");
			System.exit(1);
		} catch (IOException e) {
			System.err.println("Error accesing '" + fileName + "' file!");
			System.exit(1);
		}
	}

	public static void createInstance(String fileName) {
		singleton = new PropertyFileReader(fileName);
	}

	public static String getPropertyValue(String key) {
		// handleGetObject searches only this bundle; a missing key is logged and returned as empty
		// text.
		String retVal = (String) singleton.prb.handleGetObject(key);
		if (retVal == null) {
			System.err.println("Unable to locate " + key + "!\n" + "Ex: " + key + "=value");
			return "";
		}
		return retVal;
	}
}
