/*
 * Stores rows of the MusicBgState table, twelve columns looked up by deviceId, through Room for
 * the MusicBgStateDao interface. The constructor prebuilds an upsert adapter, a delete-by-id
 * adapter and a shared clear statement on the RoomDatabase it is given. insert and delete block
 * inside their own transactions, and clear suspends on Room's executor. getMusicBgState returns a
 * Flow that re-reads the first matching row for a deviceId whenever the table changes. Unlike the
 * other tables here, id is a primitive long, and an id of 0 is turned into NULL on insert.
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
import com.torbenix.service_device.db.entity.MusicBgState;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MusicBgStateDao_Impl implements MusicBgStateDao {
  // Single database handle behind every adapter, statement and transaction in this class.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MusicBgState> __insertionAdapterOfMusicBgState;

  private final EntityDeletionOrUpdateAdapter<MusicBgState> __deletionAdapterOfMusicBgState;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public MusicBgStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusicBgState = new EntityInsertionAdapter<MusicBgState>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL; when id is the table's integer primary
        // key, SQLite then assigns a fresh row id, while any other id replaces the matching row
        // through OR REPLACE.
        return "INSERT OR REPLACE INTO `MusicBgState` (`id`,`deviceId`,`roomNumber`,`switchState`,`playState`,`volume`,`mute`,`playMode`,`soundEffect`,`playMusicNumber`,`musicCount`,`voiceCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicBgState value) {
        // id is bound unconditionally as a long, so a default of 0 reaches the nullif above.
        stmt.bindLong(1, value.getId());
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        if (value.getRoomNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRoomNumber());
        }
        // All eight state columns are primitive ints bound as longs with no null handling; only
        // deviceId and roomNumber may be NULL.
        stmt.bindLong(4, value.getSwitchState());
        stmt.bindLong(5, value.getPlayState());
        stmt.bindLong(6, value.getVolume());
        stmt.bindLong(7, value.getMute());
        stmt.bindLong(8, value.getPlayMode());
        stmt.bindLong(9, value.getSoundEffect());
        stmt.bindLong(10, value.getPlayMusicNumber());
        stmt.bindLong(11, value.getMusicCount());
        stmt.bindLong(12, value.getVoiceCount());
      }
    };
    this.__deletionAdapterOfMusicBgState = new EntityDeletionOrUpdateAdapter<MusicBgState>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MusicBgState` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicBgState value) {
        // Deletes by the object's long id; the other eleven fields are not consulted.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Wipes the stored state of every device, not just one.
        final String _query = "DELETE FROM MusicBgState";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MusicBgState... musicBgState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Writes all passed objects in one transaction; any failure rolls back the whole batch.
      __insertionAdapterOfMusicBgState.insert(musicBgState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MusicBgState musicBgState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMusicBgState.handle(musicBgState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    // The true flag wraps the clear in a transaction on Room's executor; the caller suspends until
    // it ends.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Releasing in finally returns the shared statement for the next clear even if the
          // delete throws.
          __preparedStmtOfClear.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<MusicBgState> getMusicBgState(final String deviceId) {
    // There is no ORDER BY, so if several rows share a deviceId, the row emitted is whichever
    // SQLite returns first; a null deviceId matches nothing and the Flow emits null.
    final String _sql = "SELECT * FROM MusicBgState where deviceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Room re-runs this callable and emits again after each change to MusicBgState, so a replacing
    // insert reaches observers.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"MusicBgState"}, new Callable<MusicBgState>() {
      @Override
      public MusicBgState call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfRoomNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "roomNumber");
          final int _cursorIndexOfSwitchState = CursorUtil.getColumnIndexOrThrow(_cursor, "switchState");
          final int _cursorIndexOfPlayState = CursorUtil.getColumnIndexOrThrow(_cursor, "playState");
          final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume");
          final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
          final int _cursorIndexOfPlayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "playMode");
          final int _cursorIndexOfSoundEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "soundEffect");
          final int _cursorIndexOfPlayMusicNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "playMusicNumber");
          final int _cursorIndexOfMusicCount = CursorUtil.getColumnIndexOrThrow(_cursor, "musicCount");
          final int _cursorIndexOfVoiceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceCount");
          final MusicBgState _result;
          // Only the first row is mapped; an empty result makes the emitted value null.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            // id is read without a null check because the entity holds it as a primitive long.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpRoomNumber;
            if (_cursor.isNull(_cursorIndexOfRoomNumber)) {
              _tmpRoomNumber = null;
            } else {
              _tmpRoomNumber = _cursor.getString(_cursorIndexOfRoomNumber);
            }
            final int _tmpSwitchState;
            // The eight state values are read as ints in the same order they were bound on insert.
            _tmpSwitchState = _cursor.getInt(_cursorIndexOfSwitchState);
            final int _tmpPlayState;
            _tmpPlayState = _cursor.getInt(_cursorIndexOfPlayState);
            final int _tmpVolume;
            _tmpVolume = _cursor.getInt(_cursorIndexOfVolume);
            final int _tmpMute;
            _tmpMute = _cursor.getInt(_cursorIndexOfMute);
            final int _tmpPlayMode;
            _tmpPlayMode = _cursor.getInt(_cursorIndexOfPlayMode);
            final int _tmpSoundEffect;
            _tmpSoundEffect = _cursor.getInt(_cursorIndexOfSoundEffect);
            final int _tmpPlayMusicNumber;
            _tmpPlayMusicNumber = _cursor.getInt(_cursorIndexOfPlayMusicNumber);
            final int _tmpMusicCount;
            _tmpMusicCount = _cursor.getInt(_cursorIndexOfMusicCount);
            final int _tmpVoiceCount;
            _tmpVoiceCount = _cursor.getInt(_cursorIndexOfVoiceCount);
            // Argument order must match the MusicBgState constructor: id, deviceId, roomNumber,
            // then the eight ints from switchState to voiceCount.
            _result = new MusicBgState(_tmpId,_tmpDeviceId,_tmpRoomNumber,_tmpSwitchState,_tmpPlayState,_tmpVolume,_tmpMute,_tmpPlayMode,_tmpSoundEffect,_tmpPlayMusicNumber,_tmpMusicCount,_tmpVoiceCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement outlives each run and is released only when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No converters are needed, because every column is a long, int or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
