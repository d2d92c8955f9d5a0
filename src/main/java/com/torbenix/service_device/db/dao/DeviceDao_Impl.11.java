package com.torbenix.service_device.db.dao;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.torbenix.service_device.db.entity.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO implementation that maps rows of the "device" table to Device objects and exposes them
 * as coroutine Flows. Both methods run the same query and mapping; they differ only in name.
 */
public final class DeviceDao_Impl implements DeviceDao {
  private final RoomDatabase __db;

  @Override
  public Flow<List<Device>> getChildDevices(final String deviceId) {
    // The bound value is compared with equality, so a null deviceId bound below matches no rows in
    // SQL and the Flow emits an empty list rather than rows whose deviceId is NULL. COLLATE
    // LOCALIZED sorts names by the device locale, not by raw byte order.
    final String _sql = "SELECT * FROM device WHERE deviceId = ? ORDER BY name COLLATE LOCALIZED ASC";
    // The statement comes from Room's shared pool and is held for the life of the Flow, because
    // every re-run of the query reuses it; it is returned to the pool only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null cannot be passed to bindString, so it is bound explicitly as SQL NULL.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // The Flow re-runs the callable whenever the "device" table is invalidated, so collectors get
    // a fresh list after each write to that table. The false argument means the query is not
    // wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"device"}, new Callable<List<Device>>() {
      @Override
      public List<Device> call() throws Exception {
        // Each emission opens a new cursor on the same bound statement; the cursor is closed in
        // the finally block even when mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name once per query rather than per row. A missing
          // column throws here, before any row is read, so a schema that lacks one of these
          // columns fails the whole emission instead of producing partial devices.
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
          // The column name is "sort2" although the index variable is named after "sort"; the
          // value read through it goes into the sort2 constructor argument.
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort2");
          final int _cursorIndexOfInfraredBtns = CursorUtil.getColumnIndexOrThrow(_cursor, "infraredBtns");
          final int _cursorIndexOfAirCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "airCondition");
          final int _cursorIndexOfFingerprints = CursorUtil.getColumnIndexOrThrow(_cursor, "fingerprints");
          final int _cursorIndexOfMusicRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "musicRoomId");
          final int _cursorIndexOfSpreadingType = CursorUtil.getColumnIndexOrThrow(_cursor, "spreadingType");
          final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
          final int _cursorIndexOfSortInt = CursorUtil.getColumnIndexOrThrow(_cursor, "sortInt");
          final int _cursorIndexOfSwitchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "switchCount");
          final int _cursorIndexOfSceneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneCount");
          // The list is presized to the row count so adding each row does not resize it; with no
          // matching rows it stays empty and an empty list is emitted.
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
            // Primitive columns read with getInt, getLong or getFloat give 0 when the stored value
            // is NULL, so for type, the time fields, pushType, sort2 and sortInt a NULL in the
            // table cannot be told apart from an actual zero.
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
            // lwbz is nullable, so it is checked with isNull first; reading it with getInt alone
            // would turn NULL into 0.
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
            _tmpSort2 = _cursor.getFloat(_cursorIndexOfSort);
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
            // switchCount and sceneCount are read like lwbz: a NULL column stays null in the
            // Device instead of becoming 0.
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
            // The arguments follow the Device constructor's parameter order exactly; reordering
            // columns or constructor parameters without updating this call would put values into
            // the wrong fields, and same-typed neighbours such as the many String fields would
            // still compile.
            _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Release is tied to garbage collection of the callable, which outlives the Flow's
      // individual emissions; releasing after the first query would break later re-runs that still
      // use this statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<Device>> getChildDevicesCheck(final String deviceId) {
    // Same query, binding and mapping as getChildDevices; a change to the table, the ordering or
    // the Device constructor has to be made in both methods to keep them returning identical
    // lists.
    final String _sql = "SELECT * FROM device WHERE deviceId = ? ORDER BY name COLLATE LOCALIZED ASC";
    // Pooled statement kept for all re-runs of this Flow and released in finalize, as in
    // getChildDevices.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null deviceId is bound as SQL NULL, which the equality test never matches, so the Flow
    // emits empty lists.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Re-queries on every invalidation of the "device" table, outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"device"}, new Callable<List<Device>>() {
      @Override
      public List<Device> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are resolved once per emission; a missing column throws before any row is
          // mapped.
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
          // Reads the "sort2" column into the sort2 argument despite the variable's name.
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort2");
          final int _cursorIndexOfInfraredBtns = CursorUtil.getColumnIndexOrThrow(_cursor, "infraredBtns");
          final int _cursorIndexOfAirCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "airCondition");
          final int _cursorIndexOfFingerprints = CursorUtil.getColumnIndexOrThrow(_cursor, "fingerprints");
          final int _cursorIndexOfMusicRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "musicRoomId");
          final int _cursorIndexOfSpreadingType = CursorUtil.getColumnIndexOrThrow(_cursor, "spreadingType");
          final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
          final int _cursorIndexOfSortInt = CursorUtil.getColumnIndexOrThrow(_cursor, "sortInt");
          final int _cursorIndexOfSwitchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "switchCount");
          final int _cursorIndexOfSceneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneCount");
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
            // NULL in these primitive columns becomes 0 through getInt, getLong and getFloat,
            // indistinguishable from a stored zero.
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
            // Nullable column kept as null through the isNull check rather than defaulting to 0.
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
            _tmpSort2 = _cursor.getFloat(_cursorIndexOfSort);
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
            // switchCount and sceneCount keep NULL as null, matching getChildDevices.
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
            // Argument order must match the Device constructor and the mapping in getChildDevices.
            _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this callable is collected, since every re-run
      // of the Flow needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
