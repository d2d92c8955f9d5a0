/*
 * Shows the throwable's message as a toast and does nothing else.
 */
package com.torbenix.gthome.ui.index

import pers.dpal.common.util.ToastUtils

internal fun IndexFragment.initRoomError(e:Throwable){
    ToastUtils.showToast(e.message)
}
