/*
 * Supplies the Firestore client through a static provide method that ignores the module argument
 * and returns FirebaseFirestore.getInstance(), the default app's shared instance.
 */
package app.di.module;

import com.google.firebase.firestore.FirebaseFirestore;

import javax.inject.Provider;

public final class FirestoreFactory implements Provider<FirebaseFirestore> {
  public final FirebaseModule firebaseModule;

  public FirestoreFactory(FirebaseModule firebaseModule) {
    this.firebaseModule = firebaseModule;
  }

  @Override
  public FirebaseFirestore get() {
    // Repeated calls yield the same shared Firestore object because getInstance returns the
    // default singleton, not because of any caching here.
    return provideFirestore(firebaseModule);
  }

  public static FirebaseFirestore provideFirestore(FirebaseModule instance) {
    return FirebaseFirestore.getInstance();
  }
}
