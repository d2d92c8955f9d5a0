/*
 * Defines the Room database ezviz.db for cameras, child accounts and camera states. It shares one
 * lazily built instance through double-checked locking on the companion object.
 */
package com.torbenix.service_device.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.torbenix.module_ezviz.db.dao.EzvizCameraDao
import com.torbenix.module_ezviz.db.dao.EzvizCameraStateDao
import com.torbenix.module_ezviz.db.dao.EzvizChildAccountDao
import com.torbenix.module_ezviz.db.entity.EzCameraState
import com.torbenix.module_ezviz.db.entity.EzvizCamera
import com.torbenix.module_ezviz.db.entity.EzvizChildAccount

/**
 * This is version 1 with no migrations and no destructive fallback. If the version is raised
 * without adding a Migration, Room throws on open rather than wiping data.
 */
@Database(
    entities = [EzvizCamera::class, EzvizChildAccount::class, EzCameraState::class],
    version = 1,
    exportSchema = false,
)
abstract class EzvizDatabase : RoomDatabase() {
    abstract fun ezvizCamera(): EzvizCameraDao
    abstract fun ezvizChildAccount(): EzvizChildAccountDao
    abstract fun ezCameraStateDao(): EzvizCameraStateDao

    companion object {
        @Volatile
        private var INSTANCE: EzvizDatabase? = null

        fun getInstance(context: Context): EzvizDatabase {
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE = buildDatabase(context)
                    }
                }
            }
            // The !! cannot fail here, since INSTANCE was set before or inside the lock and is
            // never cleared.
            return INSTANCE!!
        }

        private fun buildDatabase(context: Context): EzvizDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                EzvizDatabase::class.java,
                "ezviz.db"
            )
                .build()
        }
    }
}
