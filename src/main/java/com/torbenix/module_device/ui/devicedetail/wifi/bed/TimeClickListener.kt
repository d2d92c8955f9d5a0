/*
 * Sends the "messageTime" command when clicked and shows the result on three time labels in the
 * fragment's view. The counter postion is kept on the fragment rather than in this listener, so it
 * persists between clicks. Each successful response advances it by one. Its value modulo 4 picks
 * which of tv_time_10, tv_time_20 and tv_time_30 gets the highlighted background, while the others
 * get the plain one.
 */
package com.torbenix.module_device.ui.devicedetail.wifi.bed

import android.view.View
import android.widget.TextView
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.ToastUtils
import com.torbenix.module_device.R

class TimeClickListener(private val fragment: WiFiBedFragment):View.OnClickListener {

    override fun onClick(v: View) {
        fragment.WifiVibrate()
        fragment.safeLaunch {
            fragment.viewModel.SetFunctionWiFiBed(fragment.mDevice,"messageTime")
                .catch {}.collect(object : FlowCollector<BaseResponse<String>> {
                    override suspend fun emit(value: BaseResponse<String>) {
                        // Each accepted press moves the highlight one step: none, 10, 20, 30, then none again
                        if(value.success) fragment.postion += 1
                        // A failed response leaves postion unchanged but still repaints from it,
                        // so the current highlight is reapplied rather than moved. Example: a
                        // successful press taking postion from 4 to 5 gives 5 % 4 = 1, which
                        // highlights tv_time_10.
                        if(fragment.postion%4==0){
                            // The fragment's view must still exist when the response arrives,
                            // because view is unwrapped with !!.
                            fragment.view!!.findViewById<TextView>(R.id.tv_time_10).setBackgroundResource(R.drawable.shape_bg_wifi_bed_top_false)
                            fragment.view!!.findViewById<TextView>(R.id.tv_time_20).setBackgroundResource(R.drawable.shape_bg_wifi_bed_top_false)
                            fragment.view!!.findViewById<TextView>(R.id.tv_time_30).setBackgroundResource(R.drawable.shape_bg_wifi_bed_top_false)
                        }else if(fragment.postion%4==1){
                            fragment.view!!.findViewById<TextView>(R.id.tv_time_10).setBackgroundResource(R.drawable.shape_bg_wifi_bed_top_true)
                            fragment.view!!.findViewById<TextView>(R.id.tv_time_20).setBackgroundResource(R.drawable.shape_bg_wifi_bed_top_false)
                            fragment.view!!.findViewById<TextView>(R.id.tv_time_30).setBackgroundResource(R.drawable.shape_bg_wifi_bed_top_false)
                        }else if(fragment.postion%4==2){
                            fragment.view!!.findViewById<TextView>(R.id.tv_time_10).setBackgroundResource(R.drawable.shape_bg_wifi_bed_top_false)
                            fragment.view!!.findViewById<TextView>(R.id.tv_time_20).setBackgroundResource(R.drawable.shape_bg_wifi_bed_top_true)
                            fragment.view!!.findViewById<TextView>(R.id.tv_time_30).setBackgroundResource(R.drawable.shape_bg_wifi_bed_top_false)
                        }else if(fragment.postion%4==3){
                            fragment.view!!.findViewById<TextView>(R.id.tv_time_10).setBackgroundResource(R.drawable.shape_bg_wifi_bed_top_false)
                            fragment.view!!.findViewById<TextView>(R.id.tv_time_20).setBackgroundResource(R.drawable.shape_bg_wifi_bed_top_false)
                            fragment.view!!.findViewById<TextView>(R.id.tv_time_30).setBackgroundResource(R.drawable.shape_bg_wifi_bed_top_true)
                        }
                        // On failure the response's msg is shown. On success a fixed confirmation
                        // text is shown.
                        if(!value.success)ToastUtils.showToast(value.msg)
                        else ToastUtils.showToast("按摩时间命令已发出")
                    }
                })
        }
    }
}
