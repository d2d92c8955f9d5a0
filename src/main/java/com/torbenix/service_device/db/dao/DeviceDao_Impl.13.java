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
 * Room-generated implementation of DeviceDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl implements DeviceDao {
  private final RoomDatabase __db;

  // Returns a cold Flow that runs the query on first collection and again whenever Room reports a
  // change to the "device" table. A change to any row of that table causes a rerun, not only a
  // change to matching rows, so collectors may receive equal lists several times.
  @Override
  public Flow<List<Device>> getZigbeeDevicesFlow(String zigbeeMac, String gatewayId) {
    // Only rows with type = 1 are returned, ordered by productType. That column is read as a
    // String, so the order follows SQLite text comparison for text values: "10" sorts before "9".
    final String _sql = "SELECT * FROM device WHERE zigbeeMac = ? AND gatewayId =? AND type = 1 ORDER BY productType";
    // Room keeps a shared pool of statements. The 2 must match the number of ? placeholders in
    // _sql, because acquire sizes the binding arrays from it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. "zigbeeMac = NULL" is never true in SQL, so a null
    // zigbeeMac or gatewayId gives an empty list, not rows whose column is NULL.
    if (zigbeeMac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, zigbeeMac);
    }
    // Bind indexes are 1-based and follow the order of the ? marks in _sql. If the WHERE clause is
    // reordered, these indexes must be swapped too.
    _argIndex = 2;
    if (gatewayId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayId);
    }
    // The second argument, false, means each run is not wrapped in a transaction. The table array
    // lists the tables whose invalidation triggers a rerun, so it must name every table the query
    // reads.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"device"}, new Callable<List<Device>>() {
      @Override
      public List<Device> call() throws Exception {
        // This callable runs once per emission and reuses the same bound _statement each time. For
        // that reason the statement is not released here, only when the callable itself is
        // finalized.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order from SELECT * does not matter. If a
          // column is renamed or dropped in the schema, getColumnIndexOrThrow fails here with
          // IllegalArgumentException instead of reading the wrong field.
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
          // getCount is used only as a capacity hint. An empty result yields an empty list, never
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
            // Primitive getters such as getInt, getLong and getFloat return 0 for a SQL NULL. A
            // NULL in type, createTime, modifyTime, nowTime, switchTime, pushType, sort2 or
            // sortInt therefore comes back as 0 and cannot be told apart from a stored 0.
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
            // lwbz maps to a nullable Integer, so isNull is checked first to keep a stored NULL as
            // null rather than 0. switchCount and sceneCount below follow the same rule.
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
            // The Device constructor arguments are positional. A change to the field order in
            // Device must be matched here, and adjacent parameters of the same type would swap
            // without a compile error.
            _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, even when mapping throws, so each emission opens
          // and closes its own cursor.
          _cursor.close();
        }
      }

      // The statement is returned to Room's pool only when the callable is garbage-collected.
      // Until then it stays bound to this Flow's arguments, so the Flow can rerun the query with
      // the same arguments.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // This is a blocking variant of getZigbeeDevicesFlow with the same SQL, the same null rules and
  // the same ordering. It runs once on the calling thread and returns a snapshot, not a stream of
  // updates.
  @Override
  public List<Device> newgetZigbeeDevices(String zigbeeMac, String gatewayId) {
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
    // This throws if called inside a suspending transaction on the transaction thread. A blocking
    // query there could deadlock against that transaction, so this method must be called from
    // non-suspending code.
    __db.assertNotSuspendingTransaction();
    // The third argument, false, means the query is not wrapped in a transaction. The null
    // argument means no cancellation signal is passed, so the query cannot be cancelled once
    // started.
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
      // lwbz, switchCount and sceneCount are the only columns read with an isNull check. Every
      // other numeric column turns a NULL into 0.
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
      // An empty result gives an empty list, never null.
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
      // The cursor is closed before the statement is released because the cursor may still read
      // from the statement's bindings. Both happen in finally, so a mapping failure still returns
      // the statement to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
