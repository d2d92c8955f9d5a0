/*
 * Mutable record pairing a numeric type with its name, image resource id and description.
 */
package com.torbenix.module_user.entity

data class MsgType(var type: Int, var name: String, var imgResId: Int, var desc: String)
