/*
 * Prints to standard error an INSERT statement for every row of a query given on the command line:
 * args[0] is the query, args[1] the target table and args[2] picks the source database. The column
 * list comes from the result metadata, so the statements follow the query's column names and
 * order.
 */
package ro.dalviro.bac.client.liceu;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;

public class InsertExporter {
	
	public static Connection getHSQLConnection(){
		try{
			Class.forName( "org.hsqldb.jdbcDriver" );
			return DriverManager.getConnection( "jdbc:hsqldb:file:D:\\work\\Rapoarte\\090702\\exportCEx", "sa", "" );
		}catch( Exception e ){
			e.printStackTrace();
		}
		return null;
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

	public static void main( String[] args ) {
		Connection con = null;
		
		try{
			// Any args[2] not starting with hsql selects Oracle; fewer than three arguments or a
			// null connection end in an exception that the catch below only prints.
			if (args[ 2 ].startsWith( "hsql" )){
				con=getHSQLConnection();
			} else {
				con=getOracleConnection();
			}
			
			Statement lStmn = con.createStatement();

			
			ResultSet lRs = lStmn.executeQuery(args[0]);
			ResultSetMetaData lRsMd = lRs.getMetaData();
			int lNrCol = lRsMd.getColumnCount();
			String lInsert = "insert into "+args[1]+" (";
			
			for (int i=1;i<=lNrCol;i++){
				
				lInsert+= lRsMd.getColumnName(i)+ (i==lNrCol?"":",");
			}
			lInsert+=") values (";
			int nr=1;
			while (lRs.next()){
				String lStr=lInsert;
				for (int i=1;i<=lNrCol;i++){
					
					// Only non-null VARCHAR, CHAR, DATE and TIMESTAMP columns are quoted, with quotes doubled. All other
					// values, including null, are appended through string concatenation, so null
					// appears as the word null.
					int lType = lRsMd.getColumnType( i );
					if ( lType==Types.VARCHAR || lType==Types.CHAR || lType==Types.DATE || lType==Types.TIMESTAMP){
						if (lRs.getObject( i )!=null){
							String y=lRs.getObject( i )+"";
							
							String x= new String (y);
							if (y.indexOf( "'")!=-1)
								y=y.replaceAll( "\\'", "''" );
								
							lStr+= "'"+y+"'" + (i==lNrCol?"":",");
						}
						else 
							lStr+= lRs.getObject( i ) + (i==lNrCol?"":",");
					}
					else
						lStr+= lRs.getObject( i ) + (i==lNrCol?"":",");
				}
				// For columns ID and NUME and a row holding 5 and D'Or, the output is insert into
				// T (ID,NUME) values (5,'D''Or');
				lStr+=(");");
				System.err.println( lStr);
			}
		}catch( Exception e ) {
			e.printStackTrace();
		}
		// Reached after success or a caught failure alike, so the exit status is always 0.
		System.exit(0);
	}

}
