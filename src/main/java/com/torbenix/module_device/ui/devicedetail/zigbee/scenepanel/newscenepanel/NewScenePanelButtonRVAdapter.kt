/*
 * Renders scene panel buttons as cards with cycling gradient backgrounds, showing either a bind
 * prompt or the bound scene's name with an icon fetched asynchronously from the view model. Each
 * bound holder gets its own main-thread coroutine scope, stored in a map keyed by holder.
 * Rebinding that holder cancels its old scope, so a late icon from an earlier item cannot land on
 * a recycled view. showLoadingAnimation is called separately and spins a loading image for a time
 * scaled to how many devices the scene executes.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.scenepanel.newscenepanel

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.SmartExecuteDevice
import com.torbenix.module_device.ui.polarcolorswitch.panelscene.PanelSceneAdapter
import com.torbenix.service_device.db.entity.ScenePanelButton
import com.torbenix.service_scene.db.entity.Scene
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class NewScenePanelButtonRVAdapter(val viewModel : NewScenePanelViewModel) : BaseRVAdapter<ScenePanelButton, RecyclerView.ViewHolder>() {
    /**
     * These bounds clamp the spin duration in showLoadingAnimation: 10 or more devices give 3000
     * ms, and 4 or fewer give 1000 ms.
     */
    private var TYPE_MAX = 10
    private var TYPE_MIN = 4
    /**
     * An entry is replaced or cancelled only when the same holder is bound again.
     */
    private val iconScopes = HashMap<RecyclerView.ViewHolder, CoroutineScope>()
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder{
        // Every view type yields the same holder class, which is the type showLoadingAnimation
        // checks for.
        return PanelSceneAdapter.PanelSceneViewHolder(mLayoutInflater.inflate(R.layout.new_item_panel_scene, parent, false))
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = getItem(position)
        // Stops any icon fetch still running for the item this holder showed before.
        iconScopes.remove(holder)?.cancel()
        // The background cycles through four gradients by position. For example, position 6 gives
        // 6 % 4 = 2, which selects the third gradient.
        when (position % 4) {
            0 -> holder.itemView.findViewById<ConstraintLayout>(R.id.bg_bg).setBackgroundResource(R.drawable.bg_background_014bea_1bc1ab)
            1 -> holder.itemView.findViewById<ConstraintLayout>(R.id.bg_bg).setBackgroundResource(R.drawable.bg_background_f07dda_2e44fa)
            2 -> holder.itemView.findViewById<ConstraintLayout>(R.id.bg_bg).setBackgroundResource(R.drawable.bg_background_fdc178_fe7ef9)
            3 -> holder.itemView.findViewById<ConstraintLayout>(R.id.bg_bg).setBackgroundResource(R.drawable.bg_background_8563f6_663fa9)
        }

        // A button whose sceneName matches this placeholder shows the bind layout and starts no
        // icon fetch.
        if(bean.sceneName == "未绑定"){
            holder.itemView.findViewById<TextView>(R.id.rv_text).text = "绑定场景"
            holder.itemView.findViewById<LinearLayout>(R.id.ll_nonull).visibility =  View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_null).visibility =  View.VISIBLE
        } else{
            holder.itemView.findViewById<LinearLayout>(R.id.ll_null).visibility =  View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_nonull).visibility =  View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.item_tv).text = bean.sceneName
            // With no local scene id, the method returns before creating a scope, so no fetch runs
            // for this bind.
            if (bean.localSceneId.isNullOrEmpty()) return
            val iconScope = CoroutineScope(Dispatchers.Main + Job())
            iconScopes[holder] = iconScope
            // Flow errors are swallowed by the empty catch. Each emission resolves a drawable by
            // name and loads it into the item image.
            iconScope.safeLaunch {
                viewModel.fetchSceneImgUrl(bean.localSceneId)
                    .catch { }
                    .collect {
                        // The resource name is built from imgUrl; for example, imgUrl "home" looks
                        // up "icon_home_white".
                        val drawabID = ResUtil.getResourceID(this@NewScenePanelButtonRVAdapter.context, "drawable", "icon_${it.imgUrl}_white")
                        ImageLoader.loadImage(drawabID, holder.itemView.findViewById<ImageView>(R.id.item_img))
                    }
            }
        }



    }

    fun showLoadingAnimation(
        holder: RecyclerView.ViewHolder, scene: Scene){
        if (holder is PanelSceneAdapter.PanelSceneViewHolder) {
            holder.itemView.findViewById<ImageView>(R.id.img_loading).visibility = View.VISIBLE
            // Rotates 540 degrees, one and a half turns, about the image centre.
            val rotateAnimation = RotateAnimation(
                0f, 540f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )

            rotateAnimation.interpolator = LinearInterpolator()

            val gson = Gson()
            // Backslashes are stripped so escaped JSON parses. A null state passes null to Gson,
            // which returns null, so the list falls back to empty and the duration becomes 1000
            // ms.
            val sceneStateStr = scene.executeDeviceState?.replace("\\","")
            val type = object : TypeToken<List<SmartExecuteDevice>>() {}.type
            val sceneState: List<SmartExecuteDevice> = gson.fromJson(sceneStateStr, type) ?: emptyList()
            // Between the bounds, the duration is 300 ms per device; for example, 7 devices give
            // 2100 ms.
            if(sceneState.size >= TYPE_MAX) rotateAnimation.duration = 3000L
            else if(sceneState.size <= TYPE_MIN) rotateAnimation.duration = 1000L
            else rotateAnimation.duration = (sceneState.size * 300).toLong()
            rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                // Hides the spinner once the single run finishes.
                override fun onAnimationEnd(animation: Animation) {
                    holder.itemView.findViewById<ImageView>(R.id.img_loading).visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })

            holder.itemView.findViewById<ImageView>(R.id.img_loading).startAnimation(rotateAnimation)
        }
    }
}
