// Stand-in for ActiveAndroid's Select: reads a model's rows back from its table.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class Select {

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type);
    }

    /**
     * Only orderBy and limit exist; ActiveAndroid's From also offers where, join and
     * executeSingle.
     */
    public static class From<T extends Model> {

        private final Class<T> mType;
        private String mOrderBy;
        private String mLimit;

        From(Class<T> type) {
            mType = type;
        }

        public From<T> orderBy(String orderBy) {
            mOrderBy = orderBy;
            return this;
        }

        public From<T> limit(int limit) {
            mLimit = String.valueOf(limit);
            return this;
        }

        public List<T> execute() {
            List<T> models = new ArrayList<>();
            try (Cursor cursor = Model.database(mType).query(Model.tableName(mType), null, null, null, null, null, mOrderBy, mLimit)) {
                while (cursor.moveToNext()) {
                    models.add(mType.newInstance());
                    models.get(models.size() - 1).loadFromCursor(cursor);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return models;
        }
    }
}
