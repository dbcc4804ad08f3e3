/*
 * Application settings read from and written to the database through ConfigDAO, with an in-memory
 * map of defaults used only when a read fails with DBException. Writes go straight to the
 * database, so store has nothing to do.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.util.HashMap;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;

public class DatabaseApplicationProperties implements ApplicationProperties
{
    static Logger logger = Logger.getLogger(DatabaseApplicationProperties.class.getName());
    HashMap defaults;

    public DatabaseApplicationProperties()
    {
        initProperties();
    }

    /**
     * Builds a new defaults map. The constructor calls it, and calling it again discards any
     * entries added since.
     */
    public void initProperties()
    {
        defaults = new HashMap();
        defaults.put("POPUP", "false");
        defaults.put("ANUL", "2006");
        defaults.put(ClientCache.SESIUNEA_I, "iunie-iulie");
        defaults.put(ClientCache.SESIUNEA_II, "august-septembrie");
        defaults.put(ClientCache.DIRECTOR, "________________");
    }

    public void setProperty(String key, String val) throws Exception
    {
        try
        {
            ConfigDAO.updateParameter(key, val);
        }
        catch (DBException e)
        {
            // Write failures are logged and passed on to the caller.
            logger.error("Eroare database application properties - setProperty ");
            throw e;
        }
    }

    public String getProperty(String key)
    {
        try
        {
            return ConfigDAO.getConfigParameter(key);
        }
        catch (DBException e)
        {
            logger.error("Eroare database application properties - getProperty ");
            // A key missing from defaults yields String.valueOf(null), which is the text "null",
            // not a null reference.
            return String.valueOf(defaults.get(key));
        }
    }

    public void store() throws Exception
    {
    }
}
