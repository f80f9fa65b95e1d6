/*
 * Wraps one Firestore instance as a single field that other objects depend on.
 */
package app.cache.factory;

import com.google.firebase.firestore.FirebaseFirestore;

public final class RemoteSource {
  public final FirebaseFirestore firestore;

  public RemoteSource(FirebaseFirestore firestore) {
    this.firestore = firestore;
  }
}
