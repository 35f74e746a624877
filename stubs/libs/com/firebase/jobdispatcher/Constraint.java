// Stand-in for Firebase JobDispatcher's Constraint (com.firebase:firebase-jobdispatcher), not served here.
package com.firebase.jobdispatcher;

public final class Constraint {
    public static final int ON_ANY_NETWORK = 2;

    private Constraint() {
    }
}
