/*
 * Runs one script from the update_data folder against the bacalaureat HSQLDB database by passing
 * command-line-style options to ScriptTool.execute, with logging and batch mode switched on.
 */
package ro.dalviro.bac.client.liceu.update;

import org.hsqldb.util.ScriptTool;

public class UpdateInfo {
    public static void run(String script){
        String[] params=new String[10];
        params[0]="-database";
        params[1]="bacalaureat";
        params[2]="-url";
        params[3]="jdbc:hsqldb:data/";
        params[4]="-log";
        params[5]="true";
        params[6]="-script";
        params[7]="update_data/"+script;
        params[8]="-batch";
        params[9]="true";
        ScriptTool stool=new ScriptTool();
        stool.execute(params);
    }
}
