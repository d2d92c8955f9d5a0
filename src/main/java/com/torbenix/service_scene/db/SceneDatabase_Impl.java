/*
 * Supplies the Room database for scenes, automations, groups and their device and quick relations.
 * It builds the SQLite open helper, whose callback creates, drops, opens and validates five
 * tables, and it hands out one lazily built DAO per entity. On open, the callback stores the
 * connection and starts the invalidation tracker. The DAO flows rely on that tracker to re-query
 * after writes to the five tables. Schema validation compares each live table against its expected
 * columns and rejects the database on the first difference. clearAllTables empties all five tables
 * in one transaction, then checkpoints and vacuums the file.
 */
package com.torbenix.service_scene.db;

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
import com.torbenix.service_scene.db.dao.AutoSceneDao;
import com.torbenix.service_scene.db.dao.AutoSceneDao_Impl;
import com.torbenix.service_scene.db.dao.GroupDao;
import com.torbenix.service_scene.db.dao.GroupDao_Impl;
import com.torbenix.service_scene.db.dao.GroupDeviceRelationDao;
import com.torbenix.service_scene.db.dao.GroupDeviceRelationDao_Impl;
import com.torbenix.service_scene.db.dao.GroupQuickRelationDao;
import com.torbenix.service_scene.db.dao.GroupQuickRelationDao_Impl;
import com.torbenix.service_scene.db.dao.SceneDao;
import com.torbenix.service_scene.db.dao.SceneDao_Impl;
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

/**
 * Each DAO field below is filled at most once per database instance, on first request, through its
 * accessor's double-checked lock.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SceneDatabase_Impl extends SceneDatabase {
  // Volatile, so a thread that reads a non-null reference outside the lock also sees the fully
  // constructed DAO written by another thread.
  private volatile SceneDao _sceneDao;

  private volatile AutoSceneDao _autoSceneDao;

  private volatile GroupDao _groupDao;

  private volatile GroupDeviceRelationDao _groupDeviceRelationDao;

  private volatile GroupQuickRelationDao _groupQuickRelationDao;

  // Wraps the schema callbacks in a RoomOpenHelper and asks the configured factory for the SQLite
  // helper that owns the file named by configuration.name.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 is the schema version given to Room. The first string after the delegate is the
    // same literal inserted as identity_hash into room_master_table below. If the two disagree,
    // Room rejects an existing file on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Runs when the database file is first created and after a destructive migration has dropped
      // the tables. IF NOT EXISTS keeps a repeat call from failing on tables already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns declared NOT NULL here are exactly the ones onValidateSchema marks with
        // notNull true. Editing one side without the other makes validation fail on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Scene` (`id` TEXT NOT NULL, `homeId` TEXT, `gatewayMac` TEXT, `name` TEXT, `imgUrl` TEXT, `code` INTEGER NOT NULL, `fixedTime` TEXT, `executeDeviceState` TEXT, `isShow` INTEGER NOT NULL, `sceneType` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `sort` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AutoScene` (`id` TEXT NOT NULL, `homeId` TEXT, `gatewayMac` TEXT, `name` TEXT, `imgUrl` TEXT, `code` INTEGER NOT NULL, `fixedTime` TEXT, `triggerDeviceState` TEXT NOT NULL, `executeDeviceState` TEXT NOT NULL, `createTime` INTEGER, `modifyTime` INTEGER, `defendStatus` TEXT NOT NULL, `triggerTime` TEXT NOT NULL, `triggerType` INTEGER, `automateType` INTEGER, PRIMARY KEY(`id`))");
        // Group is an SQL keyword, so the name is back-quoted everywhere it appears.
        // groupDeviceRelation and groupQuickRelation hold the JSON text that SceneConvert
        // produces.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Group` (`id` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `homeId` TEXT, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `code` TEXT NOT NULL, `deviceCount` INTEGER NOT NULL, `action` TEXT, `quickCount` INTEGER NOT NULL, `groupDeviceRelation` TEXT NOT NULL, `groupQuickRelation` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupDeviceRelationBean` (`id` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `groupId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `status` TEXT, `deviceAddGroupCount` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupQuickRelationBean` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `groupId` TEXT NOT NULL, `mode` TEXT, `delayTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `brightness` INTEGER NOT NULL, `colorTemperature` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps one row under a fixed id, and Room reads its identity_hash on
        // each open. INSERT OR REPLACE overwrites that row instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '273fbfe69e203db258ff062baa244fc3')");
      }

      // Used for a destructive migration before createAllTables rebuilds the schema, so every row
      // in the five tables is lost. room_master_table is not dropped here.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Scene`");
        _db.execSQL("DROP TABLE IF EXISTS `AutoScene`");
        _db.execSQL("DROP TABLE IF EXISTS `Group`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupDeviceRelationBean`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupQuickRelationBean`");
        // The guard skips notification when no callback list was set. Otherwise each callback
        // hears of the drop in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper has already run createAllTables by the time this runs, so registered
      // callbacks can write initial rows into existing tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Stores the open connection for RoomDatabase, then sets up the invalidation tracker on that
      // connection so DAO flows learn of writes. User callbacks run last, once both are ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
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
        // Removes any full-text-search sync triggers before migration steps alter the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs restoring after migration, since the schema declares no full-text-search
      // tables.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the tables in a fixed order: Scene, AutoScene, Group, GroupDeviceRelationBean,
      // GroupQuickRelationBean. It returns at the first mismatch, with a message holding the
      // expected and found layouts, and reports success only when all five match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column records its type affinity, notNull flag and primary-key position. Here id is
        // TEXT, notNull true, position 1; homeId is TEXT, notNull false, position 0, meaning it is
        // not part of the key. The size hint 12 equals this table's column count.
        final HashMap<String, TableInfo.Column> _columnsScene = new HashMap<String, TableInfo.Column>(12);
        _columnsScene.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("homeId", new TableInfo.Column("homeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("gatewayMac", new TableInfo.Column("gatewayMac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("code", new TableInfo.Column("code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("fixedTime", new TableInfo.Column("fixedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("executeDeviceState", new TableInfo.Column("executeDeviceState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("isShow", new TableInfo.Column("isShow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("sceneType", new TableInfo.Column("sceneType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected foreign-key set is empty, so a foreign key present on the live table makes
        // the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysScene = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScene = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScene = new TableInfo("Scene", _columnsScene, _foreignKeysScene, _indicesScene);
        // Reads the table's current layout from the open connection. A missing table yields an
        // empty column map, which cannot equal the expected one.
        final TableInfo _existingScene = TableInfo.read(_db, "Scene");
        if (! _infoScene.equals(_existingScene)) {
          // The message names the table and its entity class and prints both layouts. Room puts
          // this message into the exception it throws when a check fails.
          return new RoomOpenHelper.ValidationResult(false, "Scene(com.torbenix.service_scene.db.entity.Scene).\n"
                  + " Expected:\n" + _infoScene + "\n"
                  + " Found:\n" + _existingScene);
        }
        // Nullability differs from Scene: createTime is nullable here but NOT NULL in Scene, while
        // triggerDeviceState, executeDeviceState, defendStatus and triggerTime must be non-null.
        final HashMap<String, TableInfo.Column> _columnsAutoScene = new HashMap<String, TableInfo.Column>(15);
        _columnsAutoScene.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoScene.put("homeId", new TableInfo.Column("homeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoScene.put("gatewayMac", new TableInfo.Column("gatewayMac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoScene.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoScene.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoScene.put("code", new TableInfo.Column("code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoScene.put("fixedTime", new TableInfo.Column("fixedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoScene.put("triggerDeviceState", new TableInfo.Column("triggerDeviceState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoScene.put("executeDeviceState", new TableInfo.Column("executeDeviceState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoScene.put("createTime", new TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoScene.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoScene.put("defendStatus", new TableInfo.Column("defendStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoScene.put("triggerTime", new TableInfo.Column("triggerTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoScene.put("triggerType", new TableInfo.Column("triggerType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoScene.put("automateType", new TableInfo.Column("automateType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAutoScene = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAutoScene = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAutoScene = new TableInfo("AutoScene", _columnsAutoScene, _foreignKeysAutoScene, _indicesAutoScene);
        final TableInfo _existingAutoScene = TableInfo.read(_db, "AutoScene");
        if (! _infoAutoScene.equals(_existingAutoScene)) {
          return new RoomOpenHelper.ValidationResult(false, "AutoScene(com.torbenix.service_scene.db.entity.AutoScene).\n"
                  + " Expected:\n" + _infoAutoScene + "\n"
                  + " Found:\n" + _existingAutoScene);
        }
        // Both relation columns are TEXT with notNull true, matching the CREATE statement, so a
        // Group row may never store NULL for its JSON lists.
        final HashMap<String, TableInfo.Column> _columnsGroup = new HashMap<String, TableInfo.Column>(11);
        _columnsGroup.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroup.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroup.put("homeId", new TableInfo.Column("homeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroup.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroup.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroup.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroup.put("deviceCount", new TableInfo.Column("deviceCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroup.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroup.put("quickCount", new TableInfo.Column("quickCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroup.put("groupDeviceRelation", new TableInfo.Column("groupDeviceRelation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroup.put("groupQuickRelation", new TableInfo.Column("groupQuickRelation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroup = new TableInfo("Group", _columnsGroup, _foreignKeysGroup, _indicesGroup);
        final TableInfo _existingGroup = TableInfo.read(_db, "Group");
        if (! _infoGroup.equals(_existingGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "Group(com.torbenix.service_scene.db.entity.Group).\n"
                  + " Expected:\n" + _infoGroup + "\n"
                  + " Found:\n" + _existingGroup);
        }
        // deviceAddGroupCount is checked as TEXT, not INTEGER, matching the CREATE statement.
        // Changing its type on one side only would fail validation.
        final HashMap<String, TableInfo.Column> _columnsGroupDeviceRelationBean = new HashMap<String, TableInfo.Column>(6);
        _columnsGroupDeviceRelationBean.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupDeviceRelationBean.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupDeviceRelationBean.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupDeviceRelationBean.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupDeviceRelationBean.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupDeviceRelationBean.put("deviceAddGroupCount", new TableInfo.Column("deviceAddGroupCount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupDeviceRelationBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupDeviceRelationBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupDeviceRelationBean = new TableInfo("GroupDeviceRelationBean", _columnsGroupDeviceRelationBean, _foreignKeysGroupDeviceRelationBean, _indicesGroupDeviceRelationBean);
        final TableInfo _existingGroupDeviceRelationBean = TableInfo.read(_db, "GroupDeviceRelationBean");
        if (! _infoGroupDeviceRelationBean.equals(_existingGroupDeviceRelationBean)) {
          return new RoomOpenHelper.ValidationResult(false, "GroupDeviceRelationBean(com.torbenix.service_scene.db.entity.GroupDeviceRelationBean).\n"
                  + " Expected:\n" + _infoGroupDeviceRelationBean + "\n"
                  + " Found:\n" + _existingGroupDeviceRelationBean);
        }
        // mode is the only nullable column in this table. delayTime, duration, brightness,
        // colorTemperature and createTime are INTEGER NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsGroupQuickRelationBean = new HashMap<String, TableInfo.Column>(9);
        _columnsGroupQuickRelationBean.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupQuickRelationBean.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupQuickRelationBean.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupQuickRelationBean.put("mode", new TableInfo.Column("mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupQuickRelationBean.put("delayTime", new TableInfo.Column("delayTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupQuickRelationBean.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupQuickRelationBean.put("brightness", new TableInfo.Column("brightness", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupQuickRelationBean.put("colorTemperature", new TableInfo.Column("colorTemperature", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupQuickRelationBean.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupQuickRelationBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupQuickRelationBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupQuickRelationBean = new TableInfo("GroupQuickRelationBean", _columnsGroupQuickRelationBean, _foreignKeysGroupQuickRelationBean, _indicesGroupQuickRelationBean);
        final TableInfo _existingGroupQuickRelationBean = TableInfo.read(_db, "GroupQuickRelationBean");
        if (! _infoGroupQuickRelationBean.equals(_existingGroupQuickRelationBean)) {
          return new RoomOpenHelper.ValidationResult(false, "GroupQuickRelationBean(com.torbenix.service_scene.db.entity.GroupQuickRelationBean).\n"
                  + " Expected:\n" + _infoGroupQuickRelationBean + "\n"
                  + " Found:\n" + _existingGroupQuickRelationBean);
        }
        // Reached only after all five tables compared equal; success carries a null message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "273fbfe69e203db258ff062baa244fc3", "82e4669a8a0a80fcab9a7fc37c13609d");
    // Reuses the context and file name from the Room configuration and installs the callback built
    // above. Creation, migration and validation therefore all go through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Registers the five table names whose writes notify observers. The DAO flows subscribe by these
  // exact names, such as "Group", so renaming a table means changing both places. No shadow tables
  // or views are mapped.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Scene","AutoScene","Group","GroupDeviceRelationBean","GroupQuickRelationBean");
  }

  // Must run off the main thread. The five deletes share one transaction, so either every table is
  // emptied or, on failure, none is.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Scene`");
      _db.execSQL("DELETE FROM `AutoScene`");
      _db.execSQL("DELETE FROM `Group`");
      _db.execSQL("DELETE FROM `GroupDeviceRelationBean`");
      _db.execSQL("DELETE FROM `GroupQuickRelationBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the changes into the main file and
      // VACUUM then rebuilds it. SQLite refuses VACUUM inside a transaction, so VACUUM is skipped
      // while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes Room must supply. The three Group-related
  // DAOs report their own lists; GroupDao's list is empty because GroupDao_Impl builds its
  // SceneConvert itself.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SceneDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(AutoSceneDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(GroupDao.class, GroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupDeviceRelationDao.class, GroupDeviceRelationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupQuickRelationDao.class, GroupQuickRelationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Both this set and the migration list below are empty, so Room runs no automatic migrations for
  // this database.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // The unlocked read serves every call after the first. The locked re-check makes two threads
  // racing on the first call share one SceneDao_Impl instead of each building its own.
  @Override
  public SceneDao sceneDao() {
    if (_sceneDao != null) {
      return _sceneDao;
    } else {
      synchronized(this) {
        if(_sceneDao == null) {
          _sceneDao = new SceneDao_Impl(this);
        }
        return _sceneDao;
      }
    }
  }

  // Same lazy pattern. The lock is the database instance itself, shared by all five accessors, so
  // first calls to different DAOs briefly wait on each other.
  @Override
  public AutoSceneDao autoSceneDao() {
    if (_autoSceneDao != null) {
      return _autoSceneDao;
    } else {
      synchronized(this) {
        if(_autoSceneDao == null) {
          _autoSceneDao = new AutoSceneDao_Impl(this);
        }
        return _autoSceneDao;
      }
    }
  }

  // Builds GroupDao_Impl once, with this database as the target of all its statements and of its
  // flow invalidation.
  @Override
  public GroupDao groupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  // Same double-checked creation as the other accessors.
  @Override
  public GroupDeviceRelationDao groupDeviceRelationDao() {
    if (_groupDeviceRelationDao != null) {
      return _groupDeviceRelationDao;
    } else {
      synchronized(this) {
        if(_groupDeviceRelationDao == null) {
          _groupDeviceRelationDao = new GroupDeviceRelationDao_Impl(this);
        }
        return _groupDeviceRelationDao;
      }
    }
  }

  // Same double-checked creation as the other accessors.
  @Override
  public GroupQuickRelationDao groupQuickRelationDao() {
    if (_groupQuickRelationDao != null) {
      return _groupQuickRelationDao;
    } else {
      synchronized(this) {
        if(_groupQuickRelationDao == null) {
          _groupQuickRelationDao = new GroupQuickRelationDao_Impl(this);
        }
        return _groupQuickRelationDao;
      }
    }
  }
}
