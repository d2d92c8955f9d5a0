/*
 * Implements `HomeDao` against the `Home` table through the `RoomDatabase` passed to the
 * constructor. Writes go through an insertion adapter, a deletion adapter or a shared prepared
 * statement, and each runs inside its own transaction. Reads map every cursor row into a `Home`
 * field by field. `getAll` returns a list at once. `getHomes` and `getHome` return Flows that
 * rerun their query whenever the invalidation tracker reports a change to `Home`. The `deleteAll`
 * method suspends instead of blocking the caller.
 */
package com.torbenix.service_home.db.dao;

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
import com.torbenix.service_home.db.entity.Home;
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
public final class HomeDao_Impl implements HomeDao {
  // The shared database that owns the connection, transactions and invalidation tracking for every
  // method here.
  private final RoomDatabase __db;

  // Built once in the constructor; it compiles its INSERT statement and reuses it across
  // `insertHomes` calls.
  private final EntityInsertionAdapter<Home> __insertionAdapterOfHome;

  private final EntityDeletionOrUpdateAdapter<Home> __deletionAdapterOfHome;

  // Prepared statement objects are pooled by `SharedSQLiteStatement`. Each use must pair `acquire`
  // with `release`, or later callers get a fresh statement instead of the cached one.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HomeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // `INSERT OR REPLACE` makes insertion an upsert. A `Home` whose `id` already exists replaces
    // the whole old row, so unset nullable fields overwrite stored values with NULL. The bind
    // indexes 1 to 13 must follow the column order in this query.
    this.__insertionAdapterOfHome = new EntityInsertionAdapter<Home>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Home` (`id`,`name`,`location`,`address`,`imgUrl`,`createTime`,`modifyTime`,`appUserHomeRelation`,`userId`,`roomCount`,`deviceCount`,`ezAccountId`,`ezAccountToken`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Home value) {
        // A null id is bound as NULL. Because `id` is NOT NULL with no default, SQLite aborts that
        // insert with a constraint error, and the transaction in `insertHomes` rolls back.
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
        if (value.getLocation() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocation());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImgUrl());
        }
        // The primitive fields are bound directly, so they can never be NULL. An unset value is
        // stored as 0.
        stmt.bindLong(6, value.getCreateTime());
        stmt.bindLong(7, value.getModifyTime());
        stmt.bindLong(8, value.getAppUserHomeRelation());
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
        stmt.bindLong(10, value.getRoomCount());
        stmt.bindLong(11, value.getDeviceCount());
        if (value.getEzAccountId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEzAccountId());
        }
        if (value.getEzAccountToken() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getEzAccountToken());
        }
      }
    };
    // Deletion matches on the primary key only. The other fields of the passed `Home` are ignored,
    // so a stale copy still deletes the current row.
    this.__deletionAdapterOfHome = new EntityDeletionOrUpdateAdapter<Home>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Home` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Home value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Home where id=?";
        return _query;
      }
    };
    // A single shared statement for wiping the table; it takes no parameters.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Home";
        return _query;
      }
    };
  }

  @Override
  public void insertHomes(final Home... homes) {
    // This is a blocking call, so it must not run inside a suspending Room transaction. All given
    // homes are inserted in one transaction: either every row is written or none is. An empty
    // argument list commits an empty transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHome.insert(homes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Home home) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // When no row has this id, `handle` deletes nothing and raises no error.
      __deletionAdapterOfHome.handle(home);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String homeId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts, and released in `finally`
    // so the pool gets it back even if the delete throws. A null `homeId` binds NULL, and
    // `id=NULL` is never true in SQL, so nothing is deleted.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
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
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // As a suspend function, this method takes a `Continuation` and returns through
    // `CoroutinesRoom.execute`. With the in-transaction flag true, the callable runs on Room's
    // executor rather than the caller's thread, and `$completion` resumes with `Unit` when it
    // finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired inside the callable, so it is used only on the executor
        // thread. It is released in `finally` after the transaction ends, on success or failure
        // alike.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public List<Home> getAll() {
    // `getAll` is a blocking read with no arguments, taken from the pooled `RoomSQLiteQuery`. It
    // returns an empty list, never null, for an empty table.
    final String _sql = "select * from Home";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the row loop. A missing column throws
      // straight away instead of producing misread rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfAppUserHomeRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "appUserHomeRelation");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRoomCount = CursorUtil.getColumnIndexOrThrow(_cursor, "roomCount");
      final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCount");
      final int _cursorIndexOfEzAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "ezAccountId");
      final int _cursorIndexOfEzAccountToken = CursorUtil.getColumnIndexOrThrow(_cursor, "ezAccountToken");
      // The list is pre-sized to the row count, so adding rows does not regrow it.
      final List<Home> _result = new ArrayList<Home>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Home _item;
        _item = new Home();
        final String _tmpId;
        // Text columns are checked for NULL before reading, even where the schema forbids NULL,
        // and a NULL cell becomes a null field.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        _item.setLocation(_tmpLocation);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _item.setAddress(_tmpAddress);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final long _tmpCreateTime;
        // Numeric columns are read without a null check. An SQL NULL would read back as 0 here,
        // but these columns are NOT NULL.
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmpModifyTime);
        final int _tmpAppUserHomeRelation;
        _tmpAppUserHomeRelation = _cursor.getInt(_cursorIndexOfAppUserHomeRelation);
        _item.setAppUserHomeRelation(_tmpAppUserHomeRelation);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final int _tmpRoomCount;
        _tmpRoomCount = _cursor.getInt(_cursorIndexOfRoomCount);
        _item.setRoomCount(_tmpRoomCount);
        final int _tmpDeviceCount;
        _tmpDeviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
        _item.setDeviceCount(_tmpDeviceCount);
        final String _tmpEzAccountId;
        if (_cursor.isNull(_cursorIndexOfEzAccountId)) {
          _tmpEzAccountId = null;
        } else {
          _tmpEzAccountId = _cursor.getString(_cursorIndexOfEzAccountId);
        }
        _item.setEzAccountId(_tmpEzAccountId);
        final String _tmpEzAccountToken;
        if (_cursor.isNull(_cursorIndexOfEzAccountToken)) {
          _tmpEzAccountToken = null;
        } else {
          _tmpEzAccountToken = _cursor.getString(_cursorIndexOfEzAccountToken);
        }
        _item.setEzAccountToken(_tmpEzAccountToken);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, so a pooled query is
      // never reused while its cursor is still open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<Home>> getHomes(final String userId) {
    // The query returns the given user's homes, newest `createTime` first. A null `userId` binds
    // NULL, and `userId=NULL` matches no row, so the Flow emits empty lists.
    final String _sql = "select * from Home where userId=? order by createTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The Flow is registered against the `Home` table. Every invalidation of that table reruns
    // `call` and emits a fresh list, and the flag false means the query runs outside a
    // transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Home"}, new Callable<List<Home>>() {
      @Override
      public List<Home> call() throws Exception {
        // Each emission reuses the statement bound above and opens and closes its own cursor. The
        // statement must therefore outlive any single query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfAppUserHomeRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "appUserHomeRelation");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRoomCount = CursorUtil.getColumnIndexOrThrow(_cursor, "roomCount");
          final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCount");
          final int _cursorIndexOfEzAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "ezAccountId");
          final int _cursorIndexOfEzAccountToken = CursorUtil.getColumnIndexOrThrow(_cursor, "ezAccountToken");
          final List<Home> _result = new ArrayList<Home>(_cursor.getCount());
          // The mapping matches `getAll`: one new `Home` per row, with text cells null-checked and
          // numeric cells read directly.
          while(_cursor.moveToNext()) {
            final Home _item;
            _item = new Home();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            _item.setLocation(_tmpLocation);
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            _item.setAddress(_tmpAddress);
            final String _tmpImgUrl;
            if (_cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            }
            _item.setImgUrl(_tmpImgUrl);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            final long _tmpModifyTime;
            _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            _item.setModifyTime(_tmpModifyTime);
            final int _tmpAppUserHomeRelation;
            _tmpAppUserHomeRelation = _cursor.getInt(_cursorIndexOfAppUserHomeRelation);
            _item.setAppUserHomeRelation(_tmpAppUserHomeRelation);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final int _tmpRoomCount;
            _tmpRoomCount = _cursor.getInt(_cursorIndexOfRoomCount);
            _item.setRoomCount(_tmpRoomCount);
            final int _tmpDeviceCount;
            _tmpDeviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
            _item.setDeviceCount(_tmpDeviceCount);
            final String _tmpEzAccountId;
            if (_cursor.isNull(_cursorIndexOfEzAccountId)) {
              _tmpEzAccountId = null;
            } else {
              _tmpEzAccountId = _cursor.getString(_cursorIndexOfEzAccountId);
            }
            _item.setEzAccountId(_tmpEzAccountId);
            final String _tmpEzAccountToken;
            if (_cursor.isNull(_cursorIndexOfEzAccountToken)) {
              _tmpEzAccountToken = null;
            } else {
              _tmpEzAccountToken = _cursor.getString(_cursorIndexOfEzAccountToken);
            }
            _item.setEzAccountToken(_tmpEzAccountToken);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is returned to the pool only when this callable is finalized, because the
        // Flow may rerun the query any number of times before then.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<Home> getHome(final String id) {
    // The query looks up one home by primary key, so at most one row can match. It emits through
    // the same Flow mechanism as `getHomes`.
    final String _sql = "select * from Home where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Home"}, new Callable<Home>() {
      @Override
      public Home call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfAppUserHomeRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "appUserHomeRelation");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRoomCount = CursorUtil.getColumnIndexOrThrow(_cursor, "roomCount");
          final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCount");
          final int _cursorIndexOfEzAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "ezAccountId");
          final int _cursorIndexOfEzAccountToken = CursorUtil.getColumnIndexOrThrow(_cursor, "ezAccountToken");
          final Home _result;
          // Only the first row is read. When the id does not exist, or is null, `moveToFirst`
          // fails and the Flow emits null, which collectors must handle.
          if(_cursor.moveToFirst()) {
            _result = new Home();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmpName);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            _result.setLocation(_tmpLocation);
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            _result.setAddress(_tmpAddress);
            final String _tmpImgUrl;
            if (_cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            }
            _result.setImgUrl(_tmpImgUrl);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _result.setCreateTime(_tmpCreateTime);
            final long _tmpModifyTime;
            _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            _result.setModifyTime(_tmpModifyTime);
            final int _tmpAppUserHomeRelation;
            _tmpAppUserHomeRelation = _cursor.getInt(_cursorIndexOfAppUserHomeRelation);
            _result.setAppUserHomeRelation(_tmpAppUserHomeRelation);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _result.setUserId(_tmpUserId);
            final int _tmpRoomCount;
            _tmpRoomCount = _cursor.getInt(_cursorIndexOfRoomCount);
            _result.setRoomCount(_tmpRoomCount);
            final int _tmpDeviceCount;
            _tmpDeviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
            _result.setDeviceCount(_tmpDeviceCount);
            final String _tmpEzAccountId;
            if (_cursor.isNull(_cursorIndexOfEzAccountId)) {
              _tmpEzAccountId = null;
            } else {
              _tmpEzAccountId = _cursor.getString(_cursorIndexOfEzAccountId);
            }
            _result.setEzAccountId(_tmpEzAccountId);
            final String _tmpEzAccountToken;
            if (_cursor.isNull(_cursorIndexOfEzAccountToken)) {
              _tmpEzAccountToken = null;
            } else {
              _tmpEzAccountToken = _cursor.getString(_cursorIndexOfEzAccountToken);
            }
            _result.setEzAccountToken(_tmpEzAccountToken);
          } else {
            _result = null;
          }
          // This value is null for a missing home and a fully populated `Home` otherwise. The
          // cursor is closed in either case.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As in `getHomes`, the bound statement stays alive for every rerun and is released only
        // at finalization.
        _statement.release();
      }
    });
  }

  // This DAO needs no type converters. `HomeDatabase_Impl` stores this empty list in its converter
  // map under `HomeDao`.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
