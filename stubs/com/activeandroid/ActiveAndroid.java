// Stand-in for ActiveAndroid (not served by the registries here): opens the SQLite database of the models.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {

    static SQLiteDatabase sDatabase;
    static final Set<Class<?>> sCreatedTables = new HashSet<>();

    /**
     * Unlike ActiveAndroid, creates no tables; Model.database makes each lazily.
     */
    public static void initialize(Context context) {
        sDatabase = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        sCreatedTables.clear();
    }
}
