/*
 * Application hook for the device module, where onCreate only forwards to init, which is empty.
 */
package com.torbenix.module_device

import android.app.Application
import pers.dpal.common.app.BaseApplication
import pers.dpal.common.app.IApplication

class DeviceApplication : BaseApplication(), IApplication {
    override fun onCreate(app: Application) {
        init(app)
    }

    override fun init(app: Application) {

    }
}
