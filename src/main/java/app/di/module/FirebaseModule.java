package app.di.module;

/**
 * Dagger module for Firebase-dependent services (like Firestore).
 */
public final class FirebaseModule {}
