/*
 * Client API of the BDNE server (ro.dalviro.bdne.server), which is not in the project: the home
 * interface of the remote bean bound as "ReportsControllerEJB", written from BDNEDAO's calls.
 */
package ro.dalviro.bdne.server.controllers.reports;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ReportsControllerHome extends Remote {

    ReportsController create() throws RemoteException;
}
