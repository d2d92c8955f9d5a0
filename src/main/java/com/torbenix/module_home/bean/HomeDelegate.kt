/*
 * Pairs an optional Home entity with a mutable flag that defaults to false.
 */
package com.torbenix.module_home.bean

import com.torbenix.service_home.db.entity.Home

class HomeDelegate(
    val home: Home? = null,
    var protectionState: Boolean = false, // 布防状态
)
