/*
 * Starts an HSQLDB server over the local database file data/bacalaureat, hands out JDBC
 * connections to it, and shuts it down. startDB launches the server through runDatabase, which
 * polls the CEServer subclass until the server has passed its opening state. getConnection keeps
 * one shared connection in conn, clearConnection closes it together with the DAO connections, and
 * stopDB sends SHUTDOWN COMPACT. conn is reset to null whenever it is closed, so the next
 * getConnection reconnects.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.hsqldb.HsqlProperties;
import org.hsqldb.Server;
import org.hsqldb.ServerConfiguration;

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ComisiiOralDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.LogDAO;
import ro.dalviro.bac.client.liceu.dao.NomenclatoareDAO;
import ro.dalviro.bac.client.liceu.dao.RapoarteDAO;
import ro.dalviro.bac.client.liceu.dao.SaliDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;

/**
 * Database utility methods
 */
public class DBUtils
{
    static Logger logger = Logger.getLogger(DBUtils.class.getName());
    private static Connection conn = null;

    /**
     * With true, the server starts on a new thread and the call returns at once, so start-up
     * errors are only logged. With false, the caller blocks for up to about 31 seconds and
     * receives any exception.
     */
    public static void startDB(boolean inSeparateThread) throws Exception
    {
        if (inSeparateThread)
        {
            Thread db = new Thread()
            {
                public void run()
                {
                    try
                    {
                        runDatabase();
                    } catch (Exception e)
                    {
                        logger.error("Error starting database", e);
                    }
                }
            };
            db.start();
        }
        else
        {
            runDatabase();
        }
    }

    private static void runDatabase() throws Exception
    {
        CEServer server;
        try
        {
            // the same database file as the embedded connections
            String[] params = new String[]
            {
                "-database",
                "data/bacalaureat",
                "-no_system_exit",
                "true",
                "-port",
                ClientCache.serverPort };

            // The -no_system_exit option keeps a server shutdown from ending the whole JVM. The
            // port comes from ClientCache.serverPort, the same port stopDB connects to.
            server = new CEServer();
            HsqlProperties properties = new HsqlProperties();
            // The argument array becomes server properties, and the two translate calls map the
            // plain database and no_system_exit entries to the property names Server reads.
            properties.addProperties(HsqlProperties.argArrayToProps(params, "server"));
            ServerConfiguration.translateDefaultDatabaseProperty(properties);
            ServerConfiguration.translateDefaultNoSystemExitProperty(properties);
            server.setProperties(properties);
            server.start();

            // asteapta cel mult ~30 secunde iesirea serverului din starea de pornire
            int i = 0;
            // Polls once per second. i is compared before it is incremented, so sleeps one to
            // thirty pass and the exception comes on the thirty-first, about 31 seconds after
            // start.
            while (!server.isSomethingHappened())
            {
                Thread.sleep(1000);
                if (i++ == 30)
                {
                    throw new RuntimeException("something happened");
                }
            }
        }
        catch (Exception ex)
        {
            logger.error("Error starting database", ex);
            throw ex;
        }
        // Reached only after the server has left its opening state. An error recorded during
        // start-up still turns the start into a failure.
        if (server.getServerError() != null)
        {
            logger.error("Error starting database", server.getServerError());
            throw new Exception(server.getServerError());
        }
    }

    /**
     * Opens the shared connection on first use, as user sa with an empty password, at
     * ClientCache.getServerAddress(). A failed attempt is only printed and returns null, leaving
     * conn null so the next call tries again.
     */
    public static Connection getConnection()
    {
        if (conn == null)
        {
            try
            {
                conn = getConnection("sa", "", ClientCache.getServerAddress());
            } catch (DBException e)
            {
                e.printStackTrace();
            }
        }
        return conn;
    }

    public static Connection getConnection(String user, String password, String dbServer) throws DBException
    {
        try
        {
            Class.forName("org.hsqldb.jdbcDriver");
            return DriverManager.getConnection(new StringBuffer().append("jdbc:hsqldb:hsql://").append(dbServer).toString(), user, password);
        }
        catch (ClassNotFoundException e)
        {
            return null;
        }
        catch (SQLException e)
        {
            throw new DBException(e);
        }
    }

    public static void stopDB()
    {
        Statement st = null;
        try
        {
            // Opens a new connection instead of using the shared one, always to localhost on the
            // port runDatabase gives the server.
            st = getConnection("sa", "", "localhost:" + ClientCache.serverPort).createStatement();
            st.executeQuery("shutdown compact");
            // The cached connection ends with the server, so it is dropped and the next
            // getConnection opens a new one.
            conn= null;
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        } catch (DBException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Closes the shared connection, then each DAO's own connection in turn. An SQLException stops
     * the sequence and the remaining DAOs are not closed here, but conn is reset in every case.
     */
    public static void clearConnection()
    {
        try
        {
            DBUtils.getConnection().close();
            NomenclatoareDAO.closeConnection();
            CandidatDAO.closeConnection();
            ConfigDAO.closeConnection();
            SaliDAO.closeConnection();
            ComisiiOralDAO.closeConnection();
            LogDAO.closeConnection();
            RapoarteDAO.closeConnection();

        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        conn = null;
    }

    /**
     * Checks that the given credentials can open a connection. A SQLException arrives as
     * DBException; on success the connection is closed at once.
     */
    public static void connect(String user,String parola, String dbServer) throws DBException
    {
            Connection c = DBUtils.getConnection(user,parola,dbServer);
            if (c != null)
            {
                try
                {
                    c.close();
                } catch (SQLException e)
                {
                    e.printStackTrace();
                }
            }
    }

    private static class CEServer extends Server
    {
        private boolean throughOpening = false;
        /**
         * volatile because runDatabase polls it from another thread without taking the lock.
         */
        private volatile boolean somethingHappened = false;

        /**
         * HSQLDB calls this on each state change. The override first records that state 4 was
         * seen, then that a different state followed it, which is what runDatabase waits for.
         */
        protected synchronized void setState(int state)
        {
            // starea 4 = pornire (opening)
            if (state == 4)
            {
                throughOpening = true;
            }
            // serverul a trecut prin pornire si a ajuns in alta stare
            if (throughOpening && state != 4)
            {
                somethingHappened = true;
            }
            super.setState(state);
        }

        public boolean isSomethingHappened()
        {
            return somethingHappened;
        }

    }

}
