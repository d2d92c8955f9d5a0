/*
 * Startup hook that modules implement to receive the Application instance.
 */
package pers.dpal.common.app

import android.app.Application

interface IApplication {
    fun init(app: Application)
}
