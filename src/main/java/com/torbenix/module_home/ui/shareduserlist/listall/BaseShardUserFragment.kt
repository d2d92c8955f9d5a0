/*
 * Base fragment for shared-user screens that holds a home id and a status and can vibrate, gated
 * by a stored preference.
 */
package com.torbenix.module_home.ui.shareduserlist.listall

import android.os.Vibrator

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel

import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.util.SPUtil

abstract class BaseShardUserFragment<T : ViewModel>(var homeId: String, var status: Int) :
    BaseViewModelFragment<T>() {

    var Id = homeId
    var number = status
    var vibrator: Vibrator? = null
    var controlCount = 0

    override fun initViewModel() {
        super.initViewModel()
        vibrator = ContextCompat.getSystemService(requireContext(), Vibrator::class.java)!!
    }

    fun vibrate() {
        // The phone vibrates for 200 ms only when the "is_vibrate" preference is true, and a
        // missing preference counts as false.
        if (SPUtil.getBoolean("is_vibrate", false)) {
            vibrator?.vibrate(200)
        }
    }

}
