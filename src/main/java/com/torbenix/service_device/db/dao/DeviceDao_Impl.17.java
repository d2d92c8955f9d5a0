package com.torbenix.service_device.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.torbenix.service_device.db.entity.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * Room DAO implementation for the device table. Each query method returns a suspend result: it
 * takes a Continuation and returns Object, and the rows are read on Room's executor rather than on
 * the caller's thread.
 */
public final class DeviceDao_Impl implements DeviceDao {
  private final RoomDatabase __db;

  @Override
  public Object getIRHostDevices(final String homeId, final String gatewayId,
      final Continuation<? super List<Device>> $completion) {
    // The parentheses matter. A row is returned if it matches the homeId branch or the gatewayId
    // branch, and a row matching both still appears only once. If homeId or gatewayId is null, it
    // is bound as SQL NULL. The comparison "= NULL" is never true, so that branch then matches no
    // rows and only the other branch contributes.
    final String _sql = "SELECT * FROM device WHERE (homeId = ? AND deviceType = 'RM') OR (gatewayId = ? AND odIndex = '0FE6' AND deviceType = '02' AND productType = '02')";
    // The argument count passed to acquire must equal the number of '?' placeholders in the SQL.
    // Here that is 2, bound at indexes 1 and 2. Adding a placeholder without raising this count
    // would leave the statement short of bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // SQLite bind indexes start at 1, not 0. A null string must go through bindNull, because
    // bindString does not accept null.
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    _argIndex = 2;
    if (gatewayId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayId);
    }
    // The signal is handed to the query so that cancelling the calling coroutine can interrupt a
    // long-running cursor read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The second argument, false, runs the query outside a transaction. The statement is captured
    // by the Callable, so it must stay unreleased until call() finishes. It must not be released
    // when this method returns, because the read may still be pending.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Device>>() {
      @Override
      public List<Device> call() throws Exception {
        // Passing false for maybe-copy returns the cursor directly. Passing null skips the extra
        // cancellation hook; cancellation still goes through the signal supplied to execute.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up once, before the row loop, and then reused for every
          // row. If the table lacks any of these columns, the whole call throws instead of
          // returning partial devices.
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
          // The entity's sort value is stored in the column named "sort2". If the column is
          // renamed, this lookup must change with it, or every read will throw.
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
          // getCount() sizes the list up front, so an empty result gives an empty list rather than
          // null.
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
            // These are primitive fields. A NULL stored in type, pushType or sortInt reads back as
            // 0, so a NULL cannot be told apart from a stored 0. The same holds for the long time
            // columns read as 0L.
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
            // lwbz is nullable, so NULL has to be checked before reading. getInt on a NULL column
            // returns 0, which would turn a missing value into a real zero.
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
            final float _tmpSort;
            // The sort value is read as a float. A stored integer such as 3 comes back as 3.0f,
            // and a NULL comes back as 0.0f.
            _tmpSort = _cursor.getFloat(_cursorIndexOfSort);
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
            // switchCount and sceneCount keep NULL as null for the same reason as lwbz. Callers
            // must therefore handle a null Integer, not only 0.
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
            // The arguments are positional and must stay in the exact order of the Device
            // constructor. Many of them are Strings, so swapping two would still compile but would
            // put values into the wrong fields.
            _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the devices of one home whose deviceType is 'RM'. This is exactly the first branch of
   * getIRHostDevices without its gateway branch. A null homeId binds NULL and so yields an empty
   * list.
   */
  @Override
  public Object getBlIRHostDevices(final String homeId,
      final Continuation<? super List<Device>> $completion) {
    // The trailing space after 'RM' is outside the quoted literal, so it has no effect on
    // matching.
    final String _sql = "SELECT * FROM device WHERE homeId = ? AND deviceType = 'RM' ";
    // There is one placeholder, so the count passed to acquire is 1. It must track the number of
    // '?' in the SQL if the query changes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Device>>() {
      @Override
      public List<Device> call() throws Exception {
        // Row mapping here is identical to getIRHostDevices. A column added to Device has to be
        // read in both methods, or the Device constructor call in the one not updated will stop
        // matching.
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
          // The same "sort2" column name applies here. It must be kept in step with the entity and
          // with the lookup in getIRHostDevices.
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
            // The same NULL handling is used as above. lwbz, switchCount and sceneCount stay null
            // when NULL is stored, while the primitive columns fall back to 0.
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
            final float _tmpSort;
            _tmpSort = _cursor.getFloat(_cursorIndexOfSort);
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
            _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
