/*
 * Reads and writes DeviceShortcut rows through a Room database. The constructor prepares three
 * statement holders once: an insert-or-replace adapter, a delete-by-id adapter and a shared
 * statement that deletes by device. Each write method runs its statement inside its own
 * transaction on the shared RoomDatabase and first asserts that it is not inside a suspending
 * transaction. getDeviceShortcuts instead returns a Flow that re-runs a per-device query whenever
 * the DeviceShortcut table is invalidated, building each row through DeviceShortcut's all-argument
 * constructor.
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
import com.torbenix.service_device.db.entity.DeviceShortcut;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceShortcutDao_Impl implements DeviceShortcutDao {
  // Shared database that every adapter and query is bound to. Transactions and table invalidation
  // both go through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DeviceShortcut> __insertionAdapterOfDeviceShortcut;

  private final EntityDeletionOrUpdateAdapter<DeviceShortcut> __deletionAdapterOfDeviceShortcut;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DeviceShortcutDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceShortcut = new EntityInsertionAdapter<DeviceShortcut>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row that collides on an existing key instead of failing.
        // The nine placeholders are filled by position in bind below.
        return "INSERT OR REPLACE INTO `DeviceShortcut` (`id`,`name`,`deviceId`,`mode`,`delayTime`,`duration`,`setBrightness`,`setColorTemperature`,`createTime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceShortcut value) {
        // A text field binds SQL NULL when its getter returns null, so the string binder is never
        // handed null. The numeric fields are primitives and always bind a value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceId());
        }
        // Positions 4 to 9 follow the INSERT column order: mode, delayTime, duration,
        // setBrightness, setColorTemperature, createTime.
        stmt.bindLong(4, value.getMode());
        stmt.bindLong(5, value.getDelayTime());
        stmt.bindLong(6, value.getDuration());
        stmt.bindLong(7, value.getSetBrightness());
        stmt.bindLong(8, value.getSetColorTemperature());
        stmt.bindLong(9, value.getCreateTime());
      }
    };
    this.__deletionAdapterOfDeviceShortcut = new EntityDeletionOrUpdateAdapter<DeviceShortcut>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone, so the other fields of the passed object play no part.
        return "DELETE FROM `DeviceShortcut` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceShortcut value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every shortcut of one device. A null deviceId binds NULL, and `deviceId=NULL`
        // matches no row in SQL, so nothing is deleted.
        final String _query = "DELETE FROM DeviceShortcut WHERE deviceId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DeviceShortcut... shortcut) {
    // Throws if called from inside a coroutine-based transaction, because this method opens its
    // own blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All varargs rows share one transaction, so a failure on any row rolls back the whole
      // batch. An empty array inserts nothing.
      __insertionAdapterOfDeviceShortcut.insert(shortcut);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DeviceShortcut shortcut) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one entity. If its id matches no row, the table is left
      // unchanged.
      __deletionAdapterOfDeviceShortcut.handle(shortcut);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final String deviceId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The release in finally returns it for reuse
    // even if the delete throws.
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
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Flow<List<DeviceShortcut>> getDeviceShortcuts(final String deviceId) {
    // The query is bound once here and reused by every re-run of the flow. It is therefore
    // released only when the callable is finalized, not after each emission.
    final String _sql = "SELECT * FROM DeviceShortcut WHERE deviceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // false means each read is not wrapped in a transaction. The table array names DeviceShortcut
    // as the table whose invalidation triggers a fresh query and emission.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"DeviceShortcut"}, new Callable<List<DeviceShortcut>>() {
      @Override
      public List<DeviceShortcut> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run, so the order of SELECT * need not
          // match the constructor order. A missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfDelayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "delayTime");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfSetBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "setBrightness");
          final int _cursorIndexOfSetColorTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "setColorTemperature");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          // The list is pre-sized from the row count. When no rows match, an empty list is
          // emitted, never null.
          final List<DeviceShortcut> _result = new ArrayList<DeviceShortcut>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DeviceShortcut _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            // The numeric columns are read without the null check that the text columns get.
            final int _tmpMode;
            _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            final int _tmpDelayTime;
            _tmpDelayTime = _cursor.getInt(_cursorIndexOfDelayTime);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpSetBrightness;
            _tmpSetBrightness = _cursor.getInt(_cursorIndexOfSetBrightness);
            final int _tmpSetColorTemperature;
            _tmpSetColorTemperature = _cursor.getInt(_cursorIndexOfSetColorTemperature);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item = new DeviceShortcut(_tmpId,_tmpName,_tmpDeviceId,_tmpMode,_tmpDelayTime,_tmpDuration,_tmpSetBrightness,_tmpSetColorTemperature,_tmpCreateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, while the bound statement stays acquired for the
          // next emission.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // DeviceShortcut needs no type converters.
    return Collections.emptyList();
  }
}
