// Stand-in for io.realm (not served by any registry here): only what the app calls.
package io.realm;

import java.util.AbstractList;

/** Read-only list of query results; the empty database yields no objects. */
public class RealmResults<E> extends AbstractList<E> {

    RealmResults() {
    }

    @Override
    public E get(int index) {
        throw new IndexOutOfBoundsException("Index " + index + ", size 0");
    }

    @Override
    public int size() {
        return 0;
    }
}
