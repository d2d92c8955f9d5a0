/*
 * Reads and writes ElectricLog readings through a Room database. The constructor prepares three
 * statement holders: an insert-or-replace adapter, a delete-by-id adapter and a shared statement
 * that clears the whole table. Each write runs inside its own transaction on the shared database.
 * getElectricLogs is a blocking one-shot query that returns the readings for one zigbeeMac in
 * descending id order, building each row through ElectricLog's all-argument constructor.
 */
package com.torbenix.service_device.db.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.torbenix.service_device.db.entity.ElectricLog;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ElectricLogDao_Impl implements ElectricLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ElectricLog> __insertionAdapterOfElectricLog;

  private final EntityDeletionOrUpdateAdapter<ElectricLog> __deletionAdapterOfElectricLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ElectricLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfElectricLog = new EntityInsertionAdapter<ElectricLog>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders are bound by position in this column order. A row that collides on an
        // existing key replaces the old row.
        return "INSERT OR REPLACE INTO `ElectricLog` (`id`,`createTime`,`current`,`electricQuantity`,`gatewayMac`,`power`,`userId`,`voltage`,`zigbeeMac`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ElectricLog value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // createTime binds as a long, and the four float readings are widened to double for
        // binding. Reading them back with getFloat narrows them again, so 0.1f is stored as about
        // 0.10000000149 and returns as 0.1f.
        stmt.bindLong(2, value.getCreateTime());
        stmt.bindDouble(3, value.getCurrent());
        stmt.bindDouble(4, value.getElectricQuantity());
        if (value.getGatewayMac() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGatewayMac());
        }
        stmt.bindDouble(6, value.getPower());
        if (value.getUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserId());
        }
        stmt.bindDouble(8, value.getVoltage());
        if (value.getZigbeeMac() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getZigbeeMac());
        }
      }
    };
    this.__deletionAdapterOfElectricLog = new EntityDeletionOrUpdateAdapter<ElectricLog>(__db) {
      @Override
      public String createQuery() {
        // The row is matched by id alone, so no other field of the passed log affects which row is
        // deleted.
        return "DELETE FROM `ElectricLog` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ElectricLog value) {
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
        // There is no WHERE clause, so deleteAll wipes the readings of every device and every
        // user.
        final String _query = "Delete from ElectricLog";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ElectricLog... t) {
    // Throws if called from inside a coroutine-based transaction, because this method opens its
    // own blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every log in the varargs array is written in one transaction, so one failure rolls back
      // the whole batch.
      __insertionAdapterOfElectricLog.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ElectricLog t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfElectricLog.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement takes no parameters. It is acquired before the transaction begins and
    // always released in finally.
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
  public List<ElectricLog> getElectricLogs(final String deviceMac) {
    // A null deviceMac binds NULL, which `zigbeeMac=?` never matches, so the result is an empty
    // list.
    final String _sql = "Select * from ElectricLog where zigbeeMac=? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceMac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceMac);
    }
    // The query runs synchronously on the caller's thread, so it is rejected from inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    // false skips a transaction wrapper around the read, and the null argument supplies no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
      final int _cursorIndexOfElectricQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "electricQuantity");
      final int _cursorIndexOfGatewayMac = CursorUtil.getColumnIndexOrThrow(_cursor, "gatewayMac");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "voltage");
      final int _cursorIndexOfZigbeeMac = CursorUtil.getColumnIndexOrThrow(_cursor, "zigbeeMac");
      // The list is pre-sized from the row count, and an empty match returns an empty list, never
      // null.
      final List<ElectricLog> _result = new ArrayList<ElectricLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ElectricLog _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final float _tmpCurrent;
        // The stored doubles are read through getFloat to fit the entity's float fields.
        _tmpCurrent = _cursor.getFloat(_cursorIndexOfCurrent);
        final float _tmpElectricQuantity;
        _tmpElectricQuantity = _cursor.getFloat(_cursorIndexOfElectricQuantity);
        final String _tmpGatewayMac;
        if (_cursor.isNull(_cursorIndexOfGatewayMac)) {
          _tmpGatewayMac = null;
        } else {
          _tmpGatewayMac = _cursor.getString(_cursorIndexOfGatewayMac);
        }
        final float _tmpPower;
        _tmpPower = _cursor.getFloat(_cursorIndexOfPower);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final float _tmpVoltage;
        _tmpVoltage = _cursor.getFloat(_cursorIndexOfVoltage);
        final String _tmpZigbeeMac;
        if (_cursor.isNull(_cursorIndexOfZigbeeMac)) {
          _tmpZigbeeMac = null;
        } else {
          _tmpZigbeeMac = _cursor.getString(_cursorIndexOfZigbeeMac);
        }
        _item = new ElectricLog(_tmpId,_tmpCreateTime,_tmpCurrent,_tmpElectricQuantity,_tmpGatewayMac,_tmpPower,_tmpUserId,_tmpVoltage,_tmpZigbeeMac);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Unlike the Flow query in the shortcut DAO, this one-shot statement is released as soon as
      // the cursor closes.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // ElectricLog needs no type converters.
    return Collections.emptyList();
  }
}
