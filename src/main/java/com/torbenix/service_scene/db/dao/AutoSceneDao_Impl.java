/*
 * Stores AutoScene rows in a Room-managed SQLite table and reads them back as a reactive stream.
 * The constructor builds four reusable write statements once: an insert-or-replace of all fifteen
 * columns, a delete by id, a delete of every row, and a delete by homeId. Each write method first
 * asserts that no suspending transaction is open on the calling thread. It then runs its statement
 * inside its own transaction, which commits only if the statement returns without throwing. The
 * read method binds a homeId into a pooled query and wraps it in a Flow that re-runs the query and
 * maps each cursor row back into an AutoScene whenever the autoscene table changes.
 */
package com.torbenix.service_scene.db.dao;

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

import com.torbenix.service_scene.db.entity.AutoScene;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AutoSceneDao_Impl implements AutoSceneDao {
  // Database that every adapter and statement below is bound to, and whose transactions wrap each
  // write.
  private final RoomDatabase __db;

  // Writes every column; a row that collides with an existing one on a unique key is replaced
  // instead of failing the insert.
  private final EntityInsertionAdapter<AutoScene> __insertionAdapterOfAutoScene;

  // Matches rows only by id, so the other fields of the scene passed to delete are never read.
  private final EntityDeletionOrUpdateAdapter<AutoScene> __deletionAdapterOfAutoScene;

  // Shared statements are acquired and released around each use, so one compiled statement can be
  // reused across calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHomeIdAll;

  public AutoSceneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAutoScene = new EntityInsertionAdapter<AutoScene>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `AutoScene` (`id`,`homeId`,`gatewayMac`,`name`,`imgUrl`,`code`,`fixedTime`,`triggerDeviceState`,`executeDeviceState`,`createTime`,`modifyTime`,`defendStatus`,`triggerTime`,`triggerType`,`automateType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AutoScene value) {
        // Each nullable field binds SQL NULL when absent; for example, a scene with no createTime
        // gets bindNull(10) and reads back as a null Long.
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
        if (value.getGatewayMac() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGatewayMac());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImgUrl());
        }
        // code has no null branch, matching the read path, which reads it as a plain int.
        stmt.bindLong(6, value.getCode());
        if (value.getFixedTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFixedTime());
        }
        if (value.getTriggerDeviceState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTriggerDeviceState());
        }
        if (value.getExecuteDeviceState() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getExecuteDeviceState());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getCreateTime());
        }
        if (value.getModifyTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getModifyTime());
        }
        if (value.getDefendStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDefendStatus());
        }
        if (value.getTriggerTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTriggerTime());
        }
        if (value.getTriggerType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getTriggerType());
        }
        if (value.getAutomateType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getAutomateType());
        }
      }
    };
    this.__deletionAdapterOfAutoScene = new EntityDeletionOrUpdateAdapter<AutoScene>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AutoScene` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AutoScene value) {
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
        // Lowercase table names here still reach `AutoScene` because SQLite identifiers are
        // case-insensitive.
        final String _query = "DELETE FROM autoscene";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHomeIdAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM autoscene WHERE homeId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAutoScene(AutoScene... autoScenes) {
    // All scenes in one call share a transaction, so if any row throws, none of them is kept; an
    // empty call commits nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAutoScene.insert(autoScenes);
      // Reached only when insert did not throw; otherwise endTransaction in the finally block
      // rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(AutoScene autoScene) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the scene's id and runs the delete; if no row has that id, nothing changes and no
      // error is raised.
      __deletionAdapterOfAutoScene.handle(autoScene);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction in the finally block, so
    // the statement goes back to the pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
  public void deleteHomeIdAll(String homeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHomeIdAll.acquire();
    int _argIndex = 1;
    // A null homeId binds NULL, and since `homeId = NULL` is never true in SQL, that call deletes
    // no rows, including rows whose homeId is NULL.
    if (homeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, homeId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHomeIdAll.release(_stmt);
    }
  }

  @Override
  public Flow<List<AutoScene>> getLocalAutoScenes(String homeId) {
    // Ascending by createTime; in SQLite, rows with a NULL createTime sort before all timed rows.
    final String _sql = "SELECT * FROM autoscene WHERE homeId = ? ORDER BY createTime";
    // Pooled query with one argument slot, bound once here and reused by every run of the Callable
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    // Not run in a transaction; the Callable is re-run, and a fresh list emitted, each time Room
    // invalidates the autoscene table.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"autoscene"}, new Callable<List<AutoScene>>() {
      @Override
      public List<AutoScene> call() throws Exception {
        // Queries without copying the cursor and with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved once per run, outside the row loop; a missing column
          // throws instead of reading the wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
          final int _cursorIndexOfGatewayMac = CursorUtil.getColumnIndexOrThrow(_cursor, "gatewayMac");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFixedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedTime");
          final int _cursorIndexOfTriggerDeviceState = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDeviceState");
          final int _cursorIndexOfExecuteDeviceState = CursorUtil.getColumnIndexOrThrow(_cursor, "executeDeviceState");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfDefendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defendStatus");
          final int _cursorIndexOfTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerTime");
          final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerType");
          final int _cursorIndexOfAutomateType = CursorUtil.getColumnIndexOrThrow(_cursor, "automateType");
          // Sized from the row count so the list does not grow while rows are added.
          final List<AutoScene> _result = new ArrayList<AutoScene>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AutoScene _item;
            final String _tmpId;
            // getString yields null for NULL cells, so the String columns need no explicit null
            // check.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpHomeId;
            _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
            final String _tmpGatewayMac;
            _tmpGatewayMac = _cursor.getString(_cursorIndexOfGatewayMac);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImgUrl;
            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            final int _tmpCode;
            _tmpCode = _cursor.getInt(_cursorIndexOfCode);
            final String _tmpFixedTime;
            _tmpFixedTime = _cursor.getString(_cursorIndexOfFixedTime);
            final String _tmpTriggerDeviceState;
            _tmpTriggerDeviceState = _cursor.getString(_cursorIndexOfTriggerDeviceState);
            final String _tmpExecuteDeviceState;
            _tmpExecuteDeviceState = _cursor.getString(_cursorIndexOfExecuteDeviceState);
            // Boxed Long and Integer columns are checked with isNull first, so a NULL cell becomes
            // null instead of a primitive default.
            final Long _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            }
            final Long _tmpModifyTime;
            if (_cursor.isNull(_cursorIndexOfModifyTime)) {
              _tmpModifyTime = null;
            } else {
              _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            }
            final String _tmpDefendStatus;
            _tmpDefendStatus = _cursor.getString(_cursorIndexOfDefendStatus);
            final String _tmpTriggerTime;
            _tmpTriggerTime = _cursor.getString(_cursorIndexOfTriggerTime);
            final Integer _tmpTriggerType;
            if (_cursor.isNull(_cursorIndexOfTriggerType)) {
              _tmpTriggerType = null;
            } else {
              _tmpTriggerType = _cursor.getInt(_cursorIndexOfTriggerType);
            }
            final Integer _tmpAutomateType;
            if (_cursor.isNull(_cursorIndexOfAutomateType)) {
              _tmpAutomateType = null;
            } else {
              _tmpAutomateType = _cursor.getInt(_cursorIndexOfAutomateType);
            }
            // Argument order must match the AutoScene constructor, which here follows the table's
            // column order.
            _item = new AutoScene(_tmpId,_tmpHomeId,_tmpGatewayMac,_tmpName,_tmpImgUrl,_tmpCode,_tmpFixedTime,_tmpTriggerDeviceState,_tmpExecuteDeviceState,_tmpCreateTime,_tmpModifyTime,_tmpDefendStatus,_tmpTriggerTime,_tmpTriggerType,_tmpAutomateType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
