/*
 * Stores and reads a device's SmartLockFingerprint rows through Room. The constructor prepares an
 * upsert adapter, a delete-by-id adapter and a shared delete-by-device statement, all tied to the
 * one RoomDatabase. Each write method checks that it is not inside a suspending transaction, then
 * opens a transaction, runs its statement and commits, so a failed write leaves no partial change.
 * getFingerprints binds the device once and returns a Flow that requeries the table each time Room
 * sees it change, mapping every row back to an entity in newest-first order.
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

import com.torbenix.service_device.db.entity.SmartLockFingerprint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings("unchecked")
public final class SmartLockFingerprintDao_Impl implements SmartLockFingerprintDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SmartLockFingerprint> __insertionAdapterOfSmartLockFingerprint;

  private final EntityDeletionOrUpdateAdapter<SmartLockFingerprint> __deletionAdapterOfSmartLockFingerprint;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SmartLockFingerprintDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSmartLockFingerprint = new EntityInsertionAdapter<SmartLockFingerprint>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders match the nine listed columns by position, and bind below fills them
        // in that order; a column added here must be bound at the same index. OR REPLACE
        // overwrites any row that clashes on a unique key instead of failing.
        return "INSERT OR REPLACE INTO `SmartLockFingerprint` (`id`,`deviceId`,`number`,`name`,`createTime`,`modifyTime`,`sceneId`,`sceneName`,`idType`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SmartLockFingerprint value) {
        // Nullable strings get an explicit bindNull branch so an absent value is stored as SQL
        // NULL.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getDeviceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDeviceId());
        }
        if (value.getNumber() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getNumber());
        }
        if (value.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getName());
        }
        // createTime and modifyTime come from long getters, so they are always bound as numbers
        // with no null case; the query below sorts on createTime.
        statement.bindLong(5, value.getCreateTime());
        statement.bindLong(6, value.getModifyTime());
        if (value.getSceneId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getSceneId());
        }
        if (value.getSceneName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getSceneName());
        }
        if (value.getIdType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getIdType());
        }
      }
    };
    // Only id takes part in the match; a null id binds NULL, which equals nothing in SQL, so that
    // delete removes no row.
    this.__deletionAdapterOfSmartLockFingerprint = new EntityDeletionOrUpdateAdapter<SmartLockFingerprint>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SmartLockFingerprint` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SmartLockFingerprint value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
      }
    };
    // A single compiled statement reused by every deleteAll call through acquire and release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM smartlockfingerprint WHERE deviceId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SmartLockFingerprint... fingerprint) {
    // Fails straight away when called inside a suspending Room transaction, which this blocking
    // code cannot take part in.
    __db.assertNotSuspendingTransaction();
    // Every fingerprint passed is inserted in one transaction; if any insert throws, the commit
    // flag is never set and endTransaction undoes all of them. An empty varargs call commits with
    // no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSmartLockFingerprint.insert(fingerprint);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SmartLockFingerprint fingerprint) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the fingerprint's id and runs the DELETE; if no stored row has that id, nothing
      // changes and no error is raised.
      __deletionAdapterOfSmartLockFingerprint.handle(fingerprint);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final String deviceId) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before the transaction begins; a null deviceId binds NULL, matches nothing
    // and deletes no row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    if (deviceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Handed back in finally, after the transaction ends, so later deleteAll calls can reuse the
      // statement even if this one threw.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Flow<List<SmartLockFingerprint>> getFingerprints(final String deviceId) {
    // desc puts the newest first: rows with createTime 300, 100 and 200 come out as 300, 200, 100.
    final String _sql = "SELECT * FROM smartlockfingerprint WHERE deviceId = ?  ORDER BY createTime desc";
    // The query is bound once here and the same bound deviceId is reused by every run of the
    // callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // The query runs outside a transaction (false), and Room watches the named table, so each
    // write to smartlockfingerprint, including insert, delete and deleteAll above, triggers a new
    // query and a new emitted list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"smartlockfingerprint"}, new Callable<List<SmartLockFingerprint>>() {
      @Override
      public List<SmartLockFingerprint> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Positions are resolved by column name on each run, so a change in column order is
          // harmless, while a missing column throws instead of reading the wrong value.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
          final int _cursorIndexOfSceneName = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneName");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "idType");
          // Capacity comes from the row count; a device with no fingerprints yields an empty list,
          // not null.
          final List<SmartLockFingerprint> _result = new ArrayList<SmartLockFingerprint>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SmartLockFingerprint _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final long _tmpCreateTime;
            // Both times are read with getLong and no null check, so a NULL stored value becomes
            // 0.
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpModifyTime;
            _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            final String _tmpSceneId;
            if (_cursor.isNull(_cursorIndexOfSceneId)) {
              _tmpSceneId = null;
            } else {
              _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
            }
            final String _tmpSceneName;
            if (_cursor.isNull(_cursorIndexOfSceneName)) {
              _tmpSceneName = null;
            } else {
              _tmpSceneName = _cursor.getString(_cursorIndexOfSceneName);
            }
            final String _tmpIdType;
            if (_cursor.isNull(_cursorIndexOfIdType)) {
              _tmpIdType = null;
            } else {
              _tmpIdType = _cursor.getString(_cursorIndexOfIdType);
            }
            // Arguments follow the column order used for insertion, and must line up with
            // SmartLockFingerprint's constructor parameters.
            _item = new SmartLockFingerprint(_tmpId,_tmpDeviceId,_tmpNumber,_tmpName,_tmpCreateTime,_tmpModifyTime,_tmpSceneId,_tmpSceneName,_tmpIdType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The finally block closes the cursor even when reading a column throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the callable is garbage-collected, because the
        // Flow can rerun it until then.
        _statement.release();
      }
    });
  }
}
