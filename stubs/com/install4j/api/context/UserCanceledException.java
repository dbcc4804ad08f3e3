/*
 * Stand-in for the install4j runtime API (com.install4j.api.context): the user cancelled the
 * installation.
 */
package com.install4j.api.context;

public class UserCanceledException extends Exception {

    public UserCanceledException() {
        super();
    }
}
