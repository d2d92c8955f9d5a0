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

public final class DeviceDao_Impl implements DeviceDao {
  private final RoomDatabase __db;

  @Override
  public Device getDeviceNotFLow(String id, String gatewayId) {
    // LIMIT 1 together with ORDER BY createTime asc means that when several rows share the id and
    // gatewayId, the one with the smallest createTime is returned and the rest are ignored.
    final String _sql = "SELECT * FROM device WHERE id = ? AND gatewayId=?  ORDER BY createTime asc LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null id is bound as SQL NULL. Since "id = NULL" is never true in SQL, a null id matches no
    // row and the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    // The same holds for gatewayId: a null value matches nothing rather than matching rows whose
    // gatewayId is NULL.
    if (gatewayId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayId);
    }
    // This is a blocking read. It must not run inside a transaction that a coroutine has
    // suspended, and this call throws if it does.
    __db.assertNotSuspendingTransaction();
    // The false argument means no cancellation signal, so once the query starts it runs to
    // completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before any row is read. If the table lacks any of these
      // columns, this block throws before a Device is built.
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
      // The column is named sort2 while the index variable says Sort. Renaming either side without
      // the other breaks this lookup.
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
      final Device _result;
      // Only the first row is read. With no match the method returns null rather than throwing, so
      // callers must check for null.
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
        // Primitive columns read a SQL NULL as 0, so a missing type, time, pushType or sortInt
        // can't be told apart from a stored zero.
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
        // lwbz, switchCount and sceneCount are the only nullable numeric fields. They are checked
        // with isNull first because getInt would turn NULL into 0.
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
        // sort2 is read as a float, so whole numbers and fractions stored in it both come back as
        // float.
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
        // The constructor arguments follow the Device constructor's parameter order, not the
        // SELECT column order. Adding or reordering a Device field means updating this call and
        // the same call in getDeviceAll.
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

  @Override
  public Flow<List<Device>> getDeviceAll(String id) {
    // This query has no ORDER BY and no LIMIT, so every row with a matching id is emitted, in
    // whatever order SQLite returns them.
    final String _sql = "SELECT * FROM device WHERE id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The flow re-runs the query whenever the device table is invalidated, so collectors see a
    // fresh list after each write to that table. The false argument means the query does not run
    // inside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"device"}, new Callable<List<Device>>() {
      @Override
      public List<Device> call() throws Exception {
        // The cursor is opened and closed on each emission, but the statement bound above is
        // shared by all of them, so the bound id is fixed for the whole life of the flow.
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
          // The list is sized to the row count up front. An empty table or no match gives an empty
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
            // This must stay in step with the construction in getDeviceNotFLow, so both methods
            // map a row to the same Device.
            _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
            _result.add(_item);
          }
          // The returned list is a new one on each emission, so a collector may keep it without it
          // changing under later updates.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is bound once but read on every re-query of the flow, so it cannot be
      // released after a single call; it is returned to the pool only when this callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

}
