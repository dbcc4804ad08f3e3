/*
 * Stand-in for the server side of the BDNE reports bean (ReportsControllerEJB on the BDNE JBoss
 * server), which cannot be had here. Its home creates a controller that runs each query on the
 * embedded H2 database BDNE in Oracle mode, in the folder of the system property standin.db.dir
 * (see oracle.jdbc.OracleDriver), with Oracle's SQL (oracle.jdbc.ServerDialect), as the user and
 * password the JBoss SecurityAssociation holds, so a wrong login fails the way the server's login
 * check does. Errors reach the caller as RemoteException, like a server-side failure of the real
 * bean.
 */
package ro.dalviro.bdne.server.controllers.reports;

import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.security.Principal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oracle.jdbc.OracleDriver;
import oracle.jdbc.ServerDialect;

import org.jboss.security.SecurityAssociation;

public class ReportsControllerStandIn implements ReportsControllerHome {

    public ReportsController create() throws RemoteException {
        return new ReportsController() {
            public ReportResult getResultForQuery(String sql) throws RemoteException {
                return runQuery(sql);
            }
        };
    }

    static ReportResult runQuery(String sql) throws RemoteException {
        Principal principal = SecurityAssociation.getPrincipal();
        Object credential = SecurityAssociation.getCredential();
        String password = credential instanceof char[] ? new String((char[]) credential) : String.valueOf(credential);
        try (Connection conn = ServerDialect.wrap(DriverManager.getConnection(OracleDriver.standInUrl("BDNE", "Oracle"),
                principal == null ? null : principal.getName(), password), "Oracle");
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery(sql)) {
            ResultSetMetaData meta = rs.getMetaData();
            ArrayList rows = new ArrayList();
            while (rs.next()) {
                Map row = new HashMap();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    row.put(meta.getColumnLabel(i).toUpperCase(), rs.getObject(i));
                }
                rows.add(row);
            }
            return new ReportResult((Map[]) rows.toArray(new Map[rows.size()]));
        } catch (SQLException e) {
            throw new ServerException("ReportsControllerEJB: " + e.getMessage(), e);
        }
    }
}
