/*
 * Stand-in for io.realm.RealmConfiguration (Realm database, old 0.8x API): the real engine's
 * native core does not load on a desktop JVM. A configuration names the in-memory store it opens.
 */
package io.realm;

import android.content.Context;

public class RealmConfiguration {

    static final String DEFAULT_NAME = "default.realm";

    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
        }

        /**
         * The store lives only in memory for this process, so it never holds a schema older than
         * the classes: no migration is ever needed and there is nothing to delete.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(DEFAULT_NAME);
        }
    }
}
