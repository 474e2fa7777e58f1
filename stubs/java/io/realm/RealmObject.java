/*
 * Stand-in for io.realm.RealmObject (Realm database, old 0.8x API), the base class of the app's
 * stored entities: the real engine's native core does not load on a desktop JVM.
 */
package io.realm;

public abstract class RealmObject {

    // The realm that stores this object, or null. Transient so JSON and serialization skip it.
    transient volatile Realm realm;

    /** Deletes this object from its realm; needs a write transaction on that realm. */
    public void removeFromRealm() {
        Realm owner = realm;
        if (owner == null) {
            throw new IllegalStateException("This object is not stored in a Realm");
        }
        owner.remove(this);
    }
}
