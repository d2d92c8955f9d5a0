/*
 * Room row for each child account, keyed by ezvizId; the token may be null.
 */
package com.torbenix.module_ezviz.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ezviz_child_account")
class EzvizChildAccount(
    @PrimaryKey
    var ezvizId: String,    //萤石云子账号ID
    var homeId: String,     //homeid
    var accountToken: String?
)
