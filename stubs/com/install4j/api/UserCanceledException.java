/*
 * Stand-in for the install4j runtime API (old generation): the user cancelled the installation.
 */
package com.install4j.api;

public class UserCanceledException extends Exception {

    public UserCanceledException() {
        super();
    }
}
