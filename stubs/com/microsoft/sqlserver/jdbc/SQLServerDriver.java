/*
 * Stand-in for Microsoft's SQL Server JDBC driver (com.microsoft.sqlserver.jdbc.SQLServerDriver),
 * which stays off the class path: there is no SQL Server here. It accepts the program's URL form
 * jdbc:sqlserver://host:port;databaseName=X and hands the connection on to an embedded H2
 * database in MSSQLServer mode named X, in the folder of the system property standin.db.dir
 * (see oracle.jdbc.OracleDriver). Host and port are not used; a loaded database opens only with
 * the user and password it was loaded with. Its SQL is SQL Server's (oracle.jdbc.ServerDialect).
 */
package com.microsoft.sqlserver.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.jdbc.OracleDriver;
import oracle.jdbc.ServerDialect;

public class SQLServerDriver implements java.sql.Driver {

    private static final String PREFIX = "jdbc:sqlserver://";

    static {
        try {
            DriverManager.registerDriver(new SQLServerDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // without databaseName SQL Server opens the login's default database, master
        String database = "master";
        String[] parts = url.split(";");
        for (int i = 1; i < parts.length; i++) {
            String[] pair = parts[i].split("=", 2);
            if (pair.length == 2 && (pair[0].trim().equalsIgnoreCase("databaseName")
                    || pair[0].trim().equalsIgnoreCase("database"))) {
                database = pair[1].trim();
            }
        }
        return ServerDialect.wrap(DriverManager.getConnection(OracleDriver.standInUrl(database, "MSSQLServer"), info),
                "MSSQLServer");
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
        return Logger.getLogger("com.microsoft.sqlserver.jdbc");
    }
}
