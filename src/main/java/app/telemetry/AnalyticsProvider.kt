/*
 * Chooses where a logged event is sent; Http and Firebase are companion aliases of two entries,
 * not extra entries.
 */
package app.telemetry

/**
 * Where EventLogger sends an event: All goes to Firebase and to the own server, ENCRYPT (also
 * called Http) only to the own server, FIREBASE (also called Firebase) only to Firebase.
 */
enum class AnalyticsProvider {
    All, ENCRYPT, FIREBASE;

    companion object {
        val Http get() = ENCRYPT
        val Firebase get() = FIREBASE
    }
}
