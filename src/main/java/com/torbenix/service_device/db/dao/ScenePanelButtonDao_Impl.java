/*
 * Keeps ScenePanelButton rows in Room and reads them back per device. The constructor builds three
 * reusable statements over one RoomDatabase, and each write method runs its statement inside a
 * transaction. insert and delete pass entities to adapters that bind each field to a placeholder,
 * while deleteAll reuses one shared prepared statement filtered by deviceId. getScenePanelButtons
 * returns a Flow that reruns its query whenever Room reports a change to the table, rebuilding the
 * whole list each time. The blocking methods refuse to run inside a suspending transaction.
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

import com.torbenix.service_device.db.entity.ScenePanelButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings("unchecked")
public final class ScenePanelButtonDao_Impl implements ScenePanelButtonDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScenePanelButton> __insertionAdapterOfScenePanelButton;

  private final EntityDeletionOrUpdateAdapter<ScenePanelButton> __deletionAdapterOfScenePanelButton;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ScenePanelButtonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders 1 to 7 follow the column list in this query, so bind must keep the same order,
    // and a new column needs both changed. OR REPLACE makes a row that clashes on a unique key be
    // overwritten instead of failing the insert.
    this.__insertionAdapterOfScenePanelButton = new EntityInsertionAdapter<ScenePanelButton>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ScenePanelButton` (`id`,`deviceId`,`name`,`sceneSetName`,`wayNumber`,`sceneName`,`localSceneId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ScenePanelButton value) {
        // Each nullable string field has its own bindNull branch, so a missing value is stored as
        // SQL NULL.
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
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getSceneSetName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getSceneSetName());
        }
        // getWayNumber yields a primitive int, so this column is always bound as a number and
        // needs no null branch.
        statement.bindLong(5, value.getWayNumber());
        if (value.getSceneName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getSceneName());
        }
        if (value.getLocalSceneId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getLocalSceneId());
        }
      }
    };
    // Rows are matched on id alone; a null id binds NULL, and NULL = NULL is never true in SQL, so
    // nothing is removed.
    this.__deletionAdapterOfScenePanelButton = new EntityDeletionOrUpdateAdapter<ScenePanelButton>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ScenePanelButton` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ScenePanelButton value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
      }
    };
    // One compiled statement serves every deleteAll call; acquire hands it out and release hands
    // it back for the next call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scenepanelbutton WHERE deviceId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ScenePanelButton... buttons) {
    // Fails straight away if this thread is inside a suspending Room transaction, which this
    // blocking path cannot join.
    __db.assertNotSuspendingTransaction();
    // All buttons in the varargs are written together: if binding or writing any one throws,
    // setTransactionSuccessful is skipped and endTransaction rolls every row back. With no
    // arguments the transaction commits with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfScenePanelButton.insert(buttons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ScenePanelButton button) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the button's id and runs the DELETE; a button with no stored row deletes
      // nothing and raises no error.
      __deletionAdapterOfScenePanelButton.handle(button);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final String deviceId) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction opens; a null deviceId binds NULL, which
    // matches no row, so nothing is deleted.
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
      // Released in finally, after endTransaction, so the shared statement goes back for reuse
      // even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Flow<List<ScenePanelButton>> getScenePanelButtons(final String deviceId) {
    final String _sql = "SELECT * FROM scenepanelbutton WHERE deviceId = ?  ORDER BY id";
    // Acquired and bound once, outside the callable, so every rerun of the Flow queries with the
    // same deviceId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // false runs each query outside a transaction, and the array names the table Room watches: any
    // write to scenepanelbutton, including those made by the methods above, makes the Flow query
    // again and emit a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"scenepanelbutton"}, new Callable<List<ScenePanelButton>>() {
      @Override
      public List<ScenePanelButton> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Positions are looked up by name on every run, so SELECT * works whatever the column
          // order; a missing column throws rather than filling the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSceneSetName = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneSetName");
          final int _cursorIndexOfWayNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "wayNumber");
          final int _cursorIndexOfSceneName = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneName");
          final int _cursorIndexOfLocalSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "localSceneId");
          // Sized to the row count up front; when no row matches, the Flow emits an empty list
          // rather than null.
          final List<ScenePanelButton> _result = new ArrayList<ScenePanelButton>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScenePanelButton _item;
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
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSceneSetName;
            if (_cursor.isNull(_cursorIndexOfSceneSetName)) {
              _tmpSceneSetName = null;
            } else {
              _tmpSceneSetName = _cursor.getString(_cursorIndexOfSceneSetName);
            }
            final int _tmpWayNumber;
            // There is no null check here, so a NULL wayNumber reads back as 0.
            _tmpWayNumber = _cursor.getInt(_cursorIndexOfWayNumber);
            final String _tmpSceneName;
            if (_cursor.isNull(_cursorIndexOfSceneName)) {
              _tmpSceneName = null;
            } else {
              _tmpSceneName = _cursor.getString(_cursorIndexOfSceneName);
            }
            final String _tmpLocalSceneId;
            if (_cursor.isNull(_cursorIndexOfLocalSceneId)) {
              _tmpLocalSceneId = null;
            } else {
              _tmpLocalSceneId = _cursor.getString(_cursorIndexOfLocalSceneId);
            }
            // Values go to the constructor in the order of the column list, which must match
            // ScenePanelButton's constructor parameters.
            _item = new ScenePanelButton(_tmpId,_tmpDeviceId,_tmpName,_tmpSceneSetName,_tmpWayNumber,_tmpSceneName,_tmpLocalSceneId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back only when the callable is garbage-collected, since the Flow
        // may rerun it at any time until then.
        _statement.release();
      }
    });
  }
}
