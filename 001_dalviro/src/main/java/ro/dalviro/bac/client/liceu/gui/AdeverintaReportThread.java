/*
 * Builds and shows a certificate report for the candidate currently selected in a CandidatPanel,
 * on a separate thread. The run method first reads the candidate's data from CandidatDAO into a
 * map. It then adds the school name, the session labels and the signer names from ClientCache.
 * Finally it fills the compiled report to a .jrprint file and opens that file in DalviroPreviewer.
 * Any failure is logged and reported to the user in a dialog.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.sql.Connection;
import java.util.HashMap;

import net.sf.jasperreports.engine.JasperFillManager;

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Show;

class AdeverintaReportThread extends Thread {
    AdeverintaReportThread(CandidatPanel p) {
        panel = p;
    }

    public void run() {
        CandidatPanel.logger.debug("starting report thread");
        try {
            // The DAO's map is used directly as the report parameters, so each put below sits
            // beside the candidate's fields and replaces any field that has the same key.
            HashMap params = CandidatDAO.getCandidatForAdeverinta(panel.elevCurent.getId());

            params.put("unitate_scolara", ConfigDAO.getNumeUnitate(ClientCache.getIdUnitate()));

            // The session text comes from looking up the current session value as a property key;
            // it is then joined to the ANUL property with one space.
            params.put("sesiuneSmall",
                    new StringBuffer().append(ClientCache.getProperties().getProperty(ClientCache.getSesiuneaCurenta()))
                    .append(" ").append(ClientCache.getProperties().getProperty("ANUL")).toString());

            // The same text as sesiuneSmall, but the session part is upper-cased and two spaces
            // come before the year.
            params.put("sesiuneBig", new StringBuffer()
                    .append(ClientCache.getProperties().getProperty(ClientCache.getSesiuneaCurenta()).toUpperCase()).append("  ")
                    .append(ClientCache.getProperties().getProperty("ANUL")).toString());

            params.put("director", ClientCache.getProperties().getProperty(ClientCache.DIRECTOR));
            params.put("secretar", ClientCache.getProperties().getProperty(ClientCache.SECRETAR));

            // Only the base name is used: "reports/adeverinta" plus ".jasper" as input and
            // ".jrprint" as output, relative to the working directory.
            String reportName = "reports/adeverinta.jrxml";

            // No JDBC connection is passed, so the report is filled from params alone.
            JasperFillManager.fillReportToFile(
                    new StringBuffer().append(reportName.substring(0, reportName.lastIndexOf("."))).append(".jasper").toString(),
                    new StringBuffer().append(reportName.substring(0, reportName.lastIndexOf("."))).append(".jrprint").toString(),
                    params,
                    (Connection)null);

            // view the report using the viewer
            DalviroPreviewer.viewReport(
                    new StringBuffer().append(reportName.substring(0, reportName.lastIndexOf(".")))
                    .append(".jrprint").toString(), false);
        }
        catch (Exception e) {
            // The exception goes to stderr, the panel's logger and a dialog, and the ending debug
            // line below still runs.
            e.printStackTrace();
            CandidatPanel.logger.error("Eroare creare raport", e);
            Show.error("Eroare creare raport");
        }
        CandidatPanel.logger.debug("ending report thread");
    }

    private final CandidatPanel panel;
}
