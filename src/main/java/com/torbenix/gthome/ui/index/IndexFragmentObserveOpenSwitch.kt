/*
 * Collects the list of open devices and updates the count label and the lamp icon. An empty list
 * shows the static off icon. Otherwise a looping two-frame animation alternates the open and off
 * icons every 500 ms.
 */
package com.torbenix.gthome.ui.index

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torbenix.gthome.R
import kotlinx.coroutines.flow.collect

internal suspend fun IndexFragment.collectOpenSwitch(){
    viewModel
        .fetchOpenDevices()
        .collect{
            // The count is followed by 个, so three devices show "3个".
            requireView().findViewById<TextView>(R.id.tv_open_switch).setText("${it.size}个")
            if(it.size ==0){
                requireView().findViewById<ImageView>(R.id.iv_open_switch).setImageResource(R.drawable.icon_lamp_off)
            }else{
                // A new animation is built on each non-empty emission and replaces the previous
                // drawable on the ImageView.
                val frameAnimation = AnimationDrawable()
                frameAnimation.addFrame(ContextCompat.getDrawable(requireContext(),
                    R.drawable.icon_lamp_open)!!, 500)
                frameAnimation.addFrame(ContextCompat.getDrawable(requireContext(),
                    R.drawable.icon_lamp_off)!!, 500)
                //设置是否重复执行动画
                frameAnimation.isOneShot = false //重复播放时需要设置为false
                //把上面AnimationDrawable添加到ImageView
                val imageView = requireView().findViewById<ImageView>(R.id.iv_open_switch)
                imageView.setImageDrawable(frameAnimation)
                // The animation is started only after it is set on the view.
                frameAnimation.start()
            }
        }

}
