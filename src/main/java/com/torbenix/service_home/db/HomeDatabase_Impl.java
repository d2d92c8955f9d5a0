/*
 * Defines the SQLite schema for the `Home`, `Room` and `RoomState` tables and the machinery that
 * opens it. Room calls `createOpenHelper` with a configuration. The `RoomOpenHelper` delegate then
 * creates the tables on a fresh file, checks their shape on each open, and hands the opened
 * database to the invalidation tracker. That tracker watches the same three tables and drives the
 * DAO Flows. The DAO accessors each build one DAO instance lazily, and every DAO shares this
 * database object for its queries and transactions.
 */
package com.torbenix.service_home.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import com.torbenix.service_home.db.dao.HomeDao;
import com.torbenix.service_home.db.dao.HomeDao_Impl;
import com.torbenix.service_home.db.dao.RoomDao;
import com.torbenix.service_home.db.dao.RoomDao_Impl;
import com.torbenix.service_home.db.dao.RoomStateDao;
import com.torbenix.service_home.db.dao.RoomStateDao_Impl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HomeDatabase_Impl extends HomeDatabase {
  // Holds the single `HomeDao` for this database. It stays null until `homeDao()` is first called,
  // and is volatile so the unlocked read in that method sees a fully built instance.
  private volatile HomeDao _homeDao;

  private volatile RoomDao _roomDao;

  private volatile RoomStateDao _roomStateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is created with schema version 4. The two strings passed after it are identity
    // and legacy hashes, which `RoomOpenHelper` checks against the `room_master_table` row to tell
    // whether the file's schema matches this code. The first one is the same value that
    // `createAllTables` writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // In `Home`, `id` is the TEXT primary key. Only `location`, `address`, `imgUrl`,
        // `ezAccountId` and `ezAccountToken` may be NULL. Any change here must be mirrored in the
        // `_columnsHome` map in `onValidateSchema`, or every open will fail validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Home` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `location` TEXT, `address` TEXT, `imgUrl` TEXT, `createTime` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `appUserHomeRelation` INTEGER NOT NULL, `userId` TEXT NOT NULL, `roomCount` INTEGER NOT NULL, `deviceCount` INTEGER NOT NULL, `ezAccountId` TEXT, `ezAccountToken` TEXT, PRIMARY KEY(`id`))");
        // Unlike `Home`, every `Room` column is NOT NULL, `imgUrl` included. The table has no
        // foreign key to `Home`, so deleting a home leaves its rooms in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Room` (`id` TEXT NOT NULL, `homeId` TEXT NOT NULL, `name` TEXT NOT NULL, `imgUrl` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `deviceCount` INTEGER NOT NULL, `sort` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // `RoomState` is keyed by an INTEGER `roomId`, while `Room.id` is TEXT, and no constraint
        // ties the two tables together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RoomState` (`roomId` INTEGER NOT NULL, `deviceCount` INTEGER NOT NULL, `isSos` INTEGER NOT NULL, `isDoorOpen` INTEGER NOT NULL, `isAlarm` INTEGER NOT NULL, `isLightOn` INTEGER NOT NULL, `isPeople` INTEGER NOT NULL, PRIMARY KEY(`roomId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // `INSERT OR REPLACE` on the fixed id 42 keeps exactly one hash row in the master table,
        // whatever its previous contents.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '22020e12521b262d9315542d156aae14')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped. `room_master_table` stays and is rewritten by
        // the next `createAllTables`. Registered callbacks are then told that data was destroyed.
        _db.execSQL("DROP TABLE IF EXISTS `Home`");
        _db.execSQL("DROP TABLE IF EXISTS `Room`");
        _db.execSQL("DROP TABLE IF EXISTS `RoomState`");
        // `mCallbacks` is null when no callbacks were added to the database builder, hence the
        // guard here and in `onCreate` and `onOpen`.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // `mDatabase` must be set before `internalInitInvalidationTracker`, because the tracker
        // sets itself up on this connection. The user callbacks run last so they see a database
        // that is ready for use.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step on an existing file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Validation builds the expected `TableInfo` for each table, reads the actual one with
        // `TableInfo.read` and compares them, returning a failure for the first table that
        // differs. Each `Column` takes a name, a type, a not-null flag, a primary-key position (1
        // for the key, 0 otherwise) and a null default. The map capacity, 13, equals the number of
        // `Home` columns.
        final HashMap<String, TableInfo.Column> _columnsHome = new HashMap<String, TableInfo.Column>(13);
        _columnsHome.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHome.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHome.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHome.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHome.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHome.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHome.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHome.put("appUserHomeRelation", new TableInfo.Column("appUserHomeRelation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHome.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHome.put("roomCount", new TableInfo.Column("roomCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHome.put("deviceCount", new TableInfo.Column("deviceCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHome.put("ezAccountId", new TableInfo.Column("ezAccountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHome.put("ezAccountToken", new TableInfo.Column("ezAccountToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHome = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHome = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHome = new TableInfo("Home", _columnsHome, _foreignKeysHome, _indicesHome);
        final TableInfo _existingHome = TableInfo.read(_db, "Home");
        // Equality covers columns, foreign keys and indices. `Home` declares none of the latter
        // two, so an index added to the real table by hand would also fail this check.
        if (! _infoHome.equals(_existingHome)) {
          return new RoomOpenHelper.ValidationResult(false, "Home(com.torbenix.service_home.db.entity.Home).\n"
                  + " Expected:\n" + _infoHome + "\n"
                  + " Found:\n" + _existingHome);
        }
        // Same check for `Room`: 8 columns, all of them not-null.
        final HashMap<String, TableInfo.Column> _columnsRoom = new HashMap<String, TableInfo.Column>(8);
        _columnsRoom.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoom.put("homeId", new TableInfo.Column("homeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoom.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoom.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoom.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoom.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoom.put("deviceCount", new TableInfo.Column("deviceCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoom.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoom = new TableInfo("Room", _columnsRoom, _foreignKeysRoom, _indicesRoom);
        final TableInfo _existingRoom = TableInfo.read(_db, "Room");
        if (! _infoRoom.equals(_existingRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "Room(com.torbenix.service_home.db.entity.Room).\n"
                  + " Expected:\n" + _infoRoom + "\n"
                  + " Found:\n" + _existingRoom);
        }
        // Same check for `RoomState`: 7 columns with `roomId` as the key.
        final HashMap<String, TableInfo.Column> _columnsRoomState = new HashMap<String, TableInfo.Column>(7);
        _columnsRoomState.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomState.put("deviceCount", new TableInfo.Column("deviceCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomState.put("isSos", new TableInfo.Column("isSos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomState.put("isDoorOpen", new TableInfo.Column("isDoorOpen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomState.put("isAlarm", new TableInfo.Column("isAlarm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomState.put("isLightOn", new TableInfo.Column("isLightOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomState.put("isPeople", new TableInfo.Column("isPeople", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoomState = new TableInfo("RoomState", _columnsRoomState, _foreignKeysRoomState, _indicesRoomState);
        final TableInfo _existingRoomState = TableInfo.read(_db, "RoomState");
        if (! _infoRoomState.equals(_existingRoomState)) {
          return new RoomOpenHelper.ValidationResult(false, "RoomState(com.torbenix.service_home.db.entity.RoomState).\n"
                  + " Expected:\n" + _infoRoomState + "\n"
                  + " Found:\n" + _existingRoomState);
        }
        // Reached only when all three tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "22020e12521b262d9315542d156aae14", "63a6abb8cf81a75e9e460989e34e84a6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The open helper comes from the factory in the caller's configuration, named after the
    // configured database file and using the callback built above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no FTS shadow tables and no views, both maps are empty. The tracker watches just the
    // three named tables, and writes to them re-trigger the DAO Flows.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Home","Room","RoomState");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either all tables are emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Home`");
      _db.execSQL("DELETE FROM `Room`");
      _db.execSQL("DELETE FROM `RoomState`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps run after the transaction has ended. The WAL checkpoint is followed by
      // `VACUUM` only when no outer transaction is still open, because SQLite refuses `VACUUM`
      // inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converters its implementation says it needs.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HomeDao.class, HomeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RoomDao.class, RoomDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RoomStateDao.class, RoomStateDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist; any version upgrade relies on migrations supplied to the
    // builder.
    return Arrays.asList();
  }

  // Uses double-checked locking. The fast path reads the volatile field without a lock, and the
  // locked re-check ensures that two racing threads still create only one `HomeDao_Impl`.
  @Override
  public HomeDao homeDao() {
    if (_homeDao != null) {
      return _homeDao;
    } else {
      synchronized(this) {
        if(_homeDao == null) {
          _homeDao = new HomeDao_Impl(this);
        }
        return _homeDao;
      }
    }
  }

  @Override
  public RoomDao roomDao() {
    // Same lazy, single-instance pattern for `RoomDao`, locking on this database object.
    if (_roomDao != null) {
      return _roomDao;
    } else {
      synchronized(this) {
        if(_roomDao == null) {
          _roomDao = new RoomDao_Impl(this);
        }
        return _roomDao;
      }
    }
  }

  @Override
  public RoomStateDao roomStateDao() {
    // Same lazy, single-instance pattern for `RoomStateDao`.
    if (_roomStateDao != null) {
      return _roomStateDao;
    } else {
      synchronized(this) {
        if(_roomStateDao == null) {
          _roomStateDao = new RoomStateDao_Impl(this);
        }
        return _roomStateDao;
      }
    }
  }
}
