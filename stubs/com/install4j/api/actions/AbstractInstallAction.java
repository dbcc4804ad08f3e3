/*
 * Stand-in for the install4j runtime API (com.install4j.api.actions), which Maven Central serves
 * only without the old API and getPercentOfTotalInstallation. An installer action: the installer
 * calls install with its context.
 */
package com.install4j.api.actions;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

public abstract class AbstractInstallAction {

    public abstract boolean install(InstallerContext context) throws UserCanceledException;

    public int getPercentOfTotalInstallation() {
        return 0;
    }
}
