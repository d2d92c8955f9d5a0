package com.torbenix.module_scene.ui.scene

const val SCENE  = "scene"
const val AUTO = "auto"
const val SCENE_TYPE = "scene_type"
/**
 * 普通情景
 */
const val TYPE_SCENE = 0
/**联动情景
 */
const val TYPE_COMBINED_SCENE = 1
/**
 * 联动智能
 */
const val TYPE_AUTO = 2
/**
 * Scene type values stored in sceneType; they must stay distinct.
 */
const val TYPE_REMOTE_AUTO = 3
