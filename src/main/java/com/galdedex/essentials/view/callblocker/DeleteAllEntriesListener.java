/*
 * Callback for a request to delete all entries, carrying one boolean flag.
 */
package com.galdedex.essentials.view.callblocker;

public interface DeleteAllEntriesListener {

    public void deleteAll(boolean b);

}
