/*
 * Lists scene panel buttons, each showing a label and icon derived from the button's sceneSetName
 * plus the bound scene's name. The icon is picked at bind time by building a drawable name and
 * resolving it to a resource ID. showLoadingAnimation hides a row's arrow and scene name, then
 * spins img_loading for a time scaled to the number of devices listed in the scene's
 * executeDeviceState JSON. When the spin ends, the row's normal look is restored.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.scenepanel.intelligencescene

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.SmartExecuteDevice
import com.torbenix.module_device.util.DeviceUtil
import com.torbenix.service_device.db.entity.ScenePanelButton
import com.torbenix.service_scene.db.entity.Scene
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class IntelligenceScenePanelRVAdapter(viewModel: IntelligenceScenePanelViewModel) : BaseRVAdapter<ScenePanelButton, RecyclerView.ViewHolder>() {

    val viewModel: IntelligenceScenePanelViewModel

    /**
     * Lists with this many devices or fewer get the shortest spin, 1000 ms.
     */
    private var TYPE_MIN = 4

    /**
     * Lists with this many devices or more get the longest spin, 3000 ms.
     */
    private var TYPE_MAX = 10

    init {
        this.viewModel = viewModel
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_intelligence_scene_rv, parent, false)
        return IntelligenceScenePanelViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.item_tv)
            .setText(DeviceUtil.getScenePanelButtonName(data.sceneSetName))
        // For example, a sceneSetName of 3 gives icon_panel_button_3, which ResUtil turns into a
        // drawable ID for ImageLoader.
        val drawableImgName = "icon_panel_button_${data.sceneSetName}"
        val imgRes = ResUtil.getResourceID(context, "drawable", drawableImgName)
        ImageLoader.loadImage(
            imgRes,
            holder.itemView.findViewById(R.id.item_img)
        )
        holder.itemView.findViewById<TextView>(R.id.scene_tv)
            .setText(data.sceneName)
    }

    /**
     * Only holders of this adapter's own ViewHolder type are animated; any other holder is
     * ignored. The row's views are looked up on every call.
     */
    fun showLoadingAnimation(holder: RecyclerView.ViewHolder , scene: Scene) {
        if (holder is IntelligenceScenePanelViewHolder) {
            holder.itemView.findViewById<ImageView>(R.id.img_loading).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.img_fanhui).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.scene_tv).visibility = View.GONE
            // Turns 540 degrees, one and a half full turns, around the centre of the image itself.
            val rotateAnimation: android.view.animation.Animation = RotateAnimation(
                0f, 540f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
            )
            rotateAnimation.interpolator = LinearInterpolator()
            // Backslashes are removed so that escaped JSON can be parsed. A null state becomes an
            // empty string, which Gson parses to null, and that ends up as an empty list.
            val executeDeviceState =  scene.executeDeviceState?.replace("\\","")
            val listType = object : TypeToken<List<SmartExecuteDevice>>() {}.type
            var jsonList  = Gson().fromJson(executeDeviceState ?: "", listType) as List<SmartExecuteDevice>? ?: emptyList()
            // Duration is 300 ms per device between the two bounds. For example, 7 devices give
            // 2100 ms, 2 devices give 1000 ms and 12 devices give 3000 ms.
            if(jsonList!!.size >= TYPE_MAX) {
                rotateAnimation.duration = 3000
            } else if(jsonList!!.size <= TYPE_MIN) {
                rotateAnimation.duration = 1000
            } else {
                rotateAnimation.duration = jsonList!!.size.toLong() * 300
            }

            rotateAnimation.setAnimationListener(object : android.view.animation.Animation.AnimationListener {
                override fun onAnimationStart(animation: android.view.animation.Animation) {

                }

                // Reverses the visibility changes made before the spin, bringing back the arrow
                // and the scene name.
                override fun onAnimationEnd(animation: android.view.animation.Animation) {
                    holder.itemView.findViewById<ImageView>(R.id.img_loading).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.img_fanhui).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.scene_tv).visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: android.view.animation.Animation) {

                }
            })

            val imgView = holder.itemView.findViewById<ImageView>(R.id.img_loading)
            // The spin runs on img_loading, which was made visible above, so the animation can be
            // seen.
            imgView.startAnimation(rotateAnimation)
        }
    }

    class IntelligenceScenePanelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
