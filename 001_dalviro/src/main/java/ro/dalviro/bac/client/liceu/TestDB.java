package ro.dalviro.bac.client.liceu;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class TestDB{
    Connection conn;

    /**
     * The prefix argument is not used; the connection always goes to the HSQLDB server on
     * localhost as user "sa".
     */
    public TestDB(String db_file_name_prefix)throws Exception{
    Class.forName("org.hsqldb.jdbcDriver"); //antreneaza HSQL
    conn    = DriverManager.getConnection("jdbc:hsqldb:hsql://localhost",
                                        "sa",     // username
                                        "");    // password
    }

    public void shutdown()throws SQLException{
    conn.close();
    }

    /**
     * The query and update methods are synchronized so that calls through the one shared
     * connection run one at a time.
     */
    public synchronized void query(String expression)throws Exception{

    Statement st = null;
    ResultSet rs = null;

    st = conn.createStatement(); // statements
    try {

    rs = st.executeQuery(expression);    // run the query

    dump(rs);                            // do something with the result set.

    } finally {
    st.close();                        // NB!! Do not forget to close the return Statement!!
    }

    }
    /**
     * This operates on an already opened db.<p>
     * Use when update or insert  is required.<p>
     * @param expression A normal sql string to be executed
     */
    public synchronized void update(String expression)throws SQLException{
    Statement st = null;
    st = conn.createStatement();    // statements
    try {

    int i = st.executeUpdate(expression);    // run the query

    // executeUpdate returns the affected row count; only -1 is reported here.
    if(i == -1)
    {
        System.out.println("db error : " + expression);
    }

    } finally {
    st.close();
    }

    }
    /**
     * Expects a column named str_col. For each row it opens a window showing that column and
     * prints every column separated by spaces. Every column value must be non-null, because
     * toString is called on it.
     */
    public static void dump(ResultSet rs)throws Exception{

    // the order of the rows in a cursor
    // are implementation dependent unless you use the SQL ORDER statement
    ResultSetMetaData meta = rs.getMetaData();
    int            colmax = meta.getColumnCount();
    int            i;
    Object         o = null;

        // the result set is a cursor into the data.  You can only
        // point to one row at a time
        // assume we are pointing to BEFORE the first row
        // rs.next() points to next row and returns true
        // or false if there is no next row, which breaks the loop
        for (; rs.next(); ) {
            Reader r = rs.getCharacterStream("str_col");
            char[] biti = new char[100];
            r.read(biti);
            JFrame f = new JFrame();
            JTextField tf = new JTextField();
            tf.setText(new String(biti));
            f.getContentPane().add(tf);
            f.setVisible(true);

            for (i = 0; i < colmax; i++) {
                o = rs.getObject(i + 1);    // Is SQL the first column is indexed
                                            // with 1 not 0
                System.out.print(o.toString() + " ");
            }
            System.out.println(" ");
        }

    }

    public static void main(String[] args) {

    TestDB db  = null;

    // create/open a db
    try {
        db = new TestDB("bac2004");
    } catch(Exception ex1) {
        ex1.printStackTrace();    // could not start db
        return;    // bye bye
    }

    // make an empty table
    //
    // by declaring the id column IDENTITY, the db will automatically
    // generate unique id’s for new rows
    try {
        // Exceptions are swallowed, so an already existing table does not stop the run.
        db.query(
        "CREATE TABLE sample_table ( id INTEGER IDENTITY, str_col VARCHAR(256), num_col INTEGER)");
    }catch(Exception ex2){
    }
    try {
        InputStreamReader is = new InputStreamReader(new FileInputStream("in.txt"), "UTF-8");
        char[] biti = new char[100];
        // len is the number of characters read from in.txt, or -1 if the file is empty.
        int len;
        try {
            len = is.read(biti);
        } finally {
            is.close();
        }
        OutputStreamWriter osw = new OutputStreamWriter(new FilterOutputStream(System.err) {
            public void close() throws IOException {
                flush();
            }
        }, "UTF-8");
        // Writes all 100 slots of the buffer, including any that were not filled by the read.
        osw.write(biti);
        osw.flush();
        osw.close();
        osw = new OutputStreamWriter(new FileOutputStream("out.txt"), "UTF-8");
        osw.write(biti);
        osw.flush();
        osw.close();
        JFrame f = new JFrame();
        JTextField tf = new JTextField();
        tf.setText(new String(biti));
        f.getContentPane().add(tf);
        f.setVisible(true);

        // add some rows
        for(int i = 1; i < 1000; i++){
            // Inserts ids 1 to 999. Both name fields take characters 1 to len-1 of the buffer; for
            // example, len 6 gives the five characters after the first. A len of 0 or -1 makes the
            // String constructor throw.
            db.update("INSERT INTO candidat(id,nume,prenume,datanasterii) VALUES(" + i + ",'" +
                        new String(biti, 1, len-1).replace("'", "''") +
                        "','" + new String(biti, 1, len-1).replace("'", "''") + "',CURDATE())");
            System.err.println(i);
        }

        // do a query
        db.query("SELECT * FROM sample_table WHERE num_col < 250");
        // at end of program
        db.shutdown();
    } catch(Exception ex3) {
        ex3.printStackTrace();
    }
    }
}
