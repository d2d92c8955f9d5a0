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
 * Room implementation of DeviceDao, which runs device queries against the Room database
 * and maps each result row into a Device entity.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl implements DeviceDao {
  // Room database that every query in this class runs against; each query runs inside
  // CoroutinesRoom.execute on this database.
  private final RoomDatabase __db;

  // Suspending query that returns every device row for one gateway whose odIndex is '0FAA',
  // deviceType is '0E' and productType is '02'. The filter values are fixed text literals in the
  // SQL, so rows stored with other casing or padding, such as '0faa' or '2', do not match.
  @Override
  public Object getAllDeviceCurtains(String gatewayId, Continuation<? super List<Device>> $completion) {
    // The literals are compared as text because the columns are read back with getString; changing
    // them to numbers would stop matching rows stored as text.
    final String _sql = "SELECT * FROM device WHERE gatewayId = ? AND odIndex = '0FAA' AND deviceType = '0E' AND productType = '02'";
    // The statement comes from Room's shared pool and holds one bind slot for gatewayId; it goes
    // back to the pool in the finally block, so it must not be used after call() returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null gatewayId is bound as SQL NULL, and "gatewayId = NULL" is never true in SQLite, so a
    // null argument always yields an empty list rather than an error.
    if (gatewayId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayId);
    }
    // The signal lets Room cancel the running SQLite query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs the query outside a transaction. $completion resumes the caller with
    // the list, or with any exception thrown while reading.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Device>>() {
      @Override
      public List<Device> call() throws Exception {
        // The false argument skips cursor copying, so rows are read straight from this cursor
        // while it is still open.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once by name before the loop. getColumnIndexOrThrow fails
          // at once if the device table lacks any of these columns, so a renamed column surfaces
          // here rather than as wrong data.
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
          // getCount is used only to size the list ahead of time; an empty cursor gives an empty
          // list, never null.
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
            // Plain int, long and float columns use getInt, getLong and getFloat with no null
            // check, so a NULL in the database comes back as 0 or 0.0 instead of failing.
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
            // lwbz maps to a nullable Integer, so a NULL column stays null instead of turning into
            // 0; switchCount and sceneCount are read the same way below.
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
            // sort2 is read as float, which can lose precision if larger or finer REAL values are
            // stored in the column.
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
            // The argument order must match the Device constructor's parameter order exactly.
            // Neighbouring parameters share types, for example many Strings in a row and the longs
            // createTime, modifyTime, nowTime and switchTime, so a swap still compiles but puts
            // values in the wrong fields.
            _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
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

  // Suspending query that returns every device row for one gateway whose odIndex is '0FAA',
  // deviceType is '0D' and productType is one of '02', '03' or '04'. The column mapping matches
  // getAllDeviceCurtains field for field.
  @Override
  public Object getAllDevicesTemper(String gatewayId, Continuation<? super List<Device>> $completion) {
    // The parentheses around IN only group it; the only bound parameter is gatewayId, so the
    // product list can change only by editing this SQL text.
    final String _sql = "SELECT * FROM device WHERE gatewayId = ? AND odIndex = '0FAA' AND deviceType = '0D' AND (productType IN ('02','03','04'))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in the other query, a null gatewayId matches no rows, so the result is an empty list.
    if (gatewayId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Device>>() {
      @Override
      public List<Device> call() throws Exception {
        // Rows are read directly from the open cursor, which stays open until the finally block
        // below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is resolved once by name; a missing column throws before any row is
          // read.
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
          // An empty cursor gives an empty list. The call never returns null.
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
            // A NULL in an int or long column such as type, createTime or pushType becomes 0 here,
            // because only lwbz, switchCount and sceneCount are read with a null check.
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
            // Nullable Integer fields keep a NULL database value as null rather than 0, so callers
            // can tell a missing value from a stored zero.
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
            // Same positional argument order as the Device constructor. A swap between fields of
            // the same type still compiles and silently gives wrong values.
            _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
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
