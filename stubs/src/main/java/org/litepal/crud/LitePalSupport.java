// Replacement for LitePal's LitePalSupport (org.litepal.crud), not served by any registry: the base of stored models, with save() and updateAll().
package org.litepal.crud;

import android.content.ContentValues;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.litepal.LitePal;

public class LitePalSupport {

    /**
     * 插入一行，并把新行的 id 写回 id 字段
     */
    public boolean save() {
        // This stub always inserts a new row, even for an object that was already saved, unlike
        // LitePal, whose save() updates the stored row of an object that is already saved.
        long rowId = LitePal.getDatabase().insert(getClass().getSimpleName(), null, values());
        if (rowId == -1) {
            return false;
        }
        try {
            for (Field field : LitePal.columns(getClass())) {
                if (field.getName().equals("id")) {
                    boolean isInt = field.getType() == int.class || field.getType() == Integer.class;
                    field.set(this, isInt ? (Object) (int) rowId : (Object) rowId);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /**
     * 用本对象的字段值更新符合条件的行；第一个参数为条件，其余为条件中 ? 的值
     */
    public int updateAll(String... conditions) {
        String where = conditions.length == 0 ? null : conditions[0];
        String[] args = conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        // This stub writes every stored field, including nulls, zeros and false. LitePal's
        // updateAll instead skips fields still at their default value unless setToDefault names
        // them.
        return LitePal.getDatabase().update(getClass().getSimpleName(), values(), where, args);
    }

    // 每个存储字段一列，id 由数据库分配
    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                String name = field.getName();
                Object value = field.get(this);
                if (name.equals("id")) {
                    continue;
                } else if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
