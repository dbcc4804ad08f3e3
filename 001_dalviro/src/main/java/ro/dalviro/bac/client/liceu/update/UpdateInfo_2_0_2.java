/*
 * Runs the 2.0.2 update script from update_data through HSQLDB's ScriptTool, in batch mode with
 * logging, against the bacalaureat database under data/.
 */
package ro.dalviro.bac.client.liceu.update;

import org.hsqldb.util.ScriptTool;

public class UpdateInfo_2_0_2 {

	public static void run() {

		String[] params1 = new String[]{
				"-database", "bacalaureat",
				"-url", "jdbc:hsqldb:data/",
				"-log", "true",
				"-script", "update_data/updateInfo_script2.0.2.script",
				"-batch", "true"
		};
		ScriptTool stool = new ScriptTool();
		stool.execute(params1);

	}
}
