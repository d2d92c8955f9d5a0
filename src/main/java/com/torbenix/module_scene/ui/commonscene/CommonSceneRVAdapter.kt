/*
 * Shows a list of scenes in a RecyclerView, with an extra add row in the last position, and binds
 * each scene's icon and name. Callers run showLoadingAnimation on a bound scene holder to spin a
 * loading icon. The spin lasts longer when the scene's executeDeviceState JSON lists more devices,
 * and a listener hides the overlay when the spin ends. The attach and detach hooks clear any spin
 * left on a row, so rows show with the overlay hidden.
 */
package com.torbenix.module_scene.ui.commonscene

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.service_scene.db.entity.Scene
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.item_common_scene.view.*

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class CommonSceneRVAdapter : BaseRVAdapter<Scene, RecyclerView.ViewHolder>() {
    /**
     * View type 0 is used for ordinary scene rows and differs from TYPE_ADD (1).
     */
    private var TYPE_COMMON_SCENE = 0
    private var TYPE_NUMBER = 0
    private val TYPE_ADD = 1
    /**
     * Despite the TYPE_ prefix, TYPE_MAX and TYPE_MIN are not view types. They are device-count
     * limits that choose how long the loading animation runs.
     */
    private var TYPE_MAX = 10
    private  var TYPE_MIN = 4

    override fun getItemViewType(position: Int): Int {
        // The last adapter position is always the add row. For example, with three positions,
        // position 2 gets TYPE_ADD, while positions 0 and 1 get TYPE_COMMON_SCENE.
        return if (position == itemCount - 1) {
            TYPE_ADD
        } else {
            TYPE_COMMON_SCENE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Add rows inflate their own layout, and every other view type gets a scene row holder.
        if (viewType == TYPE_ADD) {
            return CommonSceneAddViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_common_scene_add, parent, false)
            )
        } else {
            return CommonSceneViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_common_scene, parent, false)
            )
        }


    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only scene rows are bound. The add row keeps its inflated layout, and getItem is never
        // called for it.
        if (holder is CommonSceneViewHolder) {
            val data = getItem(position)
            // The icon is looked up as a drawable resource named icon_ followed by imgUrl, so
            // imgUrl holds a resource name suffix, not a URL.
            val id = ResUtil.getResourceID(context, "drawable", "icon_${data.imgUrl}")
            ImageLoader.loadImage(id, holder.itemView.iv_scene)
            holder.itemView.tv_scene_name.text = data.name
        }

    }

    fun showLoadingAnimation(holder: RecyclerView.ViewHolder) {
        if (holder is CommonSceneViewHolder) {
            with(holder) {
                itemView.ll_loading.visibility = View.VISIBLE
                // Rotates the icon one and a half turns (540 degrees) around its own center.
                val animation = RotateAnimation(
                    0.0f, 540.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                animation.interpolator = LinearInterpolator()
                // Reads the device list from the scene at the holder's position. A null state
                // becomes an empty string, and backslashes are removed before parsing.
                val j = (getItem(position).executeDeviceState ?: "").replace("\\","")
                // Gson returns null for empty input, which falls back to an empty list and so
                // gives the shortest duration.
                val devicesState : MutableList<SmartExecuteDevice> = Gson().fromJson(j.ifEmpty { "" },object : TypeToken<List<SmartExecuteDevice>>(){}.type) ?: mutableListOf()
                // Spin longer for more devices, between 1 and 3 seconds
                if (devicesState.size >= TYPE_MAX) {
                    animation.duration = 3000
                } else if (devicesState.size <= TYPE_MIN) {
                    animation.duration = 1000
                } else {
                    // Between the two limits, each device adds 300 ms: 5 devices give 1500 ms and
                    // 9 give 2700 ms.
                    animation.duration = ((devicesState.size) * 300).toLong()
                }
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }

                    // Hides the overlay once the single pass ends. No repeat count is set, so the
                    // animation runs only once.
                    override fun onAnimationEnd(animation: Animation) {
                        with(holder.itemView) {
                            ll_loading.visibility = View.INVISIBLE
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }

                })
                itemView.iv_loading.startAnimation(animation)
            }
        }
    }



    /**
     * When the row leaves the window, any spin still on the icon is cleared and the overlay is
     * hidden, so the overlay is not left visible on the view.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is CommonSceneViewHolder) {
            with(holder.itemView) {
                if (iv_loading.animation != null) {
                    iv_loading.clearAnimation()
                    ll_loading.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Does the same when the row is attached again, so a row coming back on screen does not show a
     * spin that started before it left.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is CommonSceneViewHolder) {
            with(holder.itemView) {
                if (iv_loading.animation != null) {
                    iv_loading.clearAnimation()
                    ll_loading.visibility = View.INVISIBLE
                }
            }
        }
    }

    class CommonSceneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class CommonSceneAddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
