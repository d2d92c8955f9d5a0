/*
 * Defines the single-table Room database user.db for User rows. It shares one lazily built
 * instance, created from the application context.
 */
package com.torbenix.service_device.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.torbenix.service_device.db.dao.UserDao
import com.torbenix.service_user.db.entity.User

@Database(
    entities = [User::class],
    version = 1,
    exportSchema = false,
)
abstract class UserDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao

    companion object {
        @Volatile
        private var INSTANCE: UserDatabase? = null

        fun getInstance(context: Context): UserDatabase {
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE = buildDatabase(context)
                    }
                }
            }
            return INSTANCE!!
        }

        private fun buildDatabase(context: Context): UserDatabase {
            // No migrations or fallback are registered. Any future version bump needs a Migration,
            // or opening the database throws.
            return Room.databaseBuilder(
                context.applicationContext,
                UserDatabase::class.java,
                "user.db"
            )
                .build()
        }
    }
}
