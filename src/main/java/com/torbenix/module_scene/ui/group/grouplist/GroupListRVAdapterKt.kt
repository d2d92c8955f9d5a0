/*
 * Top-level integer codes for execute, set and delete, valued 0 to 2.
 */
package com.torbenix.module_scene.ui.group.grouplist

const val TYPE_EXECUTE = 0
const val TYPE_SET = 1
const val TYPE_DELETE = 2
