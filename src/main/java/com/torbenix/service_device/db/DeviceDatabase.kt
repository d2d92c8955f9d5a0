/*
 * Defines the Room database device.db and shares one lazily built instance of it. It holds
 * devices, gateways, IR code buttons, music songs and state, lock fingerprints, electric logs,
 * combined controls, scene panel buttons and shortcuts. The builder registers one migration for
 * each step from schema 1 to 6, and Room chains them, so a database at version 3 runs 3 to 4, 4 to
 * 5, then 5 to 6. Any change those steps cannot cover drops and recreates the tables instead.
 */
package com.torbenix.service_device.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbenix.service_device.db.dao.CombinedControlDao
import com.torbenix.service_device.db.dao.DeviceDao
import com.torbenix.service_device.db.dao.DeviceShortcutDao
import com.torbenix.service_device.db.dao.ElectricLogDao
import com.torbenix.service_device.db.dao.GatewayDao
import com.torbenix.service_device.db.dao.IRCodeBtnDao
import com.torbenix.service_device.db.dao.MusicBgSongDao
import com.torbenix.service_device.db.dao.MusicBgStateDao
import com.torbenix.service_device.db.dao.ScenePanelButtonDao
import com.torbenix.service_device.db.dao.SmartLockFingerprintDao
import com.torbenix.service_device.db.entity.CombinedControl
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.DeviceShortcut
import com.torbenix.service_device.db.entity.ElectricLog
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.db.entity.IRCodeBtn
import com.torbenix.service_device.db.entity.MusicBgSong
import com.torbenix.service_device.db.entity.MusicBgState
import com.torbenix.service_device.db.entity.ScenePanelButton
import com.torbenix.service_device.db.entity.SmartLockFingerprint

/**
 * Raising this version needs a matching Migration added to addMigrations. Without one, the
 * destructive fallback wipes stored data on upgrade.
 */
@Database(
    entities = [Device::class, Gateway::class, IRCodeBtn::class, MusicBgSong::class,
        SmartLockFingerprint::class, ElectricLog::class, CombinedControl::class, ScenePanelButton::class,
        MusicBgState::class, DeviceShortcut::class],
    version = 6,
    exportSchema = true,
)
abstract class DeviceDatabase : RoomDatabase() {
    abstract fun deviceDao(): DeviceDao
    abstract fun gatewayDao(): GatewayDao
    abstract fun irCodeBtnDao(): IRCodeBtnDao
    abstract fun musicBgSongDao(): MusicBgSongDao
    abstract fun smartLockFingerprintDao(): SmartLockFingerprintDao
    abstract fun electricLogDao(): ElectricLogDao
    abstract fun combinedControlDao(): CombinedControlDao
    abstract fun scenePanelButtonDao(): ScenePanelButtonDao
    abstract fun musicBgStateDao(): MusicBgStateDao
    abstract fun deviceShortcutDao(): DeviceShortcutDao

    companion object {
        /**
         * Volatile, so a thread that skips the lock still sees the instance another thread fully
         * built.
         */
        @Volatile
        private var INSTANCE: DeviceDatabase? = null

        fun getInstance(context: Context): DeviceDatabase {
            // The outer check skips locking once the database is built. The inner check, under the
            // lock, stops two racing threads from each building a database.
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE = buildDatabase(context)
                    }
                }
            }
            return INSTANCE!!
        }

        private fun buildDatabase(context: Context): DeviceDatabase {
            // Uses the application context, so the shared instance holds no Activity. The
            // destructive fallback applies only when no migration path exists, including any
            // downgrade.
            return Room.databaseBuilder(
                context.applicationContext,
                DeviceDatabase::class.java,
                "device.db"
            )
                .fallbackToDestructiveMigration()
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6)
                .build()
        }

        /**
         * Creates the shortcut table. Its columns, types and NOT NULL flags must match the
         * DeviceShortcut entity, or Room's schema check after migrating fails.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `DeviceShortcut` (" +
                            "`id` TEXT NOT NULL, " +
                            "`name` TEXT NOT NULL, " +
                            "`deviceId` TEXT NOT NULL, " +
                            "`mode` INTEGER NOT NULL, " +
                            "`delayTime` INTEGER NOT NULL, " +
                            "`duration` INTEGER NOT NULL, " +
                            "`setBrightness` INTEGER NOT NULL, " +
                            "`setColorTemperature` INTEGER NOT NULL, " +
                            "`createTime` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`id`))"
                )
            }
        }

        /**
         * ADD COLUMN with no default leaves existing rows NULL, so the matching entity fields must
         * be nullable. The same holds for the later steps.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //设备表增加扩展字段
                database.execSQL("ALTER TABLE `Device` ADD COLUMN `property` TEXT")
                //组合控制增加网关ID字段
                database.execSQL("ALTER TABLE `CombinedControl` ADD COLUMN `gateWayId` TEXT")
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //网关增加推送字段
                database.execSQL("ALTER TABLE `Gateway` ADD COLUMN `gatewayPush` INTEGER")
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //设备增加排序字段
                database.execSQL("ALTER TABLE `Device` ADD COLUMN `sortInt` INTEGER")
            }
        }

        /**
         * SQLite adds one column per ALTER TABLE statement, so the two new columns need two
         * statements.
         */
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //设备增加开关数量和场景数量字段
                database.execSQL("ALTER TABLE `Device` ADD COLUMN `switchCount` INTEGER")
                database.execSQL("ALTER TABLE `Device` ADD COLUMN `sceneCount` INTEGER")
            }
        }
    }
}
