// Stand-in for the Firestore client, which no registry here serves: the one member the code
// calls, getInstance(), handing out one shared instance. It reaches no server.
package com.google.firebase.firestore;

public final class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /**
     * The real getInstance throws when no default FirebaseApp is initialised, but this stub never
     * throws.
     */
    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }
}
