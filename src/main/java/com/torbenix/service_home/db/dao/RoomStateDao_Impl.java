/*
 * Stores and reads RoomState rows for the RoomStateDao interface: inserting or replacing states,
 * deleting one by roomId, and fetching one by roomId. Every method blocks on the caller's thread
 * and first asserts that no suspending transaction is active, and both writes run inside a
 * transaction that commits only if the adapter call returns. The five flags are kept as integer
 * columns holding 1 or 0 and turned back into booleans on read.
 */
package com.torbenix.service_home.db.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.torbenix.service_home.db.entity.RoomState;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomStateDao_Impl implements RoomStateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RoomState> __insertionAdapterOfRoomState;

  private final EntityDeletionOrUpdateAdapter<RoomState> __deletionAdapterOfRoomState;

  public RoomStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomState = new EntityInsertionAdapter<RoomState>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a state whose roomId is already stored overwrites that row;
        // placeholder order fixes the bind indexes below.
        return "INSERT OR REPLACE INTO `RoomState` (`roomId`,`deviceCount`,`isSos`,`isDoorOpen`,`isAlarm`,`isLightOn`,`isPeople`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomState value) {
        stmt.bindLong(1, value.getRoomId());
        stmt.bindLong(2, value.getDeviceCount());
        // Each flag is written as 1 for true and 0 for false.
        final int _tmp = value.isSos() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1 = value.isDoorOpen() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2 = value.isAlarm() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3 = value.isLightOn() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        final int _tmp_4 = value.isPeople() ? 1 : 0;
        stmt.bindLong(7, _tmp_4);
      }
    };
    this.__deletionAdapterOfRoomState = new EntityDeletionOrUpdateAdapter<RoomState>(__db) {
      @Override
      public String createQuery() {
        // Removes the row by roomId alone; the flag and count values of the passed RoomState are
        // ignored.
        return "DELETE FROM `RoomState` WHERE `roomId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomState value) {
        stmt.bindLong(1, value.getRoomId());
      }
    };
  }

  @Override
  public void insertRoomState(final RoomState... roomState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts every element of the varargs array in one transaction, so a failure part way rolls
      // back the whole batch; an empty call inserts nothing.
      __insertionAdapterOfRoomState.insert(roomState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RoomState roomState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting a state that is not stored affects no row and raises no error.
      __deletionAdapterOfRoomState.handle(roomState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public RoomState getRoomState(final String roomId) {
    // Returns the state for one room, or null when no row matches or roomId is null, since the
    // null is bound as SQL NULL and matches nothing.
    final String _sql = "select * from RoomState where roomId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCount");
      final int _cursorIndexOfIsSos = CursorUtil.getColumnIndexOrThrow(_cursor, "isSos");
      final int _cursorIndexOfIsDoorOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isDoorOpen");
      final int _cursorIndexOfIsAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlarm");
      final int _cursorIndexOfIsLightOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isLightOn");
      final int _cursorIndexOfIsPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeople");
      final RoomState _result;
      if(_cursor.moveToFirst()) {
        final long _tmpRoomId;
        _tmpRoomId = _cursor.getLong(_cursorIndexOfRoomId);
        final int _tmpDeviceCount;
        _tmpDeviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
        final boolean _tmpIsSos;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSos);
        // Any nonzero stored value reads back as true, so a stored 2 becomes true just as 1 does.
        _tmpIsSos = _tmp != 0;
        final boolean _tmpIsDoorOpen;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDoorOpen);
        _tmpIsDoorOpen = _tmp_1 != 0;
        final boolean _tmpIsAlarm;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsAlarm);
        _tmpIsAlarm = _tmp_2 != 0;
        final boolean _tmpIsLightOn;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLightOn);
        _tmpIsLightOn = _tmp_3 != 0;
        final boolean _tmpIsPeople;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsPeople);
        _tmpIsPeople = _tmp_4 != 0;
        // Constructor arguments follow the column order: roomId, deviceCount, then the five flags.
        _result = new RoomState(_tmpRoomId,_tmpDeviceCount,_tmpIsSos,_tmpIsDoorOpen,_tmpIsAlarm,_tmpIsLightOn,_tmpIsPeople);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Every column is a number or a 0/1 flag, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
