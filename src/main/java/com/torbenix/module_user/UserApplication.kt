/*
 * Hooks the user module into app startup by starting OssService client setup and routing image
 * selector loading through ImageLoader.
 */
package com.torbenix.module_user

import android.app.Application
import com.torbenix.module_user.net.oss.OssService
import com.yuyh.library.imgsel.ISNav
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.app.BaseApplication
import pers.dpal.common.app.IApplication
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.imageloader.ImageLoader

class UserApplication : BaseApplication(), IApplication {
    override fun init(app: Application) {
        // The IO coroutine keeps client setup off the caller's thread, so init returns before
        // setup finishes.
        CoroutineScope(Dispatchers.IO).safeLaunch {
            OssService.getInstance().initOSSClient()
        }
        // The context is ignored, and each path is drawn into its view by ImageLoader.
        ISNav.getInstance().init { context, path, imageView ->
            ImageLoader.loadImage(path, imageView)
        }


    }

}
