/*
 * Holds the highlighted row position for SelectTypeAdapter, where -1 means none.
 */
@file:JvmName("SelectTypeAdapterKt")

package com.torbenix.module_scene.ui.addsceneexecute.twocolortemperature.type

var OPTION = -1
