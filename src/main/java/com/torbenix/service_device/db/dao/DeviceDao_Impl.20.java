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
 * Room DAO implementation for the device table. Each query here runs off the calling thread as a
 * suspend call through the Continuation and returns a fully built list, not a live cursor.
 */
public final class DeviceDao_Impl implements DeviceDao {
  private final RoomDatabase __db;

  @Override
  public Object getAllDevicesLamp(final String gatewayId, final Continuation<? super List<Device>> c) {
    // The filter values are quoted text literals, so they match only exact, case-sensitive
    // strings. A row stored as '0b' or '0faa' is left out. There is no ORDER BY, so the row order
    // is whatever SQLite returns and callers must not rely on it.
    final String _sql = "SELECT * FROM device WHERE gatewayId = ? AND odIndex = '0FAA' AND deviceType = '0B' AND productType ='03'";
    // The statement comes from Room's shared pool with one bind slot. It must be released exactly
    // once, which the finally block in call() does after the cursor is consumed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null gatewayId binds SQL NULL. Because "gatewayId = NULL" is never true in SQL, a null
    // argument yields an empty list rather than rows whose gatewayId is null.
    if (gatewayId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayId);
    }
    // This signal lets Room cancel the running SQLite query when the calling coroutine is
    // cancelled, so an abandoned call does not keep reading rows.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The second argument is false, so the read runs outside a transaction. A concurrent write can
    // land between this query and any other query the caller makes.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Device>>() {
      @Override
      public List<Device> call() throws Exception {
        // The last two arguments are false and null. The cursor is not copied into memory and no
        // cancellation signal is passed at this level, so rows are read straight from SQLite while
        // the loop runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every column is looked up by name once, before the loop, and the lookup throws if a
          // name is missing. Renaming or dropping a Device column without updating these strings
          // makes every call fail, not just the affected field.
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
          // getCount() presizes the list, so the list never grows while rows are added. An empty
          // result gives an empty list, never null.
          final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Device _item;
            final String _tmpId;
            // Text columns check isNull first, so a NULL reaches Device as a Java null rather than
            // as an empty string.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpGatewayId;
            if (_cursor.isNull(_cursorIndexOfGatewayId)) {
              _tmpGatewayId = null;
            } else {
              _tmpGatewayId = _cursor.getString(_cursorIndexOfGatewayId);
            }
            final String _tmpRoomId;
            if (_cursor.isNull(_cursorIndexOfRoomId)) {
              _tmpRoomId = null;
            } else {
              _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
            }
            final String _tmpHomeId;
            if (_cursor.isNull(_cursorIndexOfHomeId)) {
              _tmpHomeId = null;
            } else {
              _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
            }
            final String _tmpZigbeeMac;
            if (_cursor.isNull(_cursorIndexOfZigbeeMac)) {
              _tmpZigbeeMac = null;
            } else {
              _tmpZigbeeMac = _cursor.getString(_cursorIndexOfZigbeeMac);
            }
            final String _tmpOdIndex;
            if (_cursor.isNull(_cursorIndexOfOdIndex)) {
              _tmpOdIndex = null;
            } else {
              _tmpOdIndex = _cursor.getString(_cursorIndexOfOdIndex);
            }
            final String _tmpDeviceType;
            if (_cursor.isNull(_cursorIndexOfDeviceType)) {
              _tmpDeviceType = null;
            } else {
              _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
            }
            final String _tmpProductType;
            if (_cursor.isNull(_cursorIndexOfProductType)) {
              _tmpProductType = null;
            } else {
              _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
            }
            final String _tmpWifiMac;
            if (_cursor.isNull(_cursorIndexOfWifiMac)) {
              _tmpWifiMac = null;
            } else {
              _tmpWifiMac = _cursor.getString(_cursorIndexOfWifiMac);
            }
            final String _tmpWifiIp;
            if (_cursor.isNull(_cursorIndexOfWifiIp)) {
              _tmpWifiIp = null;
            } else {
              _tmpWifiIp = _cursor.getString(_cursorIndexOfWifiIp);
            }
            final String _tmpImgUrl;
            if (_cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            }
            final int _tmpType;
            // type, createTime, modifyTime, nowTime, switchTime, pushType, sort2 and sortInt are
            // read with no isNull check. On Android's SQLite cursor a NULL in these columns comes
            // back as 0 (or 0.0), so a missing value cannot be told apart from a real zero.
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpModifyTime;
            _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            final String _tmpRoomName;
            if (_cursor.isNull(_cursorIndexOfRoomName)) {
              _tmpRoomName = null;
            } else {
              _tmpRoomName = _cursor.getString(_cursorIndexOfRoomName);
            }
            final String _tmpSwitchState;
            if (_cursor.isNull(_cursorIndexOfSwitchState)) {
              _tmpSwitchState = null;
            } else {
              _tmpSwitchState = _cursor.getString(_cursorIndexOfSwitchState);
            }
            final long _tmpNowTime;
            _tmpNowTime = _cursor.getLong(_cursorIndexOfNowTime);
            final long _tmpSwitchTime;
            _tmpSwitchTime = _cursor.getLong(_cursorIndexOfSwitchTime);
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            // lwbz, switchCount and sceneCount are boxed Integers, so NULL is kept as null here.
            // Changing any of them to int would turn NULL into 0.
            final Integer _tmpLwbz;
            if (_cursor.isNull(_cursorIndexOfLwbz)) {
              _tmpLwbz = null;
            } else {
              _tmpLwbz = _cursor.getInt(_cursorIndexOfLwbz);
            }
            final int _tmpPushType;
            _tmpPushType = _cursor.getInt(_cursorIndexOfPushType);
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpCentralAcCode;
            if (_cursor.isNull(_cursorIndexOfCentralAcCode)) {
              _tmpCentralAcCode = null;
            } else {
              _tmpCentralAcCode = _cursor.getString(_cursorIndexOfCentralAcCode);
            }
            final float _tmpSort2;
            _tmpSort2 = _cursor.getFloat(_cursorIndexOfSort2);
            final String _tmpInfraredBtns;
            if (_cursor.isNull(_cursorIndexOfInfraredBtns)) {
              _tmpInfraredBtns = null;
            } else {
              _tmpInfraredBtns = _cursor.getString(_cursorIndexOfInfraredBtns);
            }
            final String _tmpAirCondition;
            if (_cursor.isNull(_cursorIndexOfAirCondition)) {
              _tmpAirCondition = null;
            } else {
              _tmpAirCondition = _cursor.getString(_cursorIndexOfAirCondition);
            }
            final String _tmpFingerprints;
            if (_cursor.isNull(_cursorIndexOfFingerprints)) {
              _tmpFingerprints = null;
            } else {
              _tmpFingerprints = _cursor.getString(_cursorIndexOfFingerprints);
            }
            final String _tmpMusicRoomId;
            if (_cursor.isNull(_cursorIndexOfMusicRoomId)) {
              _tmpMusicRoomId = null;
            } else {
              _tmpMusicRoomId = _cursor.getString(_cursorIndexOfMusicRoomId);
            }
            final String _tmpSpreadingType;
            if (_cursor.isNull(_cursorIndexOfSpreadingType)) {
              _tmpSpreadingType = null;
            } else {
              _tmpSpreadingType = _cursor.getString(_cursorIndexOfSpreadingType);
            }
            final String _tmpProperty;
            if (_cursor.isNull(_cursorIndexOfProperty)) {
              _tmpProperty = null;
            } else {
              _tmpProperty = _cursor.getString(_cursorIndexOfProperty);
            }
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
            // The arguments are positional and must follow the Device constructor's parameter
            // order exactly. Several neighbours share a type, for example the long timestamps and
            // the run of String ids. Swapping two of them compiles cleanly but stores values in
            // the wrong fields.
            _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the statement returned to the pool on every path, including
          // when a column lookup throws. Both happen only after the loop has finished reading,
          // because the callable still uses the statement's cursor until then.
          _cursor.close();
          _statement.release();
        }
      }
    }, c);
  }

  @Override
  public Object getAllCurtainsDevice(final String gatewayId, final Continuation<? super List<Device>> c) {
    // This is the same mapping as the lamp query with a different filter. The nested parentheses
    // and the single-value IN list give the same result as plain AND conditions, and they leave
    // room to add more deviceType values without reshaping the clause. ORDER BY createTime sorts
    // ascending, with oldest first. Rows with equal createTime come back in no defined order.
    final String _sql = "SELECT * FROM device WHERE gatewayId = ? AND ((odIndex = '0FAA' AND deviceType IN ('0E') AND productType ='02') ) ORDER BY createTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in the lamp query, a null gatewayId matches no rows, so the call returns an empty list.
    if (gatewayId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // This runs with the same non-transactional read and cancellation behaviour as
    // getAllDevicesLamp. A change to one query's column handling must be mirrored here, because
    // each method maps rows itself.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Device>>() {
      @Override
      public List<Device> call() throws Exception {
        // The rows already arrive sorted by createTime. The loop appends in cursor order, so the
        // returned list keeps that ordering.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column names are resolved by name, not position, so "SELECT *" keeps working if the
          // table's column order changes. It still throws if any listed column is absent.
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
          final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Device _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpGatewayId;
            if (_cursor.isNull(_cursorIndexOfGatewayId)) {
              _tmpGatewayId = null;
            } else {
              _tmpGatewayId = _cursor.getString(_cursorIndexOfGatewayId);
            }
            final String _tmpRoomId;
            if (_cursor.isNull(_cursorIndexOfRoomId)) {
              _tmpRoomId = null;
            } else {
              _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
            }
            final String _tmpHomeId;
            if (_cursor.isNull(_cursorIndexOfHomeId)) {
              _tmpHomeId = null;
            } else {
              _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
            }
            final String _tmpZigbeeMac;
            if (_cursor.isNull(_cursorIndexOfZigbeeMac)) {
              _tmpZigbeeMac = null;
            } else {
              _tmpZigbeeMac = _cursor.getString(_cursorIndexOfZigbeeMac);
            }
            final String _tmpOdIndex;
            if (_cursor.isNull(_cursorIndexOfOdIndex)) {
              _tmpOdIndex = null;
            } else {
              _tmpOdIndex = _cursor.getString(_cursorIndexOfOdIndex);
            }
            final String _tmpDeviceType;
            if (_cursor.isNull(_cursorIndexOfDeviceType)) {
              _tmpDeviceType = null;
            } else {
              _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
            }
            final String _tmpProductType;
            if (_cursor.isNull(_cursorIndexOfProductType)) {
              _tmpProductType = null;
            } else {
              _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
            }
            final String _tmpWifiMac;
            if (_cursor.isNull(_cursorIndexOfWifiMac)) {
              _tmpWifiMac = null;
            } else {
              _tmpWifiMac = _cursor.getString(_cursorIndexOfWifiMac);
            }
            final String _tmpWifiIp;
            if (_cursor.isNull(_cursorIndexOfWifiIp)) {
              _tmpWifiIp = null;
            } else {
              _tmpWifiIp = _cursor.getString(_cursorIndexOfWifiIp);
            }
            final String _tmpImgUrl;
            if (_cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            }
            // NULL in these primitive columns becomes 0 here as well. A curtain with no createTime
            // therefore sorts in SQL as NULL, which comes before every value in ascending order,
            // but carries createTime 0 in the Device.
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpModifyTime;
            _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            final String _tmpRoomName;
            if (_cursor.isNull(_cursorIndexOfRoomName)) {
              _tmpRoomName = null;
            } else {
              _tmpRoomName = _cursor.getString(_cursorIndexOfRoomName);
            }
            final String _tmpSwitchState;
            if (_cursor.isNull(_cursorIndexOfSwitchState)) {
              _tmpSwitchState = null;
            } else {
              _tmpSwitchState = _cursor.getString(_cursorIndexOfSwitchState);
            }
            final long _tmpNowTime;
            _tmpNowTime = _cursor.getLong(_cursorIndexOfNowTime);
            final long _tmpSwitchTime;
            _tmpSwitchTime = _cursor.getLong(_cursorIndexOfSwitchTime);
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            final Integer _tmpLwbz;
            if (_cursor.isNull(_cursorIndexOfLwbz)) {
              _tmpLwbz = null;
            } else {
              _tmpLwbz = _cursor.getInt(_cursorIndexOfLwbz);
            }
            final int _tmpPushType;
            _tmpPushType = _cursor.getInt(_cursorIndexOfPushType);
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpCentralAcCode;
            if (_cursor.isNull(_cursorIndexOfCentralAcCode)) {
              _tmpCentralAcCode = null;
            } else {
              _tmpCentralAcCode = _cursor.getString(_cursorIndexOfCentralAcCode);
            }
            final float _tmpSort2;
            _tmpSort2 = _cursor.getFloat(_cursorIndexOfSort2);
            final String _tmpInfraredBtns;
            if (_cursor.isNull(_cursorIndexOfInfraredBtns)) {
              _tmpInfraredBtns = null;
            } else {
              _tmpInfraredBtns = _cursor.getString(_cursorIndexOfInfraredBtns);
            }
            final String _tmpAirCondition;
            if (_cursor.isNull(_cursorIndexOfAirCondition)) {
              _tmpAirCondition = null;
            } else {
              _tmpAirCondition = _cursor.getString(_cursorIndexOfAirCondition);
            }
            final String _tmpFingerprints;
            if (_cursor.isNull(_cursorIndexOfFingerprints)) {
              _tmpFingerprints = null;
            } else {
              _tmpFingerprints = _cursor.getString(_cursorIndexOfFingerprints);
            }
            final String _tmpMusicRoomId;
            if (_cursor.isNull(_cursorIndexOfMusicRoomId)) {
              _tmpMusicRoomId = null;
            } else {
              _tmpMusicRoomId = _cursor.getString(_cursorIndexOfMusicRoomId);
            }
            final String _tmpSpreadingType;
            if (_cursor.isNull(_cursorIndexOfSpreadingType)) {
              _tmpSpreadingType = null;
            } else {
              _tmpSpreadingType = _cursor.getString(_cursorIndexOfSpreadingType);
            }
            final String _tmpProperty;
            if (_cursor.isNull(_cursorIndexOfProperty)) {
              _tmpProperty = null;
            } else {
              _tmpProperty = _cursor.getString(_cursorIndexOfProperty);
            }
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
            // The constructor order must match the lamp query's mapping and the Device
            // constructor. Both methods build Device the same way, so keep them in step.
            _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cleanup here follows the same rule: close the cursor, then release the pooled
          // statement, on every exit path.
          _cursor.close();
          _statement.release();
        }
      }
    }, c);
  }
}
