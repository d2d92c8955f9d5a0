/*
 * Maps a Group's two relation lists to Gson JSON text and back; null passes through as null both
 * ways, and each call builds a new Gson.
 */
package com.torbenix.service_scene.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import com.torbenix.service_scene.db.entity.GroupQuickRelationBean

/**
 * Room converters for the relation lists a Group carries; each list is kept as JSON text.
 */
class SceneConvert {
    @TypeConverter
    fun fromGroupDeviceRelations(value: List<GroupDeviceRelationBean>?): String? {
        // An empty list becomes "[]" and decodes back to an empty list, not null.
        return value?.let { Gson().toJson(it) }
    }

    @TypeConverter
    fun toGroupDeviceRelations(value: String?): List<GroupDeviceRelationBean>? {
        return value?.let {
            // The TypeToken subclass keeps the element type, so Gson builds
            // GroupDeviceRelationBean objects, not generic maps.
            Gson().fromJson(it, object : TypeToken<List<GroupDeviceRelationBean>>() {}.type)
        }
    }

    @TypeConverter
    fun fromGroupQuickRelations(value: List<GroupQuickRelationBean>?): String? {
        return value?.let { Gson().toJson(it) }
    }

    @TypeConverter
    fun toGroupQuickRelations(value: String?): List<GroupQuickRelationBean>? {
        return value?.let {
            Gson().fromJson(it, object : TypeToken<List<GroupQuickRelationBean>>() {}.type)
        }
    }
}
