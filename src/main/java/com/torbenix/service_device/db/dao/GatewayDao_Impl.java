/*
 * Stores Gateway rows in a SQLite table managed by Room and reads them back. Writes are an
 * insert-or-replace, a delete by id, a full-row update matched on id, and a coroutine-based clear
 * of the whole table. Each write runs in a transaction that commits only if the statement step
 * returns normally, so an exception rolls back the whole batch. Five lookups each bind one string
 * into a pooled query, read the first cursor row and build a Gateway from eighteen named columns,
 * returning null when no row matches. Two of them return a Flow that re-runs the query whenever
 * the gateway table changes. The other three run once on the caller's thread and release their
 * query before returning.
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

import com.torbenix.service_device.db.entity.Gateway;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements every GatewayDao method directly against one RoomDatabase. The adapters and the clear
 * statement are built once in the constructor, and every call on this instance reuses them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GatewayDao_Impl implements GatewayDao {
  // Every statement, transaction and cursor in this class runs against this database. It is also
  // handed to each adapter, so they compile their SQL against the same database.
  private final RoomDatabase __db;

  // Writes whole Gateway rows with INSERT OR REPLACE. Only insertGateway uses it.
  private final EntityInsertionAdapter<Gateway> __insertionAdapterOfGateway;

  // Deletes by the id column alone. Every other field of the Gateway passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<Gateway> __deletionAdapterOfGateway;

  // Rewrites all eighteen columns of the row whose id matches. Used by updateGatewayDao.
  private final EntityDeletionOrUpdateAdapter<Gateway> __updateAdapterOfGateway;

  // A parameterless DELETE that is acquired and released around each clearAll run.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  // Creates the three entity adapters and the clear statement once. Each compiles its SQL lazily,
  // the first time a statement is acquired, not here.
  public GatewayDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter: createQuery supplies the SQL, and bind fills its eighteen placeholders
    // from one Gateway per row inserted.
    this.__insertionAdapterOfGateway = new EntityInsertionAdapter<Gateway>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert that collides with an existing key or unique constraint
        // removes the old row and writes the new one instead of failing. Inserting a Gateway whose
        // id already exists therefore acts as an overwrite. The column order here fixes bind
        // positions 1 to 18 below.
        return "INSERT OR REPLACE INTO `Gateway` (`id`,`name`,`homeId`,`zigbeeMac`,`wifiMac`,`wifiIp`,`zdrwbz`,`imgUrl`,`defendStatus`,`alarmStatus`,`nowTime`,`createTime`,`modifyTime`,`switchTime`,`hardwareVersionNumber`,`softwareVersionNumber`,`manufacturerCode`,`gatewayPush`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Gateway value) {
        // Positions must follow the column list above. Each string field is null-checked so that a
        // null value is stored as SQL NULL. For example, a Gateway with a null wifiIp binds NULL
        // at position 6, and every other column still receives its value.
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
        if (value.getHomeId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHomeId());
        }
        if (value.getZigbeeMac() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getZigbeeMac());
        }
        if (value.getWifiMac() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWifiMac());
        }
        if (value.getWifiIp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getWifiIp());
        }
        if (value.getZdrwbz() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getZdrwbz());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImgUrl());
        }
        if (value.getDefendStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDefendStatus());
        }
        if (value.getAlarmStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAlarmStatus());
        }
        // Positions 11 to 14 are the four time fields. Their values are bound as 64-bit integers
        // with no null branch, unlike the text columns around them.
        stmt.bindLong(11, value.getNowTime());
        stmt.bindLong(12, value.getCreateTime());
        stmt.bindLong(13, value.getModifyTime());
        stmt.bindLong(14, value.getSwitchTime());
        if (value.getHardwareVersionNumber() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getHardwareVersionNumber());
        }
        if (value.getSoftwareVersionNumber() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSoftwareVersionNumber());
        }
        if (value.getManufacturerCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getManufacturerCode());
        }
        // gatewayPush is bound through bindLong but read back with getInt in every lookup below.
        stmt.bindLong(18, value.getGatewayPush());
      }
    };
    // Deletion adapter: only the id placeholder is bound, so two Gateway objects with the same id
    // delete the same row.
    this.__deletionAdapterOfGateway = new EntityDeletionOrUpdateAdapter<Gateway>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Gateway` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Gateway value) {
        // A null id binds NULL. Because id = NULL is never true in SQL, deleting a Gateway that
        // has no id removes no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Update adapter: it binds nineteen values, the eighteen columns plus the id again for the
    // WHERE clause.
    this.__updateAdapterOfGateway = new EntityDeletionOrUpdateAdapter<Gateway>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice, once as a column to set and once in WHERE. Both get the same
        // value, so an update can never move a row to a different id; doing that takes a delete
        // and an insert. OR ABORT makes a constraint violation throw, which leaves the surrounding
        // transaction uncommitted.
        return "UPDATE OR ABORT `Gateway` SET `id` = ?,`name` = ?,`homeId` = ?,`zigbeeMac` = ?,`wifiMac` = ?,`wifiIp` = ?,`zdrwbz` = ?,`imgUrl` = ?,`defendStatus` = ?,`alarmStatus` = ?,`nowTime` = ?,`createTime` = ?,`modifyTime` = ?,`switchTime` = ?,`hardwareVersionNumber` = ?,`softwareVersionNumber` = ?,`manufacturerCode` = ?,`gatewayPush` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Gateway value) {
        // Positions 1 to 18 mirror the insertion adapter's bind exactly, so a change to the column
        // list has to be made in both adapters.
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
        if (value.getHomeId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHomeId());
        }
        if (value.getZigbeeMac() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getZigbeeMac());
        }
        if (value.getWifiMac() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWifiMac());
        }
        if (value.getWifiIp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getWifiIp());
        }
        if (value.getZdrwbz() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getZdrwbz());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImgUrl());
        }
        if (value.getDefendStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDefendStatus());
        }
        if (value.getAlarmStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAlarmStatus());
        }
        stmt.bindLong(11, value.getNowTime());
        stmt.bindLong(12, value.getCreateTime());
        stmt.bindLong(13, value.getModifyTime());
        stmt.bindLong(14, value.getSwitchTime());
        if (value.getHardwareVersionNumber() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getHardwareVersionNumber());
        }
        if (value.getSoftwareVersionNumber() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSoftwareVersionNumber());
        }
        if (value.getManufacturerCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getManufacturerCode());
        }
        stmt.bindLong(18, value.getGatewayPush());
        // Position 19 feeds the WHERE clause. A null id matches no row, so that entity is left
        // unchanged and no error is raised.
        if (value.getId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getId());
        }
      }
    };
    // Being shared, this statement is compiled once and reused by later clearAll calls whenever it
    // is not already in use.
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row, with no condition. "gateway" here and "Gateway" in the adapters name
        // the same table, because SQLite table names are case-insensitive.
        final String _query = "DELETE FROM gateway";
        return _query;
      }
    };
  }

  // Inserts all the given gateways in one transaction, so either all of them are written or, if
  // any insert throws, none are. An empty argument list commits an empty transaction.
  @Override
  public void insertGateway(final Gateway... gateways) {
    // Room's guard against blocking access from a coroutine context that inherited a suspending
    // transaction this thread does not hold. It throws IllegalStateException in that case, before
    // any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGateway.insert(gateways);
      // Marking success before endTransaction is what commits. If insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // The finally block guarantees the transaction is closed on both the success and the
      // exception path.
      __db.endTransaction();
    }
  }

  // Deletes the row whose id equals the given gateway's id, inside its own transaction.
  @Override
  public void delete(final Gateway gateway) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE once. The affected-row count it produces is
      // discarded here.
      __deletionAdapterOfGateway.handle(gateway);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each gateway's row by id, in one transaction. A gateway whose id has no row changes
  // nothing and raises nothing. A constraint failure on any element throws and undoes the updates
  // already made to the others.
  @Override
  public void updateGatewayDao(final Gateway... gateways) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the bound update once per array element and sums the affected rows.
      // Callers never see that total, because this method returns void.
      __updateAdapterOfGateway.handleMultiple(gateways);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // A Kotlin suspend function seen from Java, with a Continuation parameter and an Object return.
  // Passing true to execute runs the Callable on Room's transaction executor, not on the caller's
  // thread.
  @Override
  public Object clearAll(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before beginTransaction and released after endTransaction.
        // This keeps it reserved for the whole run, so a concurrent caller gets a separate
        // statement instead of this one mid-execution.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
          // The deleted-row count is ignored. Clearing an already empty table succeeds and returns
          // Unit all the same.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes last, so the statement goes back to the shared slot only after the
          // transaction has finished.
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns a Flow of the first gateway row whose homeId equals the argument, emitting null when
  // none matches. The argument is bound once here, so every re-run of the query uses the same
  // homeId.
  @Override
  public Flow<Gateway> getHomeGateway(final String homeId) {
    // LIMIT 1 is used with no ORDER BY. If several rows share this homeId, SQLite decides which
    // one comes back.
    final String _sql = "SELECT * FROM gateway WHERE homeId = ? LIMIT 1";
    // Takes a pooled query with one argument slot. It goes back to the pool through release, which
    // here happens in finalize below rather than after the first run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null homeId binds NULL. Since homeId = NULL is never true in SQL, the flow then emits only
    // null.
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    // false means the query is not wrapped in a transaction. The table array names what to
    // observe, so a committed write to gateway causes call to run again and emit the fresh result.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"gateway"}, new Callable<Gateway>() {
      @Override
      public Gateway call() throws Exception {
        // Runs once per emission. The cursor is read directly, with no copy and no cancellation
        // signal, and the finally block closes it whether mapping succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name rather than assumed from the SELECT * order, so
          // the mapping does not depend on the table's column order. A column that is missing
          // throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
          final int _cursorIndexOfZigbeeMac = CursorUtil.getColumnIndexOrThrow(_cursor, "zigbeeMac");
          final int _cursorIndexOfWifiMac = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiMac");
          final int _cursorIndexOfWifiIp = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiIp");
          final int _cursorIndexOfZdrwbz = CursorUtil.getColumnIndexOrThrow(_cursor, "zdrwbz");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
          final int _cursorIndexOfDefendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defendStatus");
          final int _cursorIndexOfAlarmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmStatus");
          final int _cursorIndexOfNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nowTime");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfSwitchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "switchTime");
          final int _cursorIndexOfHardwareVersionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersionNumber");
          final int _cursorIndexOfSoftwareVersionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "softwareVersionNumber");
          final int _cursorIndexOfManufacturerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerCode");
          final int _cursorIndexOfGatewayPush = CursorUtil.getColumnIndexOrThrow(_cursor, "gatewayPush");
          final Gateway _result;
          // Only the first row is read. An empty cursor leaves _result null, and the flow emits
          // null for that run.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            // Each text column is tested with isNull and set to a Java null explicitly, before
            // getString is reached.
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
            final String _tmpHomeId;
            if (_cursor.isNull(_cursorIndexOfHomeId)) {
              _tmpHomeId = null;
            } else {
              _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
            }
            final String _tmpZigbeeMac;
            if (_cursor.isNull(_cursorIndexOfZigbeeMac)) {
              _tmpZigbeeMac = null;
            } else {
              _tmpZigbeeMac = _cursor.getString(_cursorIndexOfZigbeeMac);
            }
            final String _tmpWifiMac;
            if (_cursor.isNull(_cursorIndexOfWifiMac)) {
              _tmpWifiMac = null;
            } else {
              _tmpWifiMac = _cursor.getString(_cursorIndexOfWifiMac);
            }
            final String _tmpWifiIp;
            if (_cursor.isNull(_cursorIndexOfWifiIp)) {
              _tmpWifiIp = null;
            } else {
              _tmpWifiIp = _cursor.getString(_cursorIndexOfWifiIp);
            }
            final String _tmpZdrwbz;
            if (_cursor.isNull(_cursorIndexOfZdrwbz)) {
              _tmpZdrwbz = null;
            } else {
              _tmpZdrwbz = _cursor.getString(_cursorIndexOfZdrwbz);
            }
            final String _tmpImgUrl;
            if (_cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            }
            final String _tmpDefendStatus;
            if (_cursor.isNull(_cursorIndexOfDefendStatus)) {
              _tmpDefendStatus = null;
            } else {
              _tmpDefendStatus = _cursor.getString(_cursorIndexOfDefendStatus);
            }
            final String _tmpAlarmStatus;
            if (_cursor.isNull(_cursorIndexOfAlarmStatus)) {
              _tmpAlarmStatus = null;
            } else {
              _tmpAlarmStatus = _cursor.getString(_cursorIndexOfAlarmStatus);
            }
            // The time columns are read as raw longs with no null branch, unlike the text columns
            // above.
            final long _tmpNowTime;
            _tmpNowTime = _cursor.getLong(_cursorIndexOfNowTime);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpModifyTime;
            _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            final long _tmpSwitchTime;
            _tmpSwitchTime = _cursor.getLong(_cursorIndexOfSwitchTime);
            final String _tmpHardwareVersionNumber;
            if (_cursor.isNull(_cursorIndexOfHardwareVersionNumber)) {
              _tmpHardwareVersionNumber = null;
            } else {
              _tmpHardwareVersionNumber = _cursor.getString(_cursorIndexOfHardwareVersionNumber);
            }
            final String _tmpSoftwareVersionNumber;
            if (_cursor.isNull(_cursorIndexOfSoftwareVersionNumber)) {
              _tmpSoftwareVersionNumber = null;
            } else {
              _tmpSoftwareVersionNumber = _cursor.getString(_cursorIndexOfSoftwareVersionNumber);
            }
            final String _tmpManufacturerCode;
            if (_cursor.isNull(_cursorIndexOfManufacturerCode)) {
              _tmpManufacturerCode = null;
            } else {
              _tmpManufacturerCode = _cursor.getString(_cursorIndexOfManufacturerCode);
            }
            final int _tmpGatewayPush;
            // gatewayPush is read as an int to match the constructor parameter, although bind
            // stored it through bindLong.
            _tmpGatewayPush = _cursor.getInt(_cursorIndexOfGatewayPush);
            // The argument order must follow the constructor. Swapping two of the String arguments
            // would still compile but would put values into the wrong properties, and the next
            // save would write them back into the wrong columns.
            _result = new Gateway(_tmpId,_tmpName,_tmpHomeId,_tmpZigbeeMac,_tmpWifiMac,_tmpWifiIp,_tmpZdrwbz,_tmpImgUrl,_tmpDefendStatus,_tmpAlarmStatus,_tmpNowTime,_tmpCreateTime,_tmpModifyTime,_tmpSwitchTime,_tmpHardwareVersionNumber,_tmpSoftwareVersionNumber,_tmpManufacturerCode,_tmpGatewayPush);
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
        // The pooled query is returned only when this Callable is garbage collected, because the
        // flow may call it again on any later table change. Releasing it inside call would hand a
        // statement that is still in use back to the pool.
        _statement.release();
      }
    });
  }

  // Same query, binding and mapping as getHomeGateway, but it builds a separate Flow with its own
  // pooled statement. Editing one of the two methods does not change the other.
  @Override
  public Flow<Gateway> getHomeGatewayFlow(final String homeId) {
    // Same homeId lookup as getHomeGateway, including SQLite's free choice among several matching
    // rows.
    final String _sql = "SELECT * FROM gateway WHERE homeId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null homeId produces a flow that emits only null, because no row satisfies homeId = NULL.
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    // Re-queries outside a transaction each time the observed gateway table changes.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"gateway"}, new Callable<Gateway>() {
      @Override
      public Gateway call() throws Exception {
        // A new cursor is opened for each emission and closed in finally before call returns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
          final int _cursorIndexOfZigbeeMac = CursorUtil.getColumnIndexOrThrow(_cursor, "zigbeeMac");
          final int _cursorIndexOfWifiMac = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiMac");
          final int _cursorIndexOfWifiIp = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiIp");
          final int _cursorIndexOfZdrwbz = CursorUtil.getColumnIndexOrThrow(_cursor, "zdrwbz");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
          final int _cursorIndexOfDefendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defendStatus");
          final int _cursorIndexOfAlarmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmStatus");
          final int _cursorIndexOfNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nowTime");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfSwitchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "switchTime");
          final int _cursorIndexOfHardwareVersionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersionNumber");
          final int _cursorIndexOfSoftwareVersionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "softwareVersionNumber");
          final int _cursorIndexOfManufacturerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerCode");
          final int _cursorIndexOfGatewayPush = CursorUtil.getColumnIndexOrThrow(_cursor, "gatewayPush");
          final Gateway _result;
          // When moveToFirst returns false, no row matched, and this run emits null.
          if (_cursor.moveToFirst()) {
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
            final String _tmpHomeId;
            if (_cursor.isNull(_cursorIndexOfHomeId)) {
              _tmpHomeId = null;
            } else {
              _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
            }
            final String _tmpZigbeeMac;
            if (_cursor.isNull(_cursorIndexOfZigbeeMac)) {
              _tmpZigbeeMac = null;
            } else {
              _tmpZigbeeMac = _cursor.getString(_cursorIndexOfZigbeeMac);
            }
            final String _tmpWifiMac;
            if (_cursor.isNull(_cursorIndexOfWifiMac)) {
              _tmpWifiMac = null;
            } else {
              _tmpWifiMac = _cursor.getString(_cursorIndexOfWifiMac);
            }
            final String _tmpWifiIp;
            if (_cursor.isNull(_cursorIndexOfWifiIp)) {
              _tmpWifiIp = null;
            } else {
              _tmpWifiIp = _cursor.getString(_cursorIndexOfWifiIp);
            }
            final String _tmpZdrwbz;
            if (_cursor.isNull(_cursorIndexOfZdrwbz)) {
              _tmpZdrwbz = null;
            } else {
              _tmpZdrwbz = _cursor.getString(_cursorIndexOfZdrwbz);
            }
            final String _tmpImgUrl;
            if (_cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            }
            final String _tmpDefendStatus;
            if (_cursor.isNull(_cursorIndexOfDefendStatus)) {
              _tmpDefendStatus = null;
            } else {
              _tmpDefendStatus = _cursor.getString(_cursorIndexOfDefendStatus);
            }
            final String _tmpAlarmStatus;
            if (_cursor.isNull(_cursorIndexOfAlarmStatus)) {
              _tmpAlarmStatus = null;
            } else {
              _tmpAlarmStatus = _cursor.getString(_cursorIndexOfAlarmStatus);
            }
            final long _tmpNowTime;
            _tmpNowTime = _cursor.getLong(_cursorIndexOfNowTime);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpModifyTime;
            _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            final long _tmpSwitchTime;
            _tmpSwitchTime = _cursor.getLong(_cursorIndexOfSwitchTime);
            final String _tmpHardwareVersionNumber;
            if (_cursor.isNull(_cursorIndexOfHardwareVersionNumber)) {
              _tmpHardwareVersionNumber = null;
            } else {
              _tmpHardwareVersionNumber = _cursor.getString(_cursorIndexOfHardwareVersionNumber);
            }
            final String _tmpSoftwareVersionNumber;
            if (_cursor.isNull(_cursorIndexOfSoftwareVersionNumber)) {
              _tmpSoftwareVersionNumber = null;
            } else {
              _tmpSoftwareVersionNumber = _cursor.getString(_cursorIndexOfSoftwareVersionNumber);
            }
            final String _tmpManufacturerCode;
            if (_cursor.isNull(_cursorIndexOfManufacturerCode)) {
              _tmpManufacturerCode = null;
            } else {
              _tmpManufacturerCode = _cursor.getString(_cursorIndexOfManufacturerCode);
            }
            final int _tmpGatewayPush;
            _tmpGatewayPush = _cursor.getInt(_cursorIndexOfGatewayPush);
            // Argument positions must line up with the Gateway constructor. Values are taken by
            // column name above, not by cursor order.
            _result = new Gateway(_tmpId,_tmpName,_tmpHomeId,_tmpZigbeeMac,_tmpWifiMac,_tmpWifiIp,_tmpZdrwbz,_tmpImgUrl,_tmpDefendStatus,_tmpAlarmStatus,_tmpNowTime,_tmpCreateTime,_tmpModifyTime,_tmpSwitchTime,_tmpHardwareVersionNumber,_tmpSoftwareVersionNumber,_tmpManufacturerCode,_tmpGatewayPush);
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
        // The statement goes back to the pool only once this Callable is collected, because the
        // flow may re-run it for as long as it is collected.
        _statement.release();
      }
    });
  }

  // Blocking counterpart of getHomeGateway: it runs the homeId query once on the calling thread
  // and returns the first match or null.
  @Override
  public Gateway getHomeGateway2(final String homeId) {
    final String _sql = "SELECT * FROM gateway WHERE homeId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (homeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeId);
    }
    // This check comes before the query runs, so a call from a context inherited from a suspending
    // transaction fails without reading anything.
    __db.assertNotSuspendingTransaction();
    // The same non-copying query as in the flow variants, executed once, with no observer
    // registered.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
      final int _cursorIndexOfZigbeeMac = CursorUtil.getColumnIndexOrThrow(_cursor, "zigbeeMac");
      final int _cursorIndexOfWifiMac = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiMac");
      final int _cursorIndexOfWifiIp = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiIp");
      final int _cursorIndexOfZdrwbz = CursorUtil.getColumnIndexOrThrow(_cursor, "zdrwbz");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfDefendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defendStatus");
      final int _cursorIndexOfAlarmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmStatus");
      final int _cursorIndexOfNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nowTime");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfSwitchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "switchTime");
      final int _cursorIndexOfHardwareVersionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersionNumber");
      final int _cursorIndexOfSoftwareVersionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "softwareVersionNumber");
      final int _cursorIndexOfManufacturerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerCode");
      final int _cursorIndexOfGatewayPush = CursorUtil.getColumnIndexOrThrow(_cursor, "gatewayPush");
      final Gateway _result;
      // An empty result returns null, so callers have to handle the case where no gateway exists
      // for that home.
      if (_cursor.moveToFirst()) {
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
        final String _tmpHomeId;
        if (_cursor.isNull(_cursorIndexOfHomeId)) {
          _tmpHomeId = null;
        } else {
          _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
        }
        final String _tmpZigbeeMac;
        if (_cursor.isNull(_cursorIndexOfZigbeeMac)) {
          _tmpZigbeeMac = null;
        } else {
          _tmpZigbeeMac = _cursor.getString(_cursorIndexOfZigbeeMac);
        }
        final String _tmpWifiMac;
        if (_cursor.isNull(_cursorIndexOfWifiMac)) {
          _tmpWifiMac = null;
        } else {
          _tmpWifiMac = _cursor.getString(_cursorIndexOfWifiMac);
        }
        final String _tmpWifiIp;
        if (_cursor.isNull(_cursorIndexOfWifiIp)) {
          _tmpWifiIp = null;
        } else {
          _tmpWifiIp = _cursor.getString(_cursorIndexOfWifiIp);
        }
        final String _tmpZdrwbz;
        if (_cursor.isNull(_cursorIndexOfZdrwbz)) {
          _tmpZdrwbz = null;
        } else {
          _tmpZdrwbz = _cursor.getString(_cursorIndexOfZdrwbz);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpDefendStatus;
        if (_cursor.isNull(_cursorIndexOfDefendStatus)) {
          _tmpDefendStatus = null;
        } else {
          _tmpDefendStatus = _cursor.getString(_cursorIndexOfDefendStatus);
        }
        final String _tmpAlarmStatus;
        if (_cursor.isNull(_cursorIndexOfAlarmStatus)) {
          _tmpAlarmStatus = null;
        } else {
          _tmpAlarmStatus = _cursor.getString(_cursorIndexOfAlarmStatus);
        }
        final long _tmpNowTime;
        _tmpNowTime = _cursor.getLong(_cursorIndexOfNowTime);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        final long _tmpSwitchTime;
        _tmpSwitchTime = _cursor.getLong(_cursorIndexOfSwitchTime);
        final String _tmpHardwareVersionNumber;
        if (_cursor.isNull(_cursorIndexOfHardwareVersionNumber)) {
          _tmpHardwareVersionNumber = null;
        } else {
          _tmpHardwareVersionNumber = _cursor.getString(_cursorIndexOfHardwareVersionNumber);
        }
        final String _tmpSoftwareVersionNumber;
        if (_cursor.isNull(_cursorIndexOfSoftwareVersionNumber)) {
          _tmpSoftwareVersionNumber = null;
        } else {
          _tmpSoftwareVersionNumber = _cursor.getString(_cursorIndexOfSoftwareVersionNumber);
        }
        final String _tmpManufacturerCode;
        if (_cursor.isNull(_cursorIndexOfManufacturerCode)) {
          _tmpManufacturerCode = null;
        } else {
          _tmpManufacturerCode = _cursor.getString(_cursorIndexOfManufacturerCode);
        }
        final int _tmpGatewayPush;
        _tmpGatewayPush = _cursor.getInt(_cursorIndexOfGatewayPush);
        // Same eighteen-argument construction as the other lookups. The long time values and the
        // int gatewayPush are passed unboxed.
        _result = new Gateway(_tmpId,_tmpName,_tmpHomeId,_tmpZigbeeMac,_tmpWifiMac,_tmpWifiIp,_tmpZdrwbz,_tmpImgUrl,_tmpDefendStatus,_tmpAlarmStatus,_tmpNowTime,_tmpCreateTime,_tmpModifyTime,_tmpSwitchTime,_tmpHardwareVersionNumber,_tmpSoftwareVersionNumber,_tmpManufacturerCode,_tmpGatewayPush);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the flow variants, the statement is released right here, because this query never
      // runs again. The cursor is closed first, so its data is finished with before the pooled
      // statement can be reused.
      _statement.release();
    }
  }

  // Looks up one gateway by id on the calling thread. Both a null id and an id with no row return
  // null.
  @Override
  public Gateway getGateway(final String gatewayId) {
    // The match is on the same id column that the delete and update adapters use in their WHERE
    // clauses.
    final String _sql = "SELECT * FROM gateway WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (gatewayId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayId);
    }
    // Same suspending-transaction guard as the other blocking lookups, applied before the cursor
    // is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
      final int _cursorIndexOfZigbeeMac = CursorUtil.getColumnIndexOrThrow(_cursor, "zigbeeMac");
      final int _cursorIndexOfWifiMac = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiMac");
      final int _cursorIndexOfWifiIp = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiIp");
      final int _cursorIndexOfZdrwbz = CursorUtil.getColumnIndexOrThrow(_cursor, "zdrwbz");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfDefendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defendStatus");
      final int _cursorIndexOfAlarmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmStatus");
      final int _cursorIndexOfNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nowTime");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfSwitchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "switchTime");
      final int _cursorIndexOfHardwareVersionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersionNumber");
      final int _cursorIndexOfSoftwareVersionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "softwareVersionNumber");
      final int _cursorIndexOfManufacturerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerCode");
      final int _cursorIndexOfGatewayPush = CursorUtil.getColumnIndexOrThrow(_cursor, "gatewayPush");
      final Gateway _result;
      // With no matching id, moveToFirst fails and null is returned; for example, looking up an id
      // that delete has just removed gives null.
      if (_cursor.moveToFirst()) {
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
        final String _tmpHomeId;
        if (_cursor.isNull(_cursorIndexOfHomeId)) {
          _tmpHomeId = null;
        } else {
          _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
        }
        final String _tmpZigbeeMac;
        if (_cursor.isNull(_cursorIndexOfZigbeeMac)) {
          _tmpZigbeeMac = null;
        } else {
          _tmpZigbeeMac = _cursor.getString(_cursorIndexOfZigbeeMac);
        }
        final String _tmpWifiMac;
        if (_cursor.isNull(_cursorIndexOfWifiMac)) {
          _tmpWifiMac = null;
        } else {
          _tmpWifiMac = _cursor.getString(_cursorIndexOfWifiMac);
        }
        final String _tmpWifiIp;
        if (_cursor.isNull(_cursorIndexOfWifiIp)) {
          _tmpWifiIp = null;
        } else {
          _tmpWifiIp = _cursor.getString(_cursorIndexOfWifiIp);
        }
        final String _tmpZdrwbz;
        if (_cursor.isNull(_cursorIndexOfZdrwbz)) {
          _tmpZdrwbz = null;
        } else {
          _tmpZdrwbz = _cursor.getString(_cursorIndexOfZdrwbz);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpDefendStatus;
        if (_cursor.isNull(_cursorIndexOfDefendStatus)) {
          _tmpDefendStatus = null;
        } else {
          _tmpDefendStatus = _cursor.getString(_cursorIndexOfDefendStatus);
        }
        final String _tmpAlarmStatus;
        if (_cursor.isNull(_cursorIndexOfAlarmStatus)) {
          _tmpAlarmStatus = null;
        } else {
          _tmpAlarmStatus = _cursor.getString(_cursorIndexOfAlarmStatus);
        }
        final long _tmpNowTime;
        _tmpNowTime = _cursor.getLong(_cursorIndexOfNowTime);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        final long _tmpSwitchTime;
        _tmpSwitchTime = _cursor.getLong(_cursorIndexOfSwitchTime);
        final String _tmpHardwareVersionNumber;
        if (_cursor.isNull(_cursorIndexOfHardwareVersionNumber)) {
          _tmpHardwareVersionNumber = null;
        } else {
          _tmpHardwareVersionNumber = _cursor.getString(_cursorIndexOfHardwareVersionNumber);
        }
        final String _tmpSoftwareVersionNumber;
        if (_cursor.isNull(_cursorIndexOfSoftwareVersionNumber)) {
          _tmpSoftwareVersionNumber = null;
        } else {
          _tmpSoftwareVersionNumber = _cursor.getString(_cursorIndexOfSoftwareVersionNumber);
        }
        final String _tmpManufacturerCode;
        if (_cursor.isNull(_cursorIndexOfManufacturerCode)) {
          _tmpManufacturerCode = null;
        } else {
          _tmpManufacturerCode = _cursor.getString(_cursorIndexOfManufacturerCode);
        }
        final int _tmpGatewayPush;
        _tmpGatewayPush = _cursor.getInt(_cursorIndexOfGatewayPush);
        // The result is fully built from the first row before the finally block closes the cursor,
        // so it does not depend on the cursor afterwards.
        _result = new Gateway(_tmpId,_tmpName,_tmpHomeId,_tmpZigbeeMac,_tmpWifiMac,_tmpWifiIp,_tmpZdrwbz,_tmpImgUrl,_tmpDefendStatus,_tmpAlarmStatus,_tmpNowTime,_tmpCreateTime,_tmpModifyTime,_tmpSwitchTime,_tmpHardwareVersionNumber,_tmpSoftwareVersionNumber,_tmpManufacturerCode,_tmpGatewayPush);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the pooled statement are freed before the result is returned, even if
      // mapping throws.
      _statement.release();
    }
  }

  // Finds a gateway by its zigbeeMac column only. wifiMac is not searched, so passing a Wi-Fi
  // address finds nothing unless the two columns hold the same text.
  @Override
  public Gateway getGatewayByMac(final String mac) {
    // The stored zigbeeMac text is compared with the argument as given. Nothing here normalises
    // the MAC string, so the same address written in a different format does not match.
    final String _sql = "SELECT * FROM gateway WHERE zigbeeMac = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null mac binds NULL, so the method returns null.
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    __db.assertNotSuspendingTransaction();
    // Opened after the guard, read once, and closed in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeId");
      final int _cursorIndexOfZigbeeMac = CursorUtil.getColumnIndexOrThrow(_cursor, "zigbeeMac");
      final int _cursorIndexOfWifiMac = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiMac");
      final int _cursorIndexOfWifiIp = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiIp");
      final int _cursorIndexOfZdrwbz = CursorUtil.getColumnIndexOrThrow(_cursor, "zdrwbz");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfDefendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defendStatus");
      final int _cursorIndexOfAlarmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmStatus");
      final int _cursorIndexOfNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nowTime");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfSwitchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "switchTime");
      final int _cursorIndexOfHardwareVersionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersionNumber");
      final int _cursorIndexOfSoftwareVersionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "softwareVersionNumber");
      final int _cursorIndexOfManufacturerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerCode");
      final int _cursorIndexOfGatewayPush = CursorUtil.getColumnIndexOrThrow(_cursor, "gatewayPush");
      final Gateway _result;
      // Only the first matching row is used. If several gateways share a zigbeeMac, which one
      // comes back is not fixed.
      if (_cursor.moveToFirst()) {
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
        final String _tmpHomeId;
        if (_cursor.isNull(_cursorIndexOfHomeId)) {
          _tmpHomeId = null;
        } else {
          _tmpHomeId = _cursor.getString(_cursorIndexOfHomeId);
        }
        final String _tmpZigbeeMac;
        if (_cursor.isNull(_cursorIndexOfZigbeeMac)) {
          _tmpZigbeeMac = null;
        } else {
          _tmpZigbeeMac = _cursor.getString(_cursorIndexOfZigbeeMac);
        }
        final String _tmpWifiMac;
        if (_cursor.isNull(_cursorIndexOfWifiMac)) {
          _tmpWifiMac = null;
        } else {
          _tmpWifiMac = _cursor.getString(_cursorIndexOfWifiMac);
        }
        final String _tmpWifiIp;
        if (_cursor.isNull(_cursorIndexOfWifiIp)) {
          _tmpWifiIp = null;
        } else {
          _tmpWifiIp = _cursor.getString(_cursorIndexOfWifiIp);
        }
        final String _tmpZdrwbz;
        if (_cursor.isNull(_cursorIndexOfZdrwbz)) {
          _tmpZdrwbz = null;
        } else {
          _tmpZdrwbz = _cursor.getString(_cursorIndexOfZdrwbz);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpDefendStatus;
        if (_cursor.isNull(_cursorIndexOfDefendStatus)) {
          _tmpDefendStatus = null;
        } else {
          _tmpDefendStatus = _cursor.getString(_cursorIndexOfDefendStatus);
        }
        final String _tmpAlarmStatus;
        if (_cursor.isNull(_cursorIndexOfAlarmStatus)) {
          _tmpAlarmStatus = null;
        } else {
          _tmpAlarmStatus = _cursor.getString(_cursorIndexOfAlarmStatus);
        }
        final long _tmpNowTime;
        _tmpNowTime = _cursor.getLong(_cursorIndexOfNowTime);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        final long _tmpSwitchTime;
        _tmpSwitchTime = _cursor.getLong(_cursorIndexOfSwitchTime);
        final String _tmpHardwareVersionNumber;
        if (_cursor.isNull(_cursorIndexOfHardwareVersionNumber)) {
          _tmpHardwareVersionNumber = null;
        } else {
          _tmpHardwareVersionNumber = _cursor.getString(_cursorIndexOfHardwareVersionNumber);
        }
        final String _tmpSoftwareVersionNumber;
        if (_cursor.isNull(_cursorIndexOfSoftwareVersionNumber)) {
          _tmpSoftwareVersionNumber = null;
        } else {
          _tmpSoftwareVersionNumber = _cursor.getString(_cursorIndexOfSoftwareVersionNumber);
        }
        final String _tmpManufacturerCode;
        if (_cursor.isNull(_cursorIndexOfManufacturerCode)) {
          _tmpManufacturerCode = null;
        } else {
          _tmpManufacturerCode = _cursor.getString(_cursorIndexOfManufacturerCode);
        }
        final int _tmpGatewayPush;
        // gatewayPush is read as an int here, the same as in every other lookup.
        _tmpGatewayPush = _cursor.getInt(_cursorIndexOfGatewayPush);
        _result = new Gateway(_tmpId,_tmpName,_tmpHomeId,_tmpZigbeeMac,_tmpWifiMac,_tmpWifiIp,_tmpZdrwbz,_tmpImgUrl,_tmpDefendStatus,_tmpAlarmStatus,_tmpNowTime,_tmpCreateTime,_tmpModifyTime,_tmpSwitchTime,_tmpHardwareVersionNumber,_tmpSoftwareVersionNumber,_tmpManufacturerCode,_tmpGatewayPush);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes, returning the statement to Room's pool of queries for
      // reuse.
      _statement.release();
    }
  }
}
