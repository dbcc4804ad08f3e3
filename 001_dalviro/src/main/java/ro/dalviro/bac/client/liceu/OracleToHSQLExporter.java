/*
 * Copies three tables from an Oracle database into a SQL script file that rebuilds them elsewhere.
 * main opens the connection through getOracleConnection. Then, for unitati_invatamant,
 * centre_examen and UNITATI_ARONDATE in that order, it writes a delete followed by one insert per
 * row. The script runs with autocommit off and ends with commit, autocommit back on and a compact
 * shutdown, the last of which is an HSQLDB command.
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

public class OracleToHSQLExporter {
	public static void main(String[] args) {
		Connection cn = null;
		String lineSeparator=System.getProperty("line.separator");
		try {
			cn = getOracleConnection();
			if (cn==null)
				return;
			Statement st=cn.createStatement();
			// Re-executing st later closes this result set, since a JDBC statement keeps only one
			// open result, so each table is read fully before the next query starts.
			ResultSet rs=st.executeQuery("select * from unitati_invatamant order by 1");
			BufferedWriter bw=new BufferedWriter(new OutputStreamWriter(new FileOutputStream("d:/update_v2_1update.script"),"UNICODE"));
			bw.write("set autocommit false;"+lineSeparator);
			bw.write("delete from unitati_invatamant;"+lineSeparator);
			while ( rs.next() ){
				// Single quotes in the text columns are doubled to keep each one SQL literal, e.g.
				// O'Neil becomes 'O''Neil'.
				bw.write("insert into unitati_invatamant (id_unitate_invatamant,cod_sirues,nume_unitate_invatamant,localitate,cod_judet,mediu) values ("+rs.getInt(1)+","+rs.getInt(2)+","+sqlLiteral(rs.getString(3))+","+sqlLiteral(rs.getString(4))+","+sqlLiteral(rs.getString(5))+","+sqlLiteral(rs.getString(6))+");"+lineSeparator);
			}
			bw.flush();
			rs=st.executeQuery("select * from centre_examen");
			bw.write("delete from centre_examen;"+lineSeparator);
			while ( rs.next() ){
				// A null column 3 becomes an unquoted NULL; otherwise its quotes are doubled by a
				// regex that matches one single quote.
				String centru= "NULL";
				if (rs.getString(3)!=null)
					centru="'"+rs.getString(3).replaceAll("\\'","''")+"'";
				// Values are positional, so source column 4 is written first, then columns 1 and
				// 2, then the centre name.
				bw.write("insert into centre_examen values ("+rs.getInt(4)+","+rs.getInt(1)+","+rs.getInt(2)+","+centru+");"+lineSeparator);
			}
			bw.flush();
			rs=st.executeQuery("select * from UNITATI_ARONDATE");
			bw.write("delete from UNITATI_ARONDATE;"+lineSeparator);
			while ( rs.next() ){
				bw.write("insert into UNITATI_ARONDATE values ("+rs.getInt(1)+","+rs.getInt(2)+");"+lineSeparator);
			}
			bw.write("commit;"+lineSeparator);
			bw.write("set autocommit true;"+lineSeparator);
			bw.write("shutdown compact;"+lineSeparator);
			bw.flush();
			bw.close();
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
				if (cn!=null)
					cn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns unquoted NULL for a null value, so the insert stores SQL NULL rather than the text
	 * null.
	 */
	private static String sqlLiteral(String s) {
		return s==null ? "NULL" : "'"+s.replace("'","''")+"'";
	}

	private static Connection getOracleConnection() {
		try {
			 Class.forName("oracle.jdbc.OracleDriver");

			 Connection conn =DriverManager.getConnection("jdbc:oracle:thin:@localhost:1522:bac04", "bacweb","PASSWORD_PLACEHOLDER");
			 return conn;
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		return null;
	}

	public static Connection getHSQLConnection() {
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			return DriverManager.getConnection("jdbc:hsqldb:file:data/bacalaureat","sa", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
