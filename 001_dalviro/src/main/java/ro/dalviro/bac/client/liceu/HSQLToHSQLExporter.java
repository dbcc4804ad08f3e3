/*
 * Dumps five tables of the embedded HSQL database as an SQL script that another HSQL database can
 * run to replace their contents. main opens the connection through getHSQLConnection, writes all
 * delete statements in list order, then one insert per row walking the list backwards, and ends
 * the script with commit, restoring autocommit and a compacting shutdown. Whether the script is
 * finished or a step fails, the finally block closes the writer and stops and closes the database.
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

import ro.dalviro.bac.client.liceu.dao.ConfigDAO;

public class HSQLToHSQLExporter {

	public static void main(String[] args) {
		Connection c = null;
		Connection con = null;
		BufferedWriter bw = null;
		String[] tabele = {
			"alocare_tipuri_subiecte",
			"disjunctie_discipline ",
			"tipuri_subiecte",
			"discipline",
			"specializari",
		};
		String SEPARATOR = System.getProperty("line.separator");
		try {
			c = getHSQLConnection();
			if( c == null ) {
				return;
			}
			Statement stmn = c.createStatement();
			bw = new BufferedWriter(
					new OutputStreamWriter(
						new FileOutputStream( "d:/updateCentru.script" ), "UNICODE" ));

			Object id_centru = null;
			// Autocommit is switched off first so the deletes and inserts that follow are applied
			// together by the commit written at the end of the script.
			bw.write( "set autocommit false;"+ SEPARATOR );

			for( int indx = 0; indx < tabele.length; indx++ ) {
				String tabel = tabele[ indx ];
				bw.write( "delete from " + tabel +";"+ SEPARATOR );
			}

			// tables are filled in reverse order of the deletes
			for (int indx = tabele.length - 1; indx >= 0; indx--) {
				String tabel = tabele[indx];
				ResultSet rs = stmn.executeQuery( "select * from " + tabel );
				int nr_cmp = rs.getMetaData().getColumnCount();

				StringBuffer sb = null;
				while( rs.next() ) {
					sb = new StringBuffer();
					sb.append( "insert into " ).append( tabel ).append( " values(" );
					for( int x = 0; x < nr_cmp; x++ ) {
						Object obj = rs.getObject( x + 1 );
						if( obj != null ) {
							if( obj instanceof String ) {
								// Strings are quoted with each single quote doubled, so O'Neil
								// becomes 'O''Neil'; other non-null values use their toString form
								// and null becomes NULL.
								sb.append( "'" ).append( ((String)obj).replaceAll( "\\'", "''" ) ).append( "'" );
							} else {
								sb.append( obj );
							}
						} else {
							sb.append( "NULL" );
						}
						// A comma follows every column but the last: with three columns only x = 0
						// and x = 1 append one.
						if( x < nr_cmp - 1 ) {
							sb.append( "," );
						}
					}
					sb.append(");"+ SEPARATOR);
					bw.write( sb.toString() );
				}
				bw.flush();
			}
			bw.write( "commit;"+ SEPARATOR);
			bw.write( "set autocommit true;"+ SEPARATOR);
			bw.write( "shutdown compact;"+ SEPARATOR); 
			bw.flush();
			bw.close();

		} catch( SQLException e ) {
			e.printStackTrace();
		} catch( FileNotFoundException e ) {
			e.printStackTrace();
		} catch( UnsupportedEncodingException e ) {
			e.printStackTrace();
		} catch( IOException e ) {
			e.printStackTrace();
		} finally {
			if( bw != null ) {
				try {
					bw.close();
				} catch( IOException e ) {
					e.printStackTrace();
				}
			}
			try {
				if( c != null ) {
					ConfigDAO.stopDB( c, "immediately" );
					c.close();
				}
			} catch( SQLException e ) {
				e.printStackTrace();
			}
		}
	}

	private static Connection getOracleConnection() {
		try {
			Class.forName( "oracle.jdbc.OracleDriver" );
			return DriverManager.getConnection( "jdbc:oracle:thin:@localhost:1522:bac04", "bacweb", "<password>" );
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Opens the file database under data/bacalaureat relative to the working directory; any
	 * failure is printed and gives null, which main checks before use.
	 */
	public static Connection getHSQLConnection() {
		try {
			Class.forName( "org.hsqldb.jdbcDriver" );
			return DriverManager.getConnection( "jdbc:hsqldb:file:data/bacalaureat", "sa", "" );
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}
}
