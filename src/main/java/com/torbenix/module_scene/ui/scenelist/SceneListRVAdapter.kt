/*
 * Binds stored scenes into list rows that show a 1-based index, an icon resolved from the scene's
 * imgUrl, the scene name and a marker for sceneType 1. Each row's execute, set and delete buttons
 * report back through onItemOptionsClickListener with the scene, one of the TYPE_ action codes and
 * the holder. A caller can then pass that holder to showLoadingAnimation. That method spins the
 * execute icon for a time scaled to the number of devices listed in the scene's stored
 * executeDeviceState JSON.
 */
package com.torbenix.module_scene.ui.scenelist

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.service_scene.db.entity.Scene
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torbenix.module_scene.entity.SmartExecuteDevice

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

/**
 * Action codes passed as the second argument of onItemOptionsClickListener, telling the caller
 * which row button was tapped.
 */
const val TYPE_EXECUTE = 0
const val TYPE_SET = 1
const val TYPE_DELETE = 2

class SceneListRVAdapter : BaseRVAdapter<Scene, SceneListRVAdapter.SceneListViewHolder>() {

    /**
     * Receives the scene at the tapped row, the action code and the holder, so the caller can
     * later start showLoadingAnimation on that same holder; while it is null, taps do nothing.
     */
    var onItemOptionsClickListener: ((Scene, Int, SceneListViewHolder) -> Unit)? = null

    /**
     * Device-count thresholds for the spin duration: at or above TYPE_MAX the duration is capped,
     * and at or below TYPE_MIN it is floored.
     */
    private var TYPE_MAX: Int = 10
    private var TYPE_MIN: Int = 4

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneListViewHolder {
        return SceneListViewHolder(
            mLayoutInflater.inflate(R.layout.item_smart_scene_list, parent, false)
        )
    }

    inner class SceneListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<ImageView>(R.id.iv_execute).setOnClickListener {
                // Ignores taps on a row being removed or not yet laid out, where getItem would
                // have no valid index; the listener fires only when IdsUtils.isFastClick() returns
                // true.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (IdsUtils.isFastClick()) {
                    onItemOptionsClickListener?.invoke(
                        getItem(absoluteAdapterPosition),
                        TYPE_EXECUTE,
                        this
                    )
                }
            }
            itemView.findViewById<ImageView>(R.id.iv_set).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (IdsUtils.isFastClick()) {
                    onItemOptionsClickListener?.invoke(
                        getItem(absoluteAdapterPosition),
                        TYPE_SET,
                        this
                    )
                }
            }
            itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (IdsUtils.isFastClick()) {
                    onItemOptionsClickListener?.invoke(
                        getItem(absoluteAdapterPosition),
                        TYPE_DELETE,
                        this
                    )
                }
            }
        }
    }

    override fun onBindViewHolder(holder: SceneListViewHolder, position: Int) {
        val item = getItem(position)


        // The row number is 1-based, so adapter position 0 displays 1.
        holder.itemView.findViewById<TextView>(R.id.tv_position).text = "${position + 1}"

        // The drawable name is built as icon_ plus the scene's imgUrl and looked up by name at
        // bind time.
        ImageLoader.loadImage(
            ResUtil.getResourceID(context, "drawable", "icon_${item.imgUrl}"),
            holder.itemView.findViewById(R.id.iv_scene)
        )
        holder.itemView.findViewById<TextView>(R.id.tv_scene_name).text = item.name

        // Both branches set visibility, so recycled rows are reset, and INVISIBLE keeps the row's
        // layout space.
        holder.itemView.findViewById<ImageView>(R.id.iv_combined).visibility =
            if (item.sceneType == 1) View.VISIBLE else View.INVISIBLE
    }


    fun showLoadingAnimation(holder: RecyclerView.ViewHolder) {
        if (holder is SceneListViewHolder) {
            // Turns the icon 540 degrees around its own centre at constant speed.
            val rotateAnimation = RotateAnimation(
                0.0F, 360.0F * 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                interpolator = LinearInterpolator()
            }
            //设置动画的时间
            val fetchItem = getItem(holder.position)
            // A null state becomes an empty string and backslashes are stripped before parsing; if
            // Gson returns null, the device list falls back to empty.
            val executeDeviceState =
                (fetchItem.executeDeviceState ?: "").replace("\\", "")
            val autoSceneListTypeToken =
                object : TypeToken<List<SmartExecuteDevice>>() {}.type
            val sceneDeviceList =
                Gson().fromJson<List<SmartExecuteDevice>>(
                    executeDeviceState, autoSceneListTypeToken
                ) ?: emptyList()
            // For example, 7 devices give 7 × 300 = 2100 ms, 2 devices give 1000 ms, and 12
            // devices give 3000 ms.
            when {
                sceneDeviceList.size >= TYPE_MAX -> {
                    rotateAnimation.duration = 3000
                }
                sceneDeviceList.size <= TYPE_MIN -> {
                    rotateAnimation.duration = 1000
                }
                else -> {
                    rotateAnimation.duration = (sceneDeviceList.size * 300).toLong()
                }
            }
            rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                // Detaches the finished animation from the execute icon.
                override fun onAnimationEnd(animation: Animation) {
                    holder.itemView
                        .findViewById<ImageView>(R.id.iv_execute)
                        .clearAnimation()
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
            holder.itemView.findViewById<ImageView>(R.id.iv_execute)
                .startAnimation(rotateAnimation)
        }

    }
}
