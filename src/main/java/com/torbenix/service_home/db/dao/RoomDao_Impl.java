/*
 * Maps the Room entity to the `Room` SQLite table for the RoomDao interface, turning each
 * interface method into a bound SQL statement run on the RoomDatabase held in __db. Write
 * statements are built once in the constructor as adapters or shared statements and reused on
 * every call. The suspending writes (insertRooms, delete, updateLocalcount, deleteAll) hand their
 * work to CoroutinesRoom.execute and run it inside a transaction. updateRoomWithoutDeal and the
 * plain reads block on the caller's thread and first assert that no suspending transaction is
 * active. Every read maps cursor rows back into Room objects by column name, and flowRooms and
 * getRoom return Flows that rerun their query whenever the `Room` table changes.
 */
package com.torbenix.service_home.db.dao;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.torbenix.service_home.db.entity.Room;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDao_Impl implements RoomDao {
  private final RoomDatabase __db;

  // Inserts with INSERT OR REPLACE, so a Room whose id already exists overwrites the stored row
  // instead of failing with a conflict.
  private final EntityInsertionAdapter<Room> __insertionAdapterOfRoom;

  // Deletes by primary key only; the other fields of the passed Room play no part in which row is
  // removed.
  private final EntityDeletionOrUpdateAdapter<Room> __deletionAdapterOfRoom;

  // Rewrites every column of the row whose id matches the passed Room.
  private final EntityDeletionOrUpdateAdapter<Room> __updateAdapterOfRoom;

  // Shared statements are compiled on first use and then handed out by acquire and returned by
  // release, so each caller must release what it acquired.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalcount;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoom = new EntityInsertionAdapter<Room>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order fixes the bind indexes used below: 1 id, 2 homeId, 3 name, 4 imgUrl, 5
        // createTime, 6 modifyTime, 7 deviceCount, 8 sort.
        return "INSERT OR REPLACE INTO `Room` (`id`,`homeId`,`name`,`imgUrl`,`createTime`,`modifyTime`,`deviceCount`,`sort`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Room value) {
        // Each nullable string is checked first so that a null field is written as SQL NULL
        // through bindNull rather than passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getHomeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHomeId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImgUrl());
        }
        // The time, count and sort getters return primitives that can never be null, so they are
        // bound directly; int values are widened to long.
        stmt.bindLong(5, value.getCreateTime());
        stmt.bindLong(6, value.getModifyTime());
        stmt.bindLong(7, value.getDeviceCount());
        stmt.bindLong(8, value.getSort());
      }
    };
    this.__deletionAdapterOfRoom = new EntityDeletionOrUpdateAdapter<Room>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Room` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Room value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfRoom = new EntityDeletionOrUpdateAdapter<Room>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict abort this statement with an error instead of
        // replacing the clashing row.
        return "UPDATE OR ABORT `Room` SET `id` = ?,`homeId` = ?,`name` = ?,`imgUrl` = ?,`createTime` = ?,`modifyTime` = ?,`deviceCount` = ?,`sort` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Room value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getHomeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHomeId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImgUrl());
        }
        stmt.bindLong(5, value.getCreateTime());
        stmt.bindLong(6, value.getModifyTime());
        stmt.bindLong(7, value.getDeviceCount());
        stmt.bindLong(8, value.getSort());
        // The ninth placeholder is the WHERE key and takes the same id as the first, so the row is
        // located by the entity's own id and its key is rewritten to the same value; a null id
        // compares as NULL and matches no row.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateLocalcount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // deviceCount is the first placeholder and the room id the second; updateLocalcount binds
        // them in that order.
        final String _query = "update Room set deviceCount=? where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The condition `id == id` holds for every row whose id is not NULL, so this clears all
        // such rows; a row with a NULL id compares as NULL and is left in place.
        final String _query = "delete from Room where id == id";
        return _query;
      }
    };
  }

  @Override
  public Object insertRooms(final Room[] room, final Continuation<? super Unit> $completion) {
    // The true flag tells CoroutinesRoom the work is transactional, so the callable runs on the
    // database's transaction executor and the caller suspends until it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Inserts every element of the array through the one compiled statement; an empty array
          // inserts nothing and the transaction still commits.
          __insertionAdapterOfRoom.insert(room);
          // Marking success before the finally block is what commits the insert; if insert throws,
          // endTransaction runs without it and every row of the batch is rolled back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final Room room, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The number of rows deleted is discarded, so deleting a Room that is not stored
          // completes without error.
          __deletionAdapterOfRoom.handle(room);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void updateRoomWithoutDeal(final Room... room) {
    // Blocking call: it throws rather than run while the current thread is inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates each Room in turn inside one transaction, so the whole batch is committed or none
      // of it is; a Room with no matching id changes nothing.
      __updateAdapterOfRoom.handleMultiple(room);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object updateLocalcount(final String roomId, final int deviceCount,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction starts and must reach release in the
        // finally block, or the shared statement is never given back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalcount.acquire();
        int _argIndex = 1;
        // Binds follow the placeholder order: updateLocalcount("r1", 3) runs `update Room set
        // deviceCount=3 where id='r1'`, and an unknown id updates zero rows without error.
        _stmt.bindLong(_argIndex, deviceCount);
        _argIndex = 2;
        if (roomId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, roomId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes after endTransaction so the statement is returned whether the update
          // committed or threw.
          __preparedStmtOfUpdateLocalcount.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // No arguments to bind; the same statement is executed each time and handed back in the
        // finally block.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<Room>> flowRooms(final String homeId) {
    // Lists the rooms of one home, newest createTime first; a null homeId is bound as NULL, and
    // `homeId=NULL` matches no row, so the list is empty.
    final String _sql = "select * from Room where homeId=? order by createTime desc";
    // Takes a pooled query object sized for one bound argument; it is bound once here and reused
    // on every re-run of the Flow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    // The false flag marks the read as non-transactional, and the table list makes any write to
    // `Room`, including those from this class, re-query and emit a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Room"}, new Callable<List<Room>>() {
      @Override
      public List<Room> call() throws Exception {
        // Runs on each emission; the cursor is closed in the finally block but the statement is
        // kept for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name rather than position, and getColumnIndexOrThrow fails the
          // query if one of them is absent from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCount");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          // Sizes the list to the row count up front so it does not grow while filling.
          final List<Room> _result = new ArrayList<Room>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Room _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpHomeId;
            if (_cursor.isNull(_cursorIndexOfHomeId)) {
              _tmpHomeId = null;
            } else {
              _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImgUrl;
            if (_cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            }
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpModifyTime;
            _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            final int _tmpDeviceCount;
            _tmpDeviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            // Constructor arguments follow the column order of the table: id, homeId, name,
            // imgUrl, createTime, modifyTime, deviceCount, sort.
            _item = new Room(_tmpId,_tmpHomeId,_tmpName,_tmpImgUrl,_tmpCreateTime,_tmpModifyTime,_tmpDeviceCount,_tmpSort);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is released only when this callable is collected, since every
      // re-query of the Flow still needs it bound.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot, blocking form of flowRooms: same query, same ordering and same row mapping, but both
  // cursor and statement are released before returning.
  @Override
  public List<Room> getRooms(final String homeId) {
    final String _sql = "select * from Room where homeId=? order by createTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    // Checked after binding and before querying, so a call from inside a suspending transaction
    // fails before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCount");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final List<Room> _result = new ArrayList<Room>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Room _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpHomeId;
        if (_cursor.isNull(_cursorIndexOfHomeId)) {
          _tmpHomeId = null;
        } else {
          _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        final int _tmpDeviceCount;
        _tmpDeviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _item = new Room(_tmpId,_tmpHomeId,_tmpName,_tmpImgUrl,_tmpCreateTime,_tmpModifyTime,_tmpDeviceCount,_tmpSort);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same SQL as getRooms with the same mapping and release steps, so the two return equal
  // lists for the same homeId.
  @Override
  public List<Room> getRoomNotFlowHomeId(final String homeId) {
    final String _sql = "select * from Room where homeId=? order by createTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCount");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final List<Room> _result = new ArrayList<Room>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Room _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpHomeId;
        if (_cursor.isNull(_cursorIndexOfHomeId)) {
          _tmpHomeId = null;
        } else {
          _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        final int _tmpDeviceCount;
        _tmpDeviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _item = new Room(_tmpId,_tmpHomeId,_tmpName,_tmpImgUrl,_tmpCreateTime,_tmpModifyTime,_tmpDeviceCount,_tmpSort);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a single room by id and returns null when no row matches or when roomId is null.
  @Override
  public Room getRoomNotFlow(final String roomId) {
    final String _sql = "select * from Room where id=?";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCount");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final Room _result;
      // Only the first row is read; because id is the delete and update key, at most one row is
      // expected per id.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpHomeId;
        if (_cursor.isNull(_cursorIndexOfHomeId)) {
          _tmpHomeId = null;
        } else {
          _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        final int _tmpDeviceCount;
        _tmpDeviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _result = new Room(_tmpId,_tmpHomeId,_tmpName,_tmpImgUrl,_tmpCreateTime,_tmpModifyTime,_tmpDeviceCount,_tmpSort);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observes one room by id; the Flow emits null while no row matches and emits again after any
  // write to `Room`.
  @Override
  public Flow<Room> getRoom(final String roomId) {
    final String _sql = "select * from Room where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Room"}, new Callable<Room>() {
      @Override
      public Room call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCount");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final Room _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpHomeId;
            if (_cursor.isNull(_cursorIndexOfHomeId)) {
              _tmpHomeId = null;
            } else {
              _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImgUrl;
            if (_cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            }
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpModifyTime;
            _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            final int _tmpDeviceCount;
            _tmpDeviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _result = new Room(_tmpId,_tmpHomeId,_tmpName,_tmpImgUrl,_tmpCreateTime,_tmpModifyTime,_tmpDeviceCount,_tmpSort);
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
  public int getRoomCount(final String homeId) {
    // count() always yields exactly one row, so the moveToFirst branch is taken and the ORDER BY
    // has no effect on the number; a home with no rooms gives 0.
    final String _sql = "select count() from Room where homeId=? order by createTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The table holds only strings and numbers, so no type converters are needed and the list is
  // empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
