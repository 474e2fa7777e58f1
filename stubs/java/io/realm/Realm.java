/*
 * Stand-in for the Realm mobile database (io.realm, old 0.8x API): the real engine needs a native
 * core that no desktop JVM loads, and that API is not served by any registry. This one keeps the
 * objects in memory, one store per realm name, for the life of the process.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Realm {

    /** Work that executeTransaction runs inside one write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<String, Realm> STORES = new HashMap<>();

    // Stored objects by class, in insertion order. Guarded by this.
    private final Map<Class<?>, List<RealmObject>> rows = new HashMap<>();
    // The thread holding the write transaction, and the rows as they were when it began.
    private Thread writer;
    private Map<Class<?>, List<RealmObject>> before;

    private Realm() {
    }

    /** No default configuration is ever set by the app, so this is the realm a Builder(Context) builds. */
    public static Realm getDefaultInstance() {
        return open(RealmConfiguration.DEFAULT_NAME);
    }

    public static Realm getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("A non-null Context must be provided");
        }
        return open(RealmConfiguration.DEFAULT_NAME);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return open(configuration.name);
    }

    private static Realm open(String name) {
        synchronized (STORES) {
            Realm realm = STORES.get(name);
            if (realm == null) {
                realm = new Realm();
                STORES.put(name, realm);
            }
            return realm;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Waits while another thread writes; a second begin on the same thread is an error. */
    public synchronized void beginTransaction() {
        if (writer == Thread.currentThread()) {
            throw new IllegalStateException("Nested transactions are not allowed");
        }
        while (writer != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting to write", e);
            }
        }
        writer = Thread.currentThread();
        before = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> e : rows.entrySet()) {
            before.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }

    public synchronized void commitTransaction() {
        checkWriting();
        endTransaction();
    }

    /** Puts back the rows as they were at beginTransaction (field values set meanwhile stay). */
    public synchronized void cancelTransaction() {
        checkWriting();
        link(null);
        rows.clear();
        rows.putAll(before);
        link(this);
        endTransaction();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /** Stores the object itself (no copy) and returns it; storing it again changes nothing. */
    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm");
        }
        checkWriting();
        if (object.realm == this) {
            return object;
        }
        if (object.realm != null) {
            throw new IllegalArgumentException("The object is stored in another Realm");
        }
        List<RealmObject> list = rows.get(object.getClass());
        if (list == null) {
            list = new ArrayList<>();
            rows.put(object.getClass(), list);
        }
        list.add(object);
        object.realm = this;
        return object;
    }

    /** Deletes every stored object of the class. */
    public synchronized void clear(Class<? extends RealmObject> clazz) {
        checkWriting();
        List<RealmObject> list = rows.remove(clazz);
        if (list != null) {
            for (RealmObject o : list) {
                o.realm = null;
            }
        }
    }

    /** Every caller reads the one in-memory store, so there is never newer data to catch up with. */
    public void refresh() {
    }

    /** Every caller shares the one in-memory store, which lives as long as the process: nothing to release. */
    public void close() {
    }

    synchronized <E extends RealmObject> List<E> rowsOf(Class<E> clazz) {
        List<E> out = new ArrayList<>();
        List<RealmObject> list = rows.get(clazz);
        if (list != null) {
            for (RealmObject o : list) {
                out.add(clazz.cast(o));
            }
        }
        return out;
    }

    /** Deletes one stored object, found by identity (entities may override equals). */
    synchronized void remove(RealmObject object) {
        checkWriting();
        List<RealmObject> list = rows.get(object.getClass());
        if (list != null) {
            for (Iterator<RealmObject> it = list.iterator(); it.hasNext(); ) {
                if (it.next() == object) {
                    it.remove();
                    break;
                }
            }
        }
        object.realm = null;
    }

    /** The entity's own (non-static) field of that name, made readable. */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object value(Field field, RealmObject object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void checkWriting() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Realm data can only be changed inside a write transaction of this thread");
        }
    }

    private void endTransaction() {
        writer = null;
        before = null;
        notifyAll();
    }

    private void link(Realm realm) {
        for (List<RealmObject> list : rows.values()) {
            for (RealmObject o : list) {
                o.realm = realm;
            }
        }
    }
}
