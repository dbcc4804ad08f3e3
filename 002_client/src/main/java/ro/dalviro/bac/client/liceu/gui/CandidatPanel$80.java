/*
 * Background thread that builds the adeverinta report for the panel's current candidate and opens
 * it for preview. It starts from the candidate's values from CandidatDAO and adds the school name,
 * two session labels and the director and secretary names from ConfigDAO and ClientCache. It then
 * fills the precompiled template into a .jrprint file and hands that file to DalviroPreviewer.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.sql.Connection;
import java.util.HashMap;

import net.sf.jasperreports.engine.JasperFillManager;

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Show;

class CandidatPanel$80 extends Thread {
    private final CandidatPanel candidatPanel;

    CandidatPanel$80(CandidatPanel panel) {
        this.candidatPanel = panel;
    }

    @Override
    public void run() {
        CandidatPanel.logger.debug("starting report thread");
        try {
            // elevCurent is read when the thread runs, not when it was created, so the report is
            // for the candidate selected at that moment.
            HashMap map = CandidatDAO.getCandidatForAdeverinta(this.candidatPanel.elevCurent.getId());
            map.put("unitate_scolara", ConfigDAO.getNumeUnitate(ClientCache.getIdUnitate()));
            // The short label is the property stored under the current session key, one space,
            // then the ANUL property; the next line upper-cases the session part and uses two
            // spaces.
            map.put("sesiuneSmall", new StringBuffer().append(ClientCache.getProperties().getProperty(ClientCache.getSesiuneaCurenta())).append(" ").append(ClientCache.getProperties().getProperty("ANUL")).toString());
            map.put("sesiuneBig", new StringBuffer().append(ClientCache.getProperties().getProperty(ClientCache.getSesiuneaCurenta()).toUpperCase()).append("  ").append(ClientCache.getProperties().getProperty("ANUL")).toString());
            map.put("director", ClientCache.getProperties().getProperty(ClientCache.DIRECTOR));
            map.put("secretar", ClientCache.getProperties().getProperty(ClientCache.SECRETAR));
            String string = "reports\\adeverinta.jrxml";
            // Both paths come from cutting the template name at its last dot, so
            // reports\adeverinta.jrxml gives reports\adeverinta.jasper as input and
            // reports\adeverinta.jrprint as output.
            JasperFillManager.fillReportToFile(new StringBuffer().append(string.substring(0, string.lastIndexOf("."))).append(".jasper").toString(), new StringBuffer().append(string.substring(0, string.lastIndexOf("."))).append(".jrprint").toString(), map, (Connection) null);
            DalviroPreviewer.viewReport(new StringBuffer().append(string.substring(0, string.lastIndexOf("."))).append(".jrprint").toString(), false);
        }
        catch (Exception exception) {
            // Any failure, from the lookups through the fill and preview, is logged and reported
            // as an error message.
            exception.printStackTrace();
            CandidatPanel.logger.error("Eroare creare raport", exception);
            Show.error("Eroare creare raport");
        }
        CandidatPanel.logger.debug("ending report thread");
    }
}
