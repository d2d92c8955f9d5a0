package com.torbenix.gthome.ui.index

import com.torbenix.gthome.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import pers.dpal.common.dialog.CommonLoadingDialog

/**
 * Closes the refresh indicator and the loading dialog so the screen does not stay busy; nothing
 * is retried.
 */
internal fun IndexFragment.initHomeError(e: Throwable) {
    // view!! throws if the fragment's view is already gone, for example after onDestroyView.
    view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    CommonLoadingDialog.dismiss()
}
