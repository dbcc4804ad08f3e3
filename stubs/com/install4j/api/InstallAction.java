/*
 * Stand-in for the install4j runtime API (old generation, com.install4j.api), which no Maven
 * registry serves. An installer action: the installer calls performAction with its wizard context
 * and progress display.
 */
package com.install4j.api;

public abstract class InstallAction {

    public boolean performAction(InstallerWizardContext context, ProgressInterface progressInterface)
            throws UserCanceledException {
        return true;
    }

    public int getPercentOfTotalInstallation() {
        return 0;
    }
}
