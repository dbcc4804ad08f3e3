/*
 * Stand-in for the install4j runtime API (old generation): what the installer hands an action.
 */
package com.install4j.api;

import java.io.File;

public interface InstallerWizardContext {

    File getInstallationDirectory();
}
