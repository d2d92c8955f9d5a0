package com.torbenix.module_home.ui.roommanage

/**
 * Key under which the home id string is passed to the room manage screen.
 */
const val HOME_ID = "homeid"
