/*
 * Collects the current home from the view model and rebuilds the index screen from it. Each
 * emission first sets the title-bar background from the home's image key, falling back to
 * "home_01". It then stops early if the home is null or has the same id as the home already shown.
 * Otherwise it posts a sticky HomeEvent, stores the home, saves the shared flag, shows the name
 * and reinitialises the gateway, room, scene, group and device sections. Flow errors are passed to
 * initHomeError.
 */
package com.torbenix.gthome.ui.index

import android.widget.ImageView
import android.widget.TextView
import com.torbenix.gthome.R
import com.torbenix.service_home.db.entity.Home
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.event.HomeEvent
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.imageloader.ImageLoader

internal suspend fun IndexFragment.collectCurrentHome(){
    viewModel
        .fetchCurrentHome()
        .catch {
            initHomeError(it)
        }
        .collect { it: Home? ->
            val bgurl=it?.imgUrl ?: "home_01"
            // The drawable name is "bg_" plus the key, so imgUrl "home_02" looks up drawable
            // "bg_home_02".
            val resId = ResUtil.getResourceID(context,"drawable", "bg_$bgurl")
            val titlebarIv: ImageView =requireView().findViewById(R.id.titlebar)
            ImageLoader.loadImage(resId,titlebarIv,resId)
            // A null home still gets the default background, but the refresh layout is not
            // finished on this path.
            if(it ==null){
                CommonLoadingDialog.dismiss()
                return@collect
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            // the same home is already shown, nothing to reload
            home?.let {home->
                if(home.id ==it.id){
                    CommonLoadingDialog.dismiss()
                    return@collect
                }
            }
            // The event is sticky, so subscribers that register later still receive the latest
            // home id.
            EventBus.getDefault().postSticky(HomeEvent(it.id))
            home = it
            // Only a relation value of 1 is stored as true; any other value is stored as false.
            SPUtil.putBoolean("id_shared_home",it.appUserHomeRelation == 1)
            val tvHome: TextView =requireView().findViewById(R.id.tv_home)
            tvHome.text = it.name
            //刷新界面
            initGateway()
            // These section reloads run only after home has been replaced.
            initRoom()
            initScene()
            initGroup()
            initDevice()
            CommonLoadingDialog.dismiss()
        }
}
