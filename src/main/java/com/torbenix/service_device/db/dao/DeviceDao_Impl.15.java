package com.torbenix.service_device.db.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.torbenix.service_device.db.entity.Device;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl implements DeviceDao {
  // The database every query here runs against.
  private final RoomDatabase __db;

  @Override
  public List<Device> get0FAASwitchDevice(final String gatewayId, final String exceptId) {
    // Both clauses repeat odIndex = '0FAA'; a row matches if it has a deviceType of 05 to 08 and a
    // productType starting with 04, or has deviceType 8A and a productType starting with 09 or 0A
    // followed by at least one more character, since '_' in LIKE matches exactly one character.
    final String _sql = "SELECT * FROM device WHERE gatewayId = ? AND ((odIndex = '0FAA' AND deviceType IN ('05','06','07','08') AND productType LIKE '04%') OR (odIndex = '0FAA' AND deviceType = '8A' AND (productType LIKE '09_%' OR productType LIKE '0A_%') )) AND id != ?  ORDER BY roomId,createTime";
    // The count of 2 must match the number of '?' placeholders in the SQL above; binding indexes
    // start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (gatewayId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayId);
    }
    _argIndex = 2;
    if (exceptId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, exceptId);
    }
    // Room rejects this blocking query when called inside a suspending transaction, since it would
    // block the coroutine's thread.
    __db.assertNotSuspendingTransaction();
    // The last two arguments turn off cursor copying and pass no cancellation signal, so the
    // cursor reads straight from the database and cannot be cancelled here.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once before the loop, and a missing column throws at once
      // instead of failing on the first row.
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
      // The list is sized from the cursor count, so an empty result returns an empty list, never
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
        // lwbz, switchCount and sceneCount are read as nullable Integer, so a SQL NULL stays null;
        // the int and long columns use getInt or getLong directly, which turn NULL into 0.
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
        // The "sort2" column is read into the float passed as the Device sort argument; the column
        // name and the local name differ, so a rename must keep this mapping.
        _tmpSort = _cursor.getFloat(_cursorIndexOfSort2);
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
        // The argument order must match the Device constructor exactly; several neighbours share a
        // type (many Strings, four longs), so a swap would still compile and quietly put values in
        // the wrong fields.
        _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released to Room's shared pool even when mapping
      // throws; using _statement after release would corrupt another query's bindings.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Device> get0FABSwitchDevice(final String gatewayId) {
    final String _sql = "SELECT * FROM device WHERE gatewayId = ? AND odIndex = '0FAB' ORDER BY roomId,createTime";
    // One bind slot for the single gatewayId placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (gatewayId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayId);
    }
    __db.assertNotSuspendingTransaction();
    // Same cursor handling as in get0FAASwitchDevice: no copy and no cancellation signal.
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
        // The "sort2" column fills the Device sort argument here as well.
        _tmpSort = _cursor.getFloat(_cursorIndexOfSort2);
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
        // The constructor argument order is the same as in get0FAASwitchDevice, and both must
        // change together if Device changes.
        _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The statement goes back to the pool only after the cursor is closed, on both success and
      // failure.
      _cursor.close();
      _statement.release();
    }
  }
}
