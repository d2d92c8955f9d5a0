package com.torbenix.service_device.db.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.torbenix.service_device.db.entity.Device;

import java.util.ArrayList;
import java.util.List;

public final class DeviceDao_Impl implements DeviceDao {
  private final RoomDatabase __db;

  @Override
  public List<Device> getSensorDevice(String homeId) {
    // The parameter is named homeId but is bound to gatewayId, so callers must pass a gateway id;
    // a home id matches nothing unless the two values happen to coincide. Rows qualify when
    // odIndex is '0FBE' with any deviceType, or when odIndex is '0FAA' and deviceType is '81'.
    final String _sql = "SELECT * FROM device WHERE gatewayId = ? AND ((odIndex = '0FBE') OR (odIndex = '0FAA' AND deviceType = '81')) ORDER BY roomId,createTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding null turns the test into gatewayId = NULL, which SQL never treats as true, so a null
    // argument always yields an empty list rather than an exception.
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    // Throws if the calling thread currently holds a suspending (coroutine) transaction, because a
    // blocking query there could deadlock on the connection that transaction owns.
    __db.assertNotSuspendingTransaction();
    // The third argument false means no cancellation signal is attached, so the query runs to
    // completion once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, not position, so a change to the column order of the device
      // table does not matter; a renamed or dropped column throws IllegalArgumentException here,
      // inside the try, so the cursor is still closed.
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
      // getCount forces the whole result window to be counted up front; the value is only a
      // capacity hint, and zero rows simply return an empty list, never null.
      final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
      while (_cursor.moveToNext()) {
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
        // Primitive columns read with getInt, getLong or getFloat give 0 for a SQL NULL, so a
        // missing type, createTime or sortInt cannot be told apart from a stored zero.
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
        // lwbz, switchCount and sceneCount are boxed, so the isNull check keeps a SQL NULL as Java
        // null instead of collapsing it to 0.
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
        // sort2 is read as a float, so a stored integer such as 3 comes back as 3.0f and values
        // beyond float precision are rounded.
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
        // The arguments are positional and must follow the Device constructor's parameter order
        // exactly; several neighbours share a type, so a swap such as roomId and homeId would
        // still compile but store the wrong data.
        _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // After release the statement object may be reused by another query, so it must not be
      // touched again.
      _statement.release();
    }
  }

  @Override
  public List<Device> getSecurityDevice(String homeId) {
    // Same gateway filter as the sensor query, narrowed: '0FBE' rows exclude deviceType '02' and
    // '08', and '0FAA' rows with deviceType '81' also exclude productType '06'. SQLite parses the
    // missing space before ORDER BY without trouble.
    final String _sql = "SELECT * FROM device WHERE gatewayId = ? AND ((odIndex = '0FBE' AND deviceType != '02' AND deviceType != '08') OR (odIndex = '0FAA' AND deviceType = '81' AND productType != '06'))ORDER BY roomId,createTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument makes the comparison with gatewayId never true, so the result is an empty
    // list.
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    // Must run before the query so that a call from inside a suspending transaction fails fast
    // instead of blocking.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every entity column is required; if the result lacks one, this throws before any row is
      // read and the finally block still frees the cursor and statement.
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
      // An empty result gives an empty, mutable ArrayList, never null.
      final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
      while (_cursor.moveToNext()) {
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
        // Only these three columns keep SQL NULL as null; every primitive read in the row maps
        // NULL to 0.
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
        // The argument order must match the Device constructor; same-typed fields placed side by
        // side would not be caught by the compiler if swapped.
        _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Device> getLogDevice(String homeId) {
    // Also filtered on gatewayId despite the parameter name. A row is included for '0FAA' with
    // deviceType '81' unless productType is '06', for every '0FB4' row, and for '0FBE' unless
    // deviceType is '08'. A row whose deviceType or productType is NULL fails the != tests,
    // because NULL != 'x' is not true, so such rows are left out of the '0FBE' and '0FAA'
    // branches. This applies to the security query too.
    final String _sql = "SELECT * FROM device WHERE gatewayId = ? AND ((odIndex = '0FAA' AND deviceType= \'81\' AND productType != \'06\') OR odIndex = '0FB4' OR (odIndex = '0FBE' AND deviceType != '08')) ORDER BY roomId,createTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument cannot match any gatewayId, so the call returns an empty list.
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    // Guards against a blocking read inside a suspending transaction on the same database.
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
      // The list is sized from the row count and is returned empty, not null, when nothing
      // matches.
      final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
      while (_cursor.moveToNext()) {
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
        // A NULL lwbz stays null here, while NULLs in pushType, type or the time columns read back
        // as 0.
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
        // The argument order must mirror the Device constructor exactly, in the same way as in the
        // two queries above.
        _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor must be closed before the pooled statement is released; both happen even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

}
