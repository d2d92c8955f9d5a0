package com.torbenix.module_home.bean

/**
 * Mutable record for a shared home, carrying its remark name, image reference and modification
 * timestamp.
 */
class ShareHomeBean(
    var id: String,
    var name: String,  // 家庭名字
    var remarkName: String,
    var img: String,
    var modifyTime: Long,
)
