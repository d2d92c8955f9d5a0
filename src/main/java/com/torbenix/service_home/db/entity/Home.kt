/*
 * Holds one home record: owner, optional location details, room and device counts, and an optional
 * gateway list. All fields stay mutable.
 */
package com.torbenix.service_home.db.entity

import com.torbenix.service_device.db.entity.Gateway

data class Home(
    var id: String,
    var name: String,
    var location: String? = null,
    var address: String? = null,
    var imgUrl: String? = null,
    var createTime: Long,
    var modifyTime: Long,
    var appUserHomeRelation: Int,
    var userId: String,
    var roomCount: Int = 0,
    var deviceCount: Int = 0,
    var ezAccountId: String?,
    var ezAccountToken: String?,
    var gatewayList: List<Gateway>? = null
) {
    /**
     * Fills every required field with empty strings or zeros and leaves gatewayList null.
     */
    constructor() : this("", "", "", "", "", 0L, 0L, 0, "", 0, 0,"","")
}
