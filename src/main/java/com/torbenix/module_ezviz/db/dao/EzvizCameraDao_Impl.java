/*
 * Gives Room-backed access to the camera table. The constructor builds four helpers once: an
 * insertion adapter, a delete-by-entity adapter and two reusable delete statements. Each write
 * method runs its statement inside a transaction that commits only if the statement returns
 * normally. Reads come in three forms: blocking lookups that map cursor rows into EzvizCamera
 * objects, a paging source that loads accountId-filtered rows page by page, and a Flow that
 * re-runs the same filtered query whenever the table changes. Every blocking method first checks
 * that it is not being called inside a coroutine-based transaction.
 */
package com.torbenix.module_ezviz.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbenix.module_ezviz.db.entity.EzvizCamera;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings("unchecked")
public final class EzvizCameraDao_Impl implements EzvizCameraDao {
  /**
   * Database that every adapter and statement below is bound to, and that supplies transactions
   * and query execution.
   */
  private final RoomDatabase __db;

  /**
   * Writes one row per camera with INSERT OR REPLACE, so a camera that conflicts on a unique key
   * overwrites the stored row instead of failing.
   */
  private final EntityInsertionAdapter<EzvizCamera> __insertionAdapterOfEzvizCamera;

  /**
   * Deletes using only the deviceSerial of the given entity; all other fields of that entity are
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<EzvizCamera> __deletionAdapterOfEzvizCamera;

  /**
   * Compiled once and reused across calls through acquire and release, so the SQL is not prepared
   * again on each delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EzvizCameraDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEzvizCamera = new EntityInsertionAdapter<EzvizCamera>(__db) {
      @Override
      public String createQuery() {
        // The eleven placeholders are filled by bind below in this same column order. Adding a
        // column means changing the list, the placeholder count and the bind indexes together.
        return "INSERT OR REPLACE INTO `EzvizCamera` (`deviceSerial`,`accountId`,`channelNo`,`channelName`,`status`,`isShared`,`picUrl`,`captureTime`,`isEncrypt`,`videoLevel`,`code`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EzvizCamera value) {
        // A nullable reference field is bound as SQL NULL when it is absent. Primitive fields such
        // as channelNo and status are bound directly and are never NULL.
        if (value.getDeviceSerial() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDeviceSerial());
        }
        if (value.getAccountId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountId());
        }
        stmt.bindLong(3, value.getChannelNo());
        if (value.getChannelName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChannelName());
        }
        stmt.bindLong(5, value.getStatus());
        // isShared holds a String and is stored as text, whereas isEncrypt is an int stored as an
        // integer.
        if (value.isShared() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.isShared());
        }
        if (value.getPicUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPicUrl());
        }
        // captureTime is a boxed Long, so a missing time is stored as NULL rather than as 0.
        if (value.getCaptureTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCaptureTime());
        }
        stmt.bindLong(9, value.isEncrypt());
        stmt.bindLong(10, value.getVideoLevel());
        if (value.getCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCode());
        }
      }
    };
    this.__deletionAdapterOfEzvizCamera = new EntityDeletionOrUpdateAdapter<EzvizCamera>(__db) {
      @Override
      public String createQuery() {
        // A null serial binds NULL, and because NULL never equals anything in SQL, such an entity
        // deletes no row.
        return "DELETE FROM `EzvizCamera` WHERE `deviceSerial` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EzvizCamera value) {
        if (value.getDeviceSerial() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDeviceSerial());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM ezvizcamera WHERE deviceSerial = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every camera row, regardless of accountId.
        final String _query = "DELETE FROM ezvizcamera";
        return _query;
      }
    };
  }

  @Override
  public void insertCamera(EzvizCamera... ezvizCamera) {
    // All the given cameras are written in one transaction, so if any insert throws, the earlier
    // ones are rolled back as well. Calling it with no arguments commits an empty transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEzvizCamera.insert(ezvizCamera);
      // Success is marked only after the insert returns, and that mark is what makes
      // endTransaction commit. If insert throws, this line is skipped and the work is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EzvizCamera user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, and that count is discarded here. Deleting a
      // camera that is not stored is not an error.
      __deletionAdapterOfEzvizCamera.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts. It is released in
    // the finally block, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and deviceSerial = NULL matches no row, so nothing is deleted.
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
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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
  public List<EzvizCamera> getAll() {
    final String _sql = "SELECT * FROM ezvizcamera";
    // The pooled query object is acquired with zero arguments. It is released only after the
    // cursor closes, which the finally block does even when mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. If the result lacks any of
      // these columns, the lookup throws instead of letting the loop read the wrong data.
      final int _cursorIndexOfDeviceSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSerial");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfChannelNo = CursorUtil.getColumnIndexOrThrow(_cursor, "channelNo");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
      final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
      final int _cursorIndexOfCaptureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "captureTime");
      final int _cursorIndexOfIsEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypt");
      final int _cursorIndexOfVideoLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLevel");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      // getCount sizes the list up front. An empty table yields an empty list, never null.
      final List<EzvizCamera> _result = new ArrayList<EzvizCamera>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EzvizCamera _item;
        final String _tmpDeviceSerial;
        // Text columns and captureTime are checked for NULL before they are read, while channelNo,
        // status, isEncrypt and videoLevel are read straight as ints.
        if (_cursor.isNull(_cursorIndexOfDeviceSerial)) {
          _tmpDeviceSerial = null;
        } else {
          _tmpDeviceSerial = _cursor.getString(_cursorIndexOfDeviceSerial);
        }
        final String _tmpAccountId;
        if (_cursor.isNull(_cursorIndexOfAccountId)) {
          _tmpAccountId = null;
        } else {
          _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
        }
        final int _tmpChannelNo;
        _tmpChannelNo = _cursor.getInt(_cursorIndexOfChannelNo);
        final String _tmpChannelName;
        if (_cursor.isNull(_cursorIndexOfChannelName)) {
          _tmpChannelName = null;
        } else {
          _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpIsShared;
        if (_cursor.isNull(_cursorIndexOfIsShared)) {
          _tmpIsShared = null;
        } else {
          _tmpIsShared = _cursor.getString(_cursorIndexOfIsShared);
        }
        final String _tmpPicUrl;
        if (_cursor.isNull(_cursorIndexOfPicUrl)) {
          _tmpPicUrl = null;
        } else {
          _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
        }
        final Long _tmpCaptureTime;
        if (_cursor.isNull(_cursorIndexOfCaptureTime)) {
          _tmpCaptureTime = null;
        } else {
          _tmpCaptureTime = _cursor.getLong(_cursorIndexOfCaptureTime);
        }
        final int _tmpIsEncrypt;
        _tmpIsEncrypt = _cursor.getInt(_cursorIndexOfIsEncrypt);
        final int _tmpVideoLevel;
        _tmpVideoLevel = _cursor.getInt(_cursorIndexOfVideoLevel);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        // The argument order must match the entity constructor exactly; it mirrors the column
        // order used for inserts.
        _item = new EzvizCamera(_tmpDeviceSerial,_tmpAccountId,_tmpChannelNo,_tmpChannelName,_tmpStatus,_tmpIsShared,_tmpPicUrl,_tmpCaptureTime,_tmpIsEncrypt,_tmpVideoLevel,_tmpCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EzvizCamera getCamera(String id) {
    // Only the first matching row is read. The result is null when no row matches, which includes
    // the case where id is null, since deviceSerial = NULL matches nothing.
    final String _sql = "SELECT * FROM ezvizcamera WHERE deviceSerial = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSerial");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfChannelNo = CursorUtil.getColumnIndexOrThrow(_cursor, "channelNo");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
      final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
      final int _cursorIndexOfCaptureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "captureTime");
      final int _cursorIndexOfIsEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypt");
      final int _cursorIndexOfVideoLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLevel");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final EzvizCamera _result;
      // moveToFirst returns false on an empty result, which leads to the null branch below.
      if(_cursor.moveToFirst()) {
        final String _tmpDeviceSerial;
        if (_cursor.isNull(_cursorIndexOfDeviceSerial)) {
          _tmpDeviceSerial = null;
        } else {
          _tmpDeviceSerial = _cursor.getString(_cursorIndexOfDeviceSerial);
        }
        final String _tmpAccountId;
        if (_cursor.isNull(_cursorIndexOfAccountId)) {
          _tmpAccountId = null;
        } else {
          _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
        }
        final int _tmpChannelNo;
        _tmpChannelNo = _cursor.getInt(_cursorIndexOfChannelNo);
        final String _tmpChannelName;
        if (_cursor.isNull(_cursorIndexOfChannelName)) {
          _tmpChannelName = null;
        } else {
          _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpIsShared;
        if (_cursor.isNull(_cursorIndexOfIsShared)) {
          _tmpIsShared = null;
        } else {
          _tmpIsShared = _cursor.getString(_cursorIndexOfIsShared);
        }
        final String _tmpPicUrl;
        if (_cursor.isNull(_cursorIndexOfPicUrl)) {
          _tmpPicUrl = null;
        } else {
          _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
        }
        final Long _tmpCaptureTime;
        if (_cursor.isNull(_cursorIndexOfCaptureTime)) {
          _tmpCaptureTime = null;
        } else {
          _tmpCaptureTime = _cursor.getLong(_cursorIndexOfCaptureTime);
        }
        final int _tmpIsEncrypt;
        _tmpIsEncrypt = _cursor.getInt(_cursorIndexOfIsEncrypt);
        final int _tmpVideoLevel;
        _tmpVideoLevel = _cursor.getInt(_cursorIndexOfVideoLevel);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _result = new EzvizCamera(_tmpDeviceSerial,_tmpAccountId,_tmpChannelNo,_tmpChannelName,_tmpStatus,_tmpIsShared,_tmpPicUrl,_tmpCaptureTime,_tmpIsEncrypt,_tmpVideoLevel,_tmpCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PagingSource<Integer, EzvizCamera> getCameraPagingSource(String id) {
    // Ordering by deviceSerial keeps LIMIT/OFFSET pages in a fixed order, so neighbouring pages
    // neither overlap nor skip rows while the table is unchanged.
    final String _sql = "SELECT * FROM ezvizcamera WHERE accountId = ? ORDER BY deviceSerial";
    // The statement is bound once here, and the same instance is shared by every data source the
    // factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // A legacy DataSource.Factory is built and turned into a PagingSource through
    // asPagingSourceFactory; invoke creates one PagingSource right away.
    return new DataSource.Factory<Integer, EzvizCamera>() {
      @Override
      public LimitOffsetDataSource<EzvizCamera> create() {
        // For each page, the data source runs the statement with a limit and an offset. It also
        // observes the named table and invalidates itself when ezvizcamera changes, so paging
        // restarts with fresh data.
        return new LimitOffsetDataSource<EzvizCamera>(__db, _statement, false, "ezvizcamera") {
          @Override
          protected List<EzvizCamera> convertRows(Cursor cursor) {
            final int _cursorIndexOfDeviceSerial = CursorUtil.getColumnIndexOrThrow(cursor, "deviceSerial");
            final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(cursor, "accountId");
            final int _cursorIndexOfChannelNo = CursorUtil.getColumnIndexOrThrow(cursor, "channelNo");
            final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(cursor, "channelName");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(cursor, "isShared");
            final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(cursor, "picUrl");
            final int _cursorIndexOfCaptureTime = CursorUtil.getColumnIndexOrThrow(cursor, "captureTime");
            final int _cursorIndexOfIsEncrypt = CursorUtil.getColumnIndexOrThrow(cursor, "isEncrypt");
            final int _cursorIndexOfVideoLevel = CursorUtil.getColumnIndexOrThrow(cursor, "videoLevel");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            final List<EzvizCamera> _result = new ArrayList<EzvizCamera>(cursor.getCount());
            while (cursor.moveToNext()) {
              final EzvizCamera _item;
              final String _tmpDeviceSerial;
              if (cursor.isNull(_cursorIndexOfDeviceSerial)) {
                _tmpDeviceSerial = null;
              } else {
                _tmpDeviceSerial = cursor.getString(_cursorIndexOfDeviceSerial);
              }
              final String _tmpAccountId;
              if (cursor.isNull(_cursorIndexOfAccountId)) {
                _tmpAccountId = null;
              } else {
                _tmpAccountId = cursor.getString(_cursorIndexOfAccountId);
              }
              final int _tmpChannelNo;
              _tmpChannelNo = cursor.getInt(_cursorIndexOfChannelNo);
              final String _tmpChannelName;
              if (cursor.isNull(_cursorIndexOfChannelName)) {
                _tmpChannelName = null;
              } else {
                _tmpChannelName = cursor.getString(_cursorIndexOfChannelName);
              }
              final int _tmpStatus;
              _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
              final String _tmpIsShared;
              if (cursor.isNull(_cursorIndexOfIsShared)) {
                _tmpIsShared = null;
              } else {
                _tmpIsShared = cursor.getString(_cursorIndexOfIsShared);
              }
              final String _tmpPicUrl;
              if (cursor.isNull(_cursorIndexOfPicUrl)) {
                _tmpPicUrl = null;
              } else {
                _tmpPicUrl = cursor.getString(_cursorIndexOfPicUrl);
              }
              final Long _tmpCaptureTime;
              if (cursor.isNull(_cursorIndexOfCaptureTime)) {
                _tmpCaptureTime = null;
              } else {
                _tmpCaptureTime = cursor.getLong(_cursorIndexOfCaptureTime);
              }
              final int _tmpIsEncrypt;
              _tmpIsEncrypt = cursor.getInt(_cursorIndexOfIsEncrypt);
              final int _tmpVideoLevel;
              _tmpVideoLevel = cursor.getInt(_cursorIndexOfVideoLevel);
              final String _tmpCode;
              if (cursor.isNull(_cursorIndexOfCode)) {
                _tmpCode = null;
              } else {
                _tmpCode = cursor.getString(_cursorIndexOfCode);
              }
              _item = new EzvizCamera(_tmpDeviceSerial,_tmpAccountId,_tmpChannelNo,_tmpChannelName,_tmpStatus,_tmpIsShared,_tmpPicUrl,_tmpCaptureTime,_tmpIsEncrypt,_tmpVideoLevel,_tmpCode);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    }.asPagingSourceFactory().invoke();
  }

  @Override
  public Flow<List<EzvizCamera>> getCameraPagingSource2(String id) {
    // Uses the same accountId filter and order as the paging source, but emits the whole matching
    // set as one list. A null id matches no row and so yields an empty list.
    final String _sql = "SELECT * FROM ezvizcamera WHERE accountId = ? ORDER BY deviceSerial";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // createFlow runs the Callable once when the Flow is collected, then again after each write
    // that touches ezvizcamera, emitting a fresh list every time. The false argument means the
    // query is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"ezvizcamera"}, new Callable<List<EzvizCamera>>() {
      @Override
      public List<EzvizCamera> call() throws Exception {
        // A new cursor is opened and closed on every run, while the bound statement is kept for
        // later runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSerial");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfChannelNo = CursorUtil.getColumnIndexOrThrow(_cursor, "channelNo");
          final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
          final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
          final int _cursorIndexOfCaptureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "captureTime");
          final int _cursorIndexOfIsEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypt");
          final int _cursorIndexOfVideoLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLevel");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final List<EzvizCamera> _result = new ArrayList<EzvizCamera>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EzvizCamera _item;
            final String _tmpDeviceSerial;
            if (_cursor.isNull(_cursorIndexOfDeviceSerial)) {
              _tmpDeviceSerial = null;
            } else {
              _tmpDeviceSerial = _cursor.getString(_cursorIndexOfDeviceSerial);
            }
            final String _tmpAccountId;
            if (_cursor.isNull(_cursorIndexOfAccountId)) {
              _tmpAccountId = null;
            } else {
              _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            }
            final int _tmpChannelNo;
            _tmpChannelNo = _cursor.getInt(_cursorIndexOfChannelNo);
            final String _tmpChannelName;
            if (_cursor.isNull(_cursorIndexOfChannelName)) {
              _tmpChannelName = null;
            } else {
              _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpIsShared;
            if (_cursor.isNull(_cursorIndexOfIsShared)) {
              _tmpIsShared = null;
            } else {
              _tmpIsShared = _cursor.getString(_cursorIndexOfIsShared);
            }
            final String _tmpPicUrl;
            if (_cursor.isNull(_cursorIndexOfPicUrl)) {
              _tmpPicUrl = null;
            } else {
              _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
            }
            final Long _tmpCaptureTime;
            if (_cursor.isNull(_cursorIndexOfCaptureTime)) {
              _tmpCaptureTime = null;
            } else {
              _tmpCaptureTime = _cursor.getLong(_cursorIndexOfCaptureTime);
            }
            final int _tmpIsEncrypt;
            _tmpIsEncrypt = _cursor.getInt(_cursorIndexOfIsEncrypt);
            final int _tmpVideoLevel;
            _tmpVideoLevel = _cursor.getInt(_cursorIndexOfVideoLevel);
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            _item = new EzvizCamera(_tmpDeviceSerial,_tmpAccountId,_tmpChannelNo,_tmpChannelName,_tmpStatus,_tmpIsShared,_tmpPicUrl,_tmpCaptureTime,_tmpIsEncrypt,_tmpVideoLevel,_tmpCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement cannot be released after a single run because the Flow executes it again. It
      // goes back to the pool only when the Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
