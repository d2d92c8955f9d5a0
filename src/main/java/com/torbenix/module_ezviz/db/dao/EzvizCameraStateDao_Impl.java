/*
 * Stores one state row per camera serial in the EzCameraState table and exposes it as a Flow. The
 * constructor builds an INSERT OR REPLACE adapter, a delete-by-entity adapter and a reusable
 * delete-by-serial statement. Each write runs inside its own transaction, which commits only when
 * the statement returns normally. getCameraState binds the serial once and re-reads the matching
 * row every time the table changes, emitting null when no row exists.
 */
package com.torbenix.module_ezviz.db.dao;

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

import com.torbenix.module_ezviz.db.entity.EzCameraState;

import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings("unchecked")
public final class EzvizCameraStateDao_Impl implements EzvizCameraStateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EzCameraState> __insertionAdapterOfEzCameraState;

  private final EntityDeletionOrUpdateAdapter<EzCameraState> __deletionAdapterOfEzCameraState;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public EzvizCameraStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEzCameraState = new EntityInsertionAdapter<EzCameraState>(__db) {
      @Override
      public String createQuery() {
        // The six placeholders are bound in this column order by bind below. Every column except
        // serial is a primitive int bound as a long, so none of them is ever stored as NULL.
        return "INSERT OR REPLACE INTO `EzCameraState` (`serial`,`defence`,`mobileStatus`,`fullday`,`alarmSoundMode`,`sdCardStatus`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EzCameraState value) {
        // A null serial is bound as SQL NULL instead of as a string.
        if (value.getSerial() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSerial());
        }
        stmt.bindLong(2, value.getDefence());
        stmt.bindLong(3, value.getMobileStatus());
        stmt.bindLong(4, value.getFullday());
        stmt.bindLong(5, value.getAlarmSoundMode());
        stmt.bindLong(6, value.getSdCardStatus());
      }
    };
    this.__deletionAdapterOfEzCameraState = new EntityDeletionOrUpdateAdapter<EzCameraState>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EzCameraState` WHERE `serial` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EzCameraState value) {
        if (value.getSerial() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSerial());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by a bare serial string. A null id binds NULL, which equals nothing in SQL, so
        // no row is removed.
        final String _query = "DELETE  FROM EzCameraState WHERE serial = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertCamera(EzCameraState... ezCameraState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEzCameraState.insert(ezCameraState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EzCameraState user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count returned by handle is discarded, so removing a state that is not stored is
      // not an error.
      __deletionAdapterOfEzCameraState.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound outside the transaction and released in the finally
    // block, so the shared statement is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Flow<EzCameraState> getCameraState(String id) {
    // SQL table names are case-insensitive, so ezcamerastate refers to the same table that is
    // written as EzCameraState above.
    final String _sql = "SELECT * FROM ezcamerastate WHERE serial = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The Flow re-runs the Callable after each change to ezcamerastate. A missing row emits null
    // rather than ending the Flow.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"ezcamerastate"}, new Callable<EzCameraState>() {
      @Override
      public EzCameraState call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
          final int _cursorIndexOfDefence = CursorUtil.getColumnIndexOrThrow(_cursor, "defence");
          final int _cursorIndexOfMobileStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileStatus");
          final int _cursorIndexOfFullday = CursorUtil.getColumnIndexOrThrow(_cursor, "fullday");
          final int _cursorIndexOfAlarmSoundMode = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmSoundMode");
          final int _cursorIndexOfSdCardStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sdCardStatus");
          final EzCameraState _result;
          // Only the first row is read. moveToFirst returns false on an empty result, which gives
          // null.
          if(_cursor.moveToFirst()) {
            final String _tmpSerial;
            if (_cursor.isNull(_cursorIndexOfSerial)) {
              _tmpSerial = null;
            } else {
              _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
            }
            final int _tmpDefence;
            _tmpDefence = _cursor.getInt(_cursorIndexOfDefence);
            final int _tmpMobileStatus;
            _tmpMobileStatus = _cursor.getInt(_cursorIndexOfMobileStatus);
            final int _tmpFullday;
            _tmpFullday = _cursor.getInt(_cursorIndexOfFullday);
            final int _tmpAlarmSoundMode;
            _tmpAlarmSoundMode = _cursor.getInt(_cursorIndexOfAlarmSoundMode);
            final int _tmpSdCardStatus;
            _tmpSdCardStatus = _cursor.getInt(_cursorIndexOfSdCardStatus);
            _result = new EzCameraState(_tmpSerial,_tmpDefence,_tmpMobileStatus,_tmpFullday,_tmpAlarmSoundMode,_tmpSdCardStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every re-run reuses the bound statement, so it is released only when the Callable is
      // garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
