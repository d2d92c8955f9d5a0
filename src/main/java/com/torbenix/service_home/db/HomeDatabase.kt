/*
 * Defines the Room database file home.db, which holds homes, rooms and room states, behind a
 * lazily built process-wide singleton. The builder registers three migrations, so devices
 * upgrading from any schema version 1 to 3 reach version 4 without losing data. When the file is
 * first created, a callback seeds one default room on a background coroutine.
 */
package com.torbenix.service_home.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbenix.service_home.db.dao.HomeDao
import com.torbenix.service_home.db.dao.RoomDao
import com.torbenix.service_home.db.dao.RoomStateDao
import com.torbenix.service_home.db.entity.Home
import com.torbenix.service_home.db.entity.RoomState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.torbenix.service_home.db.entity.Room as RoomEntity

/**
 * The version must equal the target of the last registered migration; raising it without adding a
 * matching Migration makes Room fail on upgrade.
 */
@Database(
    entities = [Home::class, RoomEntity::class, RoomState::class],
    version = 4,
    exportSchema = false
)
abstract class HomeDatabase : RoomDatabase() {
    abstract fun homeDao(): HomeDao
    abstract fun roomDao(): RoomDao
    abstract fun roomStateDao(): RoomStateDao
    companion object {

        @Volatile
        private var INSTANCE: HomeDatabase? = null

        /**
         * Double-checked locking: the second null check inside synchronized stops two threads that
         * both saw null from building two databases.
         */
        fun getInstance(context: Context): HomeDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        /**
         * The added columns are nullable TEXT, so existing rows simply get null.
         */
        private val migration_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `Home` ADD COLUMN `location` TEXT")
                database.execSQL("ALTER TABLE `Home` ADD COLUMN `address` TEXT")
            }
        }

        /**
         * Adds sort as a nullable INTEGER, which the version 4 rebuild below turns into NOT NULL.
         */
        private val migration_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `Room` ADD COLUMN `sort` INTEGER")
            }
        }

        /**
         * SQLite's ALTER TABLE cannot change a column's nullability, so the table is rebuilt with
         * NOT NULL columns, the rows are copied over, the old table is dropped and the new one
         * takes its name.
         */
        private val migration_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE Room_new (" +
                            "id TEXT NOT NULL," +
                            "homeId TEXT NOT NULL, " +
                            "name TEXT NOT NULL," +
                            "imgUrl TEXT NOT NULL," +
                            "createTime INTEGER NOT NULL," +
                            "modifyTime INTEGER NOT NULL, " +
                            " deviceCount INTEGER NOT NULL," +
                            "sort INTEGER NOT NULL, " +
                            "PRIMARY KEY(id))"
                )
                database.execSQL(
                    "INSERT INTO Room_new (id, homeId, name,imgUrl,createTime,modifyTime,deviceCount,sort) " +
                            "SELECT id, homeId, name,imgUrl,createTime,modifyTime,deviceCount,sort FROM Room"
                )
                database.execSQL("DROP TABLE Room")
                database.execSQL("ALTER TABLE Room_new RENAME TO Room")
            }
        }

        /**
         * Uses the application context so that the singleton does not hold on to an Activity.
         */
        private fun buildDatabase(context: Context): HomeDatabase {
            return Room.databaseBuilder(
                context.applicationContext, HomeDatabase::class.java, "home.db"
            ).addCallback(object : Callback() {
                // Runs only when the file is first created, not on upgrades, so migrated databases
                // get no seeded room.
                override fun onCreate(db: SupportSQLiteDatabase) {
                    super.onCreate(db)
                    // Seed a default room once the database file is created
                    CoroutineScope(Dispatchers.IO).launch {
                        // Reaches the DAO through getInstance rather than the db handle, because
                        // Room DAOs are only available on the built database object.
                        val roomDao = getInstance(context).roomDao()
                        roomDao.insertRooms(RoomEntity())
                    }
                }
            }).addMigrations(migration_1_2, migration_2_3, migration_3_4)
                .build()
        }
    }
}
