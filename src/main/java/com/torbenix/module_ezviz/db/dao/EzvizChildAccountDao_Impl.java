/*
 * Stores and reads EzvizChildAccount rows in the ezviz_child_account table through Room, with one
 * column each for ezvizId, homeId and accountToken. The constructor prepares an insertion adapter
 * and a deletion adapter whose bind methods map entity fields to statement positions. insert and
 * delete run those adapters inside a transaction. The three queries bind their argument, read
 * columns by name and build entities. Every method first asserts it is not inside a suspending
 * transaction, and every query closes its cursor and releases its statement in a finally block.
 */
package com.torbenix.module_ezviz.db.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.torbenix.module_ezviz.db.entity.EzvizChildAccount;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EzvizChildAccountDao_Impl implements EzvizChildAccountDao {
  // The database that every statement and transaction here goes through.
  private final RoomDatabase __db;

  // Binds and runs the INSERT OR REPLACE statement for each entity passed to insert.
  private final EntityInsertionAdapter<EzvizChildAccount> __insertionAdapterOfEzvizChildAccount;

  // Binds and runs the DELETE keyed on ezvizId.
  private final EntityDeletionOrUpdateAdapter<EzvizChildAccount> __deletionAdapterOfEzvizChildAccount;

  public EzvizChildAccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEzvizChildAccount = new EntityInsertionAdapter<EzvizChildAccount>(__db) {
      @Override
      public String createQuery() {
        // If the new row clashes with an existing one on a primary or unique key, SQLite deletes
        // the old row and writes the new one instead of failing.
        return "INSERT OR REPLACE INTO `ezviz_child_account` (`ezvizId`,`homeId`,`accountToken`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EzvizChildAccount value) {
        // Positions 1 to 3 follow the column order in VALUES, and a null field is stored as SQL
        // NULL rather than skipped.
        if (value.getEzvizId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEzvizId());
        }
        if (value.getHomeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHomeId());
        }
        if (value.getAccountToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccountToken());
        }
      }
    };
    this.__deletionAdapterOfEzvizChildAccount = new EntityDeletionOrUpdateAdapter<EzvizChildAccount>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ezviz_child_account` WHERE `ezvizId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EzvizChildAccount value) {
        // A null ezvizId binds NULL, and ezvizId = NULL matches no row in SQL, so such an entity
        // deletes nothing.
        if (value.getEzvizId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEzvizId());
        }
      }
    };
  }

  @Override
  public void insert(final EzvizChildAccount... account) {
    __db.assertNotSuspendingTransaction();
    // All entities passed go into one transaction. If any insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls every insert back. Calling with no arguments commits an
    // empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEzvizChildAccount.insert(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EzvizChildAccount account) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes only rows matching the entity's ezvizId; its other fields are not compared.
      __deletionAdapterOfEzvizChildAccount.handle(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EzvizChildAccount> getAll() {
    final String _sql = "select * from ezviz_child_account";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws if the
      // result lacks a column.
      final int _cursorIndexOfEzvizId = CursorUtil.getColumnIndexOrThrow(_cursor, "ezvizId");
      final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
      final int _cursorIndexOfAccountToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accountToken");
      // Sized to the row count. An empty table gives an empty list, never null.
      final List<EzvizChildAccount> _result = new ArrayList<EzvizChildAccount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EzvizChildAccount _item;
        final String _tmpEzvizId;
        // Each column is checked with isNull first, so a NULL cell becomes a null field instead of
        // being read with getString.
        if (_cursor.isNull(_cursorIndexOfEzvizId)) {
          _tmpEzvizId = null;
        } else {
          _tmpEzvizId = _cursor.getString(_cursorIndexOfEzvizId);
        }
        final String _tmpHomeId;
        if (_cursor.isNull(_cursorIndexOfHomeId)) {
          _tmpHomeId = null;
        } else {
          _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
        }
        final String _tmpAccountToken;
        if (_cursor.isNull(_cursorIndexOfAccountToken)) {
          _tmpAccountToken = null;
        } else {
          _tmpAccountToken = _cursor.getString(_cursorIndexOfAccountToken);
        }
        // Arguments follow the constructor's order: ezvizId, homeId, accountToken.
        _item = new EzvizChildAccount(_tmpEzvizId,_tmpHomeId,_tmpAccountToken);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EzvizChildAccount getChildAccount(final String homeId) {
    final String _sql = "select * from ezviz_child_account where homeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null homeId binds NULL, and homeId = NULL matches no row, so the method returns null.
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEzvizId = CursorUtil.getColumnIndexOrThrow(_cursor, "ezvizId");
      final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
      final int _cursorIndexOfAccountToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accountToken");
      final EzvizChildAccount _result;
      // Only the first row is read. If several rows share one homeId, there is no ORDER BY, so
      // SQLite decides which one comes first.
      if(_cursor.moveToFirst()) {
        final String _tmpEzvizId;
        if (_cursor.isNull(_cursorIndexOfEzvizId)) {
          _tmpEzvizId = null;
        } else {
          _tmpEzvizId = _cursor.getString(_cursorIndexOfEzvizId);
        }
        final String _tmpHomeId;
        if (_cursor.isNull(_cursorIndexOfHomeId)) {
          _tmpHomeId = null;
        } else {
          _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
        }
        final String _tmpAccountToken;
        if (_cursor.isNull(_cursorIndexOfAccountToken)) {
          _tmpAccountToken = null;
        } else {
          _tmpAccountToken = _cursor.getString(_cursorIndexOfAccountToken);
        }
        _result = new EzvizChildAccount(_tmpEzvizId,_tmpHomeId,_tmpAccountToken);
      } else {
        // With no matching row the result is null, so callers get null for a missing account.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EzvizChildAccount getChildAccountByToken(final String token) {
    // Uses the same row mapping as getChildAccount but matches on accountToken instead of homeId.
    final String _sql = "select * from ezviz_child_account where accountToken = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null token binds NULL and so finds no row.
    if (token == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, token);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEzvizId = CursorUtil.getColumnIndexOrThrow(_cursor, "ezvizId");
      final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
      final int _cursorIndexOfAccountToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accountToken");
      final EzvizChildAccount _result;
      if(_cursor.moveToFirst()) {
        final String _tmpEzvizId;
        if (_cursor.isNull(_cursorIndexOfEzvizId)) {
          _tmpEzvizId = null;
        } else {
          _tmpEzvizId = _cursor.getString(_cursorIndexOfEzvizId);
        }
        final String _tmpHomeId;
        if (_cursor.isNull(_cursorIndexOfHomeId)) {
          _tmpHomeId = null;
        } else {
          _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
        }
        final String _tmpAccountToken;
        if (_cursor.isNull(_cursorIndexOfAccountToken)) {
          _tmpAccountToken = null;
        } else {
          _tmpAccountToken = _cursor.getString(_cursorIndexOfAccountToken);
        }
        _result = new EzvizChildAccount(_tmpEzvizId,_tmpHomeId,_tmpAccountToken);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every column maps to a String field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
