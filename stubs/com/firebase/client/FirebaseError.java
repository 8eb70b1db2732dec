// Stand-in for the legacy Firebase 2.x client (com.firebase.client): the error type of the
// listeners' onCancelled. The in-process tree never cancels a listener, so none is ever made.
package com.firebase.client;

/**
 * A failed read; never raised by this stand-in.
 */
public class FirebaseError {

    FirebaseError() {
    }
}
