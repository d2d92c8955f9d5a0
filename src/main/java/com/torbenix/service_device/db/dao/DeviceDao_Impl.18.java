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
 * Room DAO for the device table; each query reads every column by name and builds one Device per
 * row, returning the list through a suspending Continuation.
 */
public final class DeviceDao_Impl implements DeviceDao {
    private final RoomDatabase __db;

    /**
     * All logic panel accessories (switch product types) of a gateway.
     */
    @Override
    public Object getAllDevices(String gatewayId, Continuation<? super List<Device>> continuation) {
        // gatewayId is the only bound parameter (index 1); odIndex, deviceType and productType are
        // fixed literals compared as strings, so '0FAA' must match the stored text exactly,
        // including letter case and leading zero.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM device WHERE gatewayId = ? AND odIndex = '0FAA' AND deviceType = '0D' AND (productType IN ('02','03','04'))",
                1);
        // A null gatewayId binds SQL NULL, and "gatewayId = NULL" is never true in SQLite, so a
        // null argument yields an empty list rather than an error.
        if (gatewayId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, gatewayId);
        }
        // The cancellation signal lets a cancelled coroutine abort the running query instead of
        // waiting for it to finish.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag runs the callable outside a transaction; the query is a single read, so
        // no transaction is needed.
        return CoroutinesRoom.execute(__db, false, cancellationSignal, new Callable<List<Device>>() {
            @Override
            public List<Device> call() throws Exception {
                // The statement is released in the finally below, so it must not be reused after
                // this call; a second execution of the same Callable would use a released
                // statement.
                Cursor cursor = DBUtil.query(DeviceDao_Impl.this.__db, _statement, false, null);
                List<Device> result;
                try {
                    // Columns are looked up by name rather than position, so reordering the table
                    // columns is harmless, but renaming or dropping any of these columns throws
                    // IllegalArgumentException here.
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfGatewayId = CursorUtil.getColumnIndexOrThrow(cursor, "gatewayId");
                    int indexOfRoomId = CursorUtil.getColumnIndexOrThrow(cursor, "roomId");
                    int indexOfHomeId = CursorUtil.getColumnIndexOrThrow(cursor, "homeId");
                    int indexOfZigbeeMac = CursorUtil.getColumnIndexOrThrow(cursor, "zigbeeMac");
                    int indexOfOdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "odIndex");
                    int indexOfDeviceType = CursorUtil.getColumnIndexOrThrow(cursor, "deviceType");
                    int indexOfProductType = CursorUtil.getColumnIndexOrThrow(cursor, "productType");
                    int indexOfWifiMac = CursorUtil.getColumnIndexOrThrow(cursor, "wifiMac");
                    int indexOfWifiIp = CursorUtil.getColumnIndexOrThrow(cursor, "wifiIp");
                    int indexOfImgUrl = CursorUtil.getColumnIndexOrThrow(cursor, "imgUrl");
                    int indexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int indexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
                    int indexOfModifyTime = CursorUtil.getColumnIndexOrThrow(cursor, "modifyTime");
                    int indexOfRoomName = CursorUtil.getColumnIndexOrThrow(cursor, "roomName");
                    int indexOfSwitchState = CursorUtil.getColumnIndexOrThrow(cursor, "switchState");
                    int indexOfNowTime = CursorUtil.getColumnIndexOrThrow(cursor, "nowTime");
                    int indexOfSwitchTime = CursorUtil.getColumnIndexOrThrow(cursor, "switchTime");
                    int indexOfActions = CursorUtil.getColumnIndexOrThrow(cursor, "actions");
                    int indexOfLwbz = CursorUtil.getColumnIndexOrThrow(cursor, "lwbz");
                    int indexOfPushType = CursorUtil.getColumnIndexOrThrow(cursor, "pushType");
                    int indexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                    int indexOfCentralAcCode = CursorUtil.getColumnIndexOrThrow(cursor, "centralAcCode");
                    int indexOfSort2 = CursorUtil.getColumnIndexOrThrow(cursor, "sort2");
                    int indexOfInfraredBtns = CursorUtil.getColumnIndexOrThrow(cursor, "infraredBtns");
                    int indexOfAirCondition = CursorUtil.getColumnIndexOrThrow(cursor, "airCondition");
                    int indexOfFingerprints = CursorUtil.getColumnIndexOrThrow(cursor, "fingerprints");
                    int indexOfMusicRoomId = CursorUtil.getColumnIndexOrThrow(cursor, "musicRoomId");
                    int indexOfSpreadingType = CursorUtil.getColumnIndexOrThrow(cursor, "spreadingType");
                    int indexOfProperty = CursorUtil.getColumnIndexOrThrow(cursor, "property");
                    int indexOfSortInt = CursorUtil.getColumnIndexOrThrow(cursor, "sortInt");
                    int indexOfSwitchCount = CursorUtil.getColumnIndexOrThrow(cursor, "switchCount");
                    int indexOfSceneCount = CursorUtil.getColumnIndexOrThrow(cursor, "sceneCount");
                    // Pre-sizing to the row count avoids list growth; zero rows give an empty,
                    // non-null list.
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(indexOfId);
                        String name = cursor.getString(indexOfName);
                        String rowGatewayId = cursor.getString(indexOfGatewayId);
                        String roomId = cursor.getString(indexOfRoomId);
                        String homeId = cursor.getString(indexOfHomeId);
                        String zigbeeMac = cursor.getString(indexOfZigbeeMac);
                        String odIndex = cursor.getString(indexOfOdIndex);
                        String deviceType = cursor.getString(indexOfDeviceType);
                        String productType = cursor.getString(indexOfProductType);
                        String wifiMac = cursor.getString(indexOfWifiMac);
                        String wifiIp = cursor.getString(indexOfWifiIp);
                        String imgUrl = cursor.getString(indexOfImgUrl);
                        // getInt/getLong/getFloat return 0 for NULL columns, so a NULL in type,
                        // createTime, modifyTime, nowTime, switchTime, pushType, sort2 or sortInt
                        // arrives as 0 and cannot be told apart from a stored 0.
                        int type = cursor.getInt(indexOfType);
                        long createTime = cursor.getLong(indexOfCreateTime);
                        long modifyTime = cursor.getLong(indexOfModifyTime);
                        String roomName = cursor.getString(indexOfRoomName);
                        String switchState = cursor.getString(indexOfSwitchState);
                        long nowTime = cursor.getLong(indexOfNowTime);
                        long switchTime = cursor.getLong(indexOfSwitchTime);
                        String actions = cursor.getString(indexOfActions);
                        // lwbz, switchCount and sceneCount are nullable Integers, so NULL is
                        // checked explicitly to keep it distinct from 0.
                        Integer lwbz;
                        if (cursor.isNull(indexOfLwbz)) {
                            lwbz = null;
                        } else {
                            lwbz = cursor.getInt(indexOfLwbz);
                        }
                        int pushType = cursor.getInt(indexOfPushType);
                        String deviceId = cursor.getString(indexOfDeviceId);
                        String centralAcCode = cursor.getString(indexOfCentralAcCode);
                        float sort2 = cursor.getFloat(indexOfSort2);
                        String infraredBtns = cursor.getString(indexOfInfraredBtns);
                        String airCondition = cursor.getString(indexOfAirCondition);
                        String fingerprints = cursor.getString(indexOfFingerprints);
                        String musicRoomId = cursor.getString(indexOfMusicRoomId);
                        String spreadingType = cursor.getString(indexOfSpreadingType);
                        String property = cursor.getString(indexOfProperty);
                        int sortInt = cursor.getInt(indexOfSortInt);
                        Integer switchCount;
                        if (cursor.isNull(indexOfSwitchCount)) {
                            switchCount = null;
                        } else {
                            switchCount = cursor.getInt(indexOfSwitchCount);
                        }
                        Integer sceneCount;
                        if (cursor.isNull(indexOfSceneCount)) {
                            sceneCount = null;
                        } else {
                            sceneCount = cursor.getInt(indexOfSceneCount);
                        }
                        // Argument order must match the Device constructor exactly; several
                        // neighbours share a type (many Strings, several longs), so a swap would
                        // compile and silently misassign fields.
                        result.add(new Device(id, name, rowGatewayId, roomId, homeId, zigbeeMac, odIndex, deviceType,
                                productType, wifiMac, wifiIp, imgUrl, type, createTime, modifyTime, roomName, switchState, nowTime, switchTime, actions,
                                lwbz, pushType, deviceId, centralAcCode, sort2, infraredBtns, airCondition, fingerprints, musicRoomId, spreadingType,
                                property, sortInt, switchCount, sceneCount));
                    }
                } finally {
                    // Closing the cursor and releasing the statement in finally runs even when a
                    // column lookup throws, returning the pooled statement and freeing the cursor
                    // on every path.
                    cursor.close();
                    _statement.release();
                }
                return result;
            }
        }, continuation);
    }

    /**
     * All lamps of a gateway.
     */
    @Override
    public Object getAllLamps(String gatewayId, Continuation<? super List<Device>> continuation) {
        // Same shape as getAllDevices but filters deviceType '0B' with a single productType '03'
        // instead of the '02'/'03'/'04' set; the two queries therefore never return the same row,
        // since deviceType differs.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM device WHERE gatewayId = ? AND odIndex = '0FAA' AND deviceType = '0B' AND productType ='03'",
                1);
        // As above, a null gatewayId matches no rows because NULL never compares equal.
        if (gatewayId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, gatewayId);
        }
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // Runs off the caller's thread via CoroutinesRoom without a transaction; cancellation of
        // the coroutine cancels the query through the signal.
        return CoroutinesRoom.execute(__db, false, cancellationSignal, new Callable<List<Device>>() {
            @Override
            public List<Device> call() throws Exception {
                Cursor cursor = DBUtil.query(DeviceDao_Impl.this.__db, _statement, false, null);
                List<Device> result;
                try {
                    // Name-based lookups fail fast if the device table schema no longer has one of
                    // these columns.
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfGatewayId = CursorUtil.getColumnIndexOrThrow(cursor, "gatewayId");
                    int indexOfRoomId = CursorUtil.getColumnIndexOrThrow(cursor, "roomId");
                    int indexOfHomeId = CursorUtil.getColumnIndexOrThrow(cursor, "homeId");
                    int indexOfZigbeeMac = CursorUtil.getColumnIndexOrThrow(cursor, "zigbeeMac");
                    int indexOfOdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "odIndex");
                    int indexOfDeviceType = CursorUtil.getColumnIndexOrThrow(cursor, "deviceType");
                    int indexOfProductType = CursorUtil.getColumnIndexOrThrow(cursor, "productType");
                    int indexOfWifiMac = CursorUtil.getColumnIndexOrThrow(cursor, "wifiMac");
                    int indexOfWifiIp = CursorUtil.getColumnIndexOrThrow(cursor, "wifiIp");
                    int indexOfImgUrl = CursorUtil.getColumnIndexOrThrow(cursor, "imgUrl");
                    int indexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int indexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
                    int indexOfModifyTime = CursorUtil.getColumnIndexOrThrow(cursor, "modifyTime");
                    int indexOfRoomName = CursorUtil.getColumnIndexOrThrow(cursor, "roomName");
                    int indexOfSwitchState = CursorUtil.getColumnIndexOrThrow(cursor, "switchState");
                    int indexOfNowTime = CursorUtil.getColumnIndexOrThrow(cursor, "nowTime");
                    int indexOfSwitchTime = CursorUtil.getColumnIndexOrThrow(cursor, "switchTime");
                    int indexOfActions = CursorUtil.getColumnIndexOrThrow(cursor, "actions");
                    int indexOfLwbz = CursorUtil.getColumnIndexOrThrow(cursor, "lwbz");
                    int indexOfPushType = CursorUtil.getColumnIndexOrThrow(cursor, "pushType");
                    int indexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                    int indexOfCentralAcCode = CursorUtil.getColumnIndexOrThrow(cursor, "centralAcCode");
                    int indexOfSort2 = CursorUtil.getColumnIndexOrThrow(cursor, "sort2");
                    int indexOfInfraredBtns = CursorUtil.getColumnIndexOrThrow(cursor, "infraredBtns");
                    int indexOfAirCondition = CursorUtil.getColumnIndexOrThrow(cursor, "airCondition");
                    int indexOfFingerprints = CursorUtil.getColumnIndexOrThrow(cursor, "fingerprints");
                    int indexOfMusicRoomId = CursorUtil.getColumnIndexOrThrow(cursor, "musicRoomId");
                    int indexOfSpreadingType = CursorUtil.getColumnIndexOrThrow(cursor, "spreadingType");
                    int indexOfProperty = CursorUtil.getColumnIndexOrThrow(cursor, "property");
                    int indexOfSortInt = CursorUtil.getColumnIndexOrThrow(cursor, "sortInt");
                    int indexOfSwitchCount = CursorUtil.getColumnIndexOrThrow(cursor, "switchCount");
                    int indexOfSceneCount = CursorUtil.getColumnIndexOrThrow(cursor, "sceneCount");
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(indexOfId);
                        String name = cursor.getString(indexOfName);
                        String rowGatewayId = cursor.getString(indexOfGatewayId);
                        String roomId = cursor.getString(indexOfRoomId);
                        String homeId = cursor.getString(indexOfHomeId);
                        String zigbeeMac = cursor.getString(indexOfZigbeeMac);
                        String odIndex = cursor.getString(indexOfOdIndex);
                        String deviceType = cursor.getString(indexOfDeviceType);
                        String productType = cursor.getString(indexOfProductType);
                        String wifiMac = cursor.getString(indexOfWifiMac);
                        String wifiIp = cursor.getString(indexOfWifiIp);
                        String imgUrl = cursor.getString(indexOfImgUrl);
                        // Primitive reads turn NULL into 0 for these non-nullable fields.
                        int type = cursor.getInt(indexOfType);
                        long createTime = cursor.getLong(indexOfCreateTime);
                        long modifyTime = cursor.getLong(indexOfModifyTime);
                        String roomName = cursor.getString(indexOfRoomName);
                        String switchState = cursor.getString(indexOfSwitchState);
                        long nowTime = cursor.getLong(indexOfNowTime);
                        long switchTime = cursor.getLong(indexOfSwitchTime);
                        String actions = cursor.getString(indexOfActions);
                        // Nullable columns keep NULL distinct from 0 by checking isNull first.
                        Integer lwbz;
                        if (cursor.isNull(indexOfLwbz)) {
                            lwbz = null;
                        } else {
                            lwbz = cursor.getInt(indexOfLwbz);
                        }
                        int pushType = cursor.getInt(indexOfPushType);
                        String deviceId = cursor.getString(indexOfDeviceId);
                        String centralAcCode = cursor.getString(indexOfCentralAcCode);
                        float sort2 = cursor.getFloat(indexOfSort2);
                        String infraredBtns = cursor.getString(indexOfInfraredBtns);
                        String airCondition = cursor.getString(indexOfAirCondition);
                        String fingerprints = cursor.getString(indexOfFingerprints);
                        String musicRoomId = cursor.getString(indexOfMusicRoomId);
                        String spreadingType = cursor.getString(indexOfSpreadingType);
                        String property = cursor.getString(indexOfProperty);
                        int sortInt = cursor.getInt(indexOfSortInt);
                        Integer switchCount;
                        if (cursor.isNull(indexOfSwitchCount)) {
                            switchCount = null;
                        } else {
                            switchCount = cursor.getInt(indexOfSwitchCount);
                        }
                        Integer sceneCount;
                        if (cursor.isNull(indexOfSceneCount)) {
                            sceneCount = null;
                        } else {
                            sceneCount = cursor.getInt(indexOfSceneCount);
                        }
                        // Constructor argument order must match Device exactly, as in
                        // getAllDevices.
                        result.add(new Device(id, name, rowGatewayId, roomId, homeId, zigbeeMac, odIndex, deviceType,
                                productType, wifiMac, wifiIp, imgUrl, type, createTime, modifyTime, roomName, switchState, nowTime, switchTime, actions,
                                lwbz, pushType, deviceId, centralAcCode, sort2, infraredBtns, airCondition, fingerprints, musicRoomId, spreadingType,
                                property, sortInt, switchCount, sceneCount));
                    }
                } finally {
                    // Releases cursor and pooled statement on both success and failure.
                    cursor.close();
                    _statement.release();
                }
                return result;
            }
        }, continuation);
    }
}
