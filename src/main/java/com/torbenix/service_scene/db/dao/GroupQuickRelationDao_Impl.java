/*
 * Room data-access code for the GroupQuickRelationBean table, built like the device-relation DAO.
 * The constructor creates one insertion adapter, one delete-by-id adapter and one shared
 * delete-all statement against __db. Each blocking write runs inside its own transaction, which
 * commits only if no exception is thrown. Two methods share the single INSERT OR REPLACE adapter,
 * so inserting and updating are the same upsert. The one read returns a Flow that re-runs its
 * query whenever the table changes.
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
import com.torbenix.service_scene.db.entity.GroupQuickRelationBean;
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
public final class GroupQuickRelationDao_Impl implements GroupQuickRelationDao {
  private final RoomDatabase __db;

  // Because of the OR REPLACE clause, every insert is an upsert: a bean whose unique key collides
  // with a stored row replaces that whole row.
  private final EntityInsertionAdapter<GroupQuickRelationBean> __insertionAdapterOfGroupQuickRelationBean;

  private final EntityDeletionOrUpdateAdapter<GroupQuickRelationBean> __deletionAdapterOfGroupQuickRelationBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GroupQuickRelationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupQuickRelationBean = new EntityInsertionAdapter<GroupQuickRelationBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `GroupQuickRelationBean` (`id`,`name`,`groupId`,`mode`,`delayTime`,`duration`,`brightness`,`colorTemperature`,`createTime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupQuickRelationBean value) {
        // Placeholders 1 to 9 follow the column list. The four string fields may be stored as
        // NULL, while the five numeric fields are primitives bound with bindLong, so a brightness
        // of 80 is stored as the integer 80.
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
        if (value.getGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupId());
        }
        if (value.getMode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMode());
        }
        stmt.bindLong(5, value.getDelayTime());
        stmt.bindLong(6, value.getDuration());
        stmt.bindLong(7, value.getBrightness());
        stmt.bindLong(8, value.getColorTemperature());
        stmt.bindLong(9, value.getCreateTime());
      }
    };
    this.__deletionAdapterOfGroupQuickRelationBean = new EntityDeletionOrUpdateAdapter<GroupQuickRelationBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `GroupQuickRelationBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupQuickRelationBean value) {
        // Only the id is matched. A null id compares as id = NULL, which is never true, so that
        // bean deletes nothing.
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
        final String _query = "DELETE FROM `GroupQuickRelationBean`";
        return _query;
      }
    };
  }

  @Override
  public void insertGroupQuickRelationBean(final GroupQuickRelationBean... groupQuickRelationBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Beans are written in order within one transaction. If one insert throws, the earlier ones
      // are rolled back too.
      __insertionAdapterOfGroupQuickRelationBean.insert(groupQuickRelationBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void getUpdateLocalGroupQuickRelation(
      final GroupQuickRelationBean... groupQuickRelationBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the insertion adapter rather than an update statement, so a bean missing from the
      // table is inserted instead of skipped.
      __insertionAdapterOfGroupQuickRelationBean.insert(groupQuickRelationBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final GroupQuickRelationBean... groupQuickRelationBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each bean by id. Beans with no stored row match nothing and do not stop the
      // others.
      __deletionAdapterOfGroupQuickRelationBean.handleMultiple(groupQuickRelationBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Shared statement with no arguments. It is released after the transaction ends, even on
    // failure, so it can be acquired again.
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
  public Flow<List<GroupQuickRelationBean>> getLocalGroupQuickRelation(final String groupId) {
    // Quick-action rows of one group, oldest first. A null groupId binds NULL and matches no row.
    final String _sql = "SELECT * FROM `GroupQuickRelationBean` WHERE groupId = ? ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // Naming GroupQuickRelationBean as the observed table makes Room run call() again after each
    // change to that table and emit the new list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"GroupQuickRelationBean"}, new Callable<List<GroupQuickRelationBean>>() {
      @Override
      public List<GroupQuickRelationBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfDelayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "delayTime");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
          final int _cursorIndexOfColorTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTemperature");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final List<GroupQuickRelationBean> _result = new ArrayList<GroupQuickRelationBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupQuickRelationBean _item;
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
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final String _tmpMode;
            if (_cursor.isNull(_cursorIndexOfMode)) {
              _tmpMode = null;
            } else {
              _tmpMode = _cursor.getString(_cursorIndexOfMode);
            }
            final int _tmpDelayTime;
            // Numeric columns are read with getInt and getLong and no null check, matching how
            // bind stores them as primitives.
            _tmpDelayTime = _cursor.getInt(_cursorIndexOfDelayTime);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpBrightness;
            _tmpBrightness = _cursor.getInt(_cursorIndexOfBrightness);
            final int _tmpColorTemperature;
            _tmpColorTemperature = _cursor.getInt(_cursorIndexOfColorTemperature);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            // Constructor arguments must stay in this order; a mismatch between two int fields,
            // such as brightness and duration, would compile but swap their values.
            _item = new GroupQuickRelationBean(_tmpId,_tmpName,_tmpGroupId,_tmpMode,_tmpDelayTime,_tmpDuration,_tmpBrightness,_tmpColorTemperature,_tmpCreateTime);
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

  // Empty because every column is a String, int or long, so no type converter classes are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
