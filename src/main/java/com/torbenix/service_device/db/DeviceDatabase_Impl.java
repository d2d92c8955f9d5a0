/*
 * Defines the SQLite schema behind DeviceDatabase and the way that schema is opened, created,
 * checked, cleared and reached. createOpenHelper wraps a RoomOpenHelper delegate, which creates
 * the ten entity tables plus room_master_table on first open, drops them on destructive migration,
 * and validates them table by table on later opens. createInvalidationTracker registers the same
 * ten table names so that observers learn of changes. clearAllTables empties every table in one
 * transaction and then compacts the file. The ten DAO getters each build their implementation once
 * and cache it in a volatile field, so every caller shares one instance per database object.
 */
package com.torbenix.service_device.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.torbenix.service_device.db.dao.CombinedControlDao;
import com.torbenix.service_device.db.dao.CombinedControlDao_Impl;
import com.torbenix.service_device.db.dao.DeviceDao;
import com.torbenix.service_device.db.dao.DeviceDao_Impl;
import com.torbenix.service_device.db.dao.DeviceShortcutDao;
import com.torbenix.service_device.db.dao.DeviceShortcutDao_Impl;
import com.torbenix.service_device.db.dao.ElectricLogDao;
import com.torbenix.service_device.db.dao.ElectricLogDao_Impl;
import com.torbenix.service_device.db.dao.GatewayDao;
import com.torbenix.service_device.db.dao.GatewayDao_Impl;
import com.torbenix.service_device.db.dao.IRCodeBtnDao;
import com.torbenix.service_device.db.dao.IRCodeBtnDao_Impl;
import com.torbenix.service_device.db.dao.MusicBgSongDao;
import com.torbenix.service_device.db.dao.MusicBgSongDao_Impl;
import com.torbenix.service_device.db.dao.MusicBgStateDao;
import com.torbenix.service_device.db.dao.MusicBgStateDao_Impl;
import com.torbenix.service_device.db.dao.ScenePanelButtonDao;
import com.torbenix.service_device.db.dao.ScenePanelButtonDao_Impl;
import com.torbenix.service_device.db.dao.SmartLockFingerprintDao;
import com.torbenix.service_device.db.dao.SmartLockFingerprintDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete DeviceDatabase whose lifecycle hooks are driven by the Room runtime. The table names
 * listed in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables must stay in step; a table added to one list but not the others would go
 * unvalidated, unobserved or uncleared.
 */
@SuppressWarnings("unchecked")
public final class DeviceDatabase_Impl extends DeviceDatabase {
  /**
   * Each DAO field starts null and is filled on the first call to its getter. The field is
   * volatile so that a thread reading it outside the lock sees a fully constructed object once
   * another thread has published it.
   */
  private volatile DeviceDao _deviceDao;

  private volatile GatewayDao _gatewayDao;

  private volatile CombinedControlDao _combinedControlDao;

  private volatile ScenePanelButtonDao _scenePanelButtonDao;

  private volatile SmartLockFingerprintDao _smartLockFingerprintDao;

  private volatile ElectricLogDao _electricLogDao;

  private volatile MusicBgStateDao _musicBgStateDao;

  private volatile MusicBgSongDao _musicBgSongDao;

  private volatile IRCodeBtnDao _iRCodeBtnDao;

  private volatile DeviceShortcutDao _deviceShortcutDao;

  /**
   * Builds the SupportSQLiteOpenHelper that Room uses for every connection. The callback created
   * here decides what happens when the file is new, older, newer or different in shape; the rest
   * of the configuration is copied from the DatabaseConfiguration passed in.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 7 given to the delegate is the schema version this code expects. The two trailing
    // strings are passed to RoomOpenHelper, which compares them with the value stored in
    // room_master_table when an existing database is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      // Runs only when the database file has no schema yet. It creates every entity table and then
      // records the identity value that later opens are checked against.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Device has 34 columns keyed by a TEXT id that may not be null. Kotlin or Java primitives
        // map to NOT NULL INTEGER or REAL columns such as type, createTime and sort2. Nullable
        // INTEGER columns such as lwbz, switchCount and sceneCount can hold NULL. These
        // declarations must match _columnsDevice in onValidateSchema column for column, or the
        // next open reports a mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Device` (`id` TEXT NOT NULL, `name` TEXT, `gatewayId` TEXT, `roomId` TEXT, `homeId` TEXT, `zigbeeMac` TEXT, `odIndex` TEXT, `deviceType` TEXT, `productType` TEXT, `wifiMac` TEXT, `wifiIp` TEXT, `imgUrl` TEXT, `type` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `roomName` TEXT, `switchState` TEXT, `nowTime` INTEGER NOT NULL, `switchTime` INTEGER NOT NULL, `actions` TEXT, `lwbz` INTEGER, `pushType` INTEGER NOT NULL, `deviceId` TEXT, `centralAcCode` TEXT, `sort2` REAL NOT NULL, `infraredBtns` TEXT, `airCondition` TEXT, `fingerprints` TEXT, `musicRoomId` TEXT, `spreadingType` TEXT, `property` TEXT, `sortInt` INTEGER NOT NULL, `switchCount` INTEGER, `sceneCount` INTEGER, PRIMARY KEY(`id`))");
        // Gateway has 18 columns keyed by a TEXT id. The four time columns and gatewayPush are NOT
        // NULL integers, and every other descriptive column is nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Gateway` (`id` TEXT NOT NULL, `name` TEXT, `homeId` TEXT, `zigbeeMac` TEXT, `wifiMac` TEXT, `wifiIp` TEXT, `zdrwbz` TEXT, `imgUrl` TEXT, `defendStatus` TEXT, `alarmStatus` TEXT, `nowTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `switchTime` INTEGER NOT NULL, `hardwareVersionNumber` TEXT, `softwareVersionNumber` TEXT, `manufacturerCode` TEXT, `gatewayPush` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // CombinedControl spells its gateway column gateWayId, unlike the gatewayId column in
        // Device. The validation map below uses the same spelling, so the two must be renamed
        // together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CombinedControl` (`id` TEXT NOT NULL, `startDeviceId` TEXT, `endDeviceId` TEXT, `startDeviceName` TEXT, `endDeviceName` TEXT, `createTime` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `indexId` INTEGER NOT NULL, `startDeviceMac` TEXT, `endDeviceMac` TEXT, `startDeviceNum` TEXT, `endDeviceNum` TEXT, `gateWayId` TEXT, PRIMARY KEY(`id`))");
        // ScenePanelButton requires deviceId, wayNumber and localSceneId. Its name and scene text
        // columns may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScenePanelButton` (`id` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `name` TEXT, `sceneSetName` TEXT, `wayNumber` INTEGER NOT NULL, `sceneName` TEXT, `localSceneId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // SmartLockFingerprint requires deviceId, number, name and both time columns. Only
        // sceneId, sceneName and idType may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SmartLockFingerprint` (`id` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `number` TEXT NOT NULL, `name` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `sceneId` TEXT, `sceneName` TEXT, `idType` TEXT, PRIMARY KEY(`id`))");
        // Every ElectricLog column is NOT NULL, so an insert that leaves any measurement or MAC
        // address unset is rejected by SQLite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ElectricLog` (`id` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `current` REAL NOT NULL, `electricQuantity` REAL NOT NULL, `gatewayMac` TEXT NOT NULL, `power` REAL NOT NULL, `userId` TEXT NOT NULL, `voltage` REAL NOT NULL, `zigbeeMac` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // MusicBgState is the only table whose key is generated. With INTEGER PRIMARY KEY
        // AUTOINCREMENT, SQLite assigns ever-increasing ids and does not reuse the id of a deleted
        // row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicBgState` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceId` TEXT NOT NULL, `roomNumber` TEXT NOT NULL, `switchState` INTEGER NOT NULL, `playState` INTEGER NOT NULL, `volume` INTEGER NOT NULL, `mute` INTEGER NOT NULL, `playMode` INTEGER NOT NULL, `soundEffect` INTEGER NOT NULL, `playMusicNumber` INTEGER NOT NULL, `musicCount` INTEGER NOT NULL, `voiceCount` INTEGER NOT NULL)");
        // In SQLite an INTEGER PRIMARY KEY aliases the rowid, so inserting a NULL id here still
        // gets an assigned number even though the column is not declared NOT NULL. The column
        // named index needs backticks because INDEX is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicBgSong` (`id` INTEGER, `index` INTEGER NOT NULL, `roomNumber` TEXT NOT NULL, `name` TEXT NOT NULL, `singer` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // In IRCodeBtn, code is a required integer while codeRM and orderNumber are optional text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IRCodeBtn` (`id` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `name` TEXT NOT NULL, `orderNumber` TEXT, `code` INTEGER NOT NULL, `codeRM` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Every DeviceShortcut column is NOT NULL, so each shortcut row must carry its mode, its
        // timing values and both light settings.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceShortcut` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `mode` INTEGER NOT NULL, `delayTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `setBrightness` INTEGER NOT NULL, `setColorTemperature` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table holds a single row with the identity value that RoomOpenHelper reads
        // back on later opens to detect a schema that differs from this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keyed on the fixed id 42 keeps exactly one identity row, even if this
        // statement runs again on a database where the row already exists.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9ed326f525e27ff611aae0f97d0c8239')");
      }

      // Called for destructive migration. It drops only the ten entity tables; room_master_table
      // is left for the helper to rewrite when createAllTables runs again. Registered callbacks
      // are told afterwards, so they see a database whose entity tables are gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Device`");
        _db.execSQL("DROP TABLE IF EXISTS `Gateway`");
        _db.execSQL("DROP TABLE IF EXISTS `CombinedControl`");
        _db.execSQL("DROP TABLE IF EXISTS `ScenePanelButton`");
        _db.execSQL("DROP TABLE IF EXISTS `SmartLockFingerprint`");
        _db.execSQL("DROP TABLE IF EXISTS `ElectricLog`");
        _db.execSQL("DROP TABLE IF EXISTS `MusicBgState`");
        _db.execSQL("DROP TABLE IF EXISTS `MusicBgSong`");
        _db.execSQL("DROP TABLE IF EXISTS `IRCodeBtn`");
        _db.execSQL("DROP TABLE IF EXISTS `DeviceShortcut`");
        // mCallbacks may be null when no callbacks were registered with the database builder, so
        // it is checked before looping. An indexed loop walks the list in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file and only forwards the event, so registered
      // callbacks can seed data into tables that already exist.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase must be assigned before the invalidation tracker is initialised and before
      // callbacks run, because both may use the open database through this object. Running the
      // tracker setup first means user onOpen callbacks can already rely on change tracking.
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

      // Removes full-text-search sync triggers before any migration runs, so that migration steps
      // altering tables are not blocked by triggers tied to the old shape.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // For each table in turn, builds the expected column, foreign-key and index description,
      // reads the live one from the file, and compares the two. It returns at the first table that
      // differs, so a report names only the earliest failing table in the order Device, Gateway,
      // CombinedControl and so on. A valid result is returned only if all ten match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Capacity 34 equals Device's column count. Each Column takes name, SQL type, not-null
        // flag, primary-key position and default value. For example, id is TEXT, true, 1, meaning
        // NOT NULL and the first key column, while name is TEXT, false, 0, meaning nullable and
        // outside the key.
        final HashMap<String, TableInfo.Column> _columnsDevice = new HashMap<String, TableInfo.Column>(34);
        _columnsDevice.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("gatewayId", new TableInfo.Column("gatewayId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("roomId", new TableInfo.Column("roomId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("homeId", new TableInfo.Column("homeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("zigbeeMac", new TableInfo.Column("zigbeeMac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("odIndex", new TableInfo.Column("odIndex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("deviceType", new TableInfo.Column("deviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("productType", new TableInfo.Column("productType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("wifiMac", new TableInfo.Column("wifiMac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("wifiIp", new TableInfo.Column("wifiIp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("roomName", new TableInfo.Column("roomName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("switchState", new TableInfo.Column("switchState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("nowTime", new TableInfo.Column("nowTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("switchTime", new TableInfo.Column("switchTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("actions", new TableInfo.Column("actions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // lwbz is nullable (false), which matches the bare INTEGER in the CREATE statement above;
        // marking it true here without changing the table would fail validation.
        _columnsDevice.put("lwbz", new TableInfo.Column("lwbz", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("pushType", new TableInfo.Column("pushType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("centralAcCode", new TableInfo.Column("centralAcCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sort2 is the only REAL column in Device and, like the other primitive fields, is NOT
        // NULL.
        _columnsDevice.put("sort2", new TableInfo.Column("sort2", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("infraredBtns", new TableInfo.Column("infraredBtns", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("airCondition", new TableInfo.Column("airCondition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("fingerprints", new TableInfo.Column("fingerprints", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("musicRoomId", new TableInfo.Column("musicRoomId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("spreadingType", new TableInfo.Column("spreadingType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("property", new TableInfo.Column("property", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("sortInt", new TableInfo.Column("sortInt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("switchCount", new TableInfo.Column("switchCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("sceneCount", new TableInfo.Column("sceneCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Device expects no foreign keys and no indices. A live table that has gained an index or
        // a foreign key would therefore compare unequal and fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevice = new TableInfo("Device", _columnsDevice, _foreignKeysDevice, _indicesDevice);
        // Reads the actual columns, keys and indices of Device from the open database. A table
        // that does not exist yields a description with no columns, which then fails the
        // comparison.
        final TableInfo _existingDevice = TableInfo.read(_db, "Device");
        // The comparison covers the columns, foreign keys and indices together, so any single
        // difference in type, nullability or key position fails the whole table.
        if (!_infoDevice.equals(_existingDevice)) {
          // The message names the table and its entity class and prints both descriptions, so the
          // differing column can be found by comparing the Expected and Found blocks.
          return new RoomOpenHelper.ValidationResult(false, "Device(com.torbenix.service_device.db.entity.Device).\n"
                  + " Expected:\n" + _infoDevice + "\n"
                  + " Found:\n" + _existingDevice);
        }
        // Capacity 18 matches Gateway's column count; only id is part of the key.
        final HashMap<String, TableInfo.Column> _columnsGateway = new HashMap<String, TableInfo.Column>(18);
        _columnsGateway.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateway.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateway.put("homeId", new TableInfo.Column("homeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateway.put("zigbeeMac", new TableInfo.Column("zigbeeMac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateway.put("wifiMac", new TableInfo.Column("wifiMac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateway.put("wifiIp", new TableInfo.Column("wifiIp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateway.put("zdrwbz", new TableInfo.Column("zdrwbz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateway.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateway.put("defendStatus", new TableInfo.Column("defendStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateway.put("alarmStatus", new TableInfo.Column("alarmStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateway.put("nowTime", new TableInfo.Column("nowTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateway.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateway.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateway.put("switchTime", new TableInfo.Column("switchTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateway.put("hardwareVersionNumber", new TableInfo.Column("hardwareVersionNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateway.put("softwareVersionNumber", new TableInfo.Column("softwareVersionNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateway.put("manufacturerCode", new TableInfo.Column("manufacturerCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateway.put("gatewayPush", new TableInfo.Column("gatewayPush", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGateway = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGateway = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGateway = new TableInfo("Gateway", _columnsGateway, _foreignKeysGateway, _indicesGateway);
        final TableInfo _existingGateway = TableInfo.read(_db, "Gateway");
        if (!_infoGateway.equals(_existingGateway)) {
          return new RoomOpenHelper.ValidationResult(false, "Gateway(com.torbenix.service_device.db.entity.Gateway).\n"
                  + " Expected:\n" + _infoGateway + "\n"
                  + " Found:\n" + _existingGateway);
        }
        // Capacity 13 matches CombinedControl. indexId is a required integer but is not part of
        // the primary key.
        final HashMap<String, TableInfo.Column> _columnsCombinedControl = new HashMap<String, TableInfo.Column>(13);
        _columnsCombinedControl.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCombinedControl.put("startDeviceId", new TableInfo.Column("startDeviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCombinedControl.put("endDeviceId", new TableInfo.Column("endDeviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCombinedControl.put("startDeviceName", new TableInfo.Column("startDeviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCombinedControl.put("endDeviceName", new TableInfo.Column("endDeviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCombinedControl.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCombinedControl.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCombinedControl.put("indexId", new TableInfo.Column("indexId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCombinedControl.put("startDeviceMac", new TableInfo.Column("startDeviceMac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCombinedControl.put("endDeviceMac", new TableInfo.Column("endDeviceMac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCombinedControl.put("startDeviceNum", new TableInfo.Column("startDeviceNum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCombinedControl.put("endDeviceNum", new TableInfo.Column("endDeviceNum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCombinedControl.put("gateWayId", new TableInfo.Column("gateWayId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCombinedControl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCombinedControl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCombinedControl = new TableInfo("CombinedControl", _columnsCombinedControl, _foreignKeysCombinedControl, _indicesCombinedControl);
        final TableInfo _existingCombinedControl = TableInfo.read(_db, "CombinedControl");
        if (!_infoCombinedControl.equals(_existingCombinedControl)) {
          return new RoomOpenHelper.ValidationResult(false, "CombinedControl(com.torbenix.service_device.db.entity.CombinedControl).\n"
                  + " Expected:\n" + _infoCombinedControl + "\n"
                  + " Found:\n" + _existingCombinedControl);
        }
        // Capacity 7 matches ScenePanelButton. deviceId and localSceneId are NOT NULL here as in
        // the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsScenePanelButton = new HashMap<String, TableInfo.Column>(7);
        _columnsScenePanelButton.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenePanelButton.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenePanelButton.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenePanelButton.put("sceneSetName", new TableInfo.Column("sceneSetName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenePanelButton.put("wayNumber", new TableInfo.Column("wayNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenePanelButton.put("sceneName", new TableInfo.Column("sceneName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenePanelButton.put("localSceneId", new TableInfo.Column("localSceneId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScenePanelButton = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScenePanelButton = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScenePanelButton = new TableInfo("ScenePanelButton", _columnsScenePanelButton, _foreignKeysScenePanelButton, _indicesScenePanelButton);
        final TableInfo _existingScenePanelButton = TableInfo.read(_db, "ScenePanelButton");
        if (!_infoScenePanelButton.equals(_existingScenePanelButton)) {
          return new RoomOpenHelper.ValidationResult(false, "ScenePanelButton(com.torbenix.service_device.db.entity.ScenePanelButton).\n"
                  + " Expected:\n" + _infoScenePanelButton + "\n"
                  + " Found:\n" + _existingScenePanelButton);
        }
        // SmartLockFingerprint has nine columns, six of them NOT NULL including the id.
        final HashMap<String, TableInfo.Column> _columnsSmartLockFingerprint = new HashMap<String, TableInfo.Column>(9);
        _columnsSmartLockFingerprint.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartLockFingerprint.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartLockFingerprint.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartLockFingerprint.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartLockFingerprint.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartLockFingerprint.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartLockFingerprint.put("sceneId", new TableInfo.Column("sceneId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartLockFingerprint.put("sceneName", new TableInfo.Column("sceneName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartLockFingerprint.put("idType", new TableInfo.Column("idType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmartLockFingerprint = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSmartLockFingerprint = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSmartLockFingerprint = new TableInfo("SmartLockFingerprint", _columnsSmartLockFingerprint, _foreignKeysSmartLockFingerprint, _indicesSmartLockFingerprint);
        final TableInfo _existingSmartLockFingerprint = TableInfo.read(_db, "SmartLockFingerprint");
        if (!_infoSmartLockFingerprint.equals(_existingSmartLockFingerprint)) {
          return new RoomOpenHelper.ValidationResult(false, "SmartLockFingerprint(com.torbenix.service_device.db.entity.SmartLockFingerprint).\n"
                  + " Expected:\n" + _infoSmartLockFingerprint + "\n"
                  + " Found:\n" + _existingSmartLockFingerprint);
        }
        // ElectricLog expects all nine columns NOT NULL, with four REAL measurement columns.
        final HashMap<String, TableInfo.Column> _columnsElectricLog = new HashMap<String, TableInfo.Column>(9);
        _columnsElectricLog.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectricLog.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectricLog.put("current", new TableInfo.Column("current", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectricLog.put("electricQuantity", new TableInfo.Column("electricQuantity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectricLog.put("gatewayMac", new TableInfo.Column("gatewayMac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectricLog.put("power", new TableInfo.Column("power", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectricLog.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectricLog.put("voltage", new TableInfo.Column("voltage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectricLog.put("zigbeeMac", new TableInfo.Column("zigbeeMac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysElectricLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesElectricLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoElectricLog = new TableInfo("ElectricLog", _columnsElectricLog, _foreignKeysElectricLog, _indicesElectricLog);
        final TableInfo _existingElectricLog = TableInfo.read(_db, "ElectricLog");
        if (!_infoElectricLog.equals(_existingElectricLog)) {
          return new RoomOpenHelper.ValidationResult(false, "ElectricLog(com.torbenix.service_device.db.entity.ElectricLog).\n"
                  + " Expected:\n" + _infoElectricLog + "\n"
                  + " Found:\n" + _existingElectricLog);
        }
        // MusicBgState's id is INTEGER, NOT NULL and key position 1, matching the generated key
        // declared in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsMusicBgState = new HashMap<String, TableInfo.Column>(12);
        _columnsMusicBgState.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicBgState.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicBgState.put("roomNumber", new TableInfo.Column("roomNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicBgState.put("switchState", new TableInfo.Column("switchState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicBgState.put("playState", new TableInfo.Column("playState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicBgState.put("volume", new TableInfo.Column("volume", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicBgState.put("mute", new TableInfo.Column("mute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicBgState.put("playMode", new TableInfo.Column("playMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicBgState.put("soundEffect", new TableInfo.Column("soundEffect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicBgState.put("playMusicNumber", new TableInfo.Column("playMusicNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicBgState.put("musicCount", new TableInfo.Column("musicCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicBgState.put("voiceCount", new TableInfo.Column("voiceCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusicBgState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusicBgState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusicBgState = new TableInfo("MusicBgState", _columnsMusicBgState, _foreignKeysMusicBgState, _indicesMusicBgState);
        final TableInfo _existingMusicBgState = TableInfo.read(_db, "MusicBgState");
        if (!_infoMusicBgState.equals(_existingMusicBgState)) {
          return new RoomOpenHelper.ValidationResult(false, "MusicBgState(com.torbenix.service_device.db.entity.MusicBgState).\n"
                  + " Expected:\n" + _infoMusicBgState + "\n"
                  + " Found:\n" + _existingMusicBgState);
        }
        // MusicBgSong has six columns. Its key column is the one entry in this method whose key
        // column is nullable.
        final HashMap<String, TableInfo.Column> _columnsMusicBgSong = new HashMap<String, TableInfo.Column>(6);
        // false, 1 means nullable yet first key column, matching the CREATE statement; declaring
        // the id NOT NULL in only one of the two places would cause a mismatch.
        _columnsMusicBgSong.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The map key and the column name are the plain word index; backticks are needed only
        // inside SQL text.
        _columnsMusicBgSong.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicBgSong.put("roomNumber", new TableInfo.Column("roomNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicBgSong.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicBgSong.put("singer", new TableInfo.Column("singer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicBgSong.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusicBgSong = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusicBgSong = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusicBgSong = new TableInfo("MusicBgSong", _columnsMusicBgSong, _foreignKeysMusicBgSong, _indicesMusicBgSong);
        final TableInfo _existingMusicBgSong = TableInfo.read(_db, "MusicBgSong");
        if (!_infoMusicBgSong.equals(_existingMusicBgSong)) {
          return new RoomOpenHelper.ValidationResult(false, "MusicBgSong(com.torbenix.service_device.db.entity.MusicBgSong).\n"
                  + " Expected:\n" + _infoMusicBgSong + "\n"
                  + " Found:\n" + _existingMusicBgSong);
        }
        // IRCodeBtn has seven columns. code and type are required integers, and codeRM may be
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsIRCodeBtn = new HashMap<String, TableInfo.Column>(7);
        _columnsIRCodeBtn.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIRCodeBtn.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIRCodeBtn.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIRCodeBtn.put("orderNumber", new TableInfo.Column("orderNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIRCodeBtn.put("code", new TableInfo.Column("code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIRCodeBtn.put("codeRM", new TableInfo.Column("codeRM", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIRCodeBtn.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIRCodeBtn = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIRCodeBtn = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIRCodeBtn = new TableInfo("IRCodeBtn", _columnsIRCodeBtn, _foreignKeysIRCodeBtn, _indicesIRCodeBtn);
        final TableInfo _existingIRCodeBtn = TableInfo.read(_db, "IRCodeBtn");
        if (!_infoIRCodeBtn.equals(_existingIRCodeBtn)) {
          return new RoomOpenHelper.ValidationResult(false, "IRCodeBtn(com.torbenix.service_device.db.entity.IRCodeBtn).\n"
                  + " Expected:\n" + _infoIRCodeBtn + "\n"
                  + " Found:\n" + _existingIRCodeBtn);
        }
        // Capacity 9 matches DeviceShortcut, every one of whose columns is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsDeviceShortcut = new HashMap<String, TableInfo.Column>(9);
        _columnsDeviceShortcut.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceShortcut.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceShortcut.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceShortcut.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceShortcut.put("delayTime", new TableInfo.Column("delayTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceShortcut.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceShortcut.put("setBrightness", new TableInfo.Column("setBrightness", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceShortcut.put("setColorTemperature", new TableInfo.Column("setColorTemperature", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceShortcut.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceShortcut = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceShortcut = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceShortcut = new TableInfo("DeviceShortcut", _columnsDeviceShortcut, _foreignKeysDeviceShortcut, _indicesDeviceShortcut);
        final TableInfo _existingDeviceShortcut = TableInfo.read(_db, "DeviceShortcut");
        if (!_infoDeviceShortcut.equals(_existingDeviceShortcut)) {
          return new RoomOpenHelper.ValidationResult(false, "DeviceShortcut(com.torbenix.service_device.db.entity.DeviceShortcut).\n"
                  + " Expected:\n" + _infoDeviceShortcut + "\n"
                  + " Found:\n" + _existingDeviceShortcut);
        }
        // Reached only when all ten tables compared equal, so the open can proceed without
        // migration.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing needs to happen after migrations for this schema, so the hook is left empty.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "9ed326f525e27ff611aae0f97d0c8239", "97ce7d16cb3c65c426ea7e0c63096a8a");
    // The file name comes from the builder configuration; with Room, a null name gives an
    // in-memory database. The callback attached here is what drives the create, open and validate
    // steps above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the concrete helper, so any open-helper
    // implementation supplied to the builder is used unchanged.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Observers are notified only for the ten tables listed here. There are no shadow tables and no
   * views, so both maps are empty.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Device","Gateway","CombinedControl","ScenePanelButton","SmartLockFingerprint","ElectricLog","MusicBgState","MusicBgSong","IRCodeBtn","DeviceShortcut");
  }

  /**
   * Deletes every row from every entity table while keeping the tables and schema in place.
   */
  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread, since the deletes and the VACUUM below block on
    // disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All ten DELETEs share one transaction, so either every table is emptied or none is. No
      // foreign keys link the tables, so the delete order is not constrained.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Device`");
      _db.execSQL("DELETE FROM `Gateway`");
      _db.execSQL("DELETE FROM `CombinedControl`");
      _db.execSQL("DELETE FROM `ScenePanelButton`");
      _db.execSQL("DELETE FROM `SmartLockFingerprint`");
      _db.execSQL("DELETE FROM `ElectricLog`");
      _db.execSQL("DELETE FROM `MusicBgState`");
      _db.execSQL("DELETE FROM `MusicBgSong`");
      _db.execSQL("DELETE FROM `IRCodeBtn`");
      _db.execSQL("DELETE FROM `DeviceShortcut`");
      // If any DELETE throws, this line is skipped and endTransaction in the finally block rolls
      // every delete back.
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, commit or rollback, before the checkpoint and VACUUM run.
      super.endTransaction();
      // A full write-ahead-log checkpoint moves the committed deletes into the main file first;
      // the returned cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If this method was called while an outer
      // transaction was still open, the compaction is skipped but the rows stay deleted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the unlocked read serves the common case, and the second null check
   * under the lock stops two threads that both saw null from building two instances.
   */
  @Override
  public DeviceDao deviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  /**
   * Same lazy pattern as deviceDao; every caller on this database object receives the same
   * GatewayDao_Impl.
   */
  @Override
  public GatewayDao gatewayDao() {
    if (_gatewayDao != null) {
      return _gatewayDao;
    } else {
      synchronized(this) {
        if(_gatewayDao == null) {
          _gatewayDao = new GatewayDao_Impl(this);
        }
        return _gatewayDao;
      }
    }
  }

  /**
   * Builds CombinedControlDao_Impl on first request, locking on this object, the same monitor the
   * other getters use.
   */
  @Override
  public CombinedControlDao combinedControlDao() {
    if (_combinedControlDao != null) {
      return _combinedControlDao;
    } else {
      synchronized(this) {
        if(_combinedControlDao == null) {
          _combinedControlDao = new CombinedControlDao_Impl(this);
        }
        return _combinedControlDao;
      }
    }
  }

  /**
   * Returns the cached ScenePanelButtonDao once one exists; only the first calls take the lock.
   */
  @Override
  public ScenePanelButtonDao scenePanelButtonDao() {
    if (_scenePanelButtonDao != null) {
      return _scenePanelButtonDao;
    } else {
      synchronized(this) {
        if(_scenePanelButtonDao == null) {
          _scenePanelButtonDao = new ScenePanelButtonDao_Impl(this);
        }
        return _scenePanelButtonDao;
      }
    }
  }

  /**
   * Lazily creates the SmartLockFingerprintDao. Construction happens at most once, because the
   * field is checked again while the lock is held.
   */
  @Override
  public SmartLockFingerprintDao smartLockFingerprintDao() {
    if (_smartLockFingerprintDao != null) {
      return _smartLockFingerprintDao;
    } else {
      synchronized(this) {
        if(_smartLockFingerprintDao == null) {
          _smartLockFingerprintDao = new SmartLockFingerprintDao_Impl(this);
        }
        return _smartLockFingerprintDao;
      }
    }
  }

  /**
   * Lazily creates and caches the ElectricLogDao for this database object.
   */
  @Override
  public ElectricLogDao electricLogDao() {
    if (_electricLogDao != null) {
      return _electricLogDao;
    } else {
      synchronized(this) {
        if(_electricLogDao == null) {
          _electricLogDao = new ElectricLogDao_Impl(this);
        }
        return _electricLogDao;
      }
    }
  }

  /**
   * Lazily creates and caches the MusicBgStateDao; the volatile field makes the published instance
   * visible to later unlocked reads.
   */
  @Override
  public MusicBgStateDao musicBgStateDao() {
    if (_musicBgStateDao != null) {
      return _musicBgStateDao;
    } else {
      synchronized(this) {
        if(_musicBgStateDao == null) {
          _musicBgStateDao = new MusicBgStateDao_Impl(this);
        }
        return _musicBgStateDao;
      }
    }
  }

  /**
   * Lazily creates and caches the MusicBgSongDao using the same locking as the other getters.
   */
  @Override
  public MusicBgSongDao musicBgSongDao() {
    if (_musicBgSongDao != null) {
      return _musicBgSongDao;
    } else {
      synchronized(this) {
        if(_musicBgSongDao == null) {
          _musicBgSongDao = new MusicBgSongDao_Impl(this);
        }
        return _musicBgSongDao;
      }
    }
  }

  /**
   * The backing field is named _iRCodeBtnDao while the getter is irCodeBtnDao; the two must be
   * changed together if either is renamed.
   */
  @Override
  public IRCodeBtnDao irCodeBtnDao() {
    if (_iRCodeBtnDao != null) {
      return _iRCodeBtnDao;
    } else {
      synchronized(this) {
        if(_iRCodeBtnDao == null) {
          _iRCodeBtnDao = new IRCodeBtnDao_Impl(this);
        }
        return _iRCodeBtnDao;
      }
    }
  }

  /**
   * Lazily creates and caches the DeviceShortcutDao. Because all ten getters synchronise on this
   * object, first-time creation of different DAOs happens one at a time.
   */
  @Override
  public DeviceShortcutDao deviceShortcutDao() {
    if (_deviceShortcutDao != null) {
      return _deviceShortcutDao;
    } else {
      synchronized(this) {
        if(_deviceShortcutDao == null) {
          _deviceShortcutDao = new DeviceShortcutDao_Impl(this);
        }
        return _deviceShortcutDao;
      }
    }
  }
}
