package com.torbenix.module_ezviz.net

/**
 * Reply envelope of the Ezviz open API: code "200" means success, msg describes the result and
 * data holds the payload. Gson fills it without a constructor, so data may be null at run time on
 * failure even though its type says otherwise.
 */
class EzBaseResponse<out T>(
    val code: String?,
    val msg: String?,
    val data: T
)
