/*
 * Base Application that starts shared services in a fixed order: AppHelper, ARouter with logging
 * and debug on, the subclass hook, the listed feature modules, then the logger and network
 * monitor.
 */
package pers.dpal.common.app

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import pers.dpal.common.util.network.NetWorkMonitor

open class BaseApplication : Application() {

    private val modules = arrayOf(
        "com.torbenix.module_user.UserApplication",
        "com.torbenix.module_device.DeviceApplication"
    )

    /**
     * Installs MultiDex before onCreate so classes in secondary dex files can be loaded.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * Final so subclasses use onCreate(app), which runs after ARouter is ready and before modules
     * init.
     */
    final override fun onCreate() {
        super.onCreate()
        AppHelper.init(this)
        ARouter.openLog()
        ARouter.openDebug()
        ARouter.init(this)

        onCreate(this)

        initModuleConfig()

        Logger.addLogAdapter(AndroidLogAdapter())

        NetWorkMonitor.INSTANCE.init(this)
    }

    open fun onCreate(app: Application) {}

    /**
     * Creates each listed class through its no-arg constructor and calls init only if it
     * implements IApplication; a missing class is printed and skipped, so the app still starts
     * without that module.
     */
    private fun initModuleConfig() {
        for (name in modules) {
            try {
                val clazz = Class.forName(name)
                val module = clazz.newInstance()
                if (module is IApplication) {
                    module.init(this)
                }
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            }
        }
    }
}
