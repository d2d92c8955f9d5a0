/*
 * Reads and writes the `users` table through a RoomDatabase, mapping each row to a User built from
 * seven string columns. The constructor builds two adapters once: one holds the INSERT OR REPLACE
 * statement and one the delete-by-id statement, and each binds a User's fields to its
 * placeholders. insertUser and delete run those adapters inside a transaction. getAll and
 * getUserByAccount run one blocking query and turn rows back into Users in column order.
 * getUserById instead returns a Flow that re-runs its query whenever the table changes, so its
 * pooled statement is kept until the callable is finalized rather than released in a finally
 * block.
 */
package com.torbenix.service_device.db.dao;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.torbenix.service_user.db.entity.User;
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
public final class UserDao_Impl implements UserDao {
  // Database that every statement and transaction here runs on; both adapters are bound to it in
  // the constructor.
  private final RoomDatabase __db;

  // Built once in the constructor and shared by every insertUser call; it writes whole rows with
  // INSERT OR REPLACE.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // Deletes one row matched by id; only delete uses it.
  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose key clashes with a stored one replaces it instead of
        // failing: inserting a User with id "u1" when "u1" is stored overwrites all seven columns,
        // and any field now null is stored as NULL.
        return "INSERT OR REPLACE INTO `users` (`id`,`account`,`nickName`,`imgUrl`,`token`,`openidWeiXin`,`openidQQ`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Placeholders are 1-based and follow the column list, from 1 for id to 7 for openidQQ. A
        // null field is bound as SQL NULL because bindString does not accept null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getAccount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccount());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickName());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImgUrl());
        }
        if (value.getToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getToken());
        }
        if (value.getOpenidWeiXin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOpenidWeiXin());
        }
        if (value.getOpenidQQ() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOpenidQQ());
        }
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Only id is matched, so the other fields of the User passed to delete play no part.
        return "DELETE FROM `users` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // A null id binds NULL, and `id` = NULL is never true in SQL, so such a User deletes
        // nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  // All users of one call are written in a single transaction, so if any insert throws, none of
  // them is kept; an empty array writes nothing.
  @Override
  public void insertUser(final User... users) {
    // Fails fast if this blocking call is made inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(users);
      // Marking success is what makes endTransaction commit; an exception skips this line, so
      // endTransaction in finally rolls the whole batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose id equals user's id in its own transaction; if no row matches, nothing
  // is deleted and no error is raised.
  @Override
  public void delete(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row as a new User in whatever order SQLite yields, since there is no ORDER BY;
  // an empty table gives an empty list, never null.
  @Override
  public List<User> getAll() {
    final String _sql = "SELECT * FROM users";
    // Takes a statement with no arguments from Room's pool; the finally block hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so SELECT * works whatever
      // the column order; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfOpenidWeiXin = CursorUtil.getColumnIndexOrThrow(_cursor, "openidWeiXin");
      final int _cursorIndexOfOpenidQQ = CursorUtil.getColumnIndexOrThrow(_cursor, "openidQQ");
      // Sized to the row count so the list does not have to grow while it is filled.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        final String _tmpId;
        // Each column is checked for NULL first, so a NULL in any column becomes a null field of
        // the User.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpAccount;
        if (_cursor.isNull(_cursorIndexOfAccount)) {
          _tmpAccount = null;
        } else {
          _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        }
        final String _tmpNickName;
        if (_cursor.isNull(_cursorIndexOfNickName)) {
          _tmpNickName = null;
        } else {
          _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        final String _tmpOpenidWeiXin;
        if (_cursor.isNull(_cursorIndexOfOpenidWeiXin)) {
          _tmpOpenidWeiXin = null;
        } else {
          _tmpOpenidWeiXin = _cursor.getString(_cursorIndexOfOpenidWeiXin);
        }
        final String _tmpOpenidQQ;
        if (_cursor.isNull(_cursorIndexOfOpenidQQ)) {
          _tmpOpenidQQ = null;
        } else {
          _tmpOpenidQQ = _cursor.getString(_cursorIndexOfOpenidQQ);
        }
        // Arguments follow the User constructor's order, which is the same order the insert
        // statement binds them in.
        _item = new User(_tmpId,_tmpAccount,_tmpNickName,_tmpImgUrl,_tmpToken,_tmpOpenidWeiXin,_tmpOpenidQQ);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the statement are freed even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // The Flow emits the user with this id, or null when no row matches, and emits again after
  // writes to the users table, re-running the query each time.
  @Override
  public Flow<User> getUserById(final String id) {
    final String _sql = "SELECT * FROM users WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the Flow then emits null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // false means the query does not run in a transaction; the table list names what Room watches
    // to decide when to run call() again.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"users"}, new Callable<User>() {
      @Override
      public User call() throws Exception {
        // The same bound statement is used on every re-run, so it is not released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfOpenidWeiXin = CursorUtil.getColumnIndexOrThrow(_cursor, "openidWeiXin");
          final int _cursorIndexOfOpenidQQ = CursorUtil.getColumnIndexOrThrow(_cursor, "openidQQ");
          final User _result;
          // Only the first matching row is read; any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpAccount;
            if (_cursor.isNull(_cursorIndexOfAccount)) {
              _tmpAccount = null;
            } else {
              _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
            }
            final String _tmpNickName;
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            }
            final String _tmpImgUrl;
            if (_cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            }
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final String _tmpOpenidWeiXin;
            if (_cursor.isNull(_cursorIndexOfOpenidWeiXin)) {
              _tmpOpenidWeiXin = null;
            } else {
              _tmpOpenidWeiXin = _cursor.getString(_cursorIndexOfOpenidWeiXin);
            }
            final String _tmpOpenidQQ;
            if (_cursor.isNull(_cursorIndexOfOpenidQQ)) {
              _tmpOpenidQQ = null;
            } else {
              _tmpOpenidQQ = _cursor.getString(_cursorIndexOfOpenidQQ);
            }
            _result = new User(_tmpId,_tmpAccount,_tmpNickName,_tmpImgUrl,_tmpToken,_tmpOpenidWeiXin,_tmpOpenidQQ);
          } else {
            // No matching row yields null instead of an exception.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement must outlive each run of call(), so it goes back to the pool only when the
      // garbage collector finalizes this callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking lookup that returns the first row matching account, or null. If several rows share an
  // account, which one comes first is not fixed, because the query has no ORDER BY.
  @Override
  public User getUserByAccount(final String account) {
    final String _sql = "SELECT * FROM users WHERE account=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfOpenidWeiXin = CursorUtil.getColumnIndexOrThrow(_cursor, "openidWeiXin");
      final int _cursorIndexOfOpenidQQ = CursorUtil.getColumnIndexOrThrow(_cursor, "openidQQ");
      final User _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpAccount;
        if (_cursor.isNull(_cursorIndexOfAccount)) {
          _tmpAccount = null;
        } else {
          _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        }
        final String _tmpNickName;
        if (_cursor.isNull(_cursorIndexOfNickName)) {
          _tmpNickName = null;
        } else {
          _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        final String _tmpOpenidWeiXin;
        if (_cursor.isNull(_cursorIndexOfOpenidWeiXin)) {
          _tmpOpenidWeiXin = null;
        } else {
          _tmpOpenidWeiXin = _cursor.getString(_cursorIndexOfOpenidWeiXin);
        }
        final String _tmpOpenidQQ;
        if (_cursor.isNull(_cursorIndexOfOpenidQQ)) {
          _tmpOpenidQQ = null;
        } else {
          _tmpOpenidQQ = _cursor.getString(_cursorIndexOfOpenidQQ);
        }
        _result = new User(_tmpId,_tmpAccount,_tmpNickName,_tmpImgUrl,_tmpToken,_tmpOpenidWeiXin,_tmpOpenidQQ);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released at once here, unlike getUserById, because this query runs only once.
      _statement.release();
    }
  }

  // Empty because every column maps straight to a String, so Room needs no type converters for
  // this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
