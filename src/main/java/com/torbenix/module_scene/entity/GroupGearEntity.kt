/*
 * Pairs a read-only integer index with a postion string.
 */
package com.torbenix.module_scene.entity

class GroupGearEntity(val index:Int,val postion:String) {
}
