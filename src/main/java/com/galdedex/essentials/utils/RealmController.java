/*
 * Wraps one Realm instance that holds the blocked-number list and the trusted-SIM list, with
 * query, insert and delete helpers. The static with overloads create one shared controller on the
 * first call and return that same controller afterwards, whatever argument later calls pass.
 * getInstance returns null until one of them has run. Each constructor opens the default Realm. If
 * that throws, it opens a Realm whose configuration deletes the file when a migration is needed,
 * so a schema change can erase stored data. Writes use explicit beginTransaction and
 * commitTransaction pairs, or executeTransaction.
 */
package com.galdedex.essentials.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.galdedex.essentials.entity.callblocker.BlockedList;
import com.galdedex.essentials.entity.trackingRecovery.SIMInfoContainer;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

public class RealmController {
    /**
     * Shared by every with overload and never reset, so the first context passed decides which
     * Realm all later callers use.
     */
    private static RealmController realmController;

        private Realm realm;
    String TAG = "RealmController";

    public RealmController(Application application) {
        try {
            realm = Realm.getDefaultInstance();
        }catch (Exception e)
        {
            // In this fallback, deleteRealmIfMigrationNeeded discards stored blocked numbers and
            // SIM entries instead of migrating them when the schema differs.
            RealmConfiguration config2 = new RealmConfiguration.Builder(application)
                    .deleteRealmIfMigrationNeeded()
                    .build();
            realm = Realm.getInstance(config2);
        }
    }
    public  RealmController(Context applicationContext)
    {
        try {
            realm = Realm.getDefaultInstance();
        }catch (Exception e)
        {
            RealmConfiguration config2 = new RealmConfiguration.Builder(applicationContext)
                    .deleteRealmIfMigrationNeeded()
                    .build();
            realm = Realm.getInstance(config2);
        }
    }
    public BlockedList ifContactContains(String incomingNumber) {

        // Matches on substring, not equality. An incoming "5551234" finds a stored "+15551234",
        // but an incoming "+15551234" does not find a stored "5551234". ifContactAlreadyBlocked
        // uses an exact match instead.
        return realm.where(BlockedList.class).contains("phoneNumber",incomingNumber).findFirst();
    }


    public static RealmController with(Activity activity) {

        // The first call wins: later calls with another Activity still get the controller built
        // from the first Application.
        if (realmController == null) {
            realmController = new RealmController(activity.getApplication());
        }
        return realmController;
    }

    public static RealmController with(Application application) {

        if (realmController == null) {
            realmController = new RealmController(application);
        }
        return realmController;
    }

    public static RealmController with(Context context) {

        if (realmController == null) {
            realmController = new RealmController(context);
        }
        return realmController;
    }

    /**
     * Returns null if no with overload has been called yet.
     */
    public static RealmController getInstance() {

        return realmController;
    }

    public Realm getRealm() {

        return realm;
    }

    //Refresh the realm istance
    public void clearAll() {

        realm.beginTransaction();
        realm.commitTransaction();
    }

    public void insertSIMEntryIntoDatabase(SIMInfoContainer simInfo) {
        realm.beginTransaction();
        // copyToRealm stores a managed copy; the object passed in stays unmanaged and does not
        // track later database changes.
        realm.copyToRealm(simInfo);
        realm.commitTransaction();
    }
    public boolean isSIMSTorageEmpty() {
        return false;
    }
    public SIMInfoContainer ifSIMAlreadyExistINDatabase(String SIMSerialNo) {
        // Exact match on the serial number; returns the first stored entry with that serial.
        return realm.where(SIMInfoContainer.class).equalTo("SIMSerialNo", SIMSerialNo).findFirst();
    }
    public RealmResults<SIMInfoContainer> getTrustedSIMList(){

        return realm.where(SIMInfoContainer.class).findAll();
    }
    public void deleteSIMEntry(final String SIMName, SIMInfoContainer simInfoContainer){

    realm.executeTransaction(new Realm.Transaction() {
        @Override
        public void execute(Realm realm) {

            // Removes only the trusted SIM with this name and the entry's serial.
            RealmResults<SIMInfoContainer> result = realm.where(SIMInfoContainer.class).
                equalTo("SIMOperator",SIMName)
                .equalTo("SIMSerialNo", simInfoContainer.getSIMSerialNo())
                .findAll();

            result.clear();
        }
    });

    }

    public void addToBlockedList(BlockedList blockedList) {
        realm.beginTransaction();
        realm.copyToRealm(blockedList);
        Log.d(TAG, "addToBlockedList: "+ blockedList.getId());
        realm.commitTransaction();
        // After the commit, queries and logs every stored entry, so each add costs time in
        // proportion to the size of the list.
        RealmResults<BlockedList> blockedLists = getBlockedPhoneNoList();
        for (BlockedList list : blockedLists) {
            Log.d(TAG, "addToBlockedList: "+list.getId());
            Log.d(TAG, "addToBlockedList: "+list.getPhoneNumber());
            Log.d(TAG, "addToBlockedList: "+list.getName());

        }
    }

    public RealmResults<BlockedList> getBlockedPhoneNoList() {
        return realm.where(BlockedList.class).findAll();
    }

    public BlockedList ifContactAlreadyBlocked(String phoneNumber) {
        return realm.where(BlockedList.class).equalTo("phoneNumber", phoneNumber).findFirst();
    }

    public void deleteBlockedNumberFromBlockList(BlockedList blockedList) {
        realm.beginTransaction();
        // removeFromRealm needs a managed object from this Realm and must run inside the open
        // transaction; after it, the object is no longer valid.
        blockedList.removeFromRealm();
        realm.commitTransaction();
    }
    public void deleteAll(){
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Empties only the BlockedList table; trusted SIM entries stay in place.
                realm.clear(BlockedList.class);
                Log.d(TAG, "execute:All Deleted");
            }
        });

    }
}
