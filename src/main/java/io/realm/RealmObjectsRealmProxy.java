/*
 * Binds the RealmObjects entity to one row of the "class_RealmObjects" table in a Realm database,
 * so each getter and setter reads or writes that row through column indices resolved when the
 * schema is checked. initTable creates the four-column table with fileID as the indexed primary
 * key. validateTable checks an existing file against that layout and returns the column-index
 * holder that the proxy constructor needs. Static helpers build managed objects from JSON objects
 * or streams, copy unmanaged objects in or merge them into a row matched by fileID, and make
 * detached unmanaged copies. Equality and hashing go by Realm path, table name and row index, not
 * by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.galdedex.essentials.entity.encryption.RealmObjects;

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

public class RealmObjectsRealmProxy extends RealmObjects
    implements RealmObjectProxy {

    /**
     * Looks up and holds the column index of each of the four fields once per table, so accessors
     * never look columns up by name.
     */
    static final class RealmObjectsColumnInfo extends ColumnInfo {
        public final long fileIDIndex;
        public final long filePathIndex;
        public final long actionIndex;
        public final long successIndex;

        /**
         * Each getValidColumnIndex call resolves one column of the "RealmObjects" class by name.
         * The same indices also go into a name-to-index map, which is handed to the base class
         * through setIndicesMap.
         */
        RealmObjectsColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.fileIDIndex = getValidColumnIndex(path, table, "RealmObjects", "fileID");
            indicesMap.put("fileID", this.fileIDIndex);
            this.filePathIndex = getValidColumnIndex(path, table, "RealmObjects", "filePath");
            indicesMap.put("filePath", this.filePathIndex);
            this.actionIndex = getValidColumnIndex(path, table, "RealmObjects", "action");
            indicesMap.put("action", this.actionIndex);
            this.successIndex = getValidColumnIndex(path, table, "RealmObjects", "success");
            indicesMap.put("success", this.successIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column indices used by every accessor below, assigned once by the constructor.
     */
    private final RealmObjectsColumnInfo columnInfo;
    /**
     * Filled once by the static block in the same order as the columns in initTable, then wrapped
     * as unmodifiable so callers of getFieldNames cannot change it.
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

    /**
     * The cast requires the RealmObjectsColumnInfo produced by validateTable; any other ColumnInfo
     * subclass fails with ClassCastException. realm and row are not set here, so callers such as
     * createOrUpdateUsingJsonObject assign them right after construction.
     */
    RealmObjectsRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RealmObjectsColumnInfo) columnInfo;
    }

    @Override
    public String getFileID() {
        // checkIfValid runs before every row access in these accessors, so a Realm that is no
        // longer usable is reported instead of the row being read.
        realm.checkIfValid();
        return row.getString(columnInfo.fileIDIndex);
    }

    @Override
    public void setFileID(String value) {
        realm.checkIfValid();
        // fileID is the primary key and its column is not nullable, so null is rejected here
        // instead of being passed to row.setNull.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field fileID to null.");
        }
        row.setString(columnInfo.fileIDIndex, value);
    }

    @Override
    public String getFilePath() {
        realm.checkIfValid();
        return row.getString(columnInfo.filePathIndex);
    }

    @Override
    public void setFilePath(String value) {
        realm.checkIfValid();
        // The filePath column is nullable, so null is stored as a real null cell through setNull
        // rather than as a string.
        if (value == null) {
            row.setNull(columnInfo.filePathIndex);
            return;
        }
        row.setString(columnInfo.filePathIndex, value);
    }

    @Override
    public String getAction() {
        realm.checkIfValid();
        return row.getString(columnInfo.actionIndex);
    }

    @Override
    public void setAction(String value) {
        realm.checkIfValid();
        // Same null handling as setFilePath, because initTable also creates the action column as
        // nullable.
        if (value == null) {
            row.setNull(columnInfo.actionIndex);
            return;
        }
        row.setString(columnInfo.actionIndex, value);
    }

    @Override
    public boolean isSuccess() {
        realm.checkIfValid();
        return row.getBoolean(columnInfo.successIndex);
    }

    @Override
    public void setSuccess(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.successIndex, value);
    }

    /**
     * Has no effect on a table that already exists: that table is returned as it is, even if its
     * columns differ, and checking them is left to validateTable. For a new table, the order of
     * the addColumn calls makes fileID, filePath, action and success columns 0 to 3.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmObjects")) {
            // Here hasTable has just returned false, and the table returned by getTable is filled
            // with the columns below.
            Table table = transaction.getTable("class_RealmObjects");
            table.addColumn(RealmFieldType.STRING, "fileID", false);
            table.addColumn(RealmFieldType.STRING, "filePath", true);
            table.addColumn(RealmFieldType.STRING, "action", true);
            table.addColumn(RealmFieldType.BOOLEAN, "success", false);
            // fileID gets a search index and becomes the primary key, which are the two conditions
            // validateTable later requires of that column.
            table.addSearchIndex(table.getColumnIndex("fileID"));
            table.setPrimaryKey("fileID");
            return table;
        }
        return transaction.getTable("class_RealmObjects");
    }

    /**
     * Throws RealmMigrationNeededException carrying the file path at the first mismatch. A
     * column-info object is returned only when the table has exactly these four columns with the
     * expected types, nullability, primary key and index.
     */
    public static RealmObjectsColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmObjects")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmObjects class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmObjects");
        // The count must be exactly 4, so an extra column fails here even if the four named fields
        // match.
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reads the name and type of columns 0 to 3 into a map, so the checks below go by field
        // name and not by position.
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability checks below use its indices.
        final RealmObjectsColumnInfo columnInfo = new RealmObjectsColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("fileID")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'fileID' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("fileID") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'fileID' in existing Realm file.");
        }
        // fileID and success must be non-nullable and filePath and action nullable, the same flags
        // initTable passes to addColumn.
        if (table.isColumnNullable(columnInfo.fileIDIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'fileID' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'fileID' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // getPrimaryKey returns a column index, so it is compared with the index of the fileID
        // column.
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
        return "class_RealmObjects";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true and a non-null fileID in the JSON, a row whose key equals that value is
     * wrapped in a new proxy and overwritten. Otherwise a new object is created. Afterwards each
     * field present in the JSON is written, and absent keys keep their current value. For example,
     * {"fileID":"a","success":true} applied to an existing row "a" changes only success and leaves
     * filePath and action as stored.
     */
    public static RealmObjects createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RealmObjects obj = null;
        if (update) {
            Table table = realm.getTable(RealmObjects.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("fileID")) {
                // findFirstString searches only the primary-key column.
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("fileID"));
                // -1 means no row with this primary key exists
                if (rowIndex != -1L) {
                    obj = new RealmObjectsRealmProxy(realm.schema.getColumnInfo(RealmObjects.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        // Reached when update is false, the JSON fileID is null or missing, or no row matched.
        if (obj == null) {
            if (json.has("fileID")) {
                if (json.isNull("fileID")) {
                    // An explicit JSON null is passed through as the primary key value of the new
                    // object.
                    obj = realm.createObject(RealmObjects.class, null);
                } else {
                    obj = realm.createObject(RealmObjects.class, json.getString("fileID"));
                }
            } else {
                obj = realm.createObject(RealmObjects.class);
            }
        }
        // fileID is written again even when a matching row was found, and setFileID throws
        // IllegalArgumentException for a null value.
        if (json.has("fileID")) {
            if (json.isNull("fileID")) {
                obj.setFileID(null);
            } else {
                obj.setFileID(json.getString("fileID"));
            }
        }
        if (json.has("filePath")) {
            if (json.isNull("filePath")) {
                obj.setFilePath(null);
            } else {
                obj.setFilePath(json.getString("filePath"));
            }
        }
        if (json.has("action")) {
            if (json.isNull("action")) {
                obj.setAction(null);
            } else {
                obj.setAction(json.getString("action"));
            }
        }
        // success is a non-nullable boolean, so a JSON null is an error rather than a cleared
        // value, while a missing key leaves the value unchanged.
        if (json.has("success")) {
            if (json.isNull("success")) {
                throw new IllegalArgumentException("Trying to set non-nullable field success to null.");
            } else {
                obj.setSuccess(json.getBoolean("success"));
            }
        }
        return obj;
    }

    /**
     * Creates the object first without a primary key value, then sets fields as their names arrive
     * from the stream. Unlike the JSONObject path, it never looks up an existing row. Names it
     * does not recognise are consumed with skipValue, so the reader stays aligned on the next
     * name.
     */
    public static RealmObjects createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final RealmObjects obj = realm.createObject(RealmObjects.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("fileID")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before the setter runs, so the reader moves past
                    // the value either way.
                    reader.skipValue();
                    obj.setFileID(null);
                } else {
                    obj.setFileID(reader.nextString());
                }
            } else if (name.equals("filePath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setFilePath(null);
                } else {
                    obj.setFilePath(reader.nextString());
                }
            } else if (name.equals("action")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setAction(null);
                } else {
                    obj.setAction(reader.nextString());
                }
            } else if (name.equals("success")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null is consumed first, so the reader is past the value when the
                    // exception is thrown.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field success to null.");
                } else {
                    obj.setSuccess(reader.nextBoolean());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the argument itself when it already belongs to a Realm with the same path. With
     * update true, a null fileID is rejected. A row matching the fileID is wrapped, cached and
     * overwritten through update. With no match, or with update false, the call goes to copy,
     * which inserts a new row.
     */
    public static RealmObjects copyOrUpdate(Realm realm, RealmObjects object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmObjects realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmObjects.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.getFileID() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getFileID());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                realmObject = new RealmObjectsRealmProxy(realm.schema.getColumnInfo(RealmObjects.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Records the source-to-proxy mapping in the caller's cache, as copy also does for
                // newly inserted rows.
                cache.put(object, (RealmObjectProxy) realmObject);
            }
        }
        return canUpdate ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Inserts a new row keyed by newObject's fileID, records the pair in the cache before the
     * fields are filled, then copies all four fields across.
     */
    public static RealmObjects copy(Realm realm, RealmObjects newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        RealmObjects realmObject = realm.createObject(RealmObjects.class, newObject.getFileID());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setFileID(newObject.getFileID());
        realmObject.setFilePath(newObject.getFilePath());
        realmObject.setAction(newObject.getAction());
        realmObject.setSuccess(newObject.isSuccess());
        return realmObject;
    }

    /**
     * Returns null beyond maxDepth or for a null input. The cache maps each managed object to its
     * unmanaged copy and the smallest depth it was reached at. For example, an object first
     * reached at depth 3 and later at depth 1 has its cached copy refilled and minDepth set to 1,
     * while a later visit at depth 2 returns that copy unchanged.
     */
    public static RealmObjects createDetachedCopy(RealmObjects realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        RealmObjects unmanagedObject;
        if (cachedObject != null) {
            // Reuse the cached object, refilling it when now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RealmObjects) cachedObject.object;
            } else {
                unmanagedObject = (RealmObjects) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new RealmObjects();
            cache.put(realmObject, new CacheData<RealmObject>(currentDepth, unmanagedObject));
        }
        unmanagedObject.setFileID(realmObject.getFileID());
        unmanagedObject.setFilePath(realmObject.getFilePath());
        unmanagedObject.setAction(realmObject.getAction());
        unmanagedObject.setSuccess(realmObject.isSuccess());
        return unmanagedObject;
    }

    /**
     * Overwrites only the three non-key fields; fileID already matches, because copyOrUpdate found
     * this row by it.
     */
    static RealmObjects update(Realm realm, RealmObjects realmObject, RealmObjects newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setFilePath(newObject.getFilePath());
        realmObject.setAction(newObject.getAction());
        realmObject.setSuccess(newObject.isSuccess());
        return realmObject;
    }

    /**
     * Returns "Invalid object" once the row is no longer valid; null strings are printed as
     * "null".
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmObjects = [");
        stringBuilder.append("{fileID:");
        stringBuilder.append(getFileID());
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
     * Combines the Realm path, table name and row index in the usual 17/31 pattern. The 64-bit row
     * index is folded into an int by XOR-ing its high and low halves. Proxies for the same row
     * hash equally whatever their field values, which keeps hashCode consistent with equals.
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

    /**
     * True only for two proxies of this exact class whose rows share a row index and table name
     * and whose Realms have the same path. Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RealmObjectsRealmProxy aRealmObject = (RealmObjectsRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmObject.realm.getPath();
        // Null-safe comparison, so two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmObject.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmObject.row.getIndex()) return false;

        return true;
    }

}
