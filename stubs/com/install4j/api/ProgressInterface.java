/*
 * Stand-in for the install4j runtime API (old generation): the installer's progress display.
 */
package com.install4j.api;

public interface ProgressInterface {

    void setStatusMessage(String message);

    void setDetailMessage(String message);

    void setPercentCompleted(int percent);
}
