/*
 * Reads and writes rows of the MusicBgSong table through Room, implementing the MusicBgSongDao
 * interface. Its prebuilt insert and delete adapters and a shared clear statement are all tied to
 * one RoomDatabase. Writes are an upsert of any number of rows, a delete by id and a suspending
 * clear of the whole table. Reads filter by type and roomNumber, and optionally by `index`. They
 * return either a Flow that re-queries whenever MusicBgSong changes, emitting a list or a single
 * row or null, or a blocking single-row lookup. Each read maps the six columns into a MusicBgSong
 * with a nullable Long id and nullable text fields.
 */
package com.torbenix.service_device.db.dao;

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
import com.torbenix.service_device.db.entity.MusicBgSong;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Long;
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
public final class MusicBgSongDao_Impl implements MusicBgSongDao {
  // Database handle shared by all adapters and statements; every transaction below is opened on
  // it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MusicBgSong> __insertionAdapterOfMusicBgSong;

  private final EntityDeletionOrUpdateAdapter<MusicBgSong> __deletionAdapterOfMusicBgSong;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public MusicBgSongDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Upsert adapter; one compiled statement is rebound for each song in the array passed to
    // insert.
    this.__insertionAdapterOfMusicBgSong = new EntityInsertionAdapter<MusicBgSong>(__db) {
      @Override
      public String createQuery() {
        // `index` is backquoted because INDEX is an SQL keyword; OR REPLACE overwrites an existing
        // row whose key matches instead of raising a conflict.
        return "INSERT OR REPLACE INTO `MusicBgSong` (`id`,`index`,`roomNumber`,`name`,`singer`,`type`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicBgSong value) {
        // A null id binds SQL NULL; a non-null one is bound as a 64-bit integer in slot 1.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // index and type are ints bound with no null check, in slots 2 and 6 to match the column
        // list.
        stmt.bindLong(2, value.getIndex());
        if (value.getRoomNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRoomNumber());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getSinger() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSinger());
        }
        stmt.bindLong(6, value.getType());
      }
    };
    // Delete adapter that matches on id alone; name, singer and the other fields are ignored.
    this.__deletionAdapterOfMusicBgSong = new EntityDeletionOrUpdateAdapter<MusicBgSong>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MusicBgSong` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicBgSong value) {
        // With a null id the test `id` = NULL is never true, so the call removes no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Compiled once and reused by clear through acquire and release.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears songs of every type and every room at once; the class has no per-room clear.
        final String _query = "DELETE FROM MusicBgSong";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MusicBgSong... musicBgSong) {
    // Fails fast if called from inside a suspending Room transaction, where blocking access is
    // rejected.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole batch shares one transaction, so a failure on any element leaves none of them
      // written.
      __insertionAdapterOfMusicBgSong.insert(musicBgSong);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MusicBgSong musicBgSong) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the object's id takes part in the delete; a row that is already absent is not an
      // error.
      __deletionAdapterOfMusicBgSong.handle(musicBgSong);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    // Runs the clear inside a transaction on Room's executor and suspends the caller until it
    // commits or throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // The return passes through finally, which ends the transaction and releases the
          // statement.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released in finally so the cached statement can be acquired again even after a failed
          // delete.
          __preparedStmtOfClear.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<MusicBgSong>> getMusicBgSongs(final int type, final String roomNumber) {
    // A null roomNumber makes roomNumber=? false for every row, so the Flow then emits empty
    // lists.
    final String _sql = "SELECT * FROM MusicBgSong WHERE type=? and roomNumber=?";
    // Two argument slots, filled by position: slot 1 is type, slot 2 is roomNumber.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    if (roomNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomNumber);
    }
    // Room re-runs call and emits again each time the MusicBgSong table is invalidated, such as
    // after insert, delete or clear; false means no wrapping transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"MusicBgSong"}, new Callable<List<MusicBgSong>>() {
      @Override
      public List<MusicBgSong> call() throws Exception {
        // A new cursor is opened per emission and closed in finally, while the bound statement is
        // kept for the next rerun.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions resolve by name once per run; a column missing from the table makes
          // this throw.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfRoomNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "roomNumber");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSinger = CursorUtil.getColumnIndexOrThrow(_cursor, "singer");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // Sized to the row count; no matches give an empty list rather than null.
          final List<MusicBgSong> _result = new ArrayList<MusicBgSong>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MusicBgSong _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              // The isNull check keeps a NULL id as null instead of reading it as a number.
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final int _tmpIndex;
            // index is read as a plain int, with no null branch.
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final String _tmpRoomNumber;
            if (_cursor.isNull(_cursorIndexOfRoomNumber)) {
              _tmpRoomNumber = null;
            } else {
              _tmpRoomNumber = _cursor.getString(_cursorIndexOfRoomNumber);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSinger;
            if (_cursor.isNull(_cursorIndexOfSinger)) {
              _tmpSinger = null;
            } else {
              _tmpSinger = _cursor.getString(_cursorIndexOfSinger);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            // Arguments follow the entity's constructor order: id, index, roomNumber, name,
            // singer, type.
            _item = new MusicBgSong(_tmpId,_tmpIndex,_tmpRoomNumber,_tmpName,_tmpSinger,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every rerun reuses the bound statement, so it returns to the pool only when the callable
      // is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<MusicBgSong> getMusicBgSong1(final int type, final int index,
      final String roomNumber) {
    // The three filters pick one song slot; if several rows match, only the first one the cursor
    // yields is used, and with no ORDER BY that choice is not fixed.
    final String _sql = "SELECT * FROM MusicBgSong WHERE type=? and `index`=? and roomNumber=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    // Example: type 1, index 3 and room "101" bind slots 1, 2 and 3 as 1, 3 and "101".
    _statement.bindLong(_argIndex, index);
    _argIndex = 3;
    if (roomNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomNumber);
    }
    // Emits a single MusicBgSong, or null when no row matches, and re-evaluates after every change
    // to the table.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"MusicBgSong"}, new Callable<MusicBgSong>() {
      @Override
      public MusicBgSong call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfRoomNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "roomNumber");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSinger = CursorUtil.getColumnIndexOrThrow(_cursor, "singer");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final MusicBgSong _result;
          // moveToFirst returns false on an empty result, which selects the null branch below.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final String _tmpRoomNumber;
            if (_cursor.isNull(_cursorIndexOfRoomNumber)) {
              _tmpRoomNumber = null;
            } else {
              _tmpRoomNumber = _cursor.getString(_cursorIndexOfRoomNumber);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSinger;
            if (_cursor.isNull(_cursorIndexOfSinger)) {
              _tmpSinger = null;
            } else {
              _tmpSinger = _cursor.getString(_cursorIndexOfSinger);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            // Built from the first row only; the cursor is not advanced further.
            _result = new MusicBgSong(_tmpId,_tmpIndex,_tmpRoomNumber,_tmpName,_tmpSinger,_tmpType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Release is deferred to finalization because the Flow may run the query again at any time.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking counterpart of getMusicBgSong1: the same lookup, run once on the calling thread,
  // returning null when nothing matches.
  @Override
  public MusicBgSong getMusicBgSong(final int type, final int index, final String roomNumber) {
    final String _sql = "SELECT * FROM MusicBgSong WHERE type=? and `index`=? and roomNumber=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, index);
    _argIndex = 3;
    if (roomNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomNumber);
    }
    // The check comes after binding but before querying, so misuse from a suspending transaction
    // fails before touching the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfRoomNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "roomNumber");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSinger = CursorUtil.getColumnIndexOrThrow(_cursor, "singer");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final MusicBgSong _result;
      // As in the Flow form, only the first matching row is read.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final String _tmpRoomNumber;
        if (_cursor.isNull(_cursorIndexOfRoomNumber)) {
          _tmpRoomNumber = null;
        } else {
          _tmpRoomNumber = _cursor.getString(_cursorIndexOfRoomNumber);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSinger;
        if (_cursor.isNull(_cursorIndexOfSinger)) {
          _tmpSinger = null;
        } else {
          _tmpSinger = _cursor.getString(_cursorIndexOfSinger);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result = new MusicBgSong(_tmpId,_tmpIndex,_tmpRoomNumber,_tmpName,_tmpSinger,_tmpType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here because this statement serves exactly one query.
      _statement.release();
    }
  }

  // Runs the same query and mapping as getMusicBgSongs, so for equal type and roomNumber both
  // Flows emit the same rows.
  @Override
  public Flow<List<MusicBgSong>> getMusicBgVoices(final int type, final String roomNumber) {
    final String _sql = "SELECT * FROM MusicBgSong WHERE type=? and roomNumber=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    if (roomNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomNumber);
    }
    // Re-queries and re-emits after every invalidation of MusicBgSong.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"MusicBgSong"}, new Callable<List<MusicBgSong>>() {
      @Override
      public List<MusicBgSong> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfRoomNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "roomNumber");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSinger = CursorUtil.getColumnIndexOrThrow(_cursor, "singer");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<MusicBgSong> _result = new ArrayList<MusicBgSong>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MusicBgSong _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final String _tmpRoomNumber;
            if (_cursor.isNull(_cursorIndexOfRoomNumber)) {
              _tmpRoomNumber = null;
            } else {
              _tmpRoomNumber = _cursor.getString(_cursorIndexOfRoomNumber);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSinger;
            if (_cursor.isNull(_cursorIndexOfSinger)) {
              _tmpSinger = null;
            } else {
              _tmpSinger = _cursor.getString(_cursorIndexOfSinger);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            // Each row becomes one MusicBgSong in cursor order.
            _item = new MusicBgSong(_tmpId,_tmpIndex,_tmpRoomNumber,_tmpName,_tmpSinger,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement stays bound for reruns and is released only on finalization.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No type converters are needed, because the columns map to Long, int and String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
