/*
 * Value-compared data class of an Image integer plus name and roomname strings.
 */
package com.torbenix.module_scene.entity

data class GroupInforEntity(
    val Image:Int,
    val name:String,
    val roomname:String
)
