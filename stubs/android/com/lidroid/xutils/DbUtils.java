/*
 * Stand-in for xUtils 2's DbUtils (the library is not served): the ORM members the app calls, storing rows for real
 * in Android's SQLite. As in xUtils, an entity's table is its class name with '.' as '_', its primary key the field
 * "id" or "_id" (autoincrement), every other field a column of the same name; findAll answers null while the table
 * does not exist; update and the deletes do nothing then. Values always go to SQLite as parameters.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase db;

    private DbUtils(DaoConfig config) {
        db = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        int oldVersion = db.getVersion();
        if (oldVersion != config.dbVersion) {
            // A changed version with no upgrade listener only gets the new version number here,
            // and every table and row is kept. xUtils instead drops all tables in that case before
            // it sets the version.
            if (oldVersion != 0 && config.upgradeListener != null) {
                config.upgradeListener.onUpgrade(this, oldVersion, config.dbVersion);
            }
            db.setVersion(config.dbVersion);
        }
    }

    /** One instance per database (by its file). */
    public static synchronized DbUtils create(DaoConfig config) {
        String path = config.context.getDatabasePath(config.dbName).getPath();
        DbUtils dbUtils = INSTANCES.get(path);
        if (dbUtils == null || !dbUtils.db.isOpen()) {
            dbUtils = new DbUtils(config);
            INSTANCES.put(path, dbUtils);
        }
        return dbUtils;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(entityType)).append(" (");
        Field id = idField(entityType);
        sql.append(id.getName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(entityType)) {
            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
        }
        exec(sql.append(')').toString(), new Object[0]);
    }

    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        ContentValues values = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            put(values, f.getName(), get(f, entity));
        }
        try {
            db.insertOrThrow(table(entity.getClass()), null, values);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null, null);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        WhereBuilder where = selector.where;
        return query((Class<T>) selector.entityType, where == null ? null : where.sql, where == null ? null : where.value);
    }

    /** Sets the named columns of the rows that meet the condition to the entity's values. */
    public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        Class<?> type = entity.getClass();
        if (!tableExists(type)) return;
        ContentValues values = new ContentValues();
        // An empty updateColumnNames leaves values empty. SQLiteDatabase.update rejects that with
        // an IllegalArgumentException, which comes out as a DbException. xUtils instead updates
        // every column of the entity.
        for (String name : updateColumnNames) {
            try {
                put(values, name, get(type.getDeclaredField(name), entity));
            } catch (NoSuchFieldException e) {
                throw new DbException(e);
            }
        }
        try {
            // A null where throws a NullPointerException inside this try, so it comes out as a
            // DbException. xUtils updates every row of the table when no condition is given.
            db.update(table(type), values, where.sql, new String[]{arg(where.value)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        if (!tableExists(entityType)) return;
        exec("DELETE FROM " + table(entityType) + " WHERE " + idField(entityType).getName() + " = ?", new Object[]{idValue});
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        if (!tableExists(entityType)) return;
        exec("DELETE FROM " + table(entityType), new Object[0]);
    }

    private <T> List<T> query(Class<T> type, String whereSql, Object whereValue) throws DbException {
        if (!tableExists(type)) return null;
        String sql = "SELECT * FROM " + table(type) + (whereSql == null ? "" : " WHERE " + whereSql);
        List<T> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, whereSql == null ? null : new String[]{arg(whereValue)})) {
            List<Field> fields = columns(type);
            fields.add(idField(type));
            while (c.moveToNext()) {
                T entity = type.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) f.set(entity, read(c, i, f.getType()));
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
        return list;
    }

    private boolean tableExists(Class<?> type) throws DbException {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table(type)})) {
            return c.moveToFirst() && c.getInt(0) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void exec(String sql, Object[] args) throws DbException {
        try {
            db.execSQL(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static String table(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private static Field idField(Class<?> type) throws DbException {
        for (Field f : type.getDeclaredFields()) {
            if (f.getName().equals("id") || f.getName().equals("_id")) {
                f.setAccessible(true);
                return f;
            }
        }
        throw new DbException(new IllegalArgumentException(type.getName() + " has no field id or _id"));
    }

    /** The entity's stored fields, the id aside. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
            if (f.getName().equals("id") || f.getName().equals("_id")) continue;
            f.setAccessible(true);
            fields.add(f);
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return "TEXT";
    }

    private static Object get(Field f, Object entity) throws DbException {
        try {
            f.setAccessible(true);
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) values.putNull(column);
        else if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
        else if (value instanceof Integer || value instanceof Long) values.put(column, ((Number) value).longValue());
        else if (value instanceof Double || value instanceof Float) values.put(column, ((Number) value).doubleValue());
        else values.put(column, value.toString());
    }

    /** A value as a query argument, the way SQLite compares it with the stored one. */
    private static String arg(Object value) {
        return value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getString(i);
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener upgradeListener;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext();
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public void setDbUpgradeListener(DbUpgradeListener upgradeListener) {
            this.upgradeListener = upgradeListener;
        }
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }
}
