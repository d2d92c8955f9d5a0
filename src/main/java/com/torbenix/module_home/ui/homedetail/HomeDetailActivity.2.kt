package com.torbenix.module_home.ui.homedetail

/**
 * Key used to pass the home's id between screens.
 */
const val HOME_ID = "home_id"
