/*
 * Stores and reads Scene rows in a Room-managed SQLite table, turning each row into a Scene with
 * twelve fields and back again. Writes go through reusable statements that bind a Scene's fields
 * by position, each wrapped in a transaction that is committed only if the statement completes, so
 * a thrown error leaves the table unchanged. Most methods block on the caller's thread, two
 * deletes suspend and run through Room's coroutine helper, and four reads return Flows that
 * re-query whenever the scene table is written. Every adapter and statement shares the one
 * database handle passed to the constructor.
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

import com.torbenix.service_scene.db.entity.Scene;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SceneDao_Impl implements SceneDao {
  // Database handle shared by every adapter and statement below, used both to open transactions
  // and to run the read queries.
  private final RoomDatabase __db;

  // Writes whole Scenes; a row that clashes with an existing one on a unique constraint is
  // replaced rather than causing an error.
  private final EntityInsertionAdapter<Scene> __insertionAdapterOfScene;

  // Removes Scenes matched on id alone.
  private final EntityDeletionOrUpdateAdapter<Scene> __deletionAdapterOfScene;

  // Overwrites every column of the row whose id matches the given Scene.
  private final EntityDeletionOrUpdateAdapter<Scene> __updateAdapterOfScene;

  // Reusable statement that changes only the sort value of one row.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSceneWithoutDeal2;

  // Reusable DELETE of every row in the table, whatever its home.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable DELETE of the rows belonging to one homeId, shared by a blocking method and a
  // suspending method.
  private final SharedSQLiteStatement __preparedStmtOfDeleteHomeIdAll;

  // Builds every writer up front from the one database handle; the read methods build and bind
  // their queries on each call instead.
  public SceneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScene = new EntityInsertionAdapter<Scene>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Scene` (`id`,`homeId`,`gatewayMac`,`name`,`imgUrl`,`code`,`fixedTime`,`executeDeviceState`,`isShow`,`sceneType`,`createTime`,`sort`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the twelve fields in the same order as the column list, positions 1 to 12, with null
      // strings stored as SQL NULL. Reordering the columns in createQuery without reordering these
      // binds would put values in the wrong columns; if positions 5 and 6 were swapped, code would
      // land in imgUrl.
      @Override
      public void bind(SupportSQLiteStatement stmt, Scene value) {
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
        stmt.bindLong(6, value.getCode());
        if (value.getFixedTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFixedTime());
        }
        if (value.getExecuteDeviceState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExecuteDeviceState());
        }
        // isShow goes in as an integer; getCommonScenes later selects only rows where it equals 1.
        stmt.bindLong(9, value.isShow());
        stmt.bindLong(10, value.getSceneType());
        stmt.bindLong(11, value.getCreateTime());
        stmt.bindLong(12, value.getSort());
      }
    };
    // Only the Scene's id is used, so its other fields may differ from the stored row. A null id
    // binds NULL, and `id` = NULL is never true in SQL, so nothing is deleted.
    this.__deletionAdapterOfScene = new EntityDeletionOrUpdateAdapter<Scene>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Scene` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Scene value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // OR ABORT makes a constraint violation stop the statement with an error, which escapes before
    // the transaction is marked successful and so rolls back the whole batch.
    this.__updateAdapterOfScene = new EntityDeletionOrUpdateAdapter<Scene>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Scene` SET `id` = ?,`homeId` = ?,`gatewayMac` = ?,`name` = ?,`imgUrl` = ?,`code` = ?,`fixedTime` = ?,`executeDeviceState` = ?,`isShow` = ?,`sceneType` = ?,`createTime` = ?,`sort` = ? WHERE `id` = ?";
      }

      // Positions 1 to 12 set every column and position 13 repeats the id for the WHERE clause, so
      // the row is found by the id it already has and its id is rewritten to the same value. A
      // Scene whose id matches no row changes nothing and raises no error.
      @Override
      public void bind(SupportSQLiteStatement stmt, Scene value) {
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
        stmt.bindLong(6, value.getCode());
        if (value.getFixedTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFixedTime());
        }
        if (value.getExecuteDeviceState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExecuteDeviceState());
        }
        stmt.bindLong(9, value.isShow());
        stmt.bindLong(10, value.getSceneType());
        stmt.bindLong(11, value.getCreateTime());
        stmt.bindLong(12, value.getSort());
        if (value.getId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateSceneWithoutDeal2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Lowercase scene names the same table as `Scene`, because SQLite table names ignore case.
        // Unlike the update adapter, this leaves every column but sort untouched; parameter 1 is
        // sort and parameter 2 is id.
        final String _query = "UPDATE scene  set sort=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scene";
        return _query;
      }
    };
    // acquire hands out a fresh statement when the cached one is already in use, so the blocking
    // and suspending callers can run at the same time without sharing bindings.
    this.__preparedStmtOfDeleteHomeIdAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scene WHERE homeId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertScene(final Scene... scene) {
    // Throws if the calling thread carries Room's suspending-transaction context, since blocking
    // database work is not allowed there.
    __db.assertNotSuspendingTransaction();
    // All given Scenes go in one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the earlier ones too. With three scenes where the
    // second fails, none of the three is stored. An empty array commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfScene.insert(scene);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path, so the database is never left inside an open transaction after this
      // method returns or throws.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Scene scene) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows removed is dropped, so the caller cannot tell whether the Scene was
      // stored.
      __deletionAdapterOfScene.handle(scene);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSceneWithoutDeal(final Scene... scene) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each Scene is matched by its own id inside the one transaction, and the count of updated
      // rows is discarded.
      __updateAdapterOfScene.handleMultiple(scene);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSceneWithoutDeal2(final String id, final int sort) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts; the release in finally
    // returns it to the shared slot, and without that every later call would have to build a fresh
    // statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSceneWithoutDeal2.acquire();
    int _argIndex = 1;
    // Example: updateSceneWithoutDeal2("s1", 4) binds 4 to position 1 and "s1" to position 2,
    // setting sort to 4 on the row whose id is s1. A null id binds NULL and updates no row.
    _stmt.bindLong(_argIndex, sort);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is discarded; an id with no row is not reported.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSceneWithoutDeal2.release(_stmt);
    }
  }

  // The Continuation parameter and Object return are how a Kotlin suspend function appears from
  // Java; the value is either Unit or the marker saying the call has suspended.
  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    // Passing true has Room run the Callable on its transaction dispatcher rather than the
    // caller's thread; the Callable still opens its own transaction around the delete.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // Returning inside try still runs finally, so the transaction is ended and the statement
          // released after the commit flag is set.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  // Suspending counterpart of deleteAllSceneHomeId; both bind homeId into the same shared DELETE.
  // A null homeId matches no rows, because homeId = NULL is never true in SQL.
  @Override
  public Object deleteHomeIdAll(final String homeId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired and bound inside the Callable, so the statement is taken and released on the
        // thread that actually runs the delete.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHomeIdAll.acquire();
        int _argIndex = 1;
        if (homeId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, homeId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteHomeIdAll.release(_stmt);
        }
      }
    }, continuation);
  }

  // Blocking counterpart of deleteHomeIdAll, running on the caller's thread with the same
  // statement and null behaviour.
  @Override
  public void deleteAllSceneHomeId(final String homeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHomeIdAll.acquire();
    int _argIndex = 1;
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

  // Emits the home's visible scenes, those with isShow equal to 1, oldest createTime first, and
  // emits again after any write to the scene table. Example: rows in home h1 with createTime 100
  // (isShow 0), 200 (isShow 1) and 300 (isShow 1) yield [200, 300], while getLocalScenes yields
  // [100, 200, 300].
  @Override
  public Flow<List<Scene>> getCommonScenes(final String homeId) {
    final String _sql = "SELECT * FROM scene WHERE homeId = ? AND isShow = 1 ORDER BY createTime";
    // The statement is bound once here and reused for every re-run of the Flow, so homeId stays
    // fixed for the Flow's lifetime.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    // false runs the read outside a transaction; the table list is what Room watches to decide
    // when to run the Callable again.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"scene"}, new Callable<List<Scene>>() {
      @Override
      public List<Scene> call() throws Exception {
        // Each run opens a new cursor and closes it in finally, while the bound statement outlives
        // the run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so results do not depend on column order in the table;
          // a missing column throws IllegalArgumentException before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
          final int _cursorIndexOfGatewayMac = CursorUtil.getColumnIndexOrThrow(_cursor, "gatewayMac");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFixedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedTime");
          final int _cursorIndexOfExecuteDeviceState = CursorUtil.getColumnIndexOrThrow(_cursor, "executeDeviceState");
          final int _cursorIndexOfIsShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isShow");
          final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneType");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          // An empty result gives an empty list, never null.
          final List<Scene> _result = new ArrayList<Scene>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Scene _item;
            final String _tmpId;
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
            // On Android's SQLite cursor, getInt and getLong return 0 for a NULL column, so the
            // numeric fields never come back null.
            _tmpCode = _cursor.getInt(_cursorIndexOfCode);
            final String _tmpFixedTime;
            _tmpFixedTime = _cursor.getString(_cursorIndexOfFixedTime);
            final String _tmpExecuteDeviceState;
            _tmpExecuteDeviceState = _cursor.getString(_cursorIndexOfExecuteDeviceState);
            final int _tmpIsShow;
            _tmpIsShow = _cursor.getInt(_cursorIndexOfIsShow);
            final int _tmpSceneType;
            _tmpSceneType = _cursor.getInt(_cursorIndexOfSceneType);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            // The argument order must match the Scene constructor, with createTime passed as a
            // long and sort last.
            _item = new Scene(_tmpId,_tmpHomeId,_tmpGatewayMac,_tmpName,_tmpImgUrl,_tmpCode,_tmpFixedTime,_tmpExecuteDeviceState,_tmpIsShow,_tmpSceneType,_tmpCreateTime,_tmpSort);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is returned to Room's pool only when the garbage collector finalizes this
      // Callable, because until then the Flow may run the query again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same as getCommonScenes without the isShow filter, so hidden scenes of the home are included,
  // oldest createTime first.
  @Override
  public Flow<List<Scene>> getLocalScenes(final String homeId) {
    final String _sql = "SELECT * FROM scene WHERE homeId = ? ORDER BY createTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[]{"scene"}, new Callable<List<Scene>>() {
      @Override
      public List<Scene> call() throws Exception {
        // A fresh cursor per run, closed in finally; the shared bound statement is kept for later
        // runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
          final int _cursorIndexOfGatewayMac = CursorUtil.getColumnIndexOrThrow(_cursor, "gatewayMac");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFixedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedTime");
          final int _cursorIndexOfExecuteDeviceState = CursorUtil.getColumnIndexOrThrow(_cursor, "executeDeviceState");
          final int _cursorIndexOfIsShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isShow");
          final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneType");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          // A home with no scenes yields an empty list.
          final List<Scene> _result = new ArrayList<Scene>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Scene _item;
            final String _tmpId;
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
            final String _tmpExecuteDeviceState;
            _tmpExecuteDeviceState = _cursor.getString(_cursorIndexOfExecuteDeviceState);
            final int _tmpIsShow;
            _tmpIsShow = _cursor.getInt(_cursorIndexOfIsShow);
            final int _tmpSceneType;
            _tmpSceneType = _cursor.getInt(_cursorIndexOfSceneType);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _item = new Scene(_tmpId,_tmpHomeId,_tmpGatewayMac,_tmpName,_tmpImgUrl,_tmpCode,_tmpFixedTime,_tmpExecuteDeviceState,_tmpIsShow,_tmpSceneType,_tmpCreateTime,_tmpSort);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only on finalization, since every re-run of the Flow reuses the bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the scene with the given id, or null when none matches, and re-emits after any write to
  // the scene table, including writes to other scenes. If several rows shared the id, the one with
  // the earliest createTime would be chosen.
  @Override
  public Flow<Scene> getScene(final String id) {
    final String _sql = "SELECT * FROM scene WHERE id = ? ORDER BY createTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[]{"scene"}, new Callable<Scene>() {
      @Override
      public Scene call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
          final int _cursorIndexOfGatewayMac = CursorUtil.getColumnIndexOrThrow(_cursor, "gatewayMac");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFixedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedTime");
          final int _cursorIndexOfExecuteDeviceState = CursorUtil.getColumnIndexOrThrow(_cursor, "executeDeviceState");
          final int _cursorIndexOfIsShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isShow");
          final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneType");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final Scene _result;
          // moveToFirst is false on an empty result, which makes the Flow emit null.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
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
            final String _tmpExecuteDeviceState;
            _tmpExecuteDeviceState = _cursor.getString(_cursorIndexOfExecuteDeviceState);
            final int _tmpIsShow;
            _tmpIsShow = _cursor.getInt(_cursorIndexOfIsShow);
            final int _tmpSceneType;
            _tmpSceneType = _cursor.getInt(_cursorIndexOfSceneType);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _result = new Scene(_tmpId,_tmpHomeId,_tmpGatewayMac,_tmpName,_tmpImgUrl,_tmpCode,_tmpFixedTime,_tmpExecuteDeviceState,_tmpIsShow,_tmpSceneType,_tmpCreateTime,_tmpSort);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only on finalization, because the Flow re-runs the same bound query after each
      // table change.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking one-shot version of getScene's query; returns the Scene or null when no row matches.
  @Override
  public Scene getNotScene(final String id) {
    final String _sql = "SELECT * FROM scene WHERE id = ? ORDER BY createTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Room throws if this runs on the main thread unless main-thread queries were allowed when the
    // database was built.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
      final int _cursorIndexOfGatewayMac = CursorUtil.getColumnIndexOrThrow(_cursor, "gatewayMac");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfFixedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedTime");
      final int _cursorIndexOfExecuteDeviceState = CursorUtil.getColumnIndexOrThrow(_cursor, "executeDeviceState");
      final int _cursorIndexOfIsShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isShow");
      final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneType");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final Scene _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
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
        final String _tmpExecuteDeviceState;
        _tmpExecuteDeviceState = _cursor.getString(_cursorIndexOfExecuteDeviceState);
        final int _tmpIsShow;
        _tmpIsShow = _cursor.getInt(_cursorIndexOfIsShow);
        final int _tmpSceneType;
        _tmpSceneType = _cursor.getInt(_cursorIndexOfSceneType);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _result = new Scene(_tmpId,_tmpHomeId,_tmpGatewayMac,_tmpName,_tmpImgUrl,_tmpCode,_tmpFixedTime,_tmpExecuteDeviceState,_tmpIsShow,_tmpSceneType,_tmpCreateTime,_tmpSort);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the cursor closes because, unlike the Flow readers, this statement
      // serves a single query.
      _statement.release();
    }
  }

  // Emits the earliest created scene whose name, homeId and gatewayMac all match, or null when
  // none does. Any null argument binds NULL and so matches nothing. Example: two scenes named
  // Night in h1 on the same gateway, created at 50 and 80, give the one created at 50.
  @Override
  public Flow<Scene> getSceneByName(final String name, final String homeId, final String gatewayMac) {
    final String _sql = "SELECT * FROM scene WHERE name = ? AND homeId = ? AND  gatewayMac =? ORDER BY createTime asc LIMIT 1";
    // 3 is the placeholder count; positions 1, 2 and 3 take name, homeId and gatewayMac in that
    // order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    _argIndex = 3;
    if (gatewayMac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayMac);
    }
    // Each re-run reuses these three bindings, so the search stays fixed for this Flow.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"scene"}, new Callable<Scene>() {
      @Override
      public Scene call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
          final int _cursorIndexOfGatewayMac = CursorUtil.getColumnIndexOrThrow(_cursor, "gatewayMac");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFixedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedTime");
          final int _cursorIndexOfExecuteDeviceState = CursorUtil.getColumnIndexOrThrow(_cursor, "executeDeviceState");
          final int _cursorIndexOfIsShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isShow");
          final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneType");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final Scene _result;
          // Only the first row is read; LIMIT 1 means at most one row comes back.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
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
            final String _tmpExecuteDeviceState;
            _tmpExecuteDeviceState = _cursor.getString(_cursorIndexOfExecuteDeviceState);
            final int _tmpIsShow;
            _tmpIsShow = _cursor.getInt(_cursorIndexOfIsShow);
            final int _tmpSceneType;
            _tmpSceneType = _cursor.getInt(_cursorIndexOfSceneType);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _result = new Scene(_tmpId,_tmpHomeId,_tmpGatewayMac,_tmpName,_tmpImgUrl,_tmpCode,_tmpFixedTime,_tmpExecuteDeviceState,_tmpIsShow,_tmpSceneType,_tmpCreateTime,_tmpSort);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only on finalization, since the Flow may re-run this bound query after each write
      // to the table.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
