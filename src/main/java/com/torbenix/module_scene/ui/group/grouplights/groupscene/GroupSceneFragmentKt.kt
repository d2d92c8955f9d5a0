/*
 * Declares an empty top-level function placed in a JVM class named GroupSceneFragmentKt.
 */
@file:JvmName("GroupSceneFragmentKt")

package com.torbenix.module_scene.ui.group.grouplights.groupscene

fun GroupSceneFragment() {}
