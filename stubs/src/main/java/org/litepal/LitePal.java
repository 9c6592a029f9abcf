// Replacement for LitePal (org.litepal), not served by any registry: the SQLite database named in assets/litepal.xml, a table per model class, queries and deletes.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

public class LitePal {

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    // 已建表的类及其存储字段
    private static final Map<Class<?>, List<Field>> sColumns = new HashMap<>();

    /**
     * 在 Application.onCreate 中调用；数据库在第一次用到时打开
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
        sHelper = null;
        sColumns.clear();
    }

    /**
     * 条件查询：第一个参数为条件（如 "documentItemId=?"），其余为条件中 ? 的值
     */
    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    /**
     * 排序查询，如 "time desc"
     */
    public static FluentQuery order(String column) {
        FluentQuery query = new FluentQuery();
        query.orderBy = column;
        return query;
    }

    public static int delete(Class<?> modelClass, long id) {
        columns(modelClass);
        return getDatabase().delete(modelClass.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The database assets/litepal.xml names (dbname, version), opened on first use; the tables of
     * its mapped classes are made then. Shared with LitePalSupport and FluentQuery.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            String name = null;
            int version = 0;
            List<String> mapping = new ArrayList<>();
            try (InputStream in = sContext.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(parser.getName())) {
                        name = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if ("mapping".equals(parser.getName())) {
                        mapping.add(parser.getAttributeValue(null, "class"));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml could not be read", e);
            }
            sHelper = new SQLiteOpenHelper(sContext, name.endsWith(".db") ? name : name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                // In this stub, raising the version in litepal.xml changes nothing, and CREATE
                // TABLE IF NOT EXISTS leaves existing tables untouched. LitePal, by contrast,
                // upgrades the tables of mapped classes to match their fields.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            for (String className : mapping) {
                try {
                    columns(Class.forName(className));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class", e);
                }
            }
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * The stored fields of a model class (simple types, not static, transient or ignored; the
     * field "id" is the primary key), making its table the first time. Shared with
     * LitePalSupport and FluentQuery.
     */
    public static synchronized List<Field> columns(Class<?> modelClass) {
        List<Field> fields = sColumns.get(modelClass);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<>();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                .append(" (id integer primary key autoincrement");
        for (Class<?> c = modelClass; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String type = sqlType(field);
                if (type == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
                if (!field.getName().equals("id")) {
                    sql.append(", ").append(field.getName()).append(' ').append(type);
                }
            }
        }
        getDatabase().execSQL(sql.append(')').toString());
        sColumns.put(modelClass, fields);
        return fields;
    }

    // 字段对应的 SQLite 类型；集合、其他模型等不存储的返回 null
    private static String sqlType(Field field) {
        Column column = field.getAnnotation(Column.class);
        if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
                || (column != null && column.ignore())) {
            return null;
        }
        Class<?> t = field.getType();
        if (t == String.class || t == char.class || t == Character.class) {
            return "text";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        if (t.isPrimitive() || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "integer";
        }
        return null;
    }
}
