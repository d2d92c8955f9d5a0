/*
 * Reads and writes rows of the IRCodeBtn SQLite table through Room, implementing the IRCodeBtnDao
 * interface. The constructor prepares four objects against the RoomDatabase it is given: an upsert
 * adapter, a delete-by-id adapter and two shared delete statements. Each write method borrows one
 * of them inside its own transaction. insert, delete and deleteAll block the calling thread, while
 * clearAll suspends and runs on Room's executor. Reads come either as a Flow that re-queries
 * whenever the IRCodeBtn table changes or as a one-shot list, and both map the same seven columns
 * into an IRCodeBtn, keeping nulls for the text columns.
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
import com.torbenix.service_device.db.entity.IRCodeBtn;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class IRCodeBtnDao_Impl implements IRCodeBtnDao {
  // Shared database handle; every adapter and statement below is bound to it, and all transactions
  // and queries go through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<IRCodeBtn> __insertionAdapterOfIRCodeBtn;

  private final EntityDeletionOrUpdateAdapter<IRCodeBtn> __deletionAdapterOfIRCodeBtn;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public IRCodeBtnDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Writes whole IRCodeBtn rows; one prepared insert is reused for every element passed to
    // insert.
    this.__insertionAdapterOfIRCodeBtn = new EntityInsertionAdapter<IRCodeBtn>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose primary or unique key collides with an existing row
        // replaces that row instead of failing, so inserting a button again under the same id
        // overwrites all of its other columns.
        return "INSERT OR REPLACE INTO `IRCodeBtn` (`id`,`deviceId`,`name`,`orderNumber`,`code`,`codeRM`,`type`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IRCodeBtn value) {
        // Placeholders are 1-based and follow the column order above; nullable text fields bind
        // SQL NULL rather than failing, while code (slot 5) and type (slot 7) are bound without
        // any null check.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getOrderNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOrderNumber());
        }
        stmt.bindLong(5, value.getCode());
        if (value.getCodeRM() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCodeRM());
        }
        stmt.bindLong(7, value.getType());
      }
    };
    // Deletes by id only; the other fields of the passed object play no part.
    this.__deletionAdapterOfIRCodeBtn = new EntityDeletionOrUpdateAdapter<IRCodeBtn>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `IRCodeBtn` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IRCodeBtn value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so such an object deletes
        // nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Shared statements are compiled once and handed out by acquire; each caller must release its
    // copy so the next call can reuse the cached one.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every button of one device; with a null deviceId the comparison is never true
        // and no row is removed.
        final String _query = "DELETE FROM IRCodeBtn WHERE deviceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the whole table regardless of device.
        final String _query = "DELETE FROM IRCodeBtn";
        return _query;
      }
    };
  }

  @Override
  public void insert(final IRCodeBtn... t) {
    // Fails fast when called from inside a suspending Room transaction, where this blocking access
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements go into one transaction: if any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls the whole batch back. An empty array commits nothing.
      __insertionAdapterOfIRCodeBtn.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final IRCodeBtn t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the delete for this one object; the delete commits only if no exception
      // escapes before setTransactionSuccessful.
      __deletionAdapterOfIRCodeBtn.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final String deviceId) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction begins; the binding stays on the acquired
    // statement until it is released.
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
      // Released after endTransaction inside finally, so the cached statement is returned even
      // when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    // The true flag makes Room run the callable in a transaction on its own executor; the caller's
    // coroutine suspends until it finishes, and the Unit result completes $completion.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // Returning inside try still runs finally, which ends the transaction as committed and
          // frees the statement.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<IRCodeBtn>> getIRCodeBtns(final String deviceId) {
    // The device filter is the only condition and there is no ORDER BY, so row order is whatever
    // SQLite returns, not orderNumber order.
    final String _sql = "SELECT * FROM IRCodeBtn WHERE deviceId=?";
    // Acquires a pooled query with one argument slot; it is bound once here and reused by every
    // rerun of the Flow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // The Flow re-runs call each time Room sees the IRCodeBtn table invalidated, for example after
    // insert or deleteAll, and emits a fresh list; false means the query is not wrapped in a
    // transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"IRCodeBtn"}, new Callable<List<IRCodeBtn>>() {
      @Override
      public List<IRCodeBtn> call() throws Exception {
        // Each run opens a new cursor on the same bound statement and closes it in finally; the
        // statement itself is kept for later reruns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once per run, so the column order of SELECT * does not
          // matter, and a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNumber");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfCodeRM = CursorUtil.getColumnIndexOrThrow(_cursor, "codeRM");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // Presized to the row count; an empty result yields an empty list, never null.
          final List<IRCodeBtn> _result = new ArrayList<IRCodeBtn>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final IRCodeBtn _item;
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
            final String _tmpOrderNumber;
            if (_cursor.isNull(_cursorIndexOfOrderNumber)) {
              _tmpOrderNumber = null;
            } else {
              _tmpOrderNumber = _cursor.getString(_cursorIndexOfOrderNumber);
            }
            final int _tmpCode;
            // code and type are read with getInt and have no null branch, unlike the text columns.
            _tmpCode = _cursor.getInt(_cursorIndexOfCode);
            final String _tmpCodeRM;
            if (_cursor.isNull(_cursorIndexOfCodeRM)) {
              _tmpCodeRM = null;
            } else {
              _tmpCodeRM = _cursor.getString(_cursorIndexOfCodeRM);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            // Constructor arguments follow the entity's field order: id, deviceId, name,
            // orderNumber, code, codeRM, type.
            _item = new IRCodeBtn(_tmpId,_tmpDeviceId,_tmpName,_tmpOrderNumber,_tmpCode,_tmpCodeRM,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every rerun shares the statement, so it goes back to the pool only when this callable is
      // finalized by the garbage collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<IRCodeBtn> getNoFlowIRCodeBtns(final String deviceId) {
    final String _sql = "SELECT * FROM IRCodeBtn WHERE deviceId=?";
    // One-shot form of getIRCodeBtns: the same query and mapping, run synchronously on the calling
    // thread.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Checked after binding but before the query, so misuse from a suspending transaction fails
    // before any database work.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNumber");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfCodeRM = CursorUtil.getColumnIndexOrThrow(_cursor, "codeRM");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<IRCodeBtn> _result = new ArrayList<IRCodeBtn>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IRCodeBtn _item;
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
        final String _tmpOrderNumber;
        if (_cursor.isNull(_cursorIndexOfOrderNumber)) {
          _tmpOrderNumber = null;
        } else {
          _tmpOrderNumber = _cursor.getString(_cursorIndexOfOrderNumber);
        }
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        final String _tmpCodeRM;
        if (_cursor.isNull(_cursorIndexOfCodeRM)) {
          _tmpCodeRM = null;
        } else {
          _tmpCodeRM = _cursor.getString(_cursorIndexOfCodeRM);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item = new IRCodeBtn(_tmpId,_tmpDeviceId,_tmpName,_tmpOrderNumber,_tmpCode,_tmpCodeRM,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Flow version, this statement serves one query only, so it is released together
      // with the cursor.
      _statement.release();
    }
  }

  // No type converters are required, because every column maps to a String or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
