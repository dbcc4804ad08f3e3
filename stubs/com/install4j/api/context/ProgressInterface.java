/*
 * Stand-in for the install4j runtime API (com.install4j.api.context): the installer's progress
 * display.
 */
package com.install4j.api.context;

public interface ProgressInterface {

    void setStatusMessage(String message);

    void setDetailMessage(String message);

    void setPercentCompleted(int percent);
}
