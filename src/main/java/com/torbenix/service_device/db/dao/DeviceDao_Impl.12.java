package com.torbenix.service_device.db.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.torbenix.service_device.db.entity.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation behind DeviceDao. Each query acquires a pooled RoomSQLiteQuery, binds
 * arguments by 1-based index, runs it on the calling thread and maps every row of the device table
 * into a Device through its full constructor. The statement and cursor are released in finally
 * blocks, so a failed column lookup or read still returns the statement to the pool and closes the
 * cursor.
 */
public final class DeviceDao_Impl implements DeviceDao {
  private final RoomDatabase __db;

  /**
   * Despite its name, this filters on the device's own deviceId column, not on any parent link,
   * and returns a plain List rather than an observable stream. A null deviceId binds SQL NULL and
   * so matches no row, giving an empty list, never null.
   */
  @Override
  public List<Device> getChildDevicesNotFlow(final String deviceId) {
    final String _sql = "SELECT * FROM device WHERE deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Blocking reads are not allowed on a thread that is holding a suspending transaction, so this
    // check fails fast instead of risking a deadlock with that transaction.
    __db.assertNotSuspendingTransaction();
    // The two extra arguments ask for an uncancellable query: false means the cursor is not copied
    // into memory, and null means no CancellationSignal is attached.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop, so the order of columns that SELECT *
      // returns does not matter. If the table has lost or renamed any of these columns, the lookup
      // throws IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGatewayId = CursorUtil.getColumnIndexOrThrow(_cursor, "gatewayId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
      final int _cursorIndexOfZigbeeMac = CursorUtil.getColumnIndexOrThrow(_cursor, "zigbeeMac");
      final int _cursorIndexOfOdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "odIndex");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
      final int _cursorIndexOfWifiMac = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiMac");
      final int _cursorIndexOfWifiIp = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiIp");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfRoomName = CursorUtil.getColumnIndexOrThrow(_cursor, "roomName");
      final int _cursorIndexOfSwitchState = CursorUtil.getColumnIndexOrThrow(_cursor, "switchState");
      final int _cursorIndexOfNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nowTime");
      final int _cursorIndexOfSwitchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "switchTime");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfLwbz = CursorUtil.getColumnIndexOrThrow(_cursor, "lwbz");
      final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushType");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfCentralAcCode = CursorUtil.getColumnIndexOrThrow(_cursor, "centralAcCode");
      final int _cursorIndexOfSort2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sort2");
      final int _cursorIndexOfInfraredBtns = CursorUtil.getColumnIndexOrThrow(_cursor, "infraredBtns");
      final int _cursorIndexOfAirCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "airCondition");
      final int _cursorIndexOfFingerprints = CursorUtil.getColumnIndexOrThrow(_cursor, "fingerprints");
      final int _cursorIndexOfMusicRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "musicRoomId");
      final int _cursorIndexOfSpreadingType = CursorUtil.getColumnIndexOrThrow(_cursor, "spreadingType");
      final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
      final int _cursorIndexOfSortInt = CursorUtil.getColumnIndexOrThrow(_cursor, "sortInt");
      final int _cursorIndexOfSwitchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "switchCount");
      final int _cursorIndexOfSceneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneCount");
      // getCount fills in the row count when the cursor runs the query, so the list is sized
      // exactly and never has to grow while rows are added.
      final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Device _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpGatewayId;
        _tmpGatewayId = _cursor.getString(_cursorIndexOfGatewayId);
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final String _tmpHomeId;
        _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
        final String _tmpZigbeeMac;
        _tmpZigbeeMac = _cursor.getString(_cursorIndexOfZigbeeMac);
        final String _tmpOdIndex;
        _tmpOdIndex = _cursor.getString(_cursorIndexOfOdIndex);
        final String _tmpDeviceType;
        _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
        final String _tmpProductType;
        _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
        final String _tmpWifiMac;
        _tmpWifiMac = _cursor.getString(_cursorIndexOfWifiMac);
        final String _tmpWifiIp;
        _tmpWifiIp = _cursor.getString(_cursorIndexOfWifiIp);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        final int _tmpType;
        // Primitive columns (int, long and float) are read without a null check, so a NULL in the
        // table comes back as 0 or 0.0 and cannot be told apart from a stored zero.
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        final String _tmpRoomName;
        _tmpRoomName = _cursor.getString(_cursorIndexOfRoomName);
        final String _tmpSwitchState;
        _tmpSwitchState = _cursor.getString(_cursorIndexOfSwitchState);
        final long _tmpNowTime;
        _tmpNowTime = _cursor.getLong(_cursorIndexOfNowTime);
        final long _tmpSwitchTime;
        _tmpSwitchTime = _cursor.getLong(_cursorIndexOfSwitchTime);
        final String _tmpActions;
        _tmpActions = _cursor.getString(_cursorIndexOfActions);
        final Integer _tmpLwbz;
        // lwbz, switchCount and sceneCount map to Integer fields, so NULL has to be tested first.
        // getInt on a NULL column would return 0 and turn "unknown" into a real count.
        if (_cursor.isNull(_cursorIndexOfLwbz)) {
          _tmpLwbz = null;
        } else {
          _tmpLwbz = _cursor.getInt(_cursorIndexOfLwbz);
        }
        final int _tmpPushType;
        _tmpPushType = _cursor.getInt(_cursorIndexOfPushType);
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpCentralAcCode;
        _tmpCentralAcCode = _cursor.getString(_cursorIndexOfCentralAcCode);
        final float _tmpSort2;
        // sort2 is read with getFloat, so a value stored as REAL is narrowed to float precision.
        _tmpSort2 = _cursor.getFloat(_cursorIndexOfSort2);
        final String _tmpInfraredBtns;
        _tmpInfraredBtns = _cursor.getString(_cursorIndexOfInfraredBtns);
        final String _tmpAirCondition;
        _tmpAirCondition = _cursor.getString(_cursorIndexOfAirCondition);
        final String _tmpFingerprints;
        _tmpFingerprints = _cursor.getString(_cursorIndexOfFingerprints);
        final String _tmpMusicRoomId;
        _tmpMusicRoomId = _cursor.getString(_cursorIndexOfMusicRoomId);
        final String _tmpSpreadingType;
        _tmpSpreadingType = _cursor.getString(_cursorIndexOfSpreadingType);
        final String _tmpProperty;
        _tmpProperty = _cursor.getString(_cursorIndexOfProperty);
        final int _tmpSortInt;
        _tmpSortInt = _cursor.getInt(_cursorIndexOfSortInt);
        final Integer _tmpSwitchCount;
        if (_cursor.isNull(_cursorIndexOfSwitchCount)) {
          _tmpSwitchCount = null;
        } else {
          _tmpSwitchCount = _cursor.getInt(_cursorIndexOfSwitchCount);
        }
        final Integer _tmpSceneCount;
        if (_cursor.isNull(_cursorIndexOfSceneCount)) {
          _tmpSceneCount = null;
        } else {
          _tmpSceneCount = _cursor.getInt(_cursorIndexOfSceneCount);
        }
        // The arguments follow the Device constructor's parameter order, not the order of the
        // columns. Many of them share a type (most are String), so a reordered constructor would
        // still compile while filling the wrong fields.
        _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, because release returns the
      // statement to Room's shared pool, where another query may reuse and rebind it.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every type 1 row whose zigbeeMac and gatewayId both match, ordered by productType. The
   * list is never null; it is empty when nothing matches.
   */
  @Override
  public List<Device> getZigbeeDevices(final String zigbeeMac, final String gatewayId) {
    // The two placeholders are bound in order, zigbeeMac as 1 and gatewayId as 2. Swapping the
    // binding order would silently compare each value against the other column. A null for either
    // argument binds SQL NULL, and "= NULL" is never true, so the result is then always empty.
    final String _sql = "SELECT * FROM device WHERE zigbeeMac = ? AND gatewayId =? AND type = 1 ORDER BY productType";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (zigbeeMac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, zigbeeMac);
    }
    _argIndex = 2;
    if (gatewayId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGatewayId = CursorUtil.getColumnIndexOrThrow(_cursor, "gatewayId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
      final int _cursorIndexOfZigbeeMac = CursorUtil.getColumnIndexOrThrow(_cursor, "zigbeeMac");
      final int _cursorIndexOfOdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "odIndex");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
      final int _cursorIndexOfWifiMac = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiMac");
      final int _cursorIndexOfWifiIp = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiIp");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfRoomName = CursorUtil.getColumnIndexOrThrow(_cursor, "roomName");
      final int _cursorIndexOfSwitchState = CursorUtil.getColumnIndexOrThrow(_cursor, "switchState");
      final int _cursorIndexOfNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nowTime");
      final int _cursorIndexOfSwitchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "switchTime");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfLwbz = CursorUtil.getColumnIndexOrThrow(_cursor, "lwbz");
      final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushType");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfCentralAcCode = CursorUtil.getColumnIndexOrThrow(_cursor, "centralAcCode");
      final int _cursorIndexOfSort2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sort2");
      final int _cursorIndexOfInfraredBtns = CursorUtil.getColumnIndexOrThrow(_cursor, "infraredBtns");
      final int _cursorIndexOfAirCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "airCondition");
      final int _cursorIndexOfFingerprints = CursorUtil.getColumnIndexOrThrow(_cursor, "fingerprints");
      final int _cursorIndexOfMusicRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "musicRoomId");
      final int _cursorIndexOfSpreadingType = CursorUtil.getColumnIndexOrThrow(_cursor, "spreadingType");
      final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
      final int _cursorIndexOfSortInt = CursorUtil.getColumnIndexOrThrow(_cursor, "sortInt");
      final int _cursorIndexOfSwitchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "switchCount");
      final int _cursorIndexOfSceneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneCount");
      // The Zigbee query's column lookups and row mapping match getChildDevicesNotFlow field for
      // field. A column added to the entity has to be mapped in all three methods.
      final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Device _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpGatewayId;
        _tmpGatewayId = _cursor.getString(_cursorIndexOfGatewayId);
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final String _tmpHomeId;
        _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
        final String _tmpZigbeeMac;
        _tmpZigbeeMac = _cursor.getString(_cursorIndexOfZigbeeMac);
        final String _tmpOdIndex;
        _tmpOdIndex = _cursor.getString(_cursorIndexOfOdIndex);
        final String _tmpDeviceType;
        _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
        final String _tmpProductType;
        _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
        final String _tmpWifiMac;
        _tmpWifiMac = _cursor.getString(_cursorIndexOfWifiMac);
        final String _tmpWifiIp;
        _tmpWifiIp = _cursor.getString(_cursorIndexOfWifiIp);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        final String _tmpRoomName;
        _tmpRoomName = _cursor.getString(_cursorIndexOfRoomName);
        final String _tmpSwitchState;
        _tmpSwitchState = _cursor.getString(_cursorIndexOfSwitchState);
        final long _tmpNowTime;
        _tmpNowTime = _cursor.getLong(_cursorIndexOfNowTime);
        final long _tmpSwitchTime;
        _tmpSwitchTime = _cursor.getLong(_cursorIndexOfSwitchTime);
        final String _tmpActions;
        _tmpActions = _cursor.getString(_cursorIndexOfActions);
        final Integer _tmpLwbz;
        if (_cursor.isNull(_cursorIndexOfLwbz)) {
          _tmpLwbz = null;
        } else {
          _tmpLwbz = _cursor.getInt(_cursorIndexOfLwbz);
        }
        final int _tmpPushType;
        _tmpPushType = _cursor.getInt(_cursorIndexOfPushType);
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpCentralAcCode;
        _tmpCentralAcCode = _cursor.getString(_cursorIndexOfCentralAcCode);
        final float _tmpSort2;
        _tmpSort2 = _cursor.getFloat(_cursorIndexOfSort2);
        final String _tmpInfraredBtns;
        _tmpInfraredBtns = _cursor.getString(_cursorIndexOfInfraredBtns);
        final String _tmpAirCondition;
        _tmpAirCondition = _cursor.getString(_cursorIndexOfAirCondition);
        final String _tmpFingerprints;
        _tmpFingerprints = _cursor.getString(_cursorIndexOfFingerprints);
        final String _tmpMusicRoomId;
        _tmpMusicRoomId = _cursor.getString(_cursorIndexOfMusicRoomId);
        final String _tmpSpreadingType;
        _tmpSpreadingType = _cursor.getString(_cursorIndexOfSpreadingType);
        final String _tmpProperty;
        _tmpProperty = _cursor.getString(_cursorIndexOfProperty);
        final int _tmpSortInt;
        _tmpSortInt = _cursor.getInt(_cursorIndexOfSortInt);
        final Integer _tmpSwitchCount;
        if (_cursor.isNull(_cursorIndexOfSwitchCount)) {
          _tmpSwitchCount = null;
        } else {
          _tmpSwitchCount = _cursor.getInt(_cursorIndexOfSwitchCount);
        }
        final Integer _tmpSceneCount;
        if (_cursor.isNull(_cursorIndexOfSceneCount)) {
          _tmpSceneCount = null;
        } else {
          _tmpSceneCount = _cursor.getInt(_cursorIndexOfSceneCount);
        }
        _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only the first row that matches, or null when none does. Several type 2 rows may share
   * a wifiMac; ORDER BY productType decides which one comes first, so dropping that clause would
   * make the returned device depend on SQLite's row order.
   */
  @Override
  public Device getWiFiDevices(final String wifiMac) {
    // Both the wifiMac match and type = 2 must hold. A null wifiMac binds SQL NULL, and "= NULL"
    // matches no row, so a null argument always returns null.
    final String _sql = "SELECT * FROM device WHERE wifiMac = ? AND type = 2 ORDER BY productType";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (wifiMac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wifiMac);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same name-based lookups apply here even though at most one row is read, so a missing
      // column throws even when the result would have been empty.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGatewayId = CursorUtil.getColumnIndexOrThrow(_cursor, "gatewayId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
      final int _cursorIndexOfZigbeeMac = CursorUtil.getColumnIndexOrThrow(_cursor, "zigbeeMac");
      final int _cursorIndexOfOdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "odIndex");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
      final int _cursorIndexOfWifiMac = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiMac");
      final int _cursorIndexOfWifiIp = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiIp");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfRoomName = CursorUtil.getColumnIndexOrThrow(_cursor, "roomName");
      final int _cursorIndexOfSwitchState = CursorUtil.getColumnIndexOrThrow(_cursor, "switchState");
      final int _cursorIndexOfNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nowTime");
      final int _cursorIndexOfSwitchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "switchTime");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfLwbz = CursorUtil.getColumnIndexOrThrow(_cursor, "lwbz");
      final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushType");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfCentralAcCode = CursorUtil.getColumnIndexOrThrow(_cursor, "centralAcCode");
      final int _cursorIndexOfSort2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sort2");
      final int _cursorIndexOfInfraredBtns = CursorUtil.getColumnIndexOrThrow(_cursor, "infraredBtns");
      final int _cursorIndexOfAirCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "airCondition");
      final int _cursorIndexOfFingerprints = CursorUtil.getColumnIndexOrThrow(_cursor, "fingerprints");
      final int _cursorIndexOfMusicRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "musicRoomId");
      final int _cursorIndexOfSpreadingType = CursorUtil.getColumnIndexOrThrow(_cursor, "spreadingType");
      final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
      final int _cursorIndexOfSortInt = CursorUtil.getColumnIndexOrThrow(_cursor, "sortInt");
      final int _cursorIndexOfSwitchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "switchCount");
      final int _cursorIndexOfSceneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneCount");
      final Device _result;
      // moveToFirst is false on an empty result, which is the only path that yields null. Any rows
      // after the first are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpGatewayId;
        _tmpGatewayId = _cursor.getString(_cursorIndexOfGatewayId);
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final String _tmpHomeId;
        _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
        final String _tmpZigbeeMac;
        _tmpZigbeeMac = _cursor.getString(_cursorIndexOfZigbeeMac);
        final String _tmpOdIndex;
        _tmpOdIndex = _cursor.getString(_cursorIndexOfOdIndex);
        final String _tmpDeviceType;
        _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
        final String _tmpProductType;
        _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
        final String _tmpWifiMac;
        _tmpWifiMac = _cursor.getString(_cursorIndexOfWifiMac);
        final String _tmpWifiIp;
        _tmpWifiIp = _cursor.getString(_cursorIndexOfWifiIp);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        final String _tmpRoomName;
        _tmpRoomName = _cursor.getString(_cursorIndexOfRoomName);
        final String _tmpSwitchState;
        _tmpSwitchState = _cursor.getString(_cursorIndexOfSwitchState);
        final long _tmpNowTime;
        _tmpNowTime = _cursor.getLong(_cursorIndexOfNowTime);
        final long _tmpSwitchTime;
        _tmpSwitchTime = _cursor.getLong(_cursorIndexOfSwitchTime);
        final String _tmpActions;
        _tmpActions = _cursor.getString(_cursorIndexOfActions);
        final Integer _tmpLwbz;
        if (_cursor.isNull(_cursorIndexOfLwbz)) {
          _tmpLwbz = null;
        } else {
          _tmpLwbz = _cursor.getInt(_cursorIndexOfLwbz);
        }
        final int _tmpPushType;
        _tmpPushType = _cursor.getInt(_cursorIndexOfPushType);
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpCentralAcCode;
        _tmpCentralAcCode = _cursor.getString(_cursorIndexOfCentralAcCode);
        final float _tmpSort2;
        _tmpSort2 = _cursor.getFloat(_cursorIndexOfSort2);
        final String _tmpInfraredBtns;
        _tmpInfraredBtns = _cursor.getString(_cursorIndexOfInfraredBtns);
        final String _tmpAirCondition;
        _tmpAirCondition = _cursor.getString(_cursorIndexOfAirCondition);
        final String _tmpFingerprints;
        _tmpFingerprints = _cursor.getString(_cursorIndexOfFingerprints);
        final String _tmpMusicRoomId;
        _tmpMusicRoomId = _cursor.getString(_cursorIndexOfMusicRoomId);
        final String _tmpSpreadingType;
        _tmpSpreadingType = _cursor.getString(_cursorIndexOfSpreadingType);
        final String _tmpProperty;
        _tmpProperty = _cursor.getString(_cursorIndexOfProperty);
        final int _tmpSortInt;
        _tmpSortInt = _cursor.getInt(_cursorIndexOfSortInt);
        final Integer _tmpSwitchCount;
        if (_cursor.isNull(_cursorIndexOfSwitchCount)) {
          _tmpSwitchCount = null;
        } else {
          _tmpSwitchCount = _cursor.getInt(_cursorIndexOfSwitchCount);
        }
        final Integer _tmpSceneCount;
        if (_cursor.isNull(_cursorIndexOfSceneCount)) {
          _tmpSceneCount = null;
        } else {
          _tmpSceneCount = _cursor.getInt(_cursorIndexOfSceneCount);
        }
        _result = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
