package com.torbenix.service_device.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.torbenix.service_device.db.entity.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the device table; each query binds the room id once and maps every row column by
 * name into a Device, so a column rename in the entity must match the names looked up here or
 * getColumnIndexOrThrow fails at query time.
 */
public final class DeviceDao_Impl implements DeviceDao {
  private final RoomDatabase __db;

  @Override
  public Flow<List<Device>> getRoomDevices(String roomId) {
    final String _sql = "SELECT * FROM device WHERE roomId = ? ORDER BY createTime asc,productType asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null roomId is bound as SQL NULL, and "roomId = NULL" never matches in SQLite, so a null
    // argument yields an empty list rather than devices with no room.
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    // The flow re-runs the query whenever the device table is invalidated, so any insert, update
    // or delete on that table, in any room, emits a fresh list; the false flag means the query
    // runs outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"device"}, new Callable<List<Device>>() {
      @Override
      public List<Device> call() throws Exception {
        // The statement is reused on every re-emission of the flow, so it must not be released
        // after the first run; release happens only in finalize below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once per query run, before the row loop, so each row reads
          // by position instead of looking the name up again.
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
          // Capacity is sized from the row count so the list does not grow while filling; an empty
          // result gives an empty list, never null.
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
            // Primitive columns read with getInt, getLong or getFloat turn a stored NULL into 0,
            // so type, times, pushType, sort2 and sortInt cannot tell missing from zero.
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
            // lwbz, switchCount and sceneCount are nullable Integers, so NULL is checked first and
            // kept as null instead of being read as 0.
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
            // Arguments must follow the Device constructor order exactly; several neighbours share
            // a type, so a swapped pair would compile and silently misplace values.
            _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping throws, so a failed row does not leak the
          // cursor.
          _cursor.close();
        }
      }

      // The pooled statement goes back to the pool only when the callable is collected, since the
      // flow may run it again at any time before that.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<Integer> getRoomDevicesCounts(String roomId) {
    // count(*) always returns exactly one row, giving 0 when the room has no devices.
    final String _sql = "SELECT count(*) FROM device WHERE roomId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    // Like the list flow, this re-emits on any change to the device table, even when the count for
    // this room did not change.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"device"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The empty-cursor and NULL branches return null; with count(*) neither occurs in
          // practice, so callers normally receive a non-null value.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public PagingSource<Integer, Device> getRoomDevicesPagingSource(String roomId) {
    // Same query and order as getRoomDevices, so paged and flow views list devices in the same
    // sequence; createTime ties are broken by productType.
    final String _sql = "SELECT * FROM device WHERE roomId = ? ORDER BY createTime asc,productType asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    // A DataSource.Factory is built and converted to a PagingSource, so each invalidation of the
    // device table creates a new LimitOffsetDataSource over the same bound statement.
    return new DataSource.Factory<Integer, Device>() {
      @Override
      public LimitOffsetDataSource<Device> create() {
        // LimitOffsetDataSource wraps the query with LIMIT and OFFSET per page and watches the
        // device table for invalidation; the false flag means pages are not read inside a
        // transaction.
        return new LimitOffsetDataSource<Device>(__db, _statement, false, "device") {
          @Override
          protected List<Device> convertRows(Cursor _cursor) {
            // Column indexes are looked up for every page because each page comes from a new
            // cursor.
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
            // A page past the end gives an empty cursor and so an empty list.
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
              // Same null handling as the flow mapping: only these three columns keep NULL as
              // null.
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
              // Must stay in step with the mapping in getRoomDevices, since both build Device from
              // the same columns in the same order.
              _item = new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    }.asPagingSourceFactory().invoke();
  }

}
