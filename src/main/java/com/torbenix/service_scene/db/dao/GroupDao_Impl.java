/*
 * Reads and writes Group rows for Room, turning each row into a Group and back. The two relation
 * lists are stored as JSON through a SceneConvert held by this object. Writes run inside a
 * database transaction; the blocking writes refuse to run inside a suspending transaction, and the
 * two updates are suspend calls executed through CoroutinesRoom. Flow queries bind their arguments
 * once, then re-run the same statement and rebuild the result each time the invalidation tracker
 * reports a write to Group. Reusable statements are taken with acquire and handed back with
 * release.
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
import com.torbenix.service_scene.db.SceneConvert;
import com.torbenix.service_scene.db.entity.Group;
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean;
import com.torbenix.service_scene.db.entity.GroupQuickRelationBean;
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

/**
 * Every reader below maps the same eleven columns, looked up by name, into the Group constructor
 * in table order. A column added to Group must appear in the insert query, the bind method and
 * each reader.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDao_Impl implements GroupDao {
  // All statements run against this database. It also supplies the transaction methods and the
  // invalidation tracker that the flows below depend on.
  private final RoomDatabase __db;

  // INSERT OR REPLACE means inserting a Group whose id already exists deletes the old row and
  // writes the new one. Every column, including both relation lists, is overwritten rather than
  // merged.
  private final EntityInsertionAdapter<Group> __insertionAdapterOfGroup;

  // One converter instance serves both binding and reading. Its Gson work runs on whichever thread
  // executes the statement.
  private final SceneConvert __sceneConvert = new SceneConvert();

  // Matches rows by id alone, so a Group object with a stale name or stale counts still deletes
  // the stored row.
  private final EntityDeletionOrUpdateAdapter<Group> __deletionAdapterOfGroup;

  // Shared statements are compiled once and reused. acquire hands out the cached statement when it
  // is free, so each use must end with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalProperty;

  // Despite the scenes wording, this statement changes only the name column of one Group row.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupnameScenes;

  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The same compiled statement is rebound for each Group passed in, so bind must set all eleven
    // positions every time.
    this.__insertionAdapterOfGroup = new EntityInsertionAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders in the listed column order. bind below fills them by position 1 to
        // 11, so a column change must reorder both together.
        return "INSERT OR REPLACE INTO `Group` (`id`,`createTime`,`homeId`,`name`,`type`,`code`,`deviceCount`,`action`,`quickCount`,`groupDeviceRelation`,`groupQuickRelation`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        // A null id, name, type or code is bound as NULL. Those columns are NOT NULL and have no
        // default for REPLACE to substitute, so the insert fails and the surrounding transaction
        // rolls back.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // createTime, deviceCount and quickCount are primitives and are bound directly, with no
        // null case.
        stmt.bindLong(2, value.getCreateTime());
        if (value.getHomeId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHomeId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCode());
        }
        stmt.bindLong(7, value.getDeviceCount());
        if (value.getAction() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAction());
        }
        stmt.bindLong(9, value.getQuickCount());
        // The device relation list is written as JSON text; an empty list becomes "[]". A null
        // list gives NULL, which the NOT NULL column rejects in the same way as a null id.
        final String _tmp = __sceneConvert.fromGroupDeviceRelations(value.getGroupDeviceRelation());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        // The quick relation list goes through the same JSON path into position 11.
        final String _tmp_1 = __sceneConvert.fromGroupQuickRelations(value.getGroupQuickRelation());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfGroup = new EntityDeletionOrUpdateAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Group` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        // Only the id is bound. A Group whose id matches no row deletes nothing and raises no
        // error.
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
        // Has no WHERE clause, so it removes every Group row; the GroupDeviceRelationBean and
        // GroupQuickRelationBean tables are untouched.
        final String _query = "DELETE FROM `Group`";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocalProperty = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // action goes into the first placeholder and the row is chosen by id. An id that matches
        // nothing updates zero rows without error.
        final String _query = "UPDATE `Group` SET action = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupnameScenes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE `Group` SET name = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Blocking insert of any number of groups in one transaction. If the third of three fails, the
  // first two are rolled back as well; an empty argument list commits an empty transaction.
  @Override
  public void insertGroupScene(final Group... groupScene) {
    // Room's guard against calling this blocking method from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroup.insert(groupScene);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each given group by id inside one transaction. Groups not in the table are skipped, so
  // delete(a, b) with only a stored removes one row.
  @Override
  public void delete(final Group... groupScene) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGroup.handleMultiple(groupScene);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally only after
    // endTransaction, so it stays reserved for the whole write.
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

  // Suspend form: CoroutinesRoom.execute runs the callable with the transaction flag set. The
  // caller resumes with Unit once the update commits, or receives the exception if it fails.
  @Override
  public Object updateLocalProperty(final String action, final String groupId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalProperty.acquire();
        // Bind order follows the SQL: action fills placeholder 1 and groupId fills placeholder 2.
        // A null action stores NULL, which the nullable action column accepts.
        int _argIndex = 1;
        if (action == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, action);
        }
        _argIndex = 2;
        if (groupId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, groupId);
        }
        __db.beginTransaction();
        try {
          // The changed-row count is discarded, so callers cannot tell whether a row with this
          // groupId existed.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // Returning inside try still runs finally, so the transaction ends and the statement is
          // released before Unit reaches the caller.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateLocalProperty.release(_stmt);
        }
      }
    }, $completion);
  }

  // Same flow as updateLocalProperty, but for name. Because name is NOT NULL, passing null makes
  // executeUpdateDelete throw, and the caller's coroutine receives that error.
  @Override
  public Object updateGroupnameScenes(final String name, final String id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupnameScenes.acquire();
        int _argIndex = 1;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, name);
        }
        _argIndex = 2;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateGroupnameScenes.release(_stmt);
        }
      }
    }, $completion);
  }

  // Emits the home's groups ordered by ascending createTime; rows with createTime 300 and 100 come
  // out as 100, then 300. It emits again after any write to Group, even to rows of another home.
  @Override
  public Flow<List<Group>> getLocalGroupScenes(final String homeId) {
    final String _sql = "SELECT * FROM `Group` WHERE homeId = ? ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null homeId binds NULL, and homeId = NULL is never true in SQL, so the flow then emits an
    // empty list rather than the groups that have no home.
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    // The table array ties this flow to invalidation of Group. The false flag runs each query
    // without a wrapping transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Group"}, new Callable<List<Group>>() {
      @Override
      public List<Group> call() throws Exception {
        // The same bound statement runs on every emission, so homeId stays fixed for the life of
        // the flow.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run. If a column were missing,
          // getColumnIndexOrThrow throws instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCount");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfQuickCount = CursorUtil.getColumnIndexOrThrow(_cursor, "quickCount");
          final int _cursorIndexOfGroupDeviceRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDeviceRelation");
          final int _cursorIndexOfGroupQuickRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "groupQuickRelation");
          // The cursor's row count sizes the list up front. A result with no rows returns an empty
          // list, not null.
          final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Group _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final long _tmpCreateTime;
            // createTime, deviceCount and quickCount are NOT NULL columns, so they are read
            // without an isNull check.
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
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
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final int _tmpDeviceCount;
            _tmpDeviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            final int _tmpQuickCount;
            _tmpQuickCount = _cursor.getInt(_cursorIndexOfQuickCount);
            final List<GroupDeviceRelationBean> _tmpGroupDeviceRelation;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfGroupDeviceRelation)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfGroupDeviceRelation);
            }
            // Each row's JSON is decoded into its own new list of beans; a NULL cell would give a
            // null list.
            _tmpGroupDeviceRelation = __sceneConvert.toGroupDeviceRelations(_tmp);
            final List<GroupQuickRelationBean> _tmpGroupQuickRelation;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfGroupQuickRelation)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfGroupQuickRelation);
            }
            _tmpGroupQuickRelation = __sceneConvert.toGroupQuickRelations(_tmp_1);
            _item = new Group(_tmpId,_tmpCreateTime,_tmpHomeId,_tmpName,_tmpType,_tmpCode,_tmpDeviceCount,_tmpAction,_tmpQuickCount,_tmpGroupDeviceRelation,_tmpGroupQuickRelation);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement cannot be released after one run, because the flow re-executes it on
      // each invalidation. It returns to the pool only when this callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Filters on both home and type, oldest createTime first. Both must match exactly, so null in
  // either argument yields an empty list.
  @Override
  public Flow<List<Group>> getLocalGroupScenesType(final String homeId, final String type) {
    final String _sql = "SELECT * FROM `Group` WHERE homeId = ? and type = ? ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    // type is bound second to match the second placeholder in the SQL.
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Group"}, new Callable<List<Group>>() {
      @Override
      public List<Group> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCount");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfQuickCount = CursorUtil.getColumnIndexOrThrow(_cursor, "quickCount");
          final int _cursorIndexOfGroupDeviceRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDeviceRelation");
          final int _cursorIndexOfGroupQuickRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "groupQuickRelation");
          final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Group _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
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
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final int _tmpDeviceCount;
            _tmpDeviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            final int _tmpQuickCount;
            _tmpQuickCount = _cursor.getInt(_cursorIndexOfQuickCount);
            final List<GroupDeviceRelationBean> _tmpGroupDeviceRelation;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfGroupDeviceRelation)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfGroupDeviceRelation);
            }
            _tmpGroupDeviceRelation = __sceneConvert.toGroupDeviceRelations(_tmp);
            final List<GroupQuickRelationBean> _tmpGroupQuickRelation;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfGroupQuickRelation)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfGroupQuickRelation);
            }
            _tmpGroupQuickRelation = __sceneConvert.toGroupQuickRelations(_tmp_1);
            _item = new Group(_tmpId,_tmpCreateTime,_tmpHomeId,_tmpName,_tmpType,_tmpCode,_tmpDeviceCount,_tmpAction,_tmpQuickCount,_tmpGroupDeviceRelation,_tmpGroupQuickRelation);
            _result.add(_item);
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

  // Runs the same SQL and the same row mapping as getLocalGroupScenes, so both flows emit equal
  // lists for the same homeId.
  @Override
  public Flow<List<Group>> getLocalGroupScenes2(final String homeId) {
    final String _sql = "SELECT * FROM `Group` WHERE homeId = ? ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Group"}, new Callable<List<Group>>() {
      @Override
      public List<Group> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCount");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfQuickCount = CursorUtil.getColumnIndexOrThrow(_cursor, "quickCount");
          final int _cursorIndexOfGroupDeviceRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDeviceRelation");
          final int _cursorIndexOfGroupQuickRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "groupQuickRelation");
          final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Group _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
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
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final int _tmpDeviceCount;
            _tmpDeviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            final int _tmpQuickCount;
            _tmpQuickCount = _cursor.getInt(_cursorIndexOfQuickCount);
            final List<GroupDeviceRelationBean> _tmpGroupDeviceRelation;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfGroupDeviceRelation)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfGroupDeviceRelation);
            }
            _tmpGroupDeviceRelation = __sceneConvert.toGroupDeviceRelations(_tmp);
            final List<GroupQuickRelationBean> _tmpGroupQuickRelation;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfGroupQuickRelation)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfGroupQuickRelation);
            }
            _tmpGroupQuickRelation = __sceneConvert.toGroupQuickRelations(_tmp_1);
            _item = new Group(_tmpId,_tmpCreateTime,_tmpHomeId,_tmpName,_tmpType,_tmpCode,_tmpDeviceCount,_tmpAction,_tmpQuickCount,_tmpGroupDeviceRelation,_tmpGroupQuickRelation);
            _result.add(_item);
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

  // Blocking one-shot form of getLocalGroupScenesType. It reads the current rows once and does not
  // watch for changes, so it must run off the main thread unless the builder allows main-thread
  // queries.
  @Override
  public List<Group> getLocalGroupScenesTypeNotFlow(final String homeId, final String type) {
    final String _sql = "SELECT * FROM `Group` WHERE homeId = ? and type = ? ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Same guard as the blocking writes, against use inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCount");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfQuickCount = CursorUtil.getColumnIndexOrThrow(_cursor, "quickCount");
      final int _cursorIndexOfGroupDeviceRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDeviceRelation");
      final int _cursorIndexOfGroupQuickRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "groupQuickRelation");
      final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Group _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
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
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final int _tmpDeviceCount;
        _tmpDeviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        final int _tmpQuickCount;
        _tmpQuickCount = _cursor.getInt(_cursorIndexOfQuickCount);
        final List<GroupDeviceRelationBean> _tmpGroupDeviceRelation;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfGroupDeviceRelation)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfGroupDeviceRelation);
        }
        _tmpGroupDeviceRelation = __sceneConvert.toGroupDeviceRelations(_tmp);
        final List<GroupQuickRelationBean> _tmpGroupQuickRelation;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfGroupQuickRelation)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfGroupQuickRelation);
        }
        _tmpGroupQuickRelation = __sceneConvert.toGroupQuickRelations(_tmp_1);
        _item = new Group(_tmpId,_tmpCreateTime,_tmpHomeId,_tmpName,_tmpType,_tmpCode,_tmpDeviceCount,_tmpAction,_tmpQuickCount,_tmpGroupDeviceRelation,_tmpGroupQuickRelation);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Unlike the flow readers, this statement goes back to the pool right after its single run.
      _cursor.close();
      _statement.release();
    }
  }

  // Emits the Group with this id, or null when none exists, and re-checks after each write to
  // Group. id is the primary key, so at most one row matches and moveToFirst takes it.
  @Override
  public Flow<Group> getlocalGroup(final String groupId) {
    final String _sql = "SELECT * FROM `Group` WHERE id = ? ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Group"}, new Callable<Group>() {
      @Override
      public Group call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCount");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfQuickCount = CursorUtil.getColumnIndexOrThrow(_cursor, "quickCount");
          final int _cursorIndexOfGroupDeviceRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDeviceRelation");
          final int _cursorIndexOfGroupQuickRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "groupQuickRelation");
          final Group _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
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
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final int _tmpDeviceCount;
            _tmpDeviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            final int _tmpQuickCount;
            _tmpQuickCount = _cursor.getInt(_cursorIndexOfQuickCount);
            final List<GroupDeviceRelationBean> _tmpGroupDeviceRelation;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfGroupDeviceRelation)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfGroupDeviceRelation);
            }
            _tmpGroupDeviceRelation = __sceneConvert.toGroupDeviceRelations(_tmp);
            final List<GroupQuickRelationBean> _tmpGroupQuickRelation;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfGroupQuickRelation)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfGroupQuickRelation);
            }
            _tmpGroupQuickRelation = __sceneConvert.toGroupQuickRelations(_tmp_1);
            _result = new Group(_tmpId,_tmpCreateTime,_tmpHomeId,_tmpName,_tmpType,_tmpCode,_tmpDeviceCount,_tmpAction,_tmpQuickCount,_tmpGroupDeviceRelation,_tmpGroupQuickRelation);
          } else {
            // No matching row gives null instead of an exception, so once the group is deleted the
            // flow emits null.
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

  // Same query and mapping as getlocalGroup: it emits the whole Group row, not only its name.
  @Override
  public Flow<Group> getlocalGroupName(final String groupId) {
    final String _sql = "SELECT * FROM `Group` WHERE id = ? ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Group"}, new Callable<Group>() {
      @Override
      public Group call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCount");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfQuickCount = CursorUtil.getColumnIndexOrThrow(_cursor, "quickCount");
          final int _cursorIndexOfGroupDeviceRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDeviceRelation");
          final int _cursorIndexOfGroupQuickRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "groupQuickRelation");
          final Group _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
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
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final int _tmpDeviceCount;
            _tmpDeviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            final int _tmpQuickCount;
            _tmpQuickCount = _cursor.getInt(_cursorIndexOfQuickCount);
            final List<GroupDeviceRelationBean> _tmpGroupDeviceRelation;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfGroupDeviceRelation)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfGroupDeviceRelation);
            }
            _tmpGroupDeviceRelation = __sceneConvert.toGroupDeviceRelations(_tmp);
            final List<GroupQuickRelationBean> _tmpGroupQuickRelation;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfGroupQuickRelation)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfGroupQuickRelation);
            }
            _tmpGroupQuickRelation = __sceneConvert.toGroupQuickRelations(_tmp_1);
            _result = new Group(_tmpId,_tmpCreateTime,_tmpHomeId,_tmpName,_tmpType,_tmpCode,_tmpDeviceCount,_tmpAction,_tmpQuickCount,_tmpGroupDeviceRelation,_tmpGroupQuickRelation);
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

  // Blocking single read by id. Returns null when the id is absent, and also when groupId is null,
  // since id = NULL matches no row.
  @Override
  public Group getlocalGroupNoFlow(final String groupId) {
    final String _sql = "SELECT * FROM `Group` WHERE id = ? ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCount");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfQuickCount = CursorUtil.getColumnIndexOrThrow(_cursor, "quickCount");
      final int _cursorIndexOfGroupDeviceRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDeviceRelation");
      final int _cursorIndexOfGroupQuickRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "groupQuickRelation");
      final Group _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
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
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final int _tmpDeviceCount;
        _tmpDeviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        final int _tmpQuickCount;
        _tmpQuickCount = _cursor.getInt(_cursorIndexOfQuickCount);
        final List<GroupDeviceRelationBean> _tmpGroupDeviceRelation;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfGroupDeviceRelation)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfGroupDeviceRelation);
        }
        _tmpGroupDeviceRelation = __sceneConvert.toGroupDeviceRelations(_tmp);
        final List<GroupQuickRelationBean> _tmpGroupQuickRelation;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfGroupQuickRelation)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfGroupQuickRelation);
        }
        _tmpGroupQuickRelation = __sceneConvert.toGroupQuickRelations(_tmp_1);
        _result = new Group(_tmpId,_tmpCreateTime,_tmpHomeId,_tmpName,_tmpType,_tmpCode,_tmpDeviceCount,_tmpAction,_tmpQuickCount,_tmpGroupDeviceRelation,_tmpGroupQuickRelation);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because this DAO constructs its own SceneConvert in a field rather than receiving a
  // converter instance from the database builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
