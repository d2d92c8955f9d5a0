/*
 * Test screen that shows the activity_welcome layout and turns on JPush debug mode before
 * initialising JPush; its data and listener hooks are empty.
 */
package com.torbenix.gthome.ui

import cn.jpush.android.api.JPushInterface

import com.torbenix.gthome.R

import pers.dpal.common.base.BaseActivity

class TestActivity  : BaseActivity<Any>(){
    override fun getLayoutId() = R.layout.activity_welcome

    override fun initView() {
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
    }

    override fun initData() {
    }

    override fun bindListener() {
    }
}
