/*
 * Room database holding scenes, automatic scenes, groups and the group-device and group-quick
 * relation tables, stored in scene.db at schema version 2. Callers get the single instance through
 * getInstance, which builds it lazily once per process, then reach each table through the abstract
 * DAO accessors that Room implements. Upgrades from version 1 run migration_1_2, which only
 * creates the three group tables and leaves Scene and AutoScene rows in place.
 */
package com.torbenix.service_scene.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbenix.service_scene.db.dao.AutoSceneDao
import com.torbenix.service_scene.db.dao.GroupDao
import com.torbenix.service_scene.db.dao.GroupDeviceRelationDao
import com.torbenix.service_scene.db.dao.GroupQuickRelationDao
import com.torbenix.service_scene.db.dao.SceneDao
import com.torbenix.service_scene.db.entity.AutoScene
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import com.torbenix.service_scene.db.entity.GroupQuickRelationBean
import com.torbenix.service_scene.db.entity.Scene

/**
 * 数据库
 */
@Database(
    entities = [Scene::class, AutoScene::class, Group::class, GroupDeviceRelationBean::class, GroupQuickRelationBean::class],
    version = 2,
    exportSchema = false
)
/**
 * Registers SceneConvert as the converter class for fields of these entities.
 */
@TypeConverters(SceneConvert::class)
abstract class SceneDatabase : RoomDatabase() {

    companion object {
        /**
         * Volatile so a reference written inside the synchronized block is seen by threads doing
         * the unlocked first check.
         */
        @Volatile
        private var INSTANCE: SceneDatabase? = null

        /**
         * Double-checked locking: the outer check skips the lock once the database exists, and the
         * inner check stops a thread that waited on the lock from building a second instance.
         */
        fun getInstance(context: Context): SceneDatabase {
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE = buildDatabase(context)
                    }
                }
            }
            return INSTANCE!!
        }

        /**
         * Uses the application context so the singleton keeps no reference to a shorter-lived
         * Context passed in; since allowMainThreadQueries is not set, the blocking DAO methods
         * must be called off the main thread.
         */
        private fun buildDatabase(context: Context): SceneDatabase {
            // The registered 1->2 migration is used for that upgrade; the destructive fallback
            // drops and recreates all tables only when no registered migration covers a version
            // change.
            return Room.databaseBuilder(
                context.applicationContext,
                SceneDatabase::class.java,
                "scene.db"
            ).fallbackToDestructiveMigration().addMigrations(migration_1_2).build()
        }

        // 1->2的数据迁移
        private val migration_1_2 = object : Migration(1, 2) {
            // After this runs, Room checks each new table against its entity, so column names,
            // nullability and primary keys here must match the Group and relation bean entities or
            // opening the database fails.
            override fun migrate(database: SupportSQLiteDatabase) {

                // Group is quoted because GROUP is an SQL keyword; IF NOT EXISTS leaves an already
                // present table untouched.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `Group` (" +
                        "`id` TEXT NOT NULL, " +
                        "`createTime` BIGINT NOT NULL, " +
                        "`homeId` TEXT , " +

                        "`name` TEXT NOT NULL, " +
                        "`type` TEXT NOT NULL, " +
                        "`code` TEXT NOT NULL, " +
                        "`deviceCount` INTEGER NOT NULL, " +

                        "`action` TEXT , " +
                        "`quickCount` INTEGER NOT NULL," +

                        "`groupDeviceRelation` TEXT ," +
                        "`groupQuickRelation` TEXT ," +
                        "PRIMARY KEY(`id`)" +
                        ")"
                )


                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `GroupQuickRelationBean` (" +
                            "`id` TEXT NOT NULL, " +
                            "`name` TEXT NOT NULL, " +
                            "`groupId` TEXT NOT NULL, " +

                            "`mode` TEXT , " +
                            "`delayTime` INTEGER NOT NULL, " +
                            "`duration` INTEGER NOT NULL, " +
                            "`brightness` INTEGER NOT NULL, " +

                            "`colorTemperature` INTEGER NOT NULL, " +
                            "`createTime` INTEGER NOT NULL, " +

                            "PRIMARY KEY(`id`)" +
                            ")"
                )



                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `GroupDeviceRelationBean` (" +
                            "`id` TEXT NOT NULL, " +

                            "`createTime` INTEGER NOT NULL, " +

                            "`groupId` TEXT NOT NULL,  " +

                            "`deviceId` TEXT NOT NULL," +

                            "`status` TEXT, " +
                            "`deviceAddGroupCount` TEXT NOT NULL," +

                            "PRIMARY KEY(`id`)" +
                            ")"
                )







            }
        }
    }

    abstract fun sceneDao(): SceneDao

    abstract fun autoSceneDao(): AutoSceneDao
    abstract fun groupDao(): GroupDao


    abstract fun groupDeviceRelationDao(): GroupDeviceRelationDao
    abstract fun groupQuickRelationDao(): GroupQuickRelationDao



}
