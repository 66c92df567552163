/*
 * Mirrors one SQLite table as an in-memory map of records keyed by primary key, reading the column
 * layout from the table itself when opened on a database. Every write goes to the database first
 * and touches the maps only when the database reports success. While the database is inside a
 * transaction, appended or updated records and deleted ids are staged in separate collections. The
 * Sqlite3Transaction returned by transaction() merges them into the main map on commit or drops
 * them on rollback. Query methods build fresh records from the database and do not cache them.
 */
package com.garnovex.core.data.sqlite3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garnovex.core.data.Dataset;
import com.garnovex.core.data.Transaction;
import com.garnovex.core.data.Transactional;
import com.garnovex.core.geom.Bounds;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.Proj;
import com.garnovex.core.vector.Field;
import com.garnovex.core.vector.Schema;
import com.garnovex.utils.object.ObjectConverter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Sqlite3Dataset implements Dataset, Transactional {

    Schema schema;
    /**
     * Largest id seen by load or append; stays -1 for an empty table and is not lowered by delete.
     */
    long maxId = -1;
    /**
     * Committed cache keyed by record id, kept in the order rows were loaded or added.
     */
    Map<Long, Sqlite3Record> items = new LinkedHashMap<Long, Sqlite3Record>();
    /**
     * Records appended or updated while the database is in a transaction; merged into items on
     * commit, cleared on rollback or when a new transaction starts.
     */
    Map<Long, Sqlite3Record> itemsTemp = new LinkedHashMap<Long, Sqlite3Record>();
    /**
     * Ids deleted while in a transaction; they leave items only on commit.
     */
    Set<Long> deletedTemp = new HashSet<Long>();
    String name;
    SQLiteDatabase sqLiteDatabase;

    /**
     * No database is attached here; only the other constructor sets sqLiteDatabase and loads rows.
     */
    public Sqlite3Dataset(Schema schema) {
        this.schema = schema;
        this.name = schema.name();
    }

    private boolean appendToDb(Sqlite3Record item) {
        return appendToDb(item, false);
    }

    private void initSchema() {
        List<Field> fields = new LinkedList<Field>();
        String sql = String.format("PRAGMA table_info(%s)", name);
        Cursor c = sqLiteDatabase.rawQuery(sql, null);
        String primaryKeyName = "";
        while (c.moveToNext()) {
            String columnName = c.getString(c.getColumnIndex("name"));
            String columnType = c.getString(c.getColumnIndex("type"));
            boolean isPk = c.getInt(c.getColumnIndex("pk")) == 1;
            if (isPk) {
                primaryKeyName = columnName;
            }
            fields.add(toField(columnName, columnType));
        }
        c.close();

        if (!TextUtils.isEmpty(primaryKeyName)) {
            schema = new Schema(name, primaryKeyName, fields);
        } else {
            schema = new Schema(name, fields);
        }
    }

    /**
     * Rows are added without clearing items first, so a row whose id is already cached replaces
     * that record.
     */
    private void load() {
        String sql = String.format("SELECT * FROM %s", name);
        Cursor c = sqLiteDatabase.rawQuery(sql, null);
        while (c.moveToNext()) {
            Sqlite3Record item = new Sqlite3Record(schema);
            readCursor(c, item);
            items.put(item.id(), item);
            this.maxId = Math.max(maxId, item.id());
        }
        c.close();
    }

    /**
     * The getter is chosen by each field's Java type, with getString as the fallback, and Boolean
     * columns are read as int and converted. The column whose name matches the primary key,
     * ignoring case, also sets the record id, e.g. a key column "ID" holding 42 gives id 42.
     */
    private void readCursor(Cursor cursor, Sqlite3Record record) {
        for (Field field : schema.fields()) {
            int colIdx = cursor.getColumnIndex(field.name());
            Class<?> type = field.type();
            if (type == Integer.class) {
                int value = cursor.getInt(colIdx);
                record.setAttribute(field.name(), value);
            } else if (type == Long.class) {
                long value = cursor.getLong(colIdx);
                record.setAttribute(field.name(), value);
            } else if (type == Float.class) {
                float value = cursor.getFloat(colIdx);
                record.setAttribute(field.name(), value);
            } else if (type == byte[].class) {
                byte[] value = cursor.getBlob(colIdx);
                record.setAttribute(field.name(), value);
            } else if (type == Short.class) {
                short value = cursor.getShort(colIdx);
                record.setAttribute(field.name(), value);
            } else if (type == Boolean.class) {
                int value = cursor.getInt(colIdx);
                record.setAttribute(field.name(), ObjectConverter.toBoolean(value));
            } else if (type == Double.class) {
                double value = cursor.getDouble(colIdx);
                record.setAttribute(field.name(), value);
            } else if (type == Byte.class) {
                byte value = (byte) cursor.getInt(colIdx);
                record.setAttribute(field.name(), value);
            } else {
                String value = cursor.getString(colIdx);
                record.setAttribute(field.name(), value);
            }

            if (field.name().equalsIgnoreCase(schema.getPrimaryKeyName())) {
                record.setId(cursor.getLong(colIdx));
            }
        }
    }

    /**
     * Whole-name, case-insensitive matching: "integer" gives Long and "SMALLINT" gives Short,
     * while "VARCHAR(20)", "TEXT" or an empty type fall through to String.
     */
    private Field toField(String name, String type) {
        if (type.equalsIgnoreCase("MEDIUMINT")) {
            return new Field(name, Integer.class);
        } else if (type.equalsIgnoreCase("REAL") || type.equalsIgnoreCase("DOUBLE")) {
            return new Field(name, Double.class);
        } else if (type.equalsIgnoreCase("Byte") || type.equalsIgnoreCase("TINYINT")) {
            return new Field(name, Byte.class);
        } else if (type.equalsIgnoreCase("Short") || type.equalsIgnoreCase("SMALLINT")) {
            return new Field(name, Short.class);
        } else if (type.equalsIgnoreCase("Long") || type.equalsIgnoreCase("INTEGER") || type.equalsIgnoreCase("INT")) {
            return new Field(name, Long.class);
        } else if (type.equalsIgnoreCase("float")) {
            return new Field(name, Float.class);
        } else if (type.equalsIgnoreCase("Boolean")) {
            return new Field(name, Boolean.class);
        } else if (type.equalsIgnoreCase("BLOB")) {
            return new Field(name, byte[].class);
        }  else {
            return new Field(name, String.class);
        }
    }

    private boolean updateToDb(Sqlite3Record record) {
        ContentValues values = record.getContentValues();
        String whereClause = schema.getPrimaryKeyName() + "=?";
        String[] whereArgs = {String.valueOf(record.id())};
        int updateRows = sqLiteDatabase.update(name, values,
                whereClause, whereArgs);

        // False when no row has the record's id.
        return updateRows > 0;
    }

    /**
     * 添加Record到本地
     */
    public boolean append(Sqlite3Record item) {
        return append(item, false);
    }

    @Override
    public Bounds bounds() {
        // An empty Bounds, not one computed from the rows.
        return new Bounds();
    }

    @Override
    public CoordinateReferenceSystem crs() {
        return Proj.EPSG_4326;
    }

    /**
     * Deletes in the database first and touches the caches only when a row was removed, so an
     * unknown id returns false and changes nothing.
     */
    public boolean delete(long id) {
        String whereClause = schema.getPrimaryKeyName()+"=?";
        String[] whereArgs = {String.valueOf(id)};
        int effectRows = sqLiteDatabase.delete(name, whereClause, whereArgs);
        if (effectRows <= 0) {
            return false;
        } else {
            // Inside a transaction the committed record stays in items, and in getItems, until
            // commit removes the ids in deletedTemp.
            if (sqLiteDatabase.inTransaction()) {
                if (itemsTemp.containsKey(id)) {
                    itemsTemp.remove(id);
                }
                deletedTemp.add(id);
            } else {
                if (items.containsKey(id)) {
                    items.remove(id);
                }
            }

            return true;
        }
    }

    /**
     * 获取所有有效的item
     * for query item, you'd better use query by sql
     */
    public Map<Long, Sqlite3Record> getItems() {
        // Staged records in itemsTemp override committed ones with the same id; a HashMap gives
        // the result no defined order.
        Map<Long, Sqlite3Record> recordMap = new HashMap<>();
        recordMap.putAll(items);
        recordMap.putAll(itemsTemp);
        return recordMap;
    }

    /**
     * 获取数据集中最后一条数据
     */
    public Sqlite3Record getLastRecord() {
        // Highest primary key value, read fresh from the database; null when the table is empty.
        Sqlite3Record record = null;
        String sql = String.format("SELECT * FROM %s order by %s desc limit 1", name, schema.getPrimaryKeyName());
        Cursor c = sqLiteDatabase.rawQuery(sql, null);
        if (c.moveToNext()) {
            record = new Sqlite3Record(schema);
            readCursor(c, record);
        }
        c.close();
        return record;
    }

    /**
     * 提供给外部用于获取最大ID
     */
    public long getMaxId() {
        return maxId;
    }

    /**
     * 反向查询指定条目Item
     * for query item, you'd better use query by sql
     */
    public Map<Long, Sqlite3Record> getReverseItems(int queryNum) {
        // Zero or negative counts give null; otherwise up to queryNum rows in descending key
        // order, kept by the LinkedHashMap, e.g. queryNum 3 over ids 1 to 10 yields 10, 9, 8.
        if (queryNum > 0) {
            Map<Long, Sqlite3Record> recordMap = new LinkedHashMap<>();
            String sql = String.format("SELECT * FROM %s order by %s desc limit " + queryNum, name, schema.getPrimaryKeyName());
            Cursor c = sqLiteDatabase.rawQuery(sql, null);
            while (c.moveToNext()) {
                Sqlite3Record item = new Sqlite3Record(schema);
                readCursor(c, item);
                recordMap.put(item.id(), item);
            }
            c.close();
            return recordMap;
        } else {
            return null;
        }
    }

    @Override
    public String name() {
        return name;
    }

    /**
     * 根据sql语句查询item
     */
    public Map<Long, Sqlite3Record> queryItems(String sqlWhere) {
        Map<Long, Sqlite3Record> recordMap = new LinkedHashMap<>();
        // The argument goes verbatim after WHERE, so it must be a complete SQL condition such as
        // "age > 30".
        String sql = String.format("SELECT * FROM %s where %s", name, sqlWhere);
        Cursor c = sqLiteDatabase.rawQuery(sql, null);
        while (c.moveToNext()) {
            Sqlite3Record item = new Sqlite3Record(schema);
            readCursor(c, item);
            recordMap.put(item.id(), item);
        }
        c.close();
        return recordMap;
    }

    /**
     * 获取Shema模式
     */
    public Schema schema() {
        return schema;
    }

    @Override
    public Transaction transaction() {
        return new Sqlite3Transaction();
    }

    /**
     * 更新至记录
     */
    public boolean update(Long key, Sqlite3Record item) {
        // Only a record already in items or itemsTemp can be updated; an unknown key returns false
        // without touching the database.
        Sqlite3Record oldItem= this.items.get(key);
        if (oldItem == null) {
            oldItem = this.itemsTemp.get(key);
        }
        if (oldItem != null) {
            // The key is set on the new record so updateToDb targets that row and the cache entry
            // keeps the same id.
            item.setId(key);
            boolean result = updateToDb(item);
            if (!result) {
                return false;
            } else {
                // Inside a transaction the new record is staged and shadows the committed one in
                // getItems until commit.
                if (sqLiteDatabase.inTransaction()) {
                    itemsTemp.put(item.id(), item);
                } else {
                    items.put(item.id(), item);
                }
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 批量更新数据
     */
    public boolean updateBatchDataOneColumnTransaction(List<Sqlite3Record> list, String columnName, Object value){
        // Sets one column to the same value on every listed row inside its own database
        // transaction, then reloads the cache.
        boolean ret = true;
        try {
            sqLiteDatabase.beginTransaction();    //开启事务
            for (Sqlite3Record item : list) {
                ContentValues values = new ContentValues();
                // Only these boxed types are written; any other value leaves values empty.
                if (value instanceof Boolean) {
                    values.put(columnName, ((Boolean)value).booleanValue());
                } else if (value instanceof Integer) {
                    values.put(columnName, ((Integer)value).intValue());
                } else if (value instanceof String) {
                    values.put(columnName, ((String)value));
                } else if (value instanceof Long) {
                    values.put(columnName, ((Long)value).longValue());
                } else if (value instanceof Byte) {
                    values.put(columnName, ((Byte)value).byteValue());
                } else if (value instanceof Float) {
                    values.put(columnName, ((Float)value).floatValue());
                } else if (value instanceof Double) {
                    values.put(columnName, ((Double)value).doubleValue());
                }
                int rownum = sqLiteDatabase.update(name, values, schema.getPrimaryKeyName() + "=?", new String[]{String.valueOf(item.id())});
                if (rownum < 0) {
                    ret = false;
                    break;
                }
            }
            // Without setTransactionSuccessful, the endTransaction in finally rolls back every row
            // of the batch, also after an exception.
            if (ret) {
                sqLiteDatabase.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        finally {
            try {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.endTransaction();    //处理完成
                    // Reloading lets cached records pick up the new column values.
                    load();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    private boolean appendToDb(Sqlite3Record item, boolean setId) {
        ContentValues values = item.getContentValues(setId);
        // insert returns the new row id, or -1 on failure; the id is stored on the record either
        // way and the return value tells which.
        long newId =  sqLiteDatabase.insert(name, null, values);
        item.setId(newId);

        return newId != -1 ;
    }

    public boolean append(Sqlite3Record item, boolean setId) {
        // Records built for another schema are refused before any database write.
        if (!this.schema.equals(item.schema())) {
            return false;
        }

        boolean result = appendToDb(item, setId);
        if (!result) {
            return false;
        }

        // maxId follows the new id; the staging choice below matches update and delete.
        this.maxId = Math.max(maxId, item.id());
        if (sqLiteDatabase.inTransaction()) {
            itemsTemp.put(item.id(), item);
        } else {
            items.put(item.id(), item);
        }

        return true;
    }

    public Sqlite3Dataset(String name, SQLiteDatabase sqLiteDatabase){
        this.name = name;
        this.sqLiteDatabase = sqLiteDatabase;
        // initSchema must run before load, since readCursor walks the schema's fields to read each
        // row.
        initSchema();
        load();
    }

    /**
     * Binds the staging collections to one SQLite transaction; commit and rollback do nothing once
     * the database has left its transaction.
     */
    class Sqlite3Transaction implements Transaction {
        Sqlite3Transaction() {
            // An open transaction is ended without being marked successful, so SQLite rolls its
            // changes back, and staged entries are dropped before the new transaction begins.
            if(sqLiteDatabase.inTransaction()) {
                sqLiteDatabase.endTransaction();
            }

            itemsTemp.clear();
            deletedTemp.clear();
            sqLiteDatabase.beginTransaction();
        }

        @Override
        public void commit() {
            if(sqLiteDatabase.inTransaction()) {
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
                // Deletions are applied before staged records are merged, so an id deleted and
                // then appended again in the same transaction ends up present with the new record.
                Sqlite3Dataset.this.items.keySet().removeAll(deletedTemp);
                Sqlite3Dataset.this.items.putAll(itemsTemp);
                itemsTemp.clear();
                deletedTemp.clear();
            }
        }

        @Override
        public void rollback() {
            if(sqLiteDatabase.inTransaction()) {
                // Ending without setTransactionSuccessful rolls the database back; dropping the
                // staged entries keeps items matching the restored table.
                sqLiteDatabase.endTransaction();
                Sqlite3Dataset.this.itemsTemp.clear();
                deletedTemp.clear();
            }
        }
    }
}
