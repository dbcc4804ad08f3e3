/*
 * Keeps application settings in memory, loaded from a properties file over built-in defaults and
 * written back to that file by store. initProperties must run first, since properties stays null
 * until it does.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class FileApplicationProperties implements ApplicationProperties {
	private Properties properties;
	static Logger logger = Logger.getLogger(FileApplicationProperties.class
			.getName());
	private String fileName = "bacapp.properties";

	public void initProperties() {
		Properties p = new Properties();
		p.setProperty("POPUP", "false");
		p.setProperty("ANUL", "2006");
		p.setProperty(ClientCache.SESIUNEA_I, "iunie-iulie");
		p.setProperty(ClientCache.SESIUNEA_II, "august-septembrie");
		// Defaults sit behind the loaded values: getProperty falls back to them, but store writes
		// only keys that were loaded or set.
		properties = new Properties(p);
		try (FileInputStream in = new FileInputStream(fileName)) {
			properties.load(in);
		} catch (IOException e) {
			// When the file cannot be read, the defaults are copied in as real entries, so a later
			// store saves them.
			properties.putAll(p);
			logger.error(e);
		}

	}

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public void store() throws Exception {
		try (FileOutputStream out = new FileOutputStream(fileName)) {
			properties.store(out, null);
		}
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
