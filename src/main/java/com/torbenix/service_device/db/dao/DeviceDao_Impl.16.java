package com.torbenix.service_device.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.torbenix.service_device.db.entity.Device;

import java.util.ArrayList;
import java.util.List;

public final class DeviceDao_Impl implements DeviceDao {
  private final RoomDatabase __db;

  @Override
  public List<Device> getSwitchDevice(String gatewayId) {
    // Filter in SQL: rows must share gatewayId, then match one of three branches. Branch one is
    // odIndex '0FAA', deviceType in 05–08 and productType starting '04'. Branch two is odIndex
    // '0FAA', deviceType '8A' and productType starting '09' or '0A' with at least one more
    // character, since '_' in LIKE matches exactly one character. Branch three is any row with
    // odIndex '0FAB', whatever its types. Results are grouped by roomId, then by createTime within
    // a room.
    final String _sql = "SELECT * FROM device WHERE gatewayId = ? AND ((odIndex = '0FAA' AND deviceType IN ('05','06','07','08') AND productType LIKE '04%') OR (odIndex = '0FAA' AND deviceType = '8A' AND (productType LIKE '09_%' OR productType LIKE '0A_%'))  OR odIndex = '0FAB') ORDER BY roomId,createTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null gatewayId binds SQL NULL, and "gatewayId = NULL" is never true in SQLite, so a null
    // argument always yields an empty result rather than rows with a null gateway.
    if (gatewayId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayId);
    }
    // Blocking reads are rejected while a suspending (coroutine) transaction is open on this
    // thread, which would otherwise risk a deadlock on the connection.
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query runs to completion once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once per cursor by name, so "SELECT *" keeps working if the
      // table's column order changes; a missing column throws instead of reading the wrong field.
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
      // The list is presized to the full row count; an empty match returns an empty list, never
      // null.
      final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Device _item;
        final String _tmpDeviceId;
        // The "id" column fills the first constructor argument, while the separate "deviceId"
        // column is read below into _tmpDeviceId_1. The two must not be swapped when the Device
        // constructor or the column set changes.
        _tmpDeviceId = _cursor.getString(_cursorIndexOfId);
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
        // lwbz, switchCount and sceneCount are nullable Integers and keep SQL NULL as null.
        // Primitive columns such as type, pushType and sortInt read NULL as 0 from the cursor, so
        // 0 and "absent" cannot be told apart for them.
        final Integer _tmpLwbz;
        if (_cursor.isNull(_cursorIndexOfLwbz)) {
          _tmpLwbz = null;
        } else {
          _tmpLwbz = _cursor.getInt(_cursorIndexOfLwbz);
        }
        final int _tmpPushType;
        _tmpPushType = _cursor.getInt(_cursorIndexOfPushType);
        final String _tmpDeviceId_1;
        _tmpDeviceId_1 = _cursor.getString(_cursorIndexOfDeviceId);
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
        // Argument order must match the Device constructor's parameter order exactly; most
        // neighbours are Strings, so a swap still compiles and silently puts values in the wrong
        // fields.
        _item = new Device(_tmpDeviceId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId_1,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PagingSource<Integer, Device> getLocalZigbeeDevices(String gatewayId) {
    final String _sql = "SELECT * FROM device WHERE gatewayId = ?";
    // The statement is bound once here and shared by every data source the factory creates, so
    // each page re-runs the same query with the same gatewayId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (gatewayId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayId);
    }
    return new DataSource.Factory<Integer, Device>() {
      @Override
      public LimitOffsetDataSource<Device> create() {
        // The "device" table name makes the source invalidate and reload when that table changes.
        // Rows are fetched with LIMIT/OFFSET appended to the query, so with no ORDER BY the page
        // boundaries depend on SQLite's natural row order.
        return new LimitOffsetDataSource<Device>(__db, _statement, false, "device") {
          @Override
          protected List<Device> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfGatewayId = CursorUtil.getColumnIndexOrThrow(cursor, "gatewayId");
            final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(cursor, "roomId");
            final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(cursor, "homeId");
            final int _cursorIndexOfZigbeeMac = CursorUtil.getColumnIndexOrThrow(cursor, "zigbeeMac");
            final int _cursorIndexOfOdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "odIndex");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(cursor, "deviceType");
            final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(cursor, "productType");
            final int _cursorIndexOfWifiMac = CursorUtil.getColumnIndexOrThrow(cursor, "wifiMac");
            final int _cursorIndexOfWifiIp = CursorUtil.getColumnIndexOrThrow(cursor, "wifiIp");
            final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(cursor, "imgUrl");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(cursor, "modifyTime");
            final int _cursorIndexOfRoomName = CursorUtil.getColumnIndexOrThrow(cursor, "roomName");
            final int _cursorIndexOfSwitchState = CursorUtil.getColumnIndexOrThrow(cursor, "switchState");
            final int _cursorIndexOfNowTime = CursorUtil.getColumnIndexOrThrow(cursor, "nowTime");
            final int _cursorIndexOfSwitchTime = CursorUtil.getColumnIndexOrThrow(cursor, "switchTime");
            final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(cursor, "actions");
            final int _cursorIndexOfLwbz = CursorUtil.getColumnIndexOrThrow(cursor, "lwbz");
            final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(cursor, "pushType");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
            final int _cursorIndexOfCentralAcCode = CursorUtil.getColumnIndexOrThrow(cursor, "centralAcCode");
            final int _cursorIndexOfSort2 = CursorUtil.getColumnIndexOrThrow(cursor, "sort2");
            final int _cursorIndexOfInfraredBtns = CursorUtil.getColumnIndexOrThrow(cursor, "infraredBtns");
            final int _cursorIndexOfAirCondition = CursorUtil.getColumnIndexOrThrow(cursor, "airCondition");
            final int _cursorIndexOfFingerprints = CursorUtil.getColumnIndexOrThrow(cursor, "fingerprints");
            final int _cursorIndexOfMusicRoomId = CursorUtil.getColumnIndexOrThrow(cursor, "musicRoomId");
            final int _cursorIndexOfSpreadingType = CursorUtil.getColumnIndexOrThrow(cursor, "spreadingType");
            final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(cursor, "property");
            final int _cursorIndexOfSortInt = CursorUtil.getColumnIndexOrThrow(cursor, "sortInt");
            final int _cursorIndexOfSwitchCount = CursorUtil.getColumnIndexOrThrow(cursor, "switchCount");
            final int _cursorIndexOfSceneCount = CursorUtil.getColumnIndexOrThrow(cursor, "sceneCount");
            // getCount here is the page size, not the total number of matching devices.
            final List<Device> _result = new ArrayList<Device>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Device _item;
              final String _tmpDeviceId;
              _tmpDeviceId = cursor.getString(_cursorIndexOfId);
              final String _tmpName;
              _tmpName = cursor.getString(_cursorIndexOfName);
              final String _tmpGatewayId;
              _tmpGatewayId = cursor.getString(_cursorIndexOfGatewayId);
              final String _tmpRoomId;
              _tmpRoomId = cursor.getString(_cursorIndexOfRoomId);
              final String _tmpHomeId;
              _tmpHomeId = cursor.getString(_cursorIndexOfHomeId);
              final String _tmpZigbeeMac;
              _tmpZigbeeMac = cursor.getString(_cursorIndexOfZigbeeMac);
              final String _tmpOdIndex;
              _tmpOdIndex = cursor.getString(_cursorIndexOfOdIndex);
              final String _tmpDeviceType;
              _tmpDeviceType = cursor.getString(_cursorIndexOfDeviceType);
              final String _tmpProductType;
              _tmpProductType = cursor.getString(_cursorIndexOfProductType);
              final String _tmpWifiMac;
              _tmpWifiMac = cursor.getString(_cursorIndexOfWifiMac);
              final String _tmpWifiIp;
              _tmpWifiIp = cursor.getString(_cursorIndexOfWifiIp);
              final String _tmpImgUrl;
              _tmpImgUrl = cursor.getString(_cursorIndexOfImgUrl);
              final int _tmpType;
              _tmpType = cursor.getInt(_cursorIndexOfType);
              final long _tmpCreateTime;
              _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
              final long _tmpModifyTime;
              _tmpModifyTime = cursor.getLong(_cursorIndexOfModifyTime);
              final String _tmpRoomName;
              _tmpRoomName = cursor.getString(_cursorIndexOfRoomName);
              final String _tmpSwitchState;
              _tmpSwitchState = cursor.getString(_cursorIndexOfSwitchState);
              final long _tmpNowTime;
              _tmpNowTime = cursor.getLong(_cursorIndexOfNowTime);
              final long _tmpSwitchTime;
              _tmpSwitchTime = cursor.getLong(_cursorIndexOfSwitchTime);
              final String _tmpActions;
              _tmpActions = cursor.getString(_cursorIndexOfActions);
              final Integer _tmpLwbz;
              if (cursor.isNull(_cursorIndexOfLwbz)) {
                _tmpLwbz = null;
              } else {
                _tmpLwbz = cursor.getInt(_cursorIndexOfLwbz);
              }
              final int _tmpPushType;
              _tmpPushType = cursor.getInt(_cursorIndexOfPushType);
              final String _tmpDeviceId_1;
              _tmpDeviceId_1 = cursor.getString(_cursorIndexOfDeviceId);
              final String _tmpCentralAcCode;
              _tmpCentralAcCode = cursor.getString(_cursorIndexOfCentralAcCode);
              final float _tmpSort2;
              _tmpSort2 = cursor.getFloat(_cursorIndexOfSort2);
              final String _tmpInfraredBtns;
              _tmpInfraredBtns = cursor.getString(_cursorIndexOfInfraredBtns);
              final String _tmpAirCondition;
              _tmpAirCondition = cursor.getString(_cursorIndexOfAirCondition);
              final String _tmpFingerprints;
              _tmpFingerprints = cursor.getString(_cursorIndexOfFingerprints);
              final String _tmpMusicRoomId;
              _tmpMusicRoomId = cursor.getString(_cursorIndexOfMusicRoomId);
              final String _tmpSpreadingType;
              _tmpSpreadingType = cursor.getString(_cursorIndexOfSpreadingType);
              final String _tmpProperty;
              _tmpProperty = cursor.getString(_cursorIndexOfProperty);
              final int _tmpSortInt;
              _tmpSortInt = cursor.getInt(_cursorIndexOfSortInt);
              final Integer _tmpSwitchCount;
              if (cursor.isNull(_cursorIndexOfSwitchCount)) {
                _tmpSwitchCount = null;
              } else {
                _tmpSwitchCount = cursor.getInt(_cursorIndexOfSwitchCount);
              }
              final Integer _tmpSceneCount;
              if (cursor.isNull(_cursorIndexOfSceneCount)) {
                _tmpSceneCount = null;
              } else {
                _tmpSceneCount = cursor.getInt(_cursorIndexOfSceneCount);
              }
              // Same argument order and id/deviceId mapping as in getSwitchDevice; both mappers
              // must change together when Device gains or loses a column.
              _item = new Device(_tmpDeviceId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId_1,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    }.asPagingSourceFactory().invoke();
  }
}
