/*
 * Value-compared data class holding an image URL, a display name and a text colour string.
 */
package com.torbenix.module_scene.entity

data class GroupSceneEntity(
    val imageUrl: String,
    val textName: String,
    val textColor: String
) {


}
