/*
 * Stand-in for Oracle's JDBC thin driver (oracle.jdbc.OracleDriver), which stays off the class
 * path: there is no Oracle server here. It accepts the program's URL form
 * jdbc:oracle:thin:@host:port:SID and hands the connection on to an embedded H2 database in
 * Oracle mode named after the SID, in the folder the system property standin.db.dir names
 * (default: the folder standin-db under the working directory). Host and port are not used.
 * Only a database that has been loaded there opens, with the user and password it was loaded
 * with; anything else fails as the server would. Its SQL is Oracle's (ServerDialect).
 */
package oracle.jdbc;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements java.sql.Driver {

    private static final String PREFIX = "jdbc:oracle:thin:@";

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * The H2 URL of the stand-in database with the given name and compatibility mode; it opens
     * only a database that exists. Shared with the SQL Server and BDNE stand-ins.
     */
    public static String standInUrl(String name, String mode) {
        File dir = new File(System.getProperty("standin.db.dir", "standin-db"));
        return "jdbc:h2:" + new File(dir, name).getAbsolutePath() + ";MODE=" + mode + ";IFEXISTS=TRUE";
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String[] parts = url.substring(PREFIX.length()).split(":");
        if (parts.length != 3 || parts[2].trim().length() == 0) {
            throw new SQLException("Invalid Oracle URL specified: " + url);
        }
        return ServerDialect.wrap(DriverManager.getConnection(standInUrl(parts[2].trim(), "Oracle"), info), "Oracle");
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() {
        return Logger.getLogger("oracle.jdbc");
    }
}
