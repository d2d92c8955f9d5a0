/*
 * Intent extra keys the selection screen reads its device id and chosen codes from.
 */
@file:JvmName("SelectCenterChildAcActivityKt")

package com.torbenix.module_device.ui.devicedetail.zigbee.centerac.selectcenterchildac

const val CENTER_AC_ID = "center_ac_id"

const val SELECTED_CHILD_AC = "child_acs"
