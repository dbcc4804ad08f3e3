/*
 * Stand-in for the install4j runtime API (com.install4j.api.context): what the installer hands an
 * action, the installation directory and the progress display.
 */
package com.install4j.api.context;

import java.io.File;

public interface InstallerContext {

    File getInstallationDirectory();

    ProgressInterface getProgressInterface();
}
