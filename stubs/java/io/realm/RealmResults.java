/*
 * Stand-in for io.realm.RealmResults (Realm database, old 0.8x API): the real engine's native
 * core does not load on a desktop JVM. It is a list of the objects a query found at findAll time.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Sorts these results in place, ascending by the field's value; null values come first. */
    public void sort(String fieldName) {
        Field f = Realm.field(clazz, fieldName);
        rows.sort((a, b) -> compare(Realm.value(f, a), Realm.value(f, b)));
    }

    /** Deletes these objects from the realm (needs a write transaction) and empties the list. */
    @Override
    public void clear() {
        for (E o : rows) {
            realm.remove(o);
        }
        rows.clear();
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (!(a instanceof Comparable)) {
            throw new IllegalArgumentException("Cannot sort on a field of type " + a.getClass().getSimpleName());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
