// Stand-in for the legacy Firebase 2.x client (com.firebase.client): placeholder values the
// in-process tree resolves when they are written.
package com.firebase.client;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    /**
     * Written as a value or a priority, it becomes the current time in epoch milliseconds.
     */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
