/*
 * Stand-in for io.realm.RealmQuery (Realm database, old 0.8x API): the real engine's native core
 * does not load on a desktop JVM. Conditions read the entity's fields by name via reflection.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<E>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Exact, case-sensitive match; a null value matches a null field. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field f = stringField(fieldName);
        conditions.add(o -> Objects.equals(Realm.value(f, o), value));
        return this;
    }

    /** Case-sensitive substring match; a null field never matches. */
    public RealmQuery<E> contains(String fieldName, String value) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null 'value' required");
        }
        Field f = stringField(fieldName);
        conditions.add(o -> {
            Object v = Realm.value(f, o);
            return v != null && ((String) v).contains(value);
        });
        return this;
    }

    /** The matching objects, in insertion order. */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E o : realm.rowsOf(clazz)) {
            if (matches(o)) {
                found.add(o);
            }
        }
        return new RealmResults<>(realm, clazz, found);
    }

    /** The first matching object in insertion order, or null. */
    public E findFirst() {
        for (E o : realm.rowsOf(clazz)) {
            if (matches(o)) {
                return o;
            }
        }
        return null;
    }

    private boolean matches(E o) {
        for (Predicate<E> c : conditions) {
            if (!c.test(o)) {
                return false;
            }
        }
        return true;
    }

    private Field stringField(String fieldName) {
        Field f = Realm.field(clazz, fieldName);
        if (f.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a String");
        }
        return f;
    }
}
