/*
 * Location and version helpers backed by AppHelper.context or the activity passed in. openLocation
 * asks through CommonDialog before opening the system location settings, and the activity receives
 * the outcome in onActivityResult under the caller's request code. checkLocationState reports
 * whether GPS or network location is on, and getAppVersion reads the package version name.
 */
package pers.dpal.common.util

import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import pers.dpal.common.R
import pers.dpal.common.app.AppHelper
import pers.dpal.common.dialog.CommonDialog

class AppUtil {
    companion object {

        fun openLocation(activity: AppCompatActivity, requestCode: Int) {
            // Below Android O this method does nothing, so no dialog appears there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val title: String = activity.getString(R.string.open_location_title)
                val content: String = activity.getString(R.string.open_location_content)
                val cancel: String = activity.getString(R.string.common_cancel)
                val sure: String = activity.getString(R.string.common_sure)
                val dialog = CommonDialog(title, content, cancel, sure)
                dialog.setNegativeListener {
                    //取消
                    dialog.dismiss()
                }
                dialog.setPositiveListener {
                    //打开GPS的设置页面
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    activity.startActivityForResult(intent, requestCode)
                }
                dialog.show(activity.supportFragmentManager, "open_location")
            }
        }

        fun checkLocationState(): Boolean {
            var result = false
            //如果是FALSE,则表示没打开GPS
            val locationManager = ContextCompat.getSystemService(AppHelper.context, LocationManager::class.java)
            if (locationManager != null) {
                // Either provider counts, so a device with only network location on still returns
                // true; if the service is null, the result stays false.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ) {
                    result = true
                }
            }
            return result
        }

        fun getAppVersion(): String {
            try {
                val packageManager: PackageManager = AppHelper.context.packageManager
                val packInfo = packageManager.getPackageInfo(AppHelper.context.packageName, 0)
                val version = packInfo.versionName
                // A null or empty versionName gives an empty string, the same result as a lookup
                // failure.
                if (version == null || version.length == 0) {
                    return ""
                } else return version
            } catch (e: Exception) {
                Log.e("VersionInfo", "Exception", e)
            }

            return ""
        }

    }
}
