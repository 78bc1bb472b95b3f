// Stand-in for io.realm (not served by any registry here): only what the app calls.
package io.realm;

/**
 * Handle on the default Realm database. No Realm database exists in this build (the app keeps
 * its objects elsewhere), so the default database is empty and every query finds nothing.
 */
public final class Realm {

    private boolean closed = false;

    private Realm() {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
        return new RealmQuery<>(clazz);
    }

    public void close() {
        closed = true;
    }
}
