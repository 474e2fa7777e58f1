/*
 * Stands in for a SIMInfoContainer whose three string fields live in a row of the
 * "class_SIMInfoContainer" Realm table rather than in Java fields. Static helpers create the table
 * when it is absent (initTable) or check an existing one and resolve its column indices
 * (validateTable), then build managed objects from a JSONObject, a JsonReader stream or a
 * standalone object, or copy them back out. Every accessor goes through the inherited realm and
 * row fields, so both must be assigned after construction and before any getter or setter runs.
 * SIMId is the indexed, non-nullable primary key; the other two columns accept null. Equality and
 * hashing use the realm path, table name and row index, not field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.galdedex.essentials.entity.trackingRecovery.SIMInfoContainer;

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

public class SIMInfoContainerRealmProxy extends SIMInfoContainer
        implements RealmObjectProxy {

    /**
     * Names are in the same order as the columns initTable adds; the list is wrapped unmodifiable
     * because getFieldNames hands out this one shared instance.
     */
    private static final List<String> FIELD_NAMES;

    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("SIMId");
        fieldNames.add("SIMSerialNo");
        fieldNames.add("SIMOperator");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices resolved by validateTable, so accessors index the row by number instead of
     * looking columns up by name on each call.
     */
    private final SIMInfoContainerColumnInfo columnInfo;

    /**
     * The cast requires a SIMInfoContainerColumnInfo, otherwise a ClassCastException is thrown;
     * realm and row are not set here, so callers assign them right after construction.
     */
    SIMInfoContainerRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (SIMInfoContainerColumnInfo) columnInfo;
    }


    @Override
    public String getSIMId() {
        // The realm check comes before each row read or write in every accessor.
        realm.checkIfValid();
        return row.getString(columnInfo.SIMIdIndex);
    }

    @Override
    public void setSIMId(String value) {
        realm.checkIfValid();
        // SIMId is the non-nullable primary key column, so null is rejected before the row is
        // touched, unlike the other two setters, which store null.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field SIMId to null.");
        }
        row.setString(columnInfo.SIMIdIndex, value);
    }

    @Override
    public String getSIMSerialNo() {
        realm.checkIfValid();
        return row.getString(columnInfo.SIMSerialNoIndex);
    }

    @Override
    public void setSIMSerialNo(String value) {
        realm.checkIfValid();
        if (value == null) {
            // Nullable column: null becomes an explicit null cell, and the return keeps setString
            // from being called with null.
            row.setNull(columnInfo.SIMSerialNoIndex);
            return;
        }
        row.setString(columnInfo.SIMSerialNoIndex, value);
    }

    @Override
    public String getSIMOperator() {
        realm.checkIfValid();
        return row.getString(columnInfo.SIMOperatorIndex);
    }

    @Override
    public void setSIMOperator(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.SIMOperatorIndex);
            return;
        }
        row.setString(columnInfo.SIMOperatorIndex, value);
    }

    /**
     * Builds the table only when it is absent: three STRING columns with SIMId non-nullable
     * (false) and the others nullable (true), then an index and primary key on SIMId. An existing
     * table is returned as is, with no schema checks.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_SIMInfoContainer")) {
            Table table = transaction.getTable("class_SIMInfoContainer");
            table.addColumn(RealmFieldType.STRING, "SIMId", false);
            table.addColumn(RealmFieldType.STRING, "SIMSerialNo", true);
            table.addColumn(RealmFieldType.STRING, "SIMOperator", true);
            // The key column is both indexed and the primary key; validateTable later requires
            // both.
            table.addSearchIndex(table.getColumnIndex("SIMId"));
            table.setPrimaryKey("SIMId");
            return table;
        }
        return transaction.getTable("class_SIMInfoContainer");
    }

    /**
     * Checks run in a fixed order: table present, exactly three columns, then for each field its
     * presence, STRING type and nullability, plus primary key and index for SIMId. The first
     * failure throws RealmMigrationNeededException with the realm path; on success the returned
     * column info is what proxies need.
     */
    public static SIMInfoContainerColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_SIMInfoContainer")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The SIMInfoContainer class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_SIMInfoContainer");
        // The count must be exactly 3, so an extra column fails even when all three expected
        // fields exist.
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reads columns 0 to 2 into a name-to-type map; this covers every column because the count
        // was just checked to equal 3.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The indices held here feed the isColumnNullable checks below.
        final SIMInfoContainerColumnInfo columnInfo = new SIMInfoContainerColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("SIMId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'SIMId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("SIMId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'SIMId' in existing Realm file.");
        }
        // SIMId must be non-nullable, while the checks for SIMSerialNo and SIMOperator require
        // nullable columns, matching the flags initTable uses.
        if (table.isColumnNullable(columnInfo.SIMIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'SIMId' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'SIMId' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // The table's primary key column must be the SIMId column itself.
        if (table.getPrimaryKey() != table.getColumnIndex("SIMId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'SIMId' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("SIMId"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'SIMId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("SIMSerialNo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'SIMSerialNo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("SIMSerialNo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'SIMSerialNo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.SIMSerialNoIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'SIMSerialNo' is required. Either set @Required to field 'SIMSerialNo' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("SIMOperator")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'SIMOperator' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("SIMOperator") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'SIMOperator' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.SIMOperatorIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'SIMOperator' is required. Either set @Required to field 'SIMOperator' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        return columnInfo;
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update set, looks up an existing row by the JSON SIMId and wraps it in a fresh proxy if
     * found; otherwise creates a new object. Then only keys present in the JSON are written: an
     * absent key leaves its column untouched, and JSON null goes to the setter as null, which for
     * SIMId throws IllegalArgumentException.
     */
    @SuppressWarnings("cast")
    public static SIMInfoContainer createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        SIMInfoContainer obj = null;
        if (update) {
            Table table = realm.getTable(SIMInfoContainer.class);
            long pkColumnIndex = table.getPrimaryKey();
            // -1 means no matching row; org.json isNull is also true for an absent key, so JSON
            // without a usable SIMId always falls through to creation.
            long rowIndex = -1L;
            if (!json.isNull("SIMId")) {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("SIMId"));
            }
            if (rowIndex != -1L) {
                // The constructor leaves realm and row unset, so the proxy is wired here with the
                // schema's column info, the realm and the found row.
                obj = new SIMInfoContainerRealmProxy(realm.schema.getColumnInfo(SIMInfoContainer.class));
                obj.realm = realm;
                obj.row = table.getUncheckedRow(rowIndex);
            }
        }
        if (obj == null) {
            // Picks the creation call by the key: present and non-null goes in as the primary key
            // value, JSON null is passed as null, and an absent key uses the keyless createObject.
            if (json.has("SIMId")) {
                if (json.isNull("SIMId")) {
                    obj = (SIMInfoContainer) realm.createObject(SIMInfoContainer.class, null);
                } else {
                    obj = (SIMInfoContainer) realm.createObject(SIMInfoContainer.class, json.getString("SIMId"));
                }
            } else {
                obj = (SIMInfoContainer) realm.createObject(SIMInfoContainer.class);
            }
        }
        // SIMId is written again after creation or lookup. Example:
        // {"SIMId":"a","SIMOperator":null} with update on an existing row "a" rewrites SIMId as
        // "a", leaves SIMSerialNo unchanged and clears SIMOperator.
        if (json.has("SIMId")) {
            if (json.isNull("SIMId")) {
                obj.setSIMId(null);
            } else {
                obj.setSIMId(json.getString("SIMId"));
            }
        }
        if (json.has("SIMSerialNo")) {
            if (json.isNull("SIMSerialNo")) {
                obj.setSIMSerialNo(null);
            } else {
                obj.setSIMSerialNo(json.getString("SIMSerialNo"));
            }
        }
        if (json.has("SIMOperator")) {
            if (json.isNull("SIMOperator")) {
                obj.setSIMOperator(null);
            } else {
                obj.setSIMOperator(json.getString("SIMOperator"));
            }
        }
        return obj;
    }

    /**
     * Always creates a new object, with no primary key argument, before reading, then applies
     * fields in stream order; names other than the three fields are skipped with skipValue so the
     * reader stays positioned on the next name.
     */
    public static SIMInfoContainer createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        SIMInfoContainer obj = realm.createObject(SIMInfoContainer.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("SIMId")) {
                // A JSON null token is consumed with skipValue before the setter runs so the next
                // nextName call reads a name; for SIMId the setter then throws.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSIMId(null);
                } else {
                    obj.setSIMId(reader.nextString());
                }
            } else if (name.equals("SIMSerialNo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSIMSerialNo(null);
                } else {
                    obj.setSIMSerialNo(reader.nextString());
                }
            } else if (name.equals("SIMOperator")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSIMOperator(null);
                } else {
                    obj.setSIMOperator(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        // Closes the object opened by beginObject, leaving the reader just past it.
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a realm with the same path is returned unchanged. Otherwise,
     * with update set, the SIMId lookup decides: a matching row is overwritten through update and
     * recorded in the cache, no match falls back to copy. A null SIMId with update set throws
     * IllegalArgumentException.
     */
    public static SIMInfoContainer copyOrUpdate(Realm realm, SIMInfoContainer object, boolean update,
                                                Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        SIMInfoContainer realmObject = null;
        // Starts as the caller's flag and is cleared when no row matches, which routes the result
        // to copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(SIMInfoContainer.class);
            long pkColumnIndex = table.getPrimaryKey();
            Object value = object.getSIMId();
            if (value == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, (String) value);
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                realmObject = new SIMInfoContainerRealmProxy(realm.schema.getColumnInfo(SIMInfoContainer.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Maps the source object to its managed proxy in the caller-supplied cache.
                cache.put(object, (RealmObjectProxy) realmObject);
            }
        }
        // copy still receives the original update flag, not canUpdate.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    public static SIMInfoContainer copy(Realm realm, SIMInfoContainer newObject, boolean update,
                                        Map<RealmObject, RealmObjectProxy> cache) {
        // The new row is created with the source's key, and the cache entry is added before the
        // fields are copied; SIMId is then set again to the same value.
        SIMInfoContainer realmObject = realm.createObject(SIMInfoContainer.class, newObject.getSIMId());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setSIMId(newObject.getSIMId());
        realmObject.setSIMSerialNo(newObject.getSIMSerialNo());
        realmObject.setSIMOperator(newObject.getSIMOperator());
        return realmObject;
    }

    /**
     * Returns null past maxDepth or for null input. The cache keeps, per managed object, its
     * standalone copy and the smallest depth it was filled at. Example: cached at depth 2 and
     * asked again at depth 3 returns the cached copy directly; asked at depth 1, the same instance
     * is refilled and minDepth drops to 1.
     */
    public static SIMInfoContainer createDetachedCopy(SIMInfoContainer realmObject,
                                                      int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmObject> cachedObject = cache.get(realmObject);
        SIMInfoContainer standaloneObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return (SIMInfoContainer) cachedObject.object;
            }
            standaloneObject = (SIMInfoContainer) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // A plain SIMInfoContainer, not a proxy, so the copy holds its values in its own
            // fields.
            standaloneObject = new SIMInfoContainer();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        standaloneObject.setSIMId(realmObject.getSIMId());
        standaloneObject.setSIMSerialNo(realmObject.getSIMSerialNo());
        standaloneObject.setSIMOperator(realmObject.getSIMOperator());
        return standaloneObject;
    }

    /**
     * Copies only the two non-key fields; SIMId stays as it is because the row was found by that
     * key.
     */
    static SIMInfoContainer update(Realm realm, SIMInfoContainer realmObject, SIMInfoContainer newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setSIMSerialNo(newObject.getSIMSerialNo());
        realmObject.setSIMOperator(newObject.getSIMOperator());
        return realmObject;
    }

    @Override
    public String toString() {
        // Checked first because each getter calls realm.checkIfValid.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SIMInfoContainer = [");
        stringBuilder.append("{SIMId:");
        stringBuilder.append(getSIMId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{SIMSerialNo:");
        // The two nullable fields print as the text null when empty.
        stringBuilder.append(getSIMSerialNo() != null ? getSIMSerialNo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{SIMOperator:");
        stringBuilder.append(getSIMOperator() != null ? getSIMOperator() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hash over realm path, table name and row index with the 17/31 scheme; the 64-bit index is
     * folded by XOR of its high and low halves, so index 5 contributes 5 ^ 0 = 5. Proxies for the
     * same row of the same realm file hash alike, consistent with equals.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means only another SIMInfoContainerRealmProxy can be equal; a
        // standalone SIMInfoContainer never is.
        if (o == null || getClass() != o.getClass()) return false;

        SIMInfoContainerRealmProxy aSIMInfoContainer = (SIMInfoContainerRealmProxy) o;

        String path = realm.getPath();
        String otherPath = aSIMInfoContainer.realm.getPath();
        // Paths are compared with null on either side handled.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        String tableName = row.getTable().getName();
        String otherTableName = aSIMInfoContainer.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
            return false;
        // Same path, table and row index make two proxies equal whatever their field values.
        if (row.getIndex() != aSIMInfoContainer.row.getIndex()) return false;

        return true;
    }

    /**
     * The same table name string used by initTable and validateTable.
     */
    public static String getTableName() {
        return "class_SIMInfoContainer";
    }

    /**
     * Holds the three column indices resolved once from a table and passes them, keyed by field
     * name, to the ColumnInfo base.
     */
    static final class SIMInfoContainerColumnInfo extends ColumnInfo {
        public final long SIMIdIndex;
        public final long SIMSerialNoIndex;
        public final long SIMOperatorIndex;

        SIMInfoContainerColumnInfo(String path, Table table) {
            // Sized for the three fields.
            Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            this.SIMIdIndex = getValidColumnIndex(path, table, "SIMInfoContainer", "SIMId");
            indicesMap.put("SIMId", this.SIMIdIndex);
            this.SIMSerialNoIndex = getValidColumnIndex(path, table, "SIMInfoContainer", "SIMSerialNo");
            indicesMap.put("SIMSerialNo", this.SIMSerialNoIndex);
            this.SIMOperatorIndex = getValidColumnIndex(path, table, "SIMInfoContainer", "SIMOperator");
            indicesMap.put("SIMOperator", this.SIMOperatorIndex);

            // Hands the name-to-index map to the ColumnInfo base.
            setIndicesMap(indicesMap);
        }
    }
}
