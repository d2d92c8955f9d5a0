package com.torbenix.module_home.bean

/**
 * An app account the home is shared with.
 */
data class SharedAccount(
    val account: String? = null,
    val nickName: String? = null,
    val imgUrl: String? = null
)
