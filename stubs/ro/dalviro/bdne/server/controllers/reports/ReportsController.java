/*
 * Client API of the BDNE server (ro.dalviro.bdne.server), which is not in the project: the remote
 * bean that runs a SQL query on the BDNE database, written from BDNEDAO's calls.
 */
package ro.dalviro.bdne.server.controllers.reports;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ReportsController extends Remote {

    ReportResult getResultForQuery(String sql) throws RemoteException;
}
