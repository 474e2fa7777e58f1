/*
 * Maps the LockTracerHistoryObj model onto a Realm table named class_LockTracerHistoryObj with six
 * nullable columns: five strings and one date. initTable creates that table when it is absent, and
 * validateTable checks an existing one and returns a LockTracerHistoryObjColumnInfo holding each
 * column's index. Each proxy instance keeps that column info and reads and writes its bound row
 * through it, checking the Realm is still valid before each access. Static helpers build managed
 * objects from a JSONObject or a streaming JsonReader, copy standalone objects into a Realm, and
 * make detached copies. equals and hashCode identify an object by its Realm path, table name and
 * row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.galdedex.essentials.entity.antitheft.LockTracerHistoryObj;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses the model so each property accessor goes to the underlying row through the inherited
 * realm and row fields instead of to plain Java fields.
 */
public class LockTracerHistoryObjRealmProxy extends LockTracerHistoryObj
    implements RealmObjectProxy {

    /**
     * JSON keys used by both JSON import methods; each matches the column name of the same field,
     * so a JSON object with the model's property names maps straight onto the columns.
     */
    private final static class _Fields {
        static final String PHOTO_NAME = "photoName";
        static final String PHOTO_TIME = "photoTime";
        static final String LOC_LAT = "locLat";
        static final String LOC_LONG = "locLong";
        static final String TRACER_I_D = "tracerID";
        static final String PHOTO_PATH = "photoPath";
    }

    /**
     * Caches the position of each of the six columns in the table, so accessors do not look
     * columns up by name on every call.
     */
    static final class LockTracerHistoryObjColumnInfo extends ColumnInfo {

        public final long photoNameIndex;
        public final long photoTimeIndex;
        public final long locLatIndex;
        public final long locLongIndex;
        public final long tracerIDIndex;
        public final long photoPathIndex;

        /**
         * Looks up each column index by name in the given table, storing it both in a final field
         * and in the name-to-index map passed to setIndicesMap. validateTable calls this after
         * checking the column count and before checking names and types.
         */
        LockTracerHistoryObjColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(6);
            indicesMap.put("photoName", this.photoNameIndex = getValidColumnIndex(path, table, "LockTracerHistoryObj", "photoName"));
            indicesMap.put("photoTime", this.photoTimeIndex = getValidColumnIndex(path, table, "LockTracerHistoryObj", "photoTime"));
            indicesMap.put("locLat", this.locLatIndex = getValidColumnIndex(path, table, "LockTracerHistoryObj", "locLat"));
            indicesMap.put("locLong", this.locLongIndex = getValidColumnIndex(path, table, "LockTracerHistoryObj", "locLong"));
            indicesMap.put("tracerID", this.tracerIDIndex = getValidColumnIndex(path, table, "LockTracerHistoryObj", "tracerID"));
            indicesMap.put("photoPath", this.photoPathIndex = getValidColumnIndex(path, table, "LockTracerHistoryObj", "photoPath"));

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Set once in the constructor and shared by every accessor of this instance; the cast there
     * fails with a ClassCastException if the caller passes another ColumnInfo subclass.
     */
    private final LockTracerHistoryObjColumnInfo columnInfo;

    /**
     * Names of the persisted fields, in the same order initTable adds the columns; wrapped
     * unmodifiable so callers of getFieldNames cannot change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("photoName");
        fieldNames.add("photoTime");
        fieldNames.add("locLat");
        fieldNames.add("locLong");
        fieldNames.add("tracerID");
        fieldNames.add("photoPath");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private: instances are created with a column info already built by validateTable,
     * and the realm and row fields are bound elsewhere before use.
     */
    LockTracerHistoryObjRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (LockTracerHistoryObjColumnInfo) columnInfo;
    }

    /**
     * Each getter first calls realm.checkIfValid so that a closed or wrong-thread Realm is
     * reported before the row is touched.
     */
    @SuppressWarnings("cast")
    public String getPhotoName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.photoNameIndex);
    }

    /**
     * A null value is written as an explicit column null, which only works because initTable makes
     * every column nullable and validateTable rejects a non-nullable one.
     */
    public void setPhotoName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.photoNameIndex);
        } else {
            row.setString(columnInfo.photoNameIndex, (String) value);
        }
    }

    /**
     * The date column is tested with isNull before reading, so an unset time comes back as null
     * instead of going through getDate.
     */
    @SuppressWarnings("cast")
    public Date getPhotoTime() {
        realm.checkIfValid();
        if (row.isNull(columnInfo.photoTimeIndex)) {
            return null;
        } else {
            return (java.util.Date) row.getDate(columnInfo.photoTimeIndex);
        }
    }

    /**
     * Stores the full Date through setDate; null clears the cell as for the string columns.
     */
    public void setPhotoTime(Date value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.photoTimeIndex);
        } else {
            row.setDate(columnInfo.photoTimeIndex, (Date) value);
        }
    }

    /**
     * locLat is stored as a string column, not a number, so any text placed here is kept
     * unchanged.
     */
    @SuppressWarnings("cast")
    public String getLocLat() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.locLatIndex);
    }

    /**
     * Same null handling as setPhotoName: null becomes a column null, any other string is stored
     * as given.
     */
    public void setLocLat(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.locLatIndex);
        } else {
            row.setString(columnInfo.locLatIndex, (String) value);
        }
    }

    /**
     * Reads the locLong column of the bound row; this string column is nullable, as initTable
     * creates it.
     */
    @SuppressWarnings("cast")
    public String getLocLong() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.locLongIndex);
    }

    /**
     * Writes or clears locLong on the bound row after the validity check.
     */
    public void setLocLong(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.locLongIndex);
        } else {
            row.setString(columnInfo.locLongIndex, (String) value);
        }
    }

    /**
     * Reads the tracerID column; nothing here requires it to be unique or set.
     */
    @SuppressWarnings("cast")
    public String getTracerID() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.tracerIDIndex);
    }

    /**
     * Writes or clears tracerID; no uniqueness is enforced by this setter.
     */
    public void setTracerID(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.tracerIDIndex);
        } else {
            row.setString(columnInfo.tracerIDIndex, (String) value);
        }
    }

    /**
     * Reads the photoPath column of the bound row as a nullable string.
     */
    @SuppressWarnings("cast")
    public String getPhotoPath() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.photoPathIndex);
    }

    /**
     * Writes or clears photoPath on the bound row after the validity check.
     */
    public void setPhotoPath(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.photoPathIndex);
        } else {
            row.setString(columnInfo.photoPathIndex, (String) value);
        }
    }

    /**
     * Creates the table and its columns only when the transaction does not have it yet; an
     * existing table is returned as found, with no check of its columns, which is left to
     * validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_LockTracerHistoryObj")) {
            Table table = transaction.getTable("class_LockTracerHistoryObj");
            // The third argument true marks each column nullable; validateTable later requires
            // exactly this, so changing one to false here also needs the matching check there
            // changed.
            table.addColumn(RealmFieldType.STRING, "photoName", true);
            table.addColumn(RealmFieldType.DATE, "photoTime", true);
            table.addColumn(RealmFieldType.STRING, "locLat", true);
            table.addColumn(RealmFieldType.STRING, "locLong", true);
            table.addColumn(RealmFieldType.STRING, "tracerID", true);
            table.addColumn(RealmFieldType.STRING, "photoPath", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_LockTracerHistoryObj");
    }

    /**
     * Checks an existing table against the model and returns its column indices, throwing
     * RealmMigrationNeededException on the first mismatch. The order is: table present, exactly
     * six columns, then for each field its presence, its type and whether it is nullable.
     */
    public static LockTracerHistoryObjColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_LockTracerHistoryObj")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The LockTracerHistoryObj class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_LockTracerHistoryObj");
        // An exact count is required, so a table with an extra seventh column is rejected just as
        // one with five.
        if (table.getColumnCount() != 6) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 6 but was " + table.getColumnCount());
        }
        // Builds a name-to-type map of the six columns so each field can then be checked by name
        // wherever it sits in the table.
        Map<String,RealmFieldType> columnTypes = new HashMap<String,RealmFieldType>();
        for (long i = 0; i < 6; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability checks need the resolved
        // column indices it holds.
        final LockTracerHistoryObjColumnInfo columnInfo = new LockTracerHistoryObjColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("photoName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'photoName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // A column that exists with the wrong type, for example a DATE named photoName, fails here
        // even though the name matched.
        if (columnTypes.get("photoName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'photoName' in existing Realm file.");
        }
        // The model expects every field to accept null, so a non-nullable column in the file is
        // treated as a schema mismatch.
        if (!table.isColumnNullable(columnInfo.photoNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'photoName' is required. Either set @Required to field 'photoName' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("photoTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'photoTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // photoTime is the only field whose column must be DATE rather than STRING.
        if (columnTypes.get("photoTime") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'photoTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.photoTimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'photoTime' is required. Either set @Required to field 'photoTime' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("locLat")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'locLat' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("locLat") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'locLat' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.locLatIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'locLat' is required. Either set @Required to field 'locLat' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("locLong")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'locLong' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("locLong") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'locLong' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.locLongIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'locLong' is required. Either set @Required to field 'locLong' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("tracerID")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tracerID' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("tracerID") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'tracerID' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.tracerIDIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'tracerID' is required. Either set @Required to field 'tracerID' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("photoPath")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'photoPath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("photoPath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'photoPath' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.photoPathIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'photoPath' is required. Either set @Required to field 'photoPath' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Reaching here means all six fields passed their checks; the returned info feeds the
        // proxy constructor.
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new managed object and then fills only the keys present in the JSON, so an
     * absent key leaves that field at its new-object value while a key with JSON null sets the
     * field to null. The update flag is accepted but not read in this method.
     */
    @SuppressWarnings("cast")
    public static LockTracerHistoryObj createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        LockTracerHistoryObj obj = realm.createObject(LockTracerHistoryObj.class);
        if (json.has(_Fields.PHOTO_NAME)) {
            if (json.isNull(_Fields.PHOTO_NAME)) {
                obj.setPhotoName(null);
            } else {
                obj.setPhotoName((String) json.getString(_Fields.PHOTO_NAME));
            }
        }
        if (json.has(_Fields.PHOTO_TIME)) {
            if (json.isNull(_Fields.PHOTO_TIME)) {
                obj.setPhotoTime(null);
            } else {
                // photoTime accepts two JSON forms: a string is parsed by JsonUtils.stringToDate,
                // anything else is read with getLong as milliseconds since the epoch, so a value
                // of 1000 becomes a Date one second after 1970-01-01T00:00:00Z.
                Object timestamp = json.get(_Fields.PHOTO_TIME);
                if (timestamp instanceof String) {
                    obj.setPhotoTime(JsonUtils.stringToDate((String) timestamp));
                } else {
                    obj.setPhotoTime(new Date(json.getLong(_Fields.PHOTO_TIME)));
                }
            }
        }
        if (json.has(_Fields.LOC_LAT)) {
            if (json.isNull(_Fields.LOC_LAT)) {
                obj.setLocLat(null);
            } else {
                // getString also converts a non-string value such as a number to its text, so a
                // JSON number for locLat is stored as a string.
                obj.setLocLat((String) json.getString(_Fields.LOC_LAT));
            }
        }
        if (json.has(_Fields.LOC_LONG)) {
            if (json.isNull(_Fields.LOC_LONG)) {
                obj.setLocLong(null);
            } else {
                obj.setLocLong((String) json.getString(_Fields.LOC_LONG));
            }
        }
        if (json.has(_Fields.TRACER_I_D)) {
            if (json.isNull(_Fields.TRACER_I_D)) {
                obj.setTracerID(null);
            } else {
                obj.setTracerID((String) json.getString(_Fields.TRACER_I_D));
            }
        }
        if (json.has(_Fields.PHOTO_PATH)) {
            if (json.isNull(_Fields.PHOTO_PATH)) {
                obj.setPhotoPath(null);
            } else {
                obj.setPhotoPath((String) json.getString(_Fields.PHOTO_PATH));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream token by token into a new managed object; the reader
     * must be positioned just before that object's opening brace, and it is left just after the
     * closing one.
     */
    @SuppressWarnings("cast")
    public static LockTracerHistoryObj createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        LockTracerHistoryObj obj = realm.createObject(LockTracerHistoryObj.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals(_Fields.PHOTO_NAME)) {
                // A null token still has to be consumed with skipValue, otherwise the next
                // nextName call would find a value instead of a name and the reader would fail.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPhotoName(null);
                } else {
                    obj.setPhotoName((String) reader.nextString());
                }
            } else if (name.equals(_Fields.PHOTO_TIME)) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPhotoTime(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        obj.setPhotoTime(new Date(timestamp));
                    }
                } else {
                    obj.setPhotoTime(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals(_Fields.LOC_LAT)) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setLocLat(null);
                } else {
                    obj.setLocLat((String) reader.nextString());
                }
            } else if (name.equals(_Fields.LOC_LONG)) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setLocLong(null);
                } else {
                    obj.setLocLong((String) reader.nextString());
                }
            } else if (name.equals(_Fields.TRACER_I_D)) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTracerID(null);
                } else {
                    obj.setTracerID((String) reader.nextString());
                }
            } else if (name.equals(_Fields.PHOTO_PATH)) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPhotoPath(null);
                } else {
                    obj.setPhotoPath((String) reader.nextString());
                }
            } else {
                // Keys that match no field are skipped with their whole value, nested objects
                // included, so extra data in the stream does not stop the import.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already attached to a Realm with the same file path is returned as is; anything
     * else, including a standalone object whose realm is null, is copied into the given Realm.
     */
    public static LockTracerHistoryObj copyOrUpdate(Realm realm, LockTracerHistoryObj object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and records the source-to-copy pair in the cache before copying fields, so
     * code that walks the same object graph can find the copy already made; the six values are
     * then copied one by one through the getters and setters.
     */
    public static LockTracerHistoryObj copy(Realm realm, LockTracerHistoryObj newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        LockTracerHistoryObj realmObject = realm.createObject(LockTracerHistoryObj.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setPhotoName(newObject.getPhotoName());
        realmObject.setPhotoTime(newObject.getPhotoTime());
        realmObject.setLocLat(newObject.getLocLat());
        realmObject.setLocLong(newObject.getLocLong());
        realmObject.setTracerID(newObject.getTracerID());
        realmObject.setPhotoPath(newObject.getPhotoPath());
        return realmObject;
    }

    /**
     * Builds a plain LockTracerHistoryObj holding the current field values, using the cache to
     * reuse one copy per managed object. A cached copy made at minDepth 3 is returned unchanged
     * when asked for at depth 4, but asked for at depth 2 it is refilled and its minDepth lowered
     * to 2.
     */
    public static LockTracerHistoryObj createDetachedCopy(LockTracerHistoryObj realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        // Past the maximum depth, or for a null source, no copy is made and null is returned
        // instead.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        LockTracerHistoryObj standaloneObject;
        RealmObjectProxy.CacheData<LockTracerHistoryObj> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return (LockTracerHistoryObj)cachedObject.object;
            }
            standaloneObject = (LockTracerHistoryObj)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new LockTracerHistoryObj();
            // New copies are cached at the current depth before their fields are set.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        standaloneObject.setPhotoName(realmObject.getPhotoName());
        standaloneObject.setPhotoTime(realmObject.getPhotoTime());
        standaloneObject.setLocLat(realmObject.getLocLat());
        standaloneObject.setLocLong(realmObject.getLocLong());
        standaloneObject.setTracerID(realmObject.getTracerID());
        standaloneObject.setPhotoPath(realmObject.getPhotoPath());
        return standaloneObject;
    }

    /**
     * Produces text such as LockTracerHistoryObj = [{photoName:a},{photoTime:null},...], with each
     * field in column order and nulls written as the word null; an invalid object yields a fixed
     * message without touching the row.
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("LockTracerHistoryObj = [");
        stringBuilder.append("{photoName:");
        stringBuilder.append(getPhotoName() != null ? getPhotoName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{photoTime:");
        stringBuilder.append(getPhotoTime() != null ? getPhotoTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locLat:");
        stringBuilder.append(getLocLat() != null ? getLocLat() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locLong:");
        stringBuilder.append(getLocLong() != null ? getLocLong() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tracerID:");
        stringBuilder.append(getTracerID() != null ? getTracerID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{photoPath:");
        stringBuilder.append(getPhotoPath() != null ? getPhotoPath() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines Realm path, table name and row index with the usual multiply-by-31 scheme, matching
     * the three values equals compares, so equal proxies share a hash. The row index is folded
     * from 64 to 32 bits by XOR of its halves; for index 5 that term is just 5.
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
     * Two proxies are equal only when they are the same class and point at the same row index of
     * the same table in the same Realm file; field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LockTracerHistoryObjRealmProxy aLockTracerHistoryObj = (LockTracerHistoryObjRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aLockTracerHistoryObj.realm.getPath();
        // The paths are compared null-safely: two null paths count as equal, one null path as
        // different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aLockTracerHistoryObj.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aLockTracerHistoryObj.row.getIndex()) return false;

        return true;
    }

    /**
     * Returns the same name initTable and validateTable use for this model's table.
     */
    public static String getTableName() {
        return "class_LockTracerHistoryObj";
    }
}
