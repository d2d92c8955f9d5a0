/*
 * Holds the Group given at construction for group detail screens and gives vibration feedback
 * gated by a stored preference; initViewModel must run first, because vibrate does nothing while
 * vibrator is null.
 */
package com.torbenix.module_scene.ui.group.grouplights

import android.os.Vibrator

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel

import com.torbenix.service_scene.db.entity.Group

import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.util.SPUtil

abstract class BaseGroupDetailFragment<T : ViewModel>(var mGroup: Group) : BaseViewModelFragment<T>() {

    fun getGroup(): Group {
        return mGroup
    }

    var vibrator: Vibrator? = null


    override fun initViewModel() {
        super.initViewModel()
        vibrator = ContextCompat.getSystemService(context!!, Vibrator::class.java)!!

    }
    fun vibrate() {
        // Vibration stays off unless "is_vibrate" was stored as true, and each call vibrates for
        // 200 ms.
        if (SPUtil.getBoolean("is_vibrate", false)) {
            vibrator?.vibrate(200)
        }
    }
}
