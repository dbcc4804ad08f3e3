/*
 * Contract for loading, reading, changing and persisting named string settings; setProperty and
 * store may throw.
 */
package ro.dalviro.bac.client.liceu.utils;

public interface ApplicationProperties {

	public void initProperties();
	public void setProperty(String name, String value)throws Exception;
	public String getProperty(String name);
	public void store()throws Exception;
}
