/*
 * Opens and checks the SQLite store behind EzvizDatabase through Room. createOpenHelper builds an
 * open callback that, at schema version 1, creates three tables (EzvizCamera, ezviz_child_account,
 * EzCameraState) and Room's master table on first open, and compares each table with its expected
 * columns when Room validates the schema. onOpen keeps the opened database and starts the
 * invalidation tracker, which watches the same three tables for observers. Each DAO accessor
 * builds its implementation on first call and returns that instance afterwards, and clearAllTables
 * empties all three tables in one transaction.
 */
package com.torbenix.service_device.db;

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
import com.torbenix.module_ezviz.db.dao.EzvizCameraDao;
import com.torbenix.module_ezviz.db.dao.EzvizCameraDao_Impl;
import com.torbenix.module_ezviz.db.dao.EzvizCameraStateDao;
import com.torbenix.module_ezviz.db.dao.EzvizCameraStateDao_Impl;
import com.torbenix.module_ezviz.db.dao.EzvizChildAccountDao;
import com.torbenix.module_ezviz.db.dao.EzvizChildAccountDao_Impl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EzvizDatabase_Impl extends EzvizDatabase {
  // Each DAO field is volatile, so the unlocked null check in its accessor sees an instance only
  // after another thread has finished building it. The field stays null until the first call.
  private volatile EzvizCameraDao _ezvizCameraDao;

  private volatile EzvizChildAccountDao _ezvizChildAccountDao;

  private volatile EzvizCameraStateDao _ezvizCameraStateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version. On open, Room reads the hash stored in room_master_table and
    // accepts the database only if it equals one of the two strings passed after the delegate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // deviceSerial is the primary key, so a plain insert of a second row with the same serial
        // fails with a constraint error. Only picUrl, captureTime and code may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EzvizCamera` (`deviceSerial` TEXT NOT NULL, `accountId` TEXT NOT NULL, `channelNo` INTEGER NOT NULL, `channelName` TEXT NOT NULL, `status` INTEGER NOT NULL, `isShared` TEXT NOT NULL, `picUrl` TEXT, `captureTime` INTEGER, `isEncrypt` INTEGER NOT NULL, `videoLevel` INTEGER NOT NULL, `code` TEXT, PRIMARY KEY(`deviceSerial`))");
        // One row per ezvizId; accountToken is the only column that may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ezviz_child_account` (`ezvizId` TEXT NOT NULL, `homeId` TEXT NOT NULL, `accountToken` TEXT, PRIMARY KEY(`ezvizId`))");
        // One row per serial; every state column is a NOT NULL integer, so a missing value cannot
        // be stored as null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EzCameraState` (`serial` TEXT NOT NULL, `defence` INTEGER NOT NULL, `mobileStatus` INTEGER NOT NULL, `fullday` INTEGER NOT NULL, `alarmSoundMode` INTEGER NOT NULL, `sdCardStatus` INTEGER NOT NULL, PRIMARY KEY(`serial`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed id of 42 with INSERT OR REPLACE keeps a single row. The hash written here is the
        // same string that the open check at the constructor compares against.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aca20e2b9c3a5efa30eaccd1a95885ae')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a destructive migration; the callbacks are told after the three tables are
        // gone.
        _db.execSQL("DROP TABLE IF EXISTS `EzvizCamera`");
        _db.execSQL("DROP TABLE IF EXISTS `ezviz_child_account`");
        _db.execSQL("DROP TABLE IF EXISTS `EzCameraState`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs once, when the file is first created, after createAllTables has built the schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker starts, because the tracker works on the open
        // database.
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
        // Drops any FTS sync triggers before a migration; none of the three tables here is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 11 equals the column count. Each Column gives the name, SQL type,
        // not-null flag, position in the primary key (1 for the only key column, 0 otherwise) and
        // default. For example, picUrl is expected as nullable TEXT, so a stored table that
        // declares it NOT NULL fails the check.
        final HashMap<String, TableInfo.Column> _columnsEzvizCamera = new HashMap<String, TableInfo.Column>(11);
        _columnsEzvizCamera.put("deviceSerial", new TableInfo.Column("deviceSerial", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEzvizCamera.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEzvizCamera.put("channelNo", new TableInfo.Column("channelNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEzvizCamera.put("channelName", new TableInfo.Column("channelName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEzvizCamera.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEzvizCamera.put("isShared", new TableInfo.Column("isShared", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEzvizCamera.put("picUrl", new TableInfo.Column("picUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEzvizCamera.put("captureTime", new TableInfo.Column("captureTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEzvizCamera.put("isEncrypt", new TableInfo.Column("isEncrypt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEzvizCamera.put("videoLevel", new TableInfo.Column("videoLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEzvizCamera.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEzvizCamera = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEzvizCamera = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEzvizCamera = new TableInfo("EzvizCamera", _columnsEzvizCamera, _foreignKeysEzvizCamera, _indicesEzvizCamera);
        final TableInfo _existingEzvizCamera = TableInfo.read(_db, "EzvizCamera");
        // Columns, foreign keys and indices must all match. On a mismatch the result is invalid
        // and carries the expected and found layouts, and Room fails the open with that text.
        if (! _infoEzvizCamera.equals(_existingEzvizCamera)) {
          return new RoomOpenHelper.ValidationResult(false, "EzvizCamera(com.torbenix.module_ezviz.db.entity.EzvizCamera).\n"
                  + " Expected:\n" + _infoEzvizCamera + "\n"
                  + " Found:\n" + _existingEzvizCamera);
        }
        // Same check for the account table: three columns, with ezvizId as the key.
        final HashMap<String, TableInfo.Column> _columnsEzvizChildAccount = new HashMap<String, TableInfo.Column>(3);
        _columnsEzvizChildAccount.put("ezvizId", new TableInfo.Column("ezvizId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEzvizChildAccount.put("homeId", new TableInfo.Column("homeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEzvizChildAccount.put("accountToken", new TableInfo.Column("accountToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEzvizChildAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEzvizChildAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEzvizChildAccount = new TableInfo("ezviz_child_account", _columnsEzvizChildAccount, _foreignKeysEzvizChildAccount, _indicesEzvizChildAccount);
        final TableInfo _existingEzvizChildAccount = TableInfo.read(_db, "ezviz_child_account");
        if (! _infoEzvizChildAccount.equals(_existingEzvizChildAccount)) {
          return new RoomOpenHelper.ValidationResult(false, "ezviz_child_account(com.torbenix.module_ezviz.db.entity.EzvizChildAccount).\n"
                  + " Expected:\n" + _infoEzvizChildAccount + "\n"
                  + " Found:\n" + _existingEzvizChildAccount);
        }
        // Same check for the camera state table: six columns, with serial as the key.
        final HashMap<String, TableInfo.Column> _columnsEzCameraState = new HashMap<String, TableInfo.Column>(6);
        _columnsEzCameraState.put("serial", new TableInfo.Column("serial", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEzCameraState.put("defence", new TableInfo.Column("defence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEzCameraState.put("mobileStatus", new TableInfo.Column("mobileStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEzCameraState.put("fullday", new TableInfo.Column("fullday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEzCameraState.put("alarmSoundMode", new TableInfo.Column("alarmSoundMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEzCameraState.put("sdCardStatus", new TableInfo.Column("sdCardStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEzCameraState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEzCameraState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEzCameraState = new TableInfo("EzCameraState", _columnsEzCameraState, _foreignKeysEzCameraState, _indicesEzCameraState);
        final TableInfo _existingEzCameraState = TableInfo.read(_db, "EzCameraState");
        if (! _infoEzCameraState.equals(_existingEzCameraState)) {
          return new RoomOpenHelper.ValidationResult(false, "EzCameraState(com.torbenix.module_ezviz.db.entity.EzCameraState).\n"
                  + " Expected:\n" + _infoEzCameraState + "\n"
                  + " Found:\n" + _existingEzCameraState);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "aca20e2b9c3a5efa30eaccd1a95885ae", "84c408d76ce99bd5ee972d9baf706f42");
    // The file name comes from the configuration; for SupportSQLiteOpenHelper a null name means an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty. The names passed must
    // be the table names exactly, or writes to a table would not notify its observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "EzvizCamera","ezviz_child_account","EzCameraState");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `EzvizCamera`");
      _db.execSQL("DELETE FROM `ezviz_child_account`");
      _db.execSQL("DELETE FROM `EzCameraState`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the changes into the main file.
      // SQLite refuses VACUUM inside a transaction, so the file is shrunk only when no outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Only EzvizChildAccountDao lists converters, taken from its implementation; the other two
    // DAOs need none.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EzvizCameraDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(EzvizChildAccountDao.class, EzvizChildAccountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EzvizCameraStateDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The schema has no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist for this schema.
    return Arrays.asList();
  }

  @Override
  public EzvizCameraDao ezvizCamera() {
    // Fast path without the lock once the DAO exists.
    if (_ezvizCameraDao != null) {
      return _ezvizCameraDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both saw null still create only one
        // DAO.
        if(_ezvizCameraDao == null) {
          _ezvizCameraDao = new EzvizCameraDao_Impl(this);
        }
        return _ezvizCameraDao;
      }
    }
  }

  @Override
  public EzvizChildAccountDao ezvizChildAccount() {
    if (_ezvizChildAccountDao != null) {
      return _ezvizChildAccountDao;
    } else {
      synchronized(this) {
        // Same double-checked creation as ezvizCamera, using the same lock.
        if(_ezvizChildAccountDao == null) {
          _ezvizChildAccountDao = new EzvizChildAccountDao_Impl(this);
        }
        return _ezvizChildAccountDao;
      }
    }
  }

  @Override
  public EzvizCameraStateDao ezCameraStateDao() {
    if (_ezvizCameraStateDao != null) {
      return _ezvizCameraStateDao;
    } else {
      synchronized(this) {
        // Same double-checked creation; all three accessors share the database instance as their
        // lock.
        if(_ezvizCameraStateDao == null) {
          _ezvizCameraStateDao = new EzvizCameraStateDao_Impl(this);
        }
        return _ezvizCameraStateDao;
      }
    }
  }
}
