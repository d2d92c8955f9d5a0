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
    public Flow<List<Device>> getRoomDevicesFlow(final String roomId) {
        final String _sql = "SELECT * FROM device WHERE roomId = ? ORDER BY createTime asc,productType asc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Parameter slots in SQLite are 1-based, so the first "?" in the query is index 1, not 0.
        if (roomId == null) {
            // A null roomId binds SQL NULL, and "roomId = NULL" is never true in SQL, so a null
            // argument always yields an empty list rather than matching rows whose roomId is null.
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, roomId);
        }
        // The flow re-runs the query each time the "device" table is invalidated, so every insert,
        // update or delete on that table emits a fresh list even when the rows for this room did
        // not change. The false argument means the query is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"device"}, new Callable<List<Device>>() {
            @Override
            public List<Device> call() throws Exception {
                // The query runs on each emission and reuses the same bound statement, so the
                // bound roomId stays fixed for the life of the flow.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per query rather than per row; the
                    // lookup throws if the table lacks any of these columns, so renaming an entity
                    // field without a matching column breaks every emission.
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
                    // The list is presized to the row count; an empty result gives an empty list,
                    // never null.
                    final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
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
                        // getInt, getLong and getFloat return 0 for a NULL column, so a missing
                        // value in these primitive fields reads back as zero and cannot be told
                        // apart from a stored zero.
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
                        // This column is read as a nullable Integer, so a stored NULL is preserved
                        // instead of collapsing to 0 as the primitive fields do.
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
                        // The value is read as a 32-bit float, so a column holding a wider real
                        // loses precision here.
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
                        // Like lwbz, these counts keep NULL distinct from 0; changing them to int
                        // would turn absent counts into zero.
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
                        // Arguments are passed by position, so their order must match the Device
                        // constructor exactly; swapping two fields of the same type would compile
                        // and silently mix up values.
                        _result.add(new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement is shared by every run of the callable, so it can only be returned to
            // the pool once the callable itself is unreachable, which is why release happens in
            // finalize rather than after each query.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flow<List<Device>> getRoomDevicesByName(final String name, final String roomId) {
        // Rows must match both room and exact name; ordering is by creation time, then product
        // type, both ascending, so devices created at the same moment are grouped by product type.
        final String _sql = "SELECT * FROM device WHERE roomId = ? AND name = ? ORDER BY createTime asc,productType asc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // The bind order follows the order of the placeholders in the SQL, not the parameter order
        // of the method: roomId fills slot 1 and name fills slot 2. Reordering the WHERE clause
        // without swapping these would compare each column against the other's value.
        int _argIndex = 1;
        if (roomId == null) {
            // As above, a null roomId makes the equality test never true, so the flow emits only
            // empty lists.
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, roomId);
        }
        _argIndex = 2;
        if (name == null) {
            // A null name likewise matches nothing, even for devices whose name column is NULL.
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        // This flow is invalidated by any change to the "device" table, not only to rows with this
        // name and room, so subscribers may see repeated identical lists.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"device"}, new Callable<List<Device>>() {
            @Override
            public List<Device> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // A missing column throws here on each emission, which surfaces as an error on
                    // the flow.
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
                    // No matching rows give an empty list.
                    final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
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
                        // NULL in type, the time fields, pushType, sort2 or sortInt reads back as
                        // 0.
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
                        // Nullable Integer keeps a stored NULL as null rather than 0.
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
                        // Constructor arguments are positional and must stay in the same order as
                        // Device declares them.
                        _result.add(new Device(_tmpId,_tmpName,_tmpGatewayId,_tmpRoomId,_tmpHomeId,_tmpZigbeeMac,_tmpOdIndex,_tmpDeviceType,_tmpProductType,_tmpWifiMac,_tmpWifiIp,_tmpImgUrl,_tmpType,_tmpCreateTime,_tmpModifyTime,_tmpRoomName,_tmpSwitchState,_tmpNowTime,_tmpSwitchTime,_tmpActions,_tmpLwbz,_tmpPushType,_tmpDeviceId,_tmpCentralAcCode,_tmpSort2,_tmpInfraredBtns,_tmpAirCondition,_tmpFingerprints,_tmpMusicRoomId,_tmpSpreadingType,_tmpProperty,_tmpSortInt,_tmpSwitchCount,_tmpSceneCount));
                    }
                    return _result;
                } finally {
                    // Closing in finally releases the cursor even when reading a row throws.
                    _cursor.close();
                }
            }

            // Release is deferred to finalize because every re-query of this flow reuses the same
            // bound statement.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
