/*
 * Maps the RealmHistoryEncryption model onto a Realm table row with four columns, fileID,
 * filePath, action and success, with fileID as the indexed primary key. initTable creates that
 * table, and validateTable checks an existing one and returns the column info whose indices each
 * proxy uses to read and write its row. Proxies depend on the inherited realm and row fields. The
 * static factories set those fields themselves or get them from realm.createObject, filling rows
 * from a JSONObject, a JsonReader stream or a standalone object. createDetachedCopy copies a row's
 * values back into a plain object. hashCode and equals compare row identity, not field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.galdedex.essentials.entity.encryption.RealmHistoryEncryption;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances stand for one stored row, so every getter and setter goes through the row rather than
 * fields held in the object.
 */
public class RealmHistoryEncryptionRealmProxy extends RealmHistoryEncryption
    implements RealmObjectProxy {

    /**
     * Looks up each field's column index once by name, so the accessors can address the row by
     * number instead of searching for a name on every call.
     */
    static final class RealmHistoryEncryptionColumnInfo extends ColumnInfo {

        public final long fileIDIndex;
        public final long filePathIndex;
        public final long actionIndex;
        public final long successIndex;

        RealmHistoryEncryptionColumnInfo(String path, Table table) {
            // Sized for the four model fields, and filled with the same name-to-index pairs that
            // are stored in the final fields.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.fileIDIndex = getValidColumnIndex(path, table, "RealmHistoryEncryption", "fileID");
            indicesMap.put("fileID", this.fileIDIndex);

            this.filePathIndex = getValidColumnIndex(path, table, "RealmHistoryEncryption", "filePath");
            indicesMap.put("filePath", this.filePathIndex);

            this.actionIndex = getValidColumnIndex(path, table, "RealmHistoryEncryption", "action");
            indicesMap.put("action", this.actionIndex);

            this.successIndex = getValidColumnIndex(path, table, "RealmHistoryEncryption", "success");
            indicesMap.put("success", this.successIndex);

            // Hands the name-to-index map to the ColumnInfo base class, so code that holds only a
            // field name can resolve its column as well.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Narrowed from the ColumnInfo passed to the constructor; passing any other ColumnInfo
     * subclass fails with a ClassCastException there.
     */
    private final RealmHistoryEncryptionColumnInfo columnInfo;

    RealmHistoryEncryptionRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RealmHistoryEncryptionColumnInfo)columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public String getFileID() {
        // Each accessor calls realm.checkIfValid before touching the row, so the row is never read
        // or written without that check.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.fileIDIndex);
    }

    @Override
    public void setFileID(String value) {
        realm.checkIfValid();
        // fileID is the non-nullable primary key, so null is rejected with an exception. In
        // contrast, filePath and action store null through setNull, matching the nullable flags
        // given to their columns in initTable.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field fileID to null.");
        }
        row.setString(columnInfo.fileIDIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getFilePath() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.filePathIndex);
    }

    @Override
    public void setFilePath(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.filePathIndex);
            return;
        }
        row.setString(columnInfo.filePathIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getAction() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.actionIndex);
    }

    @Override
    public void setAction(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.actionIndex);
            return;
        }
        row.setString(columnInfo.actionIndex, value);
    }

    @Override
    public boolean isSuccess() {
        realm.checkIfValid();
        // success is a plain boolean column created non-nullable, so there is no null case to
        // handle on read or write.
        return (boolean) row.getBoolean(columnInfo.successIndex);
    }

    @Override
    public void setSuccess(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.successIndex, value);
    }

    /**
     * Builds the table only when it is absent. An existing table is returned as it is, without any
     * check of its columns; validateTable does that check.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmHistoryEncryption")) {
            Table table = transaction.getTable("class_RealmHistoryEncryption");
            table.addColumn(RealmFieldType.STRING, "fileID", false);
            table.addColumn(RealmFieldType.STRING, "filePath", true);
            table.addColumn(RealmFieldType.STRING, "action", true);
            table.addColumn(RealmFieldType.BOOLEAN, "success", false);
            // fileID gets both a search index and the primary key role, and validateTable later
            // demands both, so neither step can be dropped without that validation failing.
            table.addSearchIndex(table.getColumnIndex("fileID"));
            table.setPrimaryKey("fileID");
            return table;
        }
        return transaction.getTable("class_RealmHistoryEncryption");
    }

    /**
     * Checks run in a fixed order: the table must exist, then hold exactly four columns, then for
     * each field the name, type and nullability must match initTable. fileID must also be the
     * primary key and have a search index. The first mismatch throws
     * RealmMigrationNeededException, and a table that passes every check yields the column info.
     */
    public static RealmHistoryEncryptionColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmHistoryEncryption")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmHistoryEncryption class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmHistoryEncryption");
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reading columns 0 to 3 is only valid because the column count was just checked to be
        // exactly four.
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability checks below address columns
        // through its indices.
        final RealmHistoryEncryptionColumnInfo columnInfo = new RealmHistoryEncryptionColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("fileID")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'fileID' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("fileID") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'fileID' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.fileIDIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'fileID' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'fileID' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Compares column positions: the table's primary key index must equal the index of the
        // column named fileID.
        if (table.getPrimaryKey() != table.getColumnIndex("fileID")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'fileID' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("fileID"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'fileID' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("filePath")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'filePath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("filePath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'filePath' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.filePathIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'filePath' is required. Either set @Required to field 'filePath' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("action")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'action' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("action") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'action' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.actionIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'action' is required. Either set @Required to field 'action' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("success")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'success' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("success") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'success' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.successIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'success' does support null values in the existing Realm file. Use corresponding boxed type for field 'success' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_RealmHistoryEncryption";
    }

    /**
     * The order matches the order in which initTable adds the columns. The list is wrapped as
     * unmodifiable so callers of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("fileID");
        fieldNames.add("filePath");
        fieldNames.add("action");
        fieldNames.add("success");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update set and a non-null fileID that matches a stored row, that row is wrapped in a
     * new proxy; otherwise a new object is created, keyed by fileID when the key is present.
     * Afterwards only keys present in the JSON are applied, so absent keys keep the stored or
     * default values. For example, with update true and {"fileID":"a","success":true} where row
     * "a" exists, success becomes true while filePath and action keep their values.
     */
    @SuppressWarnings("cast")
    public static RealmHistoryEncryption createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RealmHistoryEncryption obj = null;
        if (update) {
            Table table = realm.getTable(RealmHistoryEncryption.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            // JSONObject.isNull is also true when the key is missing, so a JSON object without
            // fileID skips the lookup and falls through to creating a new object.
            if (!json.isNull("fileID")) {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("fileID"));
            }
            // findFirstString returns -1 when no row holds that key, which leaves obj null and
            // sends control to the creation branch.
            if (rowIndex != -1L) {
                obj = new RealmHistoryEncryptionRealmProxy(realm.schema.getColumnInfo(RealmHistoryEncryption.class));
                obj.realm = realm;
                obj.row = table.getUncheckedRow(rowIndex);
            }
        }
        if (obj == null) {
            if (json.has("fileID")) {
                if (json.isNull("fileID")) {
                    obj = (RealmHistoryEncryption) realm.createObject(RealmHistoryEncryption.class, null);
                } else {
                    obj = (RealmHistoryEncryption) realm.createObject(RealmHistoryEncryption.class, json.getString("fileID"));
                }
            } else {
                obj = (RealmHistoryEncryption) realm.createObject(RealmHistoryEncryption.class);
            }
        }
        // On the update path this writes back the same key that found the row; on the creation
        // path it repeats the key given to createObject.
        if (json.has("fileID")) {
            if (json.isNull("fileID")) {
                obj.setFileID(null);
            } else {
                obj.setFileID((String) json.getString("fileID"));
            }
        }
        if (json.has("filePath")) {
            if (json.isNull("filePath")) {
                obj.setFilePath(null);
            } else {
                obj.setFilePath((String) json.getString("filePath"));
            }
        }
        if (json.has("action")) {
            if (json.isNull("action")) {
                obj.setAction(null);
            } else {
                obj.setAction((String) json.getString("action"));
            }
        }
        // A JSON null for success throws instead of picking a default, because the column cannot
        // hold null; a missing success key leaves the value unchanged.
        if (json.has("success")) {
            if (json.isNull("success")) {
                throw new IllegalArgumentException("Trying to set non-nullable field success to null.");
            } else {
                obj.setSuccess((boolean) json.getBoolean("success"));
            }
        }
        return obj;
    }

    /**
     * Unlike the JSONObject variant, this always creates a new object through createObject without
     * a key and never looks up an existing row, so there is no update mode here.
     */
    @SuppressWarnings("cast")
    public static RealmHistoryEncryption createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RealmHistoryEncryption obj = realm.createObject(RealmHistoryEncryption.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("fileID")) {
                // A null token is consumed with skipValue before the setter runs, so the reader
                // stays positioned on the next name even when setFileID(null) then throws.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setFileID(null);
                } else {
                    obj.setFileID((String) reader.nextString());
                }
            } else if (name.equals("filePath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setFilePath(null);
                } else {
                    obj.setFilePath((String) reader.nextString());
                }
            } else if (name.equals("action")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setAction(null);
                } else {
                    obj.setAction((String) reader.nextString());
                }
            } else if (name.equals("success")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null token is consumed before the exception is raised, so the reader is
                    // past the value when it propagates.
                    throw new IllegalArgumentException("Trying to set non-nullable field success to null.");
                } else {
                    obj.setSuccess((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown keys are skipped, including nested objects or arrays, so extra fields in
                // the input do not stop parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object whose realm path equals this realm's path is returned unchanged. Otherwise, with
     * update set, the row whose fileID matches is wrapped and overwritten by update(); if no row
     * matches, canUpdate turns false and copy() creates a new one. A null fileID with update set
     * throws before any lookup.
     */
    public static RealmHistoryEncryption copyOrUpdate(Realm realm, RealmHistoryEncryption object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmHistoryEncryption realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmHistoryEncryption.class);
            long pkColumnIndex = table.getPrimaryKey();
            String value = object.getFileID();
            if (value == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, value);
            if (rowIndex != -1L) {
                realmObject = new RealmHistoryEncryptionRealmProxy(realm.schema.getColumnInfo(RealmHistoryEncryption.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Records the source-to-proxy mapping before the update, so callers sharing this
                // cache can find the managed object for this source.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static RealmHistoryEncryption copy(Realm realm, RealmHistoryEncryption newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The key is passed to createObject, and the source is cached before the other fields are
        // set.
        RealmHistoryEncryption realmObject = realm.createObject(RealmHistoryEncryption.class, newObject.getFileID());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setFileID(newObject.getFileID());
        realmObject.setFilePath(newObject.getFilePath());
        realmObject.setAction(newObject.getAction());
        realmObject.setSuccess(newObject.isSuccess());
        return realmObject;
    }

    /**
     * Returns null once currentDepth exceeds maxDepth; for example, depth 3 with maxDepth 2 gives
     * null. The cache is keyed by the managed object, so a row reached more than once maps to one
     * standalone copy.
     */
    public static RealmHistoryEncryption createDetachedCopy(RealmHistoryEncryption realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already in the cache
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        RealmHistoryEncryption standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object
            if (currentDepth >= cachedObject.minDepth) {
                // A copy made at the same or a shallower depth is already complete, so it is
                // returned without copying fields again.
                return (RealmHistoryEncryption)cachedObject.object;
            } else {
                // Reuse the cached object and update the cache with the new minDepth
                standaloneObject = (RealmHistoryEncryption)cachedObject.object;
                // For example, an object first cached at depth 2 and now reached at depth 1 gets
                // minDepth 1 and has its fields copied again below.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // Create a new object and add it to the cache
            standaloneObject = new RealmHistoryEncryption();
            CacheData<RealmObject> standaloneCacheData = new CacheData<RealmObject>(currentDepth, standaloneObject);
            cache.put(realmObject, standaloneCacheData);
        }
        // Deep copy all fields (flat, no links to other objects)
        standaloneObject.setFileID(realmObject.getFileID());
        standaloneObject.setFilePath(realmObject.getFilePath());
        standaloneObject.setAction(realmObject.getAction());
        standaloneObject.setSuccess(realmObject.isSuccess());

        return standaloneObject;
    }

    /**
     * Copies every field except fileID, which already equals the source's key because copyOrUpdate
     * found this row by that value.
     */
    static RealmHistoryEncryption update(Realm realm, RealmHistoryEncryption realmObject, RealmHistoryEncryption newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setFilePath(newObject.getFilePath());
        realmObject.setAction(newObject.getAction());
        realmObject.setSuccess(newObject.isSuccess());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object is never read, so none of the getters below run for it.
        if (!isValid()) {
            return "Invalid object";
        }
        // For example, the result looks like RealmHistoryEncryption =
        // [{fileID:a},{filePath:null},{action:x},{success:true}]; null strings are printed as the
        // word null.
        StringBuilder stringBuilder = new StringBuilder("RealmHistoryEncryption = [");
        stringBuilder.append("{fileID:");
        stringBuilder.append(getFileID() != null ? getFileID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{filePath:");
        stringBuilder.append(getFilePath() != null ? getFilePath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{action:");
        stringBuilder.append(getAction() != null ? getAction() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{success:");
        stringBuilder.append(isSuccess());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash combines the realm path, table name and row index with the 17/31 scheme, so it
     * reflects which row the proxy points to, not the values stored in it.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XORing its high half into its low half before
        // the cast.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they share the class, realm path, table name and row index.
     * This uses the same three parts as hashCode, so equal proxies always hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared instead of using instanceof, so a plain RealmHistoryEncryption
        // never equals a proxy, even with identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        RealmHistoryEncryptionRealmProxy aRealmHistoryEncryption = (RealmHistoryEncryptionRealmProxy)o;

        String realmName = realm.getPath();
        String otherRealmName = aRealmHistoryEncryption.realm.getPath();
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmHistoryEncryption.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmHistoryEncryption.row.getIndex()) return false;

        return true;
    }

}
