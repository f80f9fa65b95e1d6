/*
 * Wraps the Firestore provider so that each get builds a new RemoteSource around whatever
 * Firestore instance the provider returns.
 */
package app.cache.factory;

import com.google.firebase.firestore.FirebaseFirestore;

import javax.inject.Provider;

public final class RemoteSourceFactory implements Provider<RemoteSource> {
  public final Provider<FirebaseFirestore> firestoreProvider;

  public RemoteSourceFactory(Provider<FirebaseFirestore> firestoreProvider) {
    this.firestoreProvider = firestoreProvider;
  }

  @Override
  public RemoteSource get() {
    // Nothing is cached here; each call constructs anew.
    return new RemoteSource(firestoreProvider.get());
  }
}
