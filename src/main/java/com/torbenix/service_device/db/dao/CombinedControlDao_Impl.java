/*
 * Stores and reads CombinedControl rows in a single SQLite table through Room. Inserts and deletes
 * block the caller and each runs inside its own database transaction. The four queries instead
 * return coroutine Flows that rerun their SQL whenever the combinedcontrol table changes. Reusable
 * write statements are built once in the constructor and shared by every call; each delete method
 * acquires, binds, executes and then releases its statement. Every query turns each cursor row
 * into a new CombinedControl from all thirteen columns, keeping SQL NULL as Java null for the text
 * columns.
 */
package com.torbenix.service_device.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbenix.service_device.db.entity.CombinedControl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements CombinedControlDao over one RoomDatabase. Each write method opens and closes its own
 * transaction, so a caller cannot combine several of these calls into one atomic unit through this
 * class alone.
 */
@SuppressWarnings({"unchecked", "deprecation", "this-escape"})
public final class CombinedControlDao_Impl implements CombinedControlDao {
  // The database that every adapter, statement and query below is bound to; all transaction begin,
  // success and end calls go through it.
  private final RoomDatabase __db;

  // Holds the 13-column INSERT statement, reused for every entity passed to insert().
  private final EntityInsertionAdapter<CombinedControl> __insertionAdapterOfCombinedControl;

  // Deletes by the id column only; no other field of the passed entity affects which row is
  // removed.
  private final EntityDeletionOrUpdateAdapter<CombinedControl> __deletionAdapterOfCombinedControl;

  // Shared statement that removes rows by startDeviceMac alone, whatever their startDeviceNum.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMagicCombinedControl;

  // Shared statement for deleteAll. It removes only the rows whose startDeviceMac and
  // startDeviceNum both match, not the whole table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds the four write helpers but runs no SQL. Each helper turns its createQuery text into a
  // statement only when a method first needs it.
  public CombinedControlDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCombinedControl = new EntityInsertionAdapter<CombinedControl>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column list sets placeholder positions 1 to 13, which bind() must follow exactly. OR
        // ABORT makes a constraint violation, such as a duplicate unique key, throw instead of
        // replacing the row; inside insert()'s transaction the whole batch is then rolled back.
        return "INSERT OR ABORT INTO `CombinedControl` (`id`,`startDeviceId`,`endDeviceId`,`startDeviceName`,`endDeviceName`,`createTime`,`modifyTime`,`indexId`,`startDeviceMac`,`endDeviceMac`,`startDeviceNum`,`endDeviceNum`,`gateWayId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder indexes are one-based and follow the INSERT column order. Each text field is
      // checked for null and bound as SQL NULL when missing. For example, an entity with id "a"
      // and no gateWayId binds "a" at index 1 and NULL at index 13.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CombinedControl entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getStartDeviceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getStartDeviceId());
        }
        if (entity.getEndDeviceId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getEndDeviceId());
        }
        if (entity.getStartDeviceName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStartDeviceName());
        }
        if (entity.getEndDeviceName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEndDeviceName());
        }
        // createTime, modifyTime and indexId go through bindLong with no null branch. The query
        // methods read them back with getLong and getInt, so these columns are stored and returned
        // as integers.
        statement.bindLong(6, entity.getCreateTime());
        statement.bindLong(7, entity.getModifyTime());
        statement.bindLong(8, entity.getIndexId());
        if (entity.getStartDeviceMac() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getStartDeviceMac());
        }
        if (entity.getEndDeviceMac() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getEndDeviceMac());
        }
        if (entity.getStartDeviceNum() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getStartDeviceNum());
        }
        if (entity.getEndDeviceNum() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getEndDeviceNum());
        }
        if (entity.getGateWayId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getGateWayId());
        }
      }
    };
    // One delete statement, rebound with each entity passed to handle().
    this.__deletionAdapterOfCombinedControl = new EntityDeletionOrUpdateAdapter<CombinedControl>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // If the entity's id is null, NULL is bound here. In SQL, `id = NULL` is never true, so no
        // row is deleted and no error is raised.
        return "DELETE FROM `CombinedControl` WHERE `id` = ?";
      }

      // Binds only the id, so two entities that share an id but differ in every other field delete
      // the same row.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CombinedControl entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    // Matches on startDeviceMac only, so every row with that MAC is removed regardless of its
    // other columns.
    this.__preparedStmtOfDeleteMagicCombinedControl = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The lower-case, unquoted table name still refers to the CombinedControl table used by
        // the INSERT, because SQLite table names are case-insensitive.
        final String _query = "DELETE FROM combinedcontrol WHERE startDeviceMac = ?";
        return _query;
      }
    };
    // Despite the deleteAll name, this statement narrows the delete to one startDeviceMac and
    // startDeviceNum pair.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the MAC and placeholder 2 is the device number; deleteAll binds them in
        // that order.
        final String _query = "DELETE FROM combinedcontrol WHERE startDeviceMac = ? AND startDeviceNum = ?";
        return _query;
      }
    };
  }

  // Called with zero entities, it opens and commits an empty transaction. Called with several,
  // they are written all-or-nothing: if the third of three fails, the first two are rolled back
  // when endTransaction runs without the success flag.
  @Override
  public void insert(@NonNull final CombinedControl... combinedControl) {
    // Throws if this blocking call is made inside a suspending Room transaction, which would
    // otherwise risk a deadlock on the transaction's connection.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCombinedControl.insert(combinedControl);
      // Must be the last step in the try block. endTransaction commits only when this flag is set,
      // so any exception thrown before it rolls the writes back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose id matches the argument. A missing id deletes nothing and returns
  // normally.
  @Override
  public void delete(@NonNull final CombinedControl combinedControl) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of affected rows, but that count is discarded here, so callers
      // cannot tell whether a row existed.
      __deletionAdapterOfCombinedControl.handle(combinedControl);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds the MAC before the transaction begins, then runs the delete inside it. Releasing the
  // statement in the finally block hands it back so later calls can reuse it, even when the delete
  // throws.
  @Override
  public void deleteMagicCombinedControl(@NonNull final String startDeviceMac) {
    __db.assertNotSuspendingTransaction();
    // acquire() hands out the shared compiled statement. The matching release() below must run on
    // every path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMagicCombinedControl.acquire();
    int _argIndex = 1;
    // A null MAC binds SQL NULL. Because `= NULL` never matches, the call then deletes nothing.
    if (startDeviceMac == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, startDeviceMac);
    }
    __db.beginTransaction();
    try {
      // The returned count of deleted rows is ignored, so zero matches is silent.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs after endTransaction, so the statement is returned only once the transaction has
      // committed or rolled back.
      __preparedStmtOfDeleteMagicCombinedControl.release(_stmt);
    }
  }

  // Removes only the rows matching both arguments. For example, MAC "m" with number "2" leaves
  // rows for MAC "m" with number "1" in place.
  @Override
  public void deleteAll(@NonNull final String startDeviceMac, @NonNull final String startDeviceNum) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    if (startDeviceMac == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, startDeviceMac);
    }
    // Moves to the second placeholder, startDeviceNum, matching the order of the SQL in the shared
    // statement.
    _argIndex = 2;
    if (startDeviceNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, startDeviceNum);
    }
    __db.beginTransaction();
    try {
      // Zero matching rows is not an error; the affected-row count is dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned to the shared statement in the finally block, so a failed delete does not keep it
      // checked out.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Binds startDeviceId once, then returns a cold Flow. Each collection runs the query, and each
  // change to the combinedcontrol table runs it again, emitting rows in ascending createTime
  // order. Rows with equal createTime come back in no guaranteed order.
  @Override
  public Flow<List<CombinedControl>> getCombinedControls(@NonNull final String startDeviceId) {
    final String _sql = "SELECT * FROM combinedcontrol WHERE startDeviceId = ?  ORDER BY createTime";
    // The argument count, 1, must equal the number of `?` placeholders in the SQL. The query
    // object comes from a pool and is returned by finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, which matches no row, so the Flow emits empty lists.
    if (startDeviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDeviceId);
    }
    // false means the query does not run in a transaction. The table array names the table whose
    // changes make the Flow rerun call() and emit a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"combinedcontrol"}, new Callable<List<CombinedControl>>() {
      @Override
      @NonNull
      public List<CombinedControl> call() throws Exception {
        // Runs the same bound statement on each rerun of the Flow, with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run. getColumnIndexOrThrow throws if a
          // column is missing, so a schema mismatch fails here rather than reading the wrong
          // column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStartDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "startDeviceId");
          final int _cursorIndexOfEndDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "endDeviceId");
          final int _cursorIndexOfStartDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "startDeviceName");
          final int _cursorIndexOfEndDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "endDeviceName");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfIndexId = CursorUtil.getColumnIndexOrThrow(_cursor, "indexId");
          final int _cursorIndexOfStartDeviceMac = CursorUtil.getColumnIndexOrThrow(_cursor, "startDeviceMac");
          final int _cursorIndexOfEndDeviceMac = CursorUtil.getColumnIndexOrThrow(_cursor, "endDeviceMac");
          final int _cursorIndexOfStartDeviceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "startDeviceNum");
          final int _cursorIndexOfEndDeviceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "endDeviceNum");
          final int _cursorIndexOfGateWayId = CursorUtil.getColumnIndexOrThrow(_cursor, "gateWayId");
          // Presized from the row count. A query with no matches returns an empty list, never
          // null.
          final List<CombinedControl> _result = new ArrayList<CombinedControl>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CombinedControl _item;
            _item = new CombinedControl();
            final String _tmpId;
            // The isNull check comes before getString so that a SQL NULL reaches the entity as
            // Java null; the same pattern is repeated for every text column below.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpStartDeviceId;
            if (_cursor.isNull(_cursorIndexOfStartDeviceId)) {
              _tmpStartDeviceId = null;
            } else {
              _tmpStartDeviceId = _cursor.getString(_cursorIndexOfStartDeviceId);
            }
            _item.setStartDeviceId(_tmpStartDeviceId);
            final String _tmpEndDeviceId;
            if (_cursor.isNull(_cursorIndexOfEndDeviceId)) {
              _tmpEndDeviceId = null;
            } else {
              _tmpEndDeviceId = _cursor.getString(_cursorIndexOfEndDeviceId);
            }
            _item.setEndDeviceId(_tmpEndDeviceId);
            final String _tmpStartDeviceName;
            if (_cursor.isNull(_cursorIndexOfStartDeviceName)) {
              _tmpStartDeviceName = null;
            } else {
              _tmpStartDeviceName = _cursor.getString(_cursorIndexOfStartDeviceName);
            }
            _item.setStartDeviceName(_tmpStartDeviceName);
            final String _tmpEndDeviceName;
            if (_cursor.isNull(_cursorIndexOfEndDeviceName)) {
              _tmpEndDeviceName = null;
            } else {
              _tmpEndDeviceName = _cursor.getString(_cursorIndexOfEndDeviceName);
            }
            _item.setEndDeviceName(_tmpEndDeviceName);
            // The numeric columns are read straight into primitive locals, with no null branch.
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            final long _tmpModifyTime;
            _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            _item.setModifyTime(_tmpModifyTime);
            final int _tmpIndexId;
            // indexId is read with getInt even though insert binds it with bindLong.
            _tmpIndexId = _cursor.getInt(_cursorIndexOfIndexId);
            _item.setIndexId(_tmpIndexId);
            final String _tmpStartDeviceMac;
            if (_cursor.isNull(_cursorIndexOfStartDeviceMac)) {
              _tmpStartDeviceMac = null;
            } else {
              _tmpStartDeviceMac = _cursor.getString(_cursorIndexOfStartDeviceMac);
            }
            _item.setStartDeviceMac(_tmpStartDeviceMac);
            final String _tmpEndDeviceMac;
            if (_cursor.isNull(_cursorIndexOfEndDeviceMac)) {
              _tmpEndDeviceMac = null;
            } else {
              _tmpEndDeviceMac = _cursor.getString(_cursorIndexOfEndDeviceMac);
            }
            _item.setEndDeviceMac(_tmpEndDeviceMac);
            final String _tmpStartDeviceNum;
            if (_cursor.isNull(_cursorIndexOfStartDeviceNum)) {
              _tmpStartDeviceNum = null;
            } else {
              _tmpStartDeviceNum = _cursor.getString(_cursorIndexOfStartDeviceNum);
            }
            _item.setStartDeviceNum(_tmpStartDeviceNum);
            final String _tmpEndDeviceNum;
            if (_cursor.isNull(_cursorIndexOfEndDeviceNum)) {
              _tmpEndDeviceNum = null;
            } else {
              _tmpEndDeviceNum = _cursor.getString(_cursorIndexOfEndDeviceNum);
            }
            _item.setEndDeviceNum(_tmpEndDeviceNum);
            final String _tmpGateWayId;
            if (_cursor.isNull(_cursorIndexOfGateWayId)) {
              _tmpGateWayId = null;
            } else {
              _tmpGateWayId = _cursor.getString(_cursorIndexOfGateWayId);
            }
            _item.setGateWayId(_tmpGateWayId);
            // Rows are appended in cursor order, so the list keeps the createTime ordering from
            // the SQL.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or a setter throws
          // partway through.
          _cursor.close();
        }
      }

      // The pooled query must stay bound for as long as the Flow can rerun. It is therefore
      // released only when this Callable is finalized, not after the first call.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same flow and row mapping as getCombinedControls, but filtered on startDeviceMac, so it emits
  // every control whose start device has the given MAC.
  @Override
  public Flow<List<CombinedControl>> getCombinedByDeviceMacControls(
      @NonNull final String startDeviceMac) {
    final String _sql = "SELECT * FROM combinedcontrol WHERE startDeviceMac = ?  ORDER BY createTime";
    // One placeholder, so the pooled query is acquired with an argument count of 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (startDeviceMac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDeviceMac);
    }
    // Watches the combinedcontrol table. Any write to it, including those by this class's delete
    // methods, leads to a new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"combinedcontrol"}, new Callable<List<CombinedControl>>() {
      @Override
      @NonNull
      public List<CombinedControl> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every column of the table is resolved, because SELECT * feeds all thirteen entity
          // fields.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStartDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "startDeviceId");
          final int _cursorIndexOfEndDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "endDeviceId");
          final int _cursorIndexOfStartDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "startDeviceName");
          final int _cursorIndexOfEndDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "endDeviceName");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfIndexId = CursorUtil.getColumnIndexOrThrow(_cursor, "indexId");
          final int _cursorIndexOfStartDeviceMac = CursorUtil.getColumnIndexOrThrow(_cursor, "startDeviceMac");
          final int _cursorIndexOfEndDeviceMac = CursorUtil.getColumnIndexOrThrow(_cursor, "endDeviceMac");
          final int _cursorIndexOfStartDeviceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "startDeviceNum");
          final int _cursorIndexOfEndDeviceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "endDeviceNum");
          final int _cursorIndexOfGateWayId = CursorUtil.getColumnIndexOrThrow(_cursor, "gateWayId");
          // Empty when no row has the given MAC.
          final List<CombinedControl> _result = new ArrayList<CombinedControl>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CombinedControl _item;
            _item = new CombinedControl();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpStartDeviceId;
            if (_cursor.isNull(_cursorIndexOfStartDeviceId)) {
              _tmpStartDeviceId = null;
            } else {
              _tmpStartDeviceId = _cursor.getString(_cursorIndexOfStartDeviceId);
            }
            _item.setStartDeviceId(_tmpStartDeviceId);
            final String _tmpEndDeviceId;
            if (_cursor.isNull(_cursorIndexOfEndDeviceId)) {
              _tmpEndDeviceId = null;
            } else {
              _tmpEndDeviceId = _cursor.getString(_cursorIndexOfEndDeviceId);
            }
            _item.setEndDeviceId(_tmpEndDeviceId);
            final String _tmpStartDeviceName;
            if (_cursor.isNull(_cursorIndexOfStartDeviceName)) {
              _tmpStartDeviceName = null;
            } else {
              _tmpStartDeviceName = _cursor.getString(_cursorIndexOfStartDeviceName);
            }
            _item.setStartDeviceName(_tmpStartDeviceName);
            final String _tmpEndDeviceName;
            if (_cursor.isNull(_cursorIndexOfEndDeviceName)) {
              _tmpEndDeviceName = null;
            } else {
              _tmpEndDeviceName = _cursor.getString(_cursorIndexOfEndDeviceName);
            }
            _item.setEndDeviceName(_tmpEndDeviceName);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            final long _tmpModifyTime;
            _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            _item.setModifyTime(_tmpModifyTime);
            final int _tmpIndexId;
            // Read with getInt, matching how the other queries fill indexId.
            _tmpIndexId = _cursor.getInt(_cursorIndexOfIndexId);
            _item.setIndexId(_tmpIndexId);
            final String _tmpStartDeviceMac;
            if (_cursor.isNull(_cursorIndexOfStartDeviceMac)) {
              _tmpStartDeviceMac = null;
            } else {
              _tmpStartDeviceMac = _cursor.getString(_cursorIndexOfStartDeviceMac);
            }
            _item.setStartDeviceMac(_tmpStartDeviceMac);
            final String _tmpEndDeviceMac;
            if (_cursor.isNull(_cursorIndexOfEndDeviceMac)) {
              _tmpEndDeviceMac = null;
            } else {
              _tmpEndDeviceMac = _cursor.getString(_cursorIndexOfEndDeviceMac);
            }
            _item.setEndDeviceMac(_tmpEndDeviceMac);
            final String _tmpStartDeviceNum;
            if (_cursor.isNull(_cursorIndexOfStartDeviceNum)) {
              _tmpStartDeviceNum = null;
            } else {
              _tmpStartDeviceNum = _cursor.getString(_cursorIndexOfStartDeviceNum);
            }
            _item.setStartDeviceNum(_tmpStartDeviceNum);
            final String _tmpEndDeviceNum;
            if (_cursor.isNull(_cursorIndexOfEndDeviceNum)) {
              _tmpEndDeviceNum = null;
            } else {
              _tmpEndDeviceNum = _cursor.getString(_cursorIndexOfEndDeviceNum);
            }
            _item.setEndDeviceNum(_tmpEndDeviceNum);
            final String _tmpGateWayId;
            if (_cursor.isNull(_cursorIndexOfGateWayId)) {
              _tmpGateWayId = null;
            } else {
              _tmpGateWayId = _cursor.getString(_cursorIndexOfGateWayId);
            }
            _item.setGateWayId(_tmpGateWayId);
            _result.add(_item);
          }
          // The returned list is a new ArrayList built on this run, one per emission.
          return _result;
        } finally {
          // Released on every path so that repeated reruns of the Flow do not leave cursors open.
          _cursor.close();
        }
      }

      // Returns the pooled query only once this Callable is no longer reachable, keeping its
      // binding alive for later emissions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Narrows getCombinedByDeviceMacControls to one startDeviceNum as well, returning the same kind
  // of Flow ordered by createTime. The two filters are ANDed, so a null in either argument yields
  // empty lists.
  @Override
  public Flow<List<CombinedControl>> getCombinedByDeviceMacControlsDeviceNum(
      @NonNull final String startDeviceMac, @NonNull final String startDeviceNum) {
    final String _sql = "SELECT * FROM combinedcontrol WHERE startDeviceMac = ? AND startDeviceNum = ?  ORDER BY createTime";
    // Acquired with an argument count of 2 because the SQL has two placeholders, filled in order:
    // MAC first, then number.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (startDeviceMac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDeviceMac);
    }
    // The second placeholder takes startDeviceNum; swapping the order would compare each value
    // against the other column.
    _argIndex = 2;
    if (startDeviceNum == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDeviceNum);
    }
    // Reruns when the combinedcontrol table changes. Inserts for other MACs also trigger a rerun,
    // which emits an equal list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"combinedcontrol"}, new Callable<List<CombinedControl>>() {
      @Override
      @NonNull
      public List<CombinedControl> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name, so their order in the table does not affect the mapping.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStartDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "startDeviceId");
          final int _cursorIndexOfEndDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "endDeviceId");
          final int _cursorIndexOfStartDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "startDeviceName");
          final int _cursorIndexOfEndDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "endDeviceName");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfIndexId = CursorUtil.getColumnIndexOrThrow(_cursor, "indexId");
          final int _cursorIndexOfStartDeviceMac = CursorUtil.getColumnIndexOrThrow(_cursor, "startDeviceMac");
          final int _cursorIndexOfEndDeviceMac = CursorUtil.getColumnIndexOrThrow(_cursor, "endDeviceMac");
          final int _cursorIndexOfStartDeviceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "startDeviceNum");
          final int _cursorIndexOfEndDeviceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "endDeviceNum");
          final int _cursorIndexOfGateWayId = CursorUtil.getColumnIndexOrThrow(_cursor, "gateWayId");
          // Holds only the rows matching both the MAC and the number.
          final List<CombinedControl> _result = new ArrayList<CombinedControl>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CombinedControl _item;
            _item = new CombinedControl();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpStartDeviceId;
            if (_cursor.isNull(_cursorIndexOfStartDeviceId)) {
              _tmpStartDeviceId = null;
            } else {
              _tmpStartDeviceId = _cursor.getString(_cursorIndexOfStartDeviceId);
            }
            _item.setStartDeviceId(_tmpStartDeviceId);
            final String _tmpEndDeviceId;
            if (_cursor.isNull(_cursorIndexOfEndDeviceId)) {
              _tmpEndDeviceId = null;
            } else {
              _tmpEndDeviceId = _cursor.getString(_cursorIndexOfEndDeviceId);
            }
            _item.setEndDeviceId(_tmpEndDeviceId);
            final String _tmpStartDeviceName;
            if (_cursor.isNull(_cursorIndexOfStartDeviceName)) {
              _tmpStartDeviceName = null;
            } else {
              _tmpStartDeviceName = _cursor.getString(_cursorIndexOfStartDeviceName);
            }
            _item.setStartDeviceName(_tmpStartDeviceName);
            final String _tmpEndDeviceName;
            if (_cursor.isNull(_cursorIndexOfEndDeviceName)) {
              _tmpEndDeviceName = null;
            } else {
              _tmpEndDeviceName = _cursor.getString(_cursorIndexOfEndDeviceName);
            }
            _item.setEndDeviceName(_tmpEndDeviceName);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            final long _tmpModifyTime;
            _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            _item.setModifyTime(_tmpModifyTime);
            final int _tmpIndexId;
            _tmpIndexId = _cursor.getInt(_cursorIndexOfIndexId);
            _item.setIndexId(_tmpIndexId);
            final String _tmpStartDeviceMac;
            if (_cursor.isNull(_cursorIndexOfStartDeviceMac)) {
              _tmpStartDeviceMac = null;
            } else {
              _tmpStartDeviceMac = _cursor.getString(_cursorIndexOfStartDeviceMac);
            }
            _item.setStartDeviceMac(_tmpStartDeviceMac);
            final String _tmpEndDeviceMac;
            if (_cursor.isNull(_cursorIndexOfEndDeviceMac)) {
              _tmpEndDeviceMac = null;
            } else {
              _tmpEndDeviceMac = _cursor.getString(_cursorIndexOfEndDeviceMac);
            }
            _item.setEndDeviceMac(_tmpEndDeviceMac);
            final String _tmpStartDeviceNum;
            if (_cursor.isNull(_cursorIndexOfStartDeviceNum)) {
              _tmpStartDeviceNum = null;
            } else {
              _tmpStartDeviceNum = _cursor.getString(_cursorIndexOfStartDeviceNum);
            }
            _item.setStartDeviceNum(_tmpStartDeviceNum);
            final String _tmpEndDeviceNum;
            if (_cursor.isNull(_cursorIndexOfEndDeviceNum)) {
              _tmpEndDeviceNum = null;
            } else {
              _tmpEndDeviceNum = _cursor.getString(_cursorIndexOfEndDeviceNum);
            }
            _item.setEndDeviceNum(_tmpEndDeviceNum);
            final String _tmpGateWayId;
            if (_cursor.isNull(_cursorIndexOfGateWayId)) {
              _tmpGateWayId = null;
            } else {
              _tmpGateWayId = _cursor.getString(_cursorIndexOfGateWayId);
            }
            _item.setGateWayId(_tmpGateWayId);
            _result.add(_item);
          }
          // Emitted in ascending createTime order.
          return _result;
        } finally {
          // The cursor is closed before the list reaches the collector.
          _cursor.close();
        }
      }

      // Tied to the Callable's lifetime, so the two bound arguments remain valid across every
      // rerun.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Despite its name, this method filters on startDeviceMac and startDeviceNum, not on any name
  // column. Its SQL differs from getCombinedByDeviceMacControlsDeviceNum only by a space, so for
  // the same arguments both emit the same rows in the same order.
  @Override
  public Flow<List<CombinedControl>> getCombinedByDeviceMacControlsName(
      @NonNull final String startDeviceMac, @NonNull final String startDeviceNum) {
    final String _sql = "SELECT * FROM combinedcontrol WHERE startDeviceMac = ? AND startDeviceNum = ? ORDER BY createTime";
    // Two placeholders, MAC then number, so it is acquired with an argument count of 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (startDeviceMac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDeviceMac);
    }
    // The second bind targets startDeviceNum; the parameter name matches that column.
    _argIndex = 2;
    if (startDeviceNum == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDeviceNum);
    }
    // Watches the combinedcontrol table, like the other queries, so writes made through this class
    // trigger fresh emissions.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"combinedcontrol"}, new Callable<List<CombinedControl>>() {
      @Override
      @NonNull
      public List<CombinedControl> call() throws Exception {
        // Runs the pooled, already-bound statement; its arguments were fixed when the method was
        // called, not when the Flow is collected.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStartDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "startDeviceId");
          final int _cursorIndexOfEndDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "endDeviceId");
          final int _cursorIndexOfStartDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "startDeviceName");
          final int _cursorIndexOfEndDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "endDeviceName");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfIndexId = CursorUtil.getColumnIndexOrThrow(_cursor, "indexId");
          final int _cursorIndexOfStartDeviceMac = CursorUtil.getColumnIndexOrThrow(_cursor, "startDeviceMac");
          final int _cursorIndexOfEndDeviceMac = CursorUtil.getColumnIndexOrThrow(_cursor, "endDeviceMac");
          final int _cursorIndexOfStartDeviceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "startDeviceNum");
          final int _cursorIndexOfEndDeviceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "endDeviceNum");
          final int _cursorIndexOfGateWayId = CursorUtil.getColumnIndexOrThrow(_cursor, "gateWayId");
          // Presized to the cursor's row count, which is zero when nothing matches.
          final List<CombinedControl> _result = new ArrayList<CombinedControl>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CombinedControl _item;
            _item = new CombinedControl();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpStartDeviceId;
            if (_cursor.isNull(_cursorIndexOfStartDeviceId)) {
              _tmpStartDeviceId = null;
            } else {
              _tmpStartDeviceId = _cursor.getString(_cursorIndexOfStartDeviceId);
            }
            _item.setStartDeviceId(_tmpStartDeviceId);
            final String _tmpEndDeviceId;
            if (_cursor.isNull(_cursorIndexOfEndDeviceId)) {
              _tmpEndDeviceId = null;
            } else {
              _tmpEndDeviceId = _cursor.getString(_cursorIndexOfEndDeviceId);
            }
            _item.setEndDeviceId(_tmpEndDeviceId);
            final String _tmpStartDeviceName;
            if (_cursor.isNull(_cursorIndexOfStartDeviceName)) {
              _tmpStartDeviceName = null;
            } else {
              _tmpStartDeviceName = _cursor.getString(_cursorIndexOfStartDeviceName);
            }
            _item.setStartDeviceName(_tmpStartDeviceName);
            final String _tmpEndDeviceName;
            if (_cursor.isNull(_cursorIndexOfEndDeviceName)) {
              _tmpEndDeviceName = null;
            } else {
              _tmpEndDeviceName = _cursor.getString(_cursorIndexOfEndDeviceName);
            }
            _item.setEndDeviceName(_tmpEndDeviceName);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            final long _tmpModifyTime;
            _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            _item.setModifyTime(_tmpModifyTime);
            final int _tmpIndexId;
            _tmpIndexId = _cursor.getInt(_cursorIndexOfIndexId);
            _item.setIndexId(_tmpIndexId);
            final String _tmpStartDeviceMac;
            if (_cursor.isNull(_cursorIndexOfStartDeviceMac)) {
              _tmpStartDeviceMac = null;
            } else {
              _tmpStartDeviceMac = _cursor.getString(_cursorIndexOfStartDeviceMac);
            }
            _item.setStartDeviceMac(_tmpStartDeviceMac);
            final String _tmpEndDeviceMac;
            if (_cursor.isNull(_cursorIndexOfEndDeviceMac)) {
              _tmpEndDeviceMac = null;
            } else {
              _tmpEndDeviceMac = _cursor.getString(_cursorIndexOfEndDeviceMac);
            }
            _item.setEndDeviceMac(_tmpEndDeviceMac);
            final String _tmpStartDeviceNum;
            if (_cursor.isNull(_cursorIndexOfStartDeviceNum)) {
              _tmpStartDeviceNum = null;
            } else {
              _tmpStartDeviceNum = _cursor.getString(_cursorIndexOfStartDeviceNum);
            }
            _item.setStartDeviceNum(_tmpStartDeviceNum);
            final String _tmpEndDeviceNum;
            if (_cursor.isNull(_cursorIndexOfEndDeviceNum)) {
              _tmpEndDeviceNum = null;
            } else {
              _tmpEndDeviceNum = _cursor.getString(_cursorIndexOfEndDeviceNum);
            }
            _item.setEndDeviceNum(_tmpEndDeviceNum);
            final String _tmpGateWayId;
            if (_cursor.isNull(_cursorIndexOfGateWayId)) {
              _tmpGateWayId = null;
            } else {
              _tmpGateWayId = _cursor.getString(_cursorIndexOfGateWayId);
            }
            _item.setGateWayId(_tmpGateWayId);
            _result.add(_item);
          }
          // Each emission is an independent list; changing it does not affect the table or later
          // emissions.
          return _result;
        } finally {
          // Closed in finally, whether mapping succeeds or throws.
          _cursor.close();
        }
      }

      // Releasing the query here rather than in call() keeps it usable for every later emission of
      // this Flow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
