/*
 * Stands in for the install4j installer host, which is not in the repo: it does the installer's
 * part for one action and no more. It creates the action class named on the command line, hands it
 * the installation folder and a progress display that prints to the console, calls it (install for
 * the new API, performAction for the old one) and prints the result.
 *
 *   java -cp 'bac.jar:lib/*' installhost.RunInstallAction <action class> <installation folder>
 */
package installhost;

import java.io.File;

import com.install4j.api.InstallAction;
import com.install4j.api.InstallerWizardContext;
import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.context.InstallerContext;

public class RunInstallAction {

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("Folosire: java installhost.RunInstallAction <clasa actiunii> <director instalare>");
            System.exit(2);
        }
        Object action = Class.forName(args[0]).getDeclaredConstructor().newInstance();
        boolean result = run(action, new File(args[1]));
        System.out.println("Rezultat: " + result);
        // the dialogs an action shows leave the AWT threads running
        System.exit(result ? 0 : 1);
    }

    /** Calls the action as the installer does, on the given installation folder. */
    public static boolean run(Object action, final File installDir) throws Exception {
        final ConsoleProgress progress = new ConsoleProgress();
        if (action instanceof AbstractInstallAction) {
            return ((AbstractInstallAction) action).install(new InstallerContext() {
                public File getInstallationDirectory() {
                    return installDir;
                }

                public com.install4j.api.context.ProgressInterface getProgressInterface() {
                    return progress;
                }
            });
        }
        return ((InstallAction) action).performAction(new InstallerWizardContext() {
            public File getInstallationDirectory() {
                return installDir;
            }
        }, progress);
    }

    /** The installer's progress screen, on the console. */
    static class ConsoleProgress implements com.install4j.api.ProgressInterface,
            com.install4j.api.context.ProgressInterface {

        public void setStatusMessage(String message) {
            System.out.println("Stare: " + message);
        }

        public void setDetailMessage(String message) {
            System.out.println("Detalii: " + message);
        }

        public void setPercentCompleted(int percent) {
            System.out.println("Progres: " + percent + "%");
        }
    }
}
