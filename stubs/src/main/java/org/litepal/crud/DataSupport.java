// Stand-in for LitePal's DataSupport (LitePal is not served by Maven Central): keeps each model class in its
// own SQLite table through android.database.sqlite - the table is named after the class, has an "id" column
// and one column per field of a plain type (String, int, long, short, boolean, float, double) - so that what
// one screen saves the next one finds. As in LitePal, a model field named "id" is the row id, not a column.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DataSupport {

    long baseObjId; // id of this object's row, 0 while unsaved

    public synchronized boolean save() {
        try {
            saveTo(Connector.getDatabase());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        SQLiteDatabase db = Connector.getDatabase();
        int rows = db.delete(tableOf(db, getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            for (T obj : collection) {
                obj.saveTo(db);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = Connector.getDatabase();
        return db.delete(tableOf(db, modelClass), whereOf(conditions), argsOf(conditions));
    }

    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        SQLiteDatabase db = Connector.getDatabase();
        return db.update(tableOf(db, modelClass), values, whereOf(conditions), argsOf(conditions));
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null, null);
    }

    /** Models here have no associations, so isEager changes nothing. */
    public static synchronized <T> T findFirst(Class<T> modelClass, boolean isEager) {
        List<T> list = query(modelClass, null, null, "id", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** Inserts a row for an unsaved object (or one whose row was deleted), else updates its row. */
    void saveTo(SQLiteDatabase db) throws IllegalAccessException {
        String table = tableOf(db, getClass());
        ContentValues values = new ContentValues();
        for (Field f : columnsOf(getClass())) {
            Object v = f.get(this);
            String name = f.getName();
            if (v == null) {
                values.putNull(name);
            } else if (v instanceof String) {
                values.put(name, (String) v);
            } else if (v instanceof Boolean) {
                values.put(name, (Boolean) v ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(name, ((Number) v).doubleValue());
            } else {
                values.put(name, ((Number) v).longValue());
            }
        }
        if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return;
        }
        baseObjId = db.insertOrThrow(table, null, values);
        giveId(this, baseObjId);
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String where, String[] args, String orderBy,
                                          String limit) {
        SQLiteDatabase db = Connector.getDatabase();
        List<Field> columns = columnsOf(modelClass);
        Cursor cursor = db.query(tableOf(db, modelClass), null, where, args, null, null, orderBy, limit);
        try {
            List<T> list = new ArrayList<T>();
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T obj = constructor.newInstance();
                for (Field f : columns) {
                    int i = cursor.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    if (i < 0) {
                        continue;
                    } else if (cursor.isNull(i)) {
                        if (!t.isPrimitive()) {
                            f.set(obj, null);
                        }
                    } else if (t == String.class) {
                        f.set(obj, cursor.getString(i));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(obj, cursor.getInt(i) != 0);
                    } else if (t == int.class || t == Integer.class) {
                        f.set(obj, cursor.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(obj, cursor.getLong(i));
                    } else if (t == short.class || t == Short.class) {
                        f.set(obj, cursor.getShort(i));
                    } else if (t == float.class || t == Float.class) {
                        f.set(obj, cursor.getFloat(i));
                    } else {
                        f.set(obj, cursor.getDouble(i));
                    }
                }
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                if (obj instanceof DataSupport) {
                    ((DataSupport) obj).baseObjId = id;
                }
                giveId(obj, id);
                list.add(obj);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
    }

    static String whereOf(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] argsOf(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** The model's table, made on first use. */
    private static String tableOf(SQLiteDatabase db, Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        StringBuilder sql = new StringBuilder("create table if not exists ").append(table)
                .append(" (id integer primary key autoincrement");
        for (Field f : columnsOf(modelClass)) {
            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
        }
        db.execSQL(sql.append(')').toString());
        return table;
    }

    private static List<Field> columnsOf(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
                        && sqlType(f.getType()) != null && !isIdName(f.getName())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /**
     * Only strings and integer, boolean and floating types get a column. Fields of any other type,
     * such as a Date, are skipped and never stored or read, whereas LitePal also stores Date
     * fields.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "text";
        } else if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class) {
            return "integer";
        } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        return null;
    }

    private static boolean isIdName(String name) {
        return "id".equalsIgnoreCase(name) || "_id".equalsIgnoreCase(name);
    }

    /** Sets a model's own numeric "id" field to its row id. */
    private static void giveId(Object obj, long id) throws IllegalAccessException {
        for (Class<?> c = obj.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                if (Modifier.isStatic(f.getModifiers()) || !isIdName(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                if (t == long.class || t == Long.class) {
                    f.set(obj, id);
                } else if (t == int.class || t == Integer.class) {
                    f.set(obj, (int) id);
                }
            }
        }
    }
}
