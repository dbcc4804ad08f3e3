/*
 * Copies update_data/update_script line by line into update_data/update_script_new, handling lines
 * that contain INSERT INTO separately. For such a line it takes the table name as the third
 * space-separated token and counts the '?' characters. It then reads that many further input lines
 * inside that branch, so neither those lines nor the INSERT line reach the copying branch. Other
 * lines are written unchanged with a platform line separator. I/O errors are printed, and both
 * streams are closed in the finally block.
 */
package ro.dalviro.bac.client.liceu.update;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

public class TransformScript {
    public static void main(String[] args) {
        BufferedReader is = null;
        BufferedWriter os = null;
        try {
            is = new BufferedReader(new FileReader(new File("update_data/update_script")));
            os = new BufferedWriter(new FileWriter(new File("update_data/update_script_new")));
            String line="";
            while ((line=is.readLine())!=null) {
                boolean notFinish=true;
                // The match is case-sensitive and can fall anywhere in the line, so a lower-case
                // "insert into" is copied as-is.
                if (line.indexOf("INSERT INTO")!=-1) {
                    String newLine="INSERT INTO ";
                    StringTokenizer st=new StringTokenizer(line, " ");
                    // Expects at least three tokens; a shorter line throws NoSuchElementException,
                    // which no catch block here handles.
                    st.nextToken(); //insert
                    st.nextToken(); //into
                    newLine+=st.nextToken()+" (";
                    int count=0;
                    int lastIndex=0;
                    // count the '?' placeholders of the statement
                    while (notFinish) {
                        // Each hit moves lastIndex past the found '?', e.g. "VALUES (?,?,?)"
                        // yields count 3.
                        if ((lastIndex=line.indexOf("?",lastIndex))!=-1) {
                            count++;
                            lastIndex++;
                        } else {
                            notFinish=false;
                        }
                    }
                    String[] lines= new String[100];
                    for (int i=0;i<count;i++) {
                        // readLine returns null at end of file, so a short input stores nulls
                        // rather than failing.
                        lines[i]=is.readLine();
                    }
                }
                else{
                    os.write(line);
                    os.newLine();
                }
            }
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try { if (is!=null) is.close(); } catch (IOException e) { e.printStackTrace(); }
            try { if (os!=null) os.close(); } catch (IOException e) { e.printStackTrace(); }
        }
    }
}
