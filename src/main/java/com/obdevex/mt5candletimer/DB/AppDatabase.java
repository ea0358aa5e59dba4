/*
 * Lazily builds one shared Room database over the file "alerts.db" and hands out its alert DAO.
 */
package com.obdevex.mt5candletimer.DB;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.work.o_2;

import data.AlertDao;

public abstract class AppDatabase extends RoomDatabase {
    public static final o_2 versionRange = new o_2(8, 0);
    public static volatile AppDatabase instance;



    public AppDatabase() {
    }

    public abstract AlertDao getAlertDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                // Rechecked under the class lock so two racing first callers build only one
                // database; the application context keeps the database from holding on to an
                // activity.
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "alerts.db").build();
                }
            }
        }
        return instance;
    }
}
