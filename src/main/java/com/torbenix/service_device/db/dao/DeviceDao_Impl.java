package com.torbenix.service_device.db.dao;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbenix.service_device.db.entity.Device;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `Device` table. Every write runs inside its own transaction on `__db`, so a
 * failed statement leaves the table as it was before that call.
 */
public final class DeviceDao_Impl implements DeviceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Device> __insertionAdapterOfDevice;

  private final EntityDeletionOrUpdateAdapter<Device> __deletionAdapterOfDevice;

  private final EntityDeletionOrUpdateAdapter<Device> __updateAdapterOfDevice;

  private final SharedSQLiteStatement __preparedStmtOfUpdateByDeviceId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateByDeviceImageUrl;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalProperty;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalSwitchState;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByDeviceId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByZigbeeMac;

  private final SharedSQLiteStatement __preparedStmtOfClearZigbeeDevices;

  private final SharedSQLiteStatement __preparedStmtOfClearWifiDevices;

  private final SharedSQLiteStatement __preparedStmtOfClearIRDevices;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  private final SharedSQLiteStatement __preparedStmtOfClearGeteway;

  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevice = new EntityInsertionAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        // REPLACE means a row whose `id` already exists is deleted and written again in full. Any
        // column the caller leaves null or zero is overwritten with that value, not kept.
        // Placeholder order must match the bind indexes 1 to 34 below.
        return "INSERT OR REPLACE INTO `Device` (`id`,`name`,`gatewayId`,`roomId`,`homeId`,`zigbeeMac`,`odIndex`,`deviceType`,`productType`,`wifiMac`,`wifiIp`,`imgUrl`,`type`,`createTime`,`modifyTime`,`roomName`,`switchState`,`nowTime`,`switchTime`,`actions`,`lwbz`,`pushType`,`deviceId`,`centralAcCode`,`sort2`,`infraredBtns`,`airCondition`,`fingerprints`,`musicRoomId`,`spreadingType`,`property`,`sortInt`,`switchCount`,`sceneCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        // Reference-typed fields are bound as SQL NULL when absent. Primitive getters such as
        // type, createTime and sortInt are bound directly and can never be NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getGatewayId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGatewayId());
        }
        if (value.getRoomId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRoomId());
        }
        if (value.getHomeId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHomeId());
        }
        if (value.getZigbeeMac() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getZigbeeMac());
        }
        if (value.getOdIndex() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOdIndex());
        }
        if (value.getDeviceType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeviceType());
        }
        if (value.getProductType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProductType());
        }
        if (value.getWifiMac() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getWifiMac());
        }
        if (value.getWifiIp() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWifiIp());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImgUrl());
        }
        stmt.bindLong(13, value.getType());
        stmt.bindLong(14, value.getCreateTime());
        stmt.bindLong(15, value.getModifyTime());
        if (value.getRoomName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRoomName());
        }
        if (value.getSwitchState() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSwitchState());
        }
        stmt.bindLong(18, value.getNowTime());
        stmt.bindLong(19, value.getSwitchTime());
        if (value.getActions() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getActions());
        }
        if (value.getLwbz() == null) {
          stmt.bindNull(21);
        } else {
          // lwbz, switchCount and sceneCount are nullable boxed numbers. They are checked for null
          // before binding, unlike the primitive longs around them.
          stmt.bindLong(21, value.getLwbz());
        }
        stmt.bindLong(22, value.getPushType());
        if (value.getDeviceId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDeviceId());
        }
        if (value.getCentralAcCode() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCentralAcCode());
        }
        // sort2 is bound as a REAL; the other numeric columns are integers.
        stmt.bindDouble(25, value.getSort2());
        if (value.getInfraredBtns() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getInfraredBtns());
        }
        if (value.getAirCondition() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getAirCondition());
        }
        if (value.getFingerprints() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getFingerprints());
        }
        if (value.getMusicRoomId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getMusicRoomId());
        }
        if (value.getSpreadingType() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getSpreadingType());
        }
        if (value.getProperty() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getProperty());
        }
        stmt.bindLong(32, value.getSortInt());
        if (value.getSwitchCount() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getSwitchCount());
        }
        if (value.getSceneCount() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getSceneCount());
        }
      }
    };
    this.__deletionAdapterOfDevice = new EntityDeletionOrUpdateAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key only. The other fields of the passed Device are ignored, and a
        // Device with a null id matches no row because `id = NULL` is never true in SQL.
        return "DELETE FROM `Device` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfDevice = new EntityDeletionOrUpdateAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure roll back this statement and surface as an
        // exception. The enclosing transaction in the caller is then ended without success. `id`
        // appears both in SET and in WHERE, so index 1 and index 35 carry the same value and the
        // key itself never changes.
        return "UPDATE OR ABORT `Device` SET `id` = ?,`name` = ?,`gatewayId` = ?,`roomId` = ?,`homeId` = ?,`zigbeeMac` = ?,`odIndex` = ?,`deviceType` = ?,`productType` = ?,`wifiMac` = ?,`wifiIp` = ?,`imgUrl` = ?,`type` = ?,`createTime` = ?,`modifyTime` = ?,`roomName` = ?,`switchState` = ?,`nowTime` = ?,`switchTime` = ?,`actions` = ?,`lwbz` = ?,`pushType` = ?,`deviceId` = ?,`centralAcCode` = ?,`sort2` = ?,`infraredBtns` = ?,`airCondition` = ?,`fingerprints` = ?,`musicRoomId` = ?,`spreadingType` = ?,`property` = ?,`sortInt` = ?,`switchCount` = ?,`sceneCount` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getGatewayId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGatewayId());
        }
        if (value.getRoomId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRoomId());
        }
        if (value.getHomeId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHomeId());
        }
        if (value.getZigbeeMac() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getZigbeeMac());
        }
        if (value.getOdIndex() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOdIndex());
        }
        if (value.getDeviceType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeviceType());
        }
        if (value.getProductType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProductType());
        }
        if (value.getWifiMac() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getWifiMac());
        }
        if (value.getWifiIp() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWifiIp());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImgUrl());
        }
        stmt.bindLong(13, value.getType());
        stmt.bindLong(14, value.getCreateTime());
        stmt.bindLong(15, value.getModifyTime());
        if (value.getRoomName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRoomName());
        }
        if (value.getSwitchState() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSwitchState());
        }
        stmt.bindLong(18, value.getNowTime());
        stmt.bindLong(19, value.getSwitchTime());
        if (value.getActions() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getActions());
        }
        if (value.getLwbz() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getLwbz());
        }
        stmt.bindLong(22, value.getPushType());
        if (value.getDeviceId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDeviceId());
        }
        if (value.getCentralAcCode() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCentralAcCode());
        }
        stmt.bindDouble(25, value.getSort2());
        if (value.getInfraredBtns() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getInfraredBtns());
        }
        if (value.getAirCondition() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getAirCondition());
        }
        if (value.getFingerprints() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getFingerprints());
        }
        if (value.getMusicRoomId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getMusicRoomId());
        }
        if (value.getSpreadingType() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getSpreadingType());
        }
        if (value.getProperty() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getProperty());
        }
        stmt.bindLong(32, value.getSortInt());
        if (value.getSwitchCount() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getSwitchCount());
        }
        if (value.getSceneCount() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getSceneCount());
        }
        // Index 35 fills the WHERE clause. It must stay last and must equal the value bound at
        // index 1.
        if (value.getId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateByDeviceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Table names are case-insensitive in SQLite, so `device` here refers to the same table as
        // `Device` above.
        final String _query = "UPDATE device  set actions=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateByDeviceImageUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row must match both zigbeeMac and gatewayId. A null for either argument matches
        // nothing, so no row changes.
        final String _query = "UPDATE device  set imgUrl=? WHERE zigbeeMac = ? AND  gatewayId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocalProperty = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE device  set property=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocalSwitchState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE device  set switchState=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByDeviceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the deviceId column, not the primary key `id`. Every row sharing that
        // deviceId is removed.
        final String _query = "DELETE FROM device WHERE deviceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByZigbeeMac = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM device WHERE zigbeeMac = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearZigbeeDevices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The type codes used by these clears select groups of rows. ClearZigbee is scoped by
        // gatewayId, while ClearWifi and ClearIR are scoped by homeId.
        final String _query = "DELETE FROM device WHERE gatewayId = ? AND type = 1";
        return _query;
      }
    };
    this.__preparedStmtOfClearWifiDevices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM device WHERE homeId = ? AND type = 2";
        return _query;
      }
    };
    this.__preparedStmtOfClearIRDevices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Half-open range: type values 4, 5, 6, 7 and 8 are removed, and 9 is kept.
        final String _query = "DELETE FROM device WHERE homeId = ? AND type >= 4 AND type < 9";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row with no filter.
        final String _query = "DELETE FROM device";
        return _query;
      }
    };
    this.__preparedStmtOfClearGeteway = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM device WHERE gatewayId = ?";
        return _query;
      }
    };
  }

  /**
   * Identical to insert: same adapter, same REPLACE semantics.
   */
  @Override
  public void insertPush(final Device... devices) {
    // Blocking call. Room rejects it while a suspending transaction is active on this thread,
    // which prevents a deadlock against the coroutine transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All devices are written in one transaction. If any single row fails, none of the batch is
      // kept.
      __insertionAdapterOfDevice.insert(devices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Device... devices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDevice.insert(devices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Device device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id only. If no row has that id, the call simply does nothing.
      __deletionAdapterOfDevice.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSceneWithoutDeal(final Device... devices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each device is updated by its own id, and devices with no matching row are skipped without
      // error. A constraint failure aborts the whole batch because nothing after it reaches
      // setTransactionSuccessful.
      __updateAdapterOfDevice.handleMultiple(devices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object updateByDeviceId(final String deviceId, final String actions,
      Continuation<? super Unit> continuation) {
    // The `true` flag runs the callable inside a transaction context off the caller's thread. The
    // method suspends until the callable finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired here and must be released in finally. If another caller
        // is still holding it, Room hands out a fresh statement instead.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateByDeviceId.acquire();
        int _argIndex = 1;
        if (actions == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, actions);
        }
        // Bind order follows the SQL text: SET value first, then the WHERE key. This order is not
        // the same as the order of the method parameters.
        _argIndex = 2;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, deviceId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes after endTransaction so the statement is handed back even when
          // executeUpdateDelete throws.
          __preparedStmtOfUpdateByDeviceId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateByDeviceImageUrl(final String zigbeeMac, final String ImgUrl,
      final String gatewayId, Continuation<? super Unit> continuation) {
    // Parameters arrive as (zigbeeMac, ImgUrl, gatewayId), but the bind order is ImgUrl,
    // zigbeeMac, gatewayId to match the placeholders.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateByDeviceImageUrl.acquire();
        int _argIndex = 1;
        if (ImgUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, ImgUrl);
        }
        _argIndex = 2;
        if (zigbeeMac == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, zigbeeMac);
        }
        _argIndex = 3;
        if (gatewayId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, gatewayId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateByDeviceImageUrl.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateLocalProperty(final String deviceId, final String property,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The bind order is property, then deviceId. deviceId is compared against the `id` column.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalProperty.acquire();
        int _argIndex = 1;
        if (property == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, property);
        }
        _argIndex = 2;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, deviceId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateLocalProperty.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateLocalSwitchState(final String deviceId, final String switchState,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The bind order is switchState, then deviceId. deviceId is compared against the `id`
        // column.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalSwitchState.acquire();
        int _argIndex = 1;
        if (switchState == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, switchState);
        }
        _argIndex = 2;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, deviceId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateLocalSwitchState.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByDeviceId(final String deviceId, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Binds against the `deviceId` column. A null argument deletes nothing, because `= NULL`
        // is never true.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDeviceId.acquire();
        int _argIndex = 1;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, deviceId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByDeviceId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByZigbeeMac(final String zigbeeMac, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // A null zigbeeMac deletes nothing, because `= NULL` is never true. It does not delete
        // rows whose zigbeeMac is null.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByZigbeeMac.acquire();
        int _argIndex = 1;
        if (zigbeeMac == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, zigbeeMac);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByZigbeeMac.release(_stmt);
        }
      }
    }, continuation);
  }

}
