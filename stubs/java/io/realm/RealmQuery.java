// Stand-in for io.realm (not served by any registry here): only what the app calls.
package io.realm;

/** A query for the objects of one class in the (empty) default database. */
public class RealmQuery<E> {

    private final Class<E> clazz;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>();
    }
}
