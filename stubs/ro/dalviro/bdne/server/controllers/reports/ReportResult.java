/*
 * Client API of the BDNE server (ro.dalviro.bdne.server), which is not in the project: the rows
 * a query returns, one Map a row, keyed by the upper-case column names (written from BDNEDAO's
 * calls).
 */
package ro.dalviro.bdne.server.controllers.reports;

import java.io.Serializable;
import java.util.Map;

public class ReportResult implements Serializable {

    private final Map[] results;

    public ReportResult(Map[] results) {
        this.results = results;
    }

    public Map[] getResults() {
        return results;
    }
}
