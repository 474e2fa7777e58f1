/*
 * Stand-in for io.realm.internal.IOException (Realm database, old 0.8x API): the real engine's
 * native core does not load on a desktop JVM. The app catches this type; it is unchecked, as such
 * catch blocks need. The in-memory store does no file I/O, so nothing in it throws this.
 */
package io.realm.internal;

public class IOException extends RuntimeException {
}
