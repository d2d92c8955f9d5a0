/*
 * Integer codes for an ordinary group (0) and a remote group (1).
 */
@file:JvmName("GroupAddActivityKt")

package com.torbenix.module_scene.ui.group.groupdetail

const val TYPE_GROUP = 0

const val TYPE_REMOTE_GROUP = 1
