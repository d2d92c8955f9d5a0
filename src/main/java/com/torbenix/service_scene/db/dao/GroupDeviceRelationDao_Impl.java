/*
 * Room data-access code for the GroupDeviceRelationBean table. The constructor builds the write
 * adapters and shared delete statements once against __db. Each blocking write checks that it is
 * not inside a suspending transaction, opens a transaction, runs its statement and marks success.
 * The finally block ends the transaction, so a thrown error rolls the change back. Reads either
 * return a snapshot list or a Flow that registers the table with Room, so any later change to that
 * table re-runs the query and emits a fresh list. Every read maps cursor rows to beans column by
 * column, turning SQL NULL into null for the string columns.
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
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean;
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
public final class GroupDeviceRelationDao_Impl implements GroupDeviceRelationDao {
  // Database that runs every transaction and query in this class; all adapters and shared
  // statements are bound to it in the constructor.
  private final RoomDatabase __db;

  // Upsert adapter: because the statement is INSERT OR REPLACE, a bean whose unique key collides
  // with a stored row replaces that row instead of making the insert fail.
  private final EntityInsertionAdapter<GroupDeviceRelationBean> __insertionAdapterOfGroupDeviceRelationBean;

  // Deletes rows by matching only the id column of each given bean; every other field of the bean
  // is ignored.
  private final EntityDeletionOrUpdateAdapter<GroupDeviceRelationBean> __deletionAdapterOfGroupDeviceRelationBean;

  // Shared statements are compiled once and lent out through acquire and release, so repeated
  // deletes reuse one compiled statement instead of preparing the SQL on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupDeviceByDeviceId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupDeviceById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GroupDeviceRelationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupDeviceRelationBean = new EntityInsertionAdapter<GroupDeviceRelationBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `GroupDeviceRelationBean` (`id`,`createTime`,`groupId`,`deviceId`,`status`,`deviceAddGroupCount`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupDeviceRelationBean value) {
        // Placeholders are 1-based and follow the column list in the query above. A null string
        // field is stored as SQL NULL, while createTime is a primitive long and is always bound as
        // a number.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getCreateTime());
        if (value.getGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        if (value.getDeviceAddGroupCount() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceAddGroupCount());
        }
      }
    };
    this.__deletionAdapterOfGroupDeviceRelationBean = new EntityDeletionOrUpdateAdapter<GroupDeviceRelationBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `GroupDeviceRelationBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupDeviceRelationBean value) {
        // Only the id is bound. With a null id the condition becomes id = NULL, which SQL never
        // treats as true, so that bean deletes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteGroupDeviceByDeviceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bound by deleteGroupDeviceByDeviceId; removes every relation row of one device across
        // all groups.
        final String _query = "DELETE FROM `GroupDeviceRelationBean` WHERE deviceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGroupDeviceById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `GroupDeviceRelationBean` WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the whole table.
        final String _query = "DELETE FROM `GroupDeviceRelationBean`";
        return _query;
      }
    };
  }

  @Override
  public void insertGroupDeviceRelationBean(
      final GroupDeviceRelationBean... groupDeviceRelationBean) {
    // Fails fast when this blocking method is called from within a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All beans are inserted in array order inside one transaction, so either every row is
      // written or, if one insert throws, none are. An empty array commits with no change.
      __insertionAdapterOfGroupDeviceRelationBean.insert(groupDeviceRelationBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroupDevice(final GroupDeviceRelationBean... groupDeviceRelationBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each bean is deleted by its id. A bean whose id has no stored row matches nothing and does
      // not fail the rest of the batch.
      __deletionAdapterOfGroupDeviceRelationBean.handleMultiple(groupDeviceRelationBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroupDeviceByDeviceId(final String deviceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupDeviceByDeviceId.acquire();
    int _argIndex = 1;
    // A null deviceId makes the condition deviceId = NULL, which matches no row. The call then
    // deletes nothing rather than removing rows whose deviceId is NULL.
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
      // Release runs after the transaction ends, even when the delete throws, so the shared
      // statement is returned for the next caller to acquire.
      __preparedStmtOfDeleteGroupDeviceByDeviceId.release(_stmt);
    }
  }

  @Override
  public void deleteGroupDeviceById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupDeviceById.acquire();
    int _argIndex = 1;
    // A null id matches no row, for the same reason as the deviceId delete above, so nothing is
    // removed.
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
      __preparedStmtOfDeleteGroupDeviceById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No arguments to bind; the shared statement is still acquired and released around the
    // transaction like the other deletes.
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
  public Flow<List<GroupDeviceRelationBean>> getLocalGroupDeviceRelation(final String groupid) {
    // Rows come back oldest first by createTime. A null groupid matches nothing, because groupId =
    // NULL is never true.
    final String _sql = "SELECT * FROM `GroupDeviceRelationBean` WHERE groupId = ? ORDER BY createTime ASC";
    // Pooled query object sized for one argument. It is not released at the end of this method
    // because the Flow re-runs it later.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupid);
    }
    // The false flag runs the query outside a transaction. The table array tells Room which
    // table's changes trigger a re-query and a new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"GroupDeviceRelationBean"}, new Callable<List<GroupDeviceRelationBean>>() {
      @Override
      public List<GroupDeviceRelationBean> call() throws Exception {
        // Runs once per emission, each time on a fresh cursor that the finally block closes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run. A missing column throws here
          // instead of silently reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDeviceAddGroupCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddGroupCount");
          // Capacity is set to the row count, so filling the list never reallocates. Zero rows
          // yield an empty list, not null.
          final List<GroupDeviceRelationBean> _result = new ArrayList<GroupDeviceRelationBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupDeviceRelationBean _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final long _tmpCreateTime;
            // createTime is a primitive and is read without the null check used for the string
            // columns.
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpDeviceAddGroupCount;
            if (_cursor.isNull(_cursorIndexOfDeviceAddGroupCount)) {
              _tmpDeviceAddGroupCount = null;
            } else {
              _tmpDeviceAddGroupCount = _cursor.getString(_cursorIndexOfDeviceAddGroupCount);
            }
            // Arguments follow the bean constructor's order, which differs from the SQL column
            // order only in name, not position.
            _item = new GroupDeviceRelationBean(_tmpId,_tmpCreateTime,_tmpGroupId,_tmpDeviceId,_tmpStatus,_tmpDeviceAddGroupCount);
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

  @Override
  public List<GroupDeviceRelationBean> getLocalGroupDeviceRelationNotFlow(final String groupid) {
    final String _sql = "SELECT * FROM `GroupDeviceRelationBean` WHERE groupId = ? ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeviceAddGroupCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddGroupCount");
      final List<GroupDeviceRelationBean> _result = new ArrayList<GroupDeviceRelationBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupDeviceRelationBean _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpDeviceAddGroupCount;
        if (_cursor.isNull(_cursorIndexOfDeviceAddGroupCount)) {
          _tmpDeviceAddGroupCount = null;
        } else {
          _tmpDeviceAddGroupCount = _cursor.getString(_cursorIndexOfDeviceAddGroupCount);
        }
        _item = new GroupDeviceRelationBean(_tmpId,_tmpCreateTime,_tmpGroupId,_tmpDeviceId,_tmpStatus,_tmpDeviceAddGroupCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the pooled statement are released here because, unlike the Flow reads,
      // nothing re-runs this query.
      _statement.release();
    }
  }

  @Override
  public Flow<List<GroupDeviceRelationBean>> getLocalGroupDeviceId(final String deviceId) {
    final String _sql = "SELECT * FROM `GroupDeviceRelationBean` WHERE deviceId =? ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[]{"GroupDeviceRelationBean"}, new Callable<List<GroupDeviceRelationBean>>() {
      @Override
      public List<GroupDeviceRelationBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDeviceAddGroupCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddGroupCount");
          final List<GroupDeviceRelationBean> _result = new ArrayList<GroupDeviceRelationBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupDeviceRelationBean _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpDeviceAddGroupCount;
            if (_cursor.isNull(_cursorIndexOfDeviceAddGroupCount)) {
              _tmpDeviceAddGroupCount = null;
            } else {
              _tmpDeviceAddGroupCount = _cursor.getString(_cursorIndexOfDeviceAddGroupCount);
            }
            _item = new GroupDeviceRelationBean(_tmpId,_tmpCreateTime,_tmpGroupId,_tmpDeviceId,_tmpStatus,_tmpDeviceAddGroupCount);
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

  @Override
  public Flow<List<GroupDeviceRelationBean>> getLocalGroupDeviceRelationDeviceId(
      final String deviceId) {
    final String _sql = "SELECT * FROM `GroupDeviceRelationBean` WHERE deviceId =? ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[]{"GroupDeviceRelationBean"}, new Callable<List<GroupDeviceRelationBean>>() {
      @Override
      public List<GroupDeviceRelationBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDeviceAddGroupCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddGroupCount");
          final List<GroupDeviceRelationBean> _result = new ArrayList<GroupDeviceRelationBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupDeviceRelationBean _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpDeviceAddGroupCount;
            if (_cursor.isNull(_cursorIndexOfDeviceAddGroupCount)) {
              _tmpDeviceAddGroupCount = null;
            } else {
              _tmpDeviceAddGroupCount = _cursor.getString(_cursorIndexOfDeviceAddGroupCount);
            }
            _item = new GroupDeviceRelationBean(_tmpId,_tmpCreateTime,_tmpGroupId,_tmpDeviceId,_tmpStatus,_tmpDeviceAddGroupCount);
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

  @Override
  public GroupDeviceRelationBean getLocalGroupContact(final String deviceId, final String groupid) {
    final String _sql = "SELECT * FROM `GroupDeviceRelationBean` WHERE groupId =? and deviceId =? ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // groupid is bound first even though it is the second parameter, because placeholder positions
    // follow the SQL text: groupId = ? is index 1 and deviceId = ? is index 2. Swapping them would
    // look for the device id in the group column.
    int _argIndex = 1;
    if (groupid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupid);
    }
    _argIndex = 2;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeviceAddGroupCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddGroupCount");
      final GroupDeviceRelationBean _result;
      // moveToFirst is false on an empty result. With two matches created at times 5 and 9, only
      // the row at 5 is mapped into the bean.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpDeviceAddGroupCount;
        if (_cursor.isNull(_cursorIndexOfDeviceAddGroupCount)) {
          _tmpDeviceAddGroupCount = null;
        } else {
          _tmpDeviceAddGroupCount = _cursor.getString(_cursorIndexOfDeviceAddGroupCount);
        }
        _result = new GroupDeviceRelationBean(_tmpId,_tmpCreateTime,_tmpGroupId,_tmpDeviceId,_tmpStatus,_tmpDeviceAddGroupCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column here is a plain String or long, so no type converter classes are
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
