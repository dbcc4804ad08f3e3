/*
 * Reads every candidate row of one examination centre from an Oracle database and writes a text
 * script of SQL updates that copies each candidate's marks and states into another database. main
 * gets its connection from getOracleConnection and streams the result set into the file, one
 * update line per row. The update lines sit between a leading autocommit switch-off and trailing
 * commit, autocommit and shutdown commands. sqlText renders each state value. The finally block
 * closes the writer, result set, statement and connection, in that order.
 */
package ro.dalviro.bac.client.liceu;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class CandidatiExporter {

	public CandidatiExporter() {
		super();
	}

	/**
	 * Writes an SQL update script with the marks and states of the candidates
	 * of centre 131.
	 */
	public static void main(String[] args) {
		Connection oracleConn = null;
		Statement st = null;
		ResultSet rs = null;
		BufferedWriter output = null;
		String lineSep = System.getProperty("line.separator");
		try {
			oracleConn = getOracleConnection();
			// getOracleConnection has already printed the failure and returned null, so no file is
			// written; the finally block then finds nothing to close.
			if (oracleConn == null) {
				return;
			}
			String query = "select * from candidat c where c.id_centru=131";
			st = oracleConn.createStatement();
			rs = st.executeQuery(query);
			// The file is opened only after the query has run, so a failed query leaves any
			// earlier script in place. An unknown charset name would end up in the
			// UnsupportedEncodingException handler.
			output = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream("d:/update_candidat.script"), "UNICODE"));
			// Autocommit goes off first so that every update below applies in the one transaction
			// ended by the commit written after the loop.
			output.write("set autocommit false;" + lineSep);
			while (rs.next()) {
				// One update per candidate, matched by id. Marks go unquoted and states quoted; a
				// null mark or state yields SQL null.
				output.write("update candidat set "
								+ "rom_scris ="
								+ rs.getBigDecimal("rom_scris")
								+ ","
								+ "nota_proba_d="
								+ rs.getBigDecimal("nota_proba_d")
								+ ","
								+ "nota_proba_e="
								+ rs.getBigDecimal("nota_proba_e")
								+ ","
								+ "nota_proba_f="
								+ rs.getBigDecimal("nota_proba_f")
								+ ","
								+ "media="
								+ rs.getBigDecimal("media")
								+ ","
								+ "stare_rom_scris="
								+ sqlText(rs.getString("stare_rom_scris"))
								+ ","
								+ "stare_probad="
								+ sqlText(rs.getString("stare_probad"))
								+ ","
								+ "stare_probae="
								+ sqlText(rs.getString("stare_probae"))
								+ ","
								+ "stare_probaf="
								+ sqlText(rs.getString("stare_probaf"))
								+ ","
								+ "stare_rezultat_final="
								+ sqlText(rs.getString("stare_rezultat_final"))
								+ " where id ='"
								+ rs.getString("id")
								+ "';"
								+ lineSep
								);
			}
			output.flush();
			output.write("commit;" + lineSep);
			output.write("set autocommit true;" + lineSep);
			output.write("shutdown compact;" + lineSep);
			output.flush();
			// The finally block closes the writer again; a second close on a BufferedWriter has no
			// effect.
			output.close();

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Closed from the inside out: result set, then statement, then connection.
			try {
				if (rs != null) {
					rs.close();
				}
				if (st != null) {
					st.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (oracleConn != null) {
					oracleConn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The state in quotes, or SQL null when none is stored.
	 */
	private static String sqlText(String s) {
		// For example, admis becomes 'admis', while null becomes the bare word null.
		return s == null ? "null" : "'" + s + "'";
	}

	/**
	 * Loads the Oracle thin driver by class name and opens a connection. Any failure, such as a
	 * missing driver class or a refused login, is printed and turned into null, which callers must
	 * check.
	 */
	private static Connection getOracleConnection() {
		Connection aConn;
		aConn = null;
		String url = "";
		try {
			Class.forName("oracle.jdbc.OracleDriver");
			url = "jdbc:oracle:thin:@localhost:1522:bac04";
			String driverUser = "bacweb";
			String driverPassword = "<password>";
			aConn = DriverManager.getConnection(url, driverUser,driverPassword);
		} catch (Exception aEx) {
			aEx.printStackTrace();
			return null;
		}
		return aConn;
	}

}
