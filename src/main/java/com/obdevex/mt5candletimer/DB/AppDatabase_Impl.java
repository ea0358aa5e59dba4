/*
 * Concrete Room database that wires the alert store together. It registers the single table
 * AlertTable for change tracking and delegates schema creation and opening to
 * AlertDatabaseOpenHelper. It declares no auto-migrations and no required type converters for
 * AlertDao. It lazily creates one AlertDaoImpl per database instance.
 */
package com.obdevex.mt5candletimer.DB;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import local.AlertDaoImpl;

import data.AlertDatabaseOpenHelper;
import data.AlertDao;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile AlertDaoImpl _alertDao;

    public static final int DEFAULT_FLAGS = 0;

    public AppDatabase_Impl() {
        super();
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no shadow tables or views, so invalidation watches
        // only AlertTable itself.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap,
                _viewTables, "AlertTable");
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        return new AlertDatabaseOpenHelper(this);
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecsMap) {
        return new ArrayList<>();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        final Set _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(AlertDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public void clearAllTables() {
        // Deletes every row of AlertTable; false tells Room there are no foreign keys to disable
        // around the delete.
        performClear(false, "AlertTable");
    }

    @Override
    public final AlertDao getAlertDao() {
        // Unlocked fast path once the DAO exists; the second check under the lock keeps racing
        // callers from creating two DAOs over the same database.
        if (_alertDao != null) {
            return _alertDao;
        } else {
            synchronized(this) {
                if(_alertDao == null) {
                    _alertDao = new AlertDaoImpl(this, 7);
                }
                return _alertDao;
            }
        }
    }
}
