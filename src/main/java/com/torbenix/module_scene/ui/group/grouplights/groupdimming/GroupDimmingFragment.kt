/*
 * Lets the user dim a light group by dragging on a touch area, and switch it on or off with a
 * click. A press records where the finger started and the starting brightness (Lumin) and colour
 * temperature (Temper). Dragging locks to one axis: vertical drags change Lumin and horizontal
 * drags change Temper, both as a percentage of the SmartLightView's size. Each change is clamped
 * to 1..100, shown on the view and on GroupdetailsActivity, and sent to the view model at most
 * once every 300 ms and only after a change of 5 or more. Releasing the finger sends the final
 * pair, and EventBus GroupTextEntity events feed the same setters.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupdimming

import android.os.CountDownTimer
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import com.torbenix.module_scene.R
import com.torbenix.module_scene.custom.SmartLightView
import com.torbenix.module_scene.entity.GroupTextEntity
import com.torbenix.module_scene.ui.group.grouplights.BaseGroupDetailFragment
import com.torbenix.module_scene.ui.group.grouplights.GroupdetailsActivity
import com.torbenix.service_scene.db.entity.Group

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pers.dpal.common.extension.safeLaunch

import kotlin.math.abs

/**
 * @ClassName: GroupDimmingFragment
 * @Description:灯组灯光调节
 */

class GroupDimmingFragment(group: Group) : BaseGroupDetailFragment<GroupDimmingViewModel>(group) {


    companion object{
        fun newInstance(group: Group) = GroupDimmingFragment(group)
    }

    /**
     * Finger position at ACTION_DOWN; x and y are the origin for every move delta.
     */
    var x = 0f

    var y = 0f

    /**
     * Latest ACTION_MOVE position, compared against x and y.
     */
    var yx = 0f

    var yy = 0f

    //滑动方向:上下1 左右:2
    var du_lr: Int = 0

    /**
     * Set on each move and read on release to decide whether to send the final values.
     */
    var isFingerMove: Boolean = false

    /**
     * Smallest change in Lumin or Temper since the last send that allows a new send while
     * dragging.
     */
    val moveValue: Int = 5

    var moveTimeValue: Int = 300

    /**
     * Lumin and Temper snapshots taken at ACTION_DOWN; drag deltas are added to these, not to the
     * running values.
     */
    var downluMin: Int = 0

    var downtemper: Int = 0

    /**
     * Last Lumin and Temper actually sent, used as the baseline for the moveValue threshold.
     */
    var moveluMin: Int = 0

    var movetemper: Int = 0

    /**
     * Becomes true when timer finishes, opening the next 300 ms send window.
     */
    var moveluMintemperTime: Boolean = false

    /**
     * "01" means the group is on and "02" means it is off; bindListener flips it on each click.
     */
    var nowswitchState: String = "01"

    /**
     * Once true, du_lr keeps its axis until the next press or release.
     */
    var du_lr_lock: Boolean = false

    /**
     * Current values; setProgress_Lumin and setProgress_Temper clamp them to 1..100.
     */
    var Lumin = 10
    var Temper = 10


    var setBrightness = "0"
    var setColorTemperature = "0"

    /**
     * True when the last move left at least one axis unchanged; after a release it is set back to
     * true one second later.
     */
    var downCloseMqtt: Boolean = true


    //300ms上报一次mqtt
    val timer = object : CountDownTimer(moveTimeValue.toLong(), moveTimeValue.toLong()) {
        override fun onTick(p0: Long) {

        }

        // Only onFinish matters; it lets the next setProgress_* call send a command.
        override fun onFinish() {
            moveluMintemperTime = true
        }

    }


    override fun getLayoutId(): Int = R.layout.group_dimming_fragment



    /**
     * Registers with EventBus (onDestroy unregisters) and installs the touch handler. It keeps
     * mGroup replaced by the latest non-null group from the view model, so later commands target
     * fresh data.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        OnTouchView()

        //监听Group
        safeLaunch {
            viewModel.getlocalGroupName(mGroup).catch {
            }.collect { group ->
                group?.let {
                    mGroup = it
                }
            }
        }

        // Shows the activity's pattern with the starting values 10/10, switched on.
        if (activity is GroupdetailsActivity) {
            (activity as? GroupdetailsActivity)?.setPattern(10, 10, true)
        }

    }

    override fun initData() {

        requireView().findViewById<SmartLightView>(R.id.gr_smart).setProgressLumin1(Lumin)
        // Temper is pushed 100 ms after Lumin rather than in the same call.
        object : CountDownTimer(100, 100) {
            override fun onTick(p0: Long) {

            }

            override fun onFinish() {
                requireView().findViewById<SmartLightView>(R.id.gr_smart).setProgressTemper(Temper)
            }
        }.start()

    }

    override fun bindListener() {
        requireView().findViewById<LinearLayout>(R.id.ll_onclick).setOnClickListener {
            // Toggles the stored state first, then hides or shows the view and sends the matching
            // command.
            if (nowswitchState == "01") {
                nowswitchState = "02"
                closeLamp()
            } else {
                nowswitchState = "01"
                openLamp()
            }

        }
    }


    /**
     * Receives values from outside and sends them through the same clamping and throttled sending
     * path used for drags.
     */
    @Subscribe
    fun onEvent(groupTextEntity: GroupTextEntity) {
        Lumin = groupTextEntity.brightness
        Temper = groupTextEntity.colorTemp
        setProgress_Lumin(Lumin)
        setProgress_Temper(Temper)

    }


    protected fun OnTouchView() {

        requireView().findViewById<LinearLayout>(R.id.touch_bg).setOnTouchListener { v, event ->

            if (event != null) {
                when (event.action) {
                    MotionEvent.ACTION_MOVE -> {
                        yx = event.x
                        yy = event.y
                        // True only when both x and y differ from the press point. It is
                        // recomputed on every move, so the last move event decides.
                        isFingerMove = y - yy != 0f && yy - y != 0f && x - yx != 0f && yx - x != 0f
                        downCloseMqtt =
                            y - yy == 0f || yy - y == 0f || x - yx == 0f || yx - x == 0f

                        val abs = abs(yx - x)
                        val abs1 = abs(yy - y)
                        // The first move of 10 px or more on the dominant axis picks the
                        // direction: 2 for horizontal, 1 for vertical. On a tie neither branch
                        // matches.
                        if (abs >= 10 && abs > abs1 && !du_lr_lock) {//X轴距离大于10,并且x轴距离大于y轴距离
                            du_lr = 2
                            //只锁定一次
                            du_lr_lock = true
                        } else if (abs1 >= 10 && abs < abs1 && !du_lr_lock) {
                            du_lr = 1
                            du_lr_lock = true
                        }

                        // Upward movement gives a positive delta. For example, with a press at
                        // y=500, a move to y=400 and a view height of 400, the delta is 25, so a
                        // starting Lumin of 40 becomes 65.
                        if ((y - yy > 1 || yy - y > 1) && du_lr == 1) {
                            val distanceY = Math.round(y - yy)
                            val round =
                                Math.round(distanceY / requireView().findViewById<SmartLightView>(R.id.gr_smart).height.toFloat() * 100)

                            if ((y - yy) > 1) {//上滑
                                // When the press started at 100 or above, an upward drag leaves
                                // Lumin at its starting value.
                                if (downluMin < 100) {
                                    Lumin = downluMin + round
                                } else {
                                    Lumin = downluMin
                                }
                            } else {//下滑
                                Lumin = downluMin + round
                            }
                            //滑动一点就可以马上看的见
                            setProgress_Lumin(Lumin)

                        } else if ((x - yx > 1 || yx - x > 1) && du_lr == 2) {
                            //左右
                            val distanceX: Float = Math.round(yx - x).toFloat()
                            // For example, dragging right by 60 px on a view 300 px wide gives 20,
                            // which is added to downtemper.
                            val round =
                                Math.round(distanceX / requireView().findViewById<SmartLightView>(R.id.gr_smart).width.toFloat() * 100)

                            if ((yx - x) > 1) {//右滑
                                if (downtemper < 100) {
                                    Temper = downtemper + round
                                } else {
                                    Temper = downtemper
                                }
                            } else { //左滑
                                Temper = downtemper + round
                            }
                            //滑动一点就可以马上看的见
                            setProgress_Temper(Temper)

                        }
                    }

                    // Clears the axis lock and send window. If the finger moved, the final values
                    // are sent unthrottled.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        du_lr_lock = false
                        du_lr = 0
                        moveluMin = 0
                        moveluMintemperTime = false
                        if (isFingerMove) {
                            setViewModelBrightnessColorTemp_up(Lumin, Temper)
                            // Restores downCloseMqtt one second after a release that sent values.
                            object : CountDownTimer(1000, 1000) {
                                override fun onTick(p0: Long) {
                                }

                                override fun onFinish() {
                                    downCloseMqtt = true
                                }
                            }.start()
                            isFingerMove = false
                        }
                    }

                    // Starts a new gesture: it snapshots the start point and values and starts the
                    // 300 ms window.
                    MotionEvent.ACTION_DOWN -> {
                        x = event.x
                        y = event.y
                        downluMin = Lumin
                        downtemper = Temper
                        du_lr_lock = false
                        du_lr = 0
                        moveluMin = Lumin
                        movetemper = Temper
                        moveluMintemperTime = false
                        isFingerMove = false
                        timer.start()
                    }
                }

            }
            // Returning true consumes the event so that later MOVE and UP events keep arriving.
            true
        }
    }

    fun setProgress_Lumin(lumin: Int) {
        if (lumin >= 100) Lumin = 100 else if (lumin <= 1) Lumin = 1 else Lumin = lumin

        requireView().findViewById<SmartLightView>(R.id.gr_smart).visibility = View.VISIBLE
        requireView().findViewById<SmartLightView>(R.id.gr_smart).setProgressLumin1(Lumin)
        if (activity is GroupdetailsActivity) {
            (activity as? GroupdetailsActivity)?.setPattern(Lumin, Temper, true)
        }

        // Sends when Lumin has moved at least 5 away from the last sent value and the window is
        // open, or when Lumin first reaches 100. For example, with moveluMin 40 and Lumin 46 after
        // 300 ms, it sends and 46 becomes the new baseline.
        if (abs(moveluMin - Lumin) >= moveValue && moveluMintemperTime || (Lumin == 100 && moveluMin < 100)) {
            setViewModelBrightnessColorTemp(Lumin, Temper)
            moveluMin = Lumin
            timer.start()
            moveluMintemperTime = false
        }
    }

    fun setProgress_Temper(temper: Int) {
        if (temper >= 100) Temper = 100 else if (temper <= 1) Temper = 1 else Temper = temper

        requireView().findViewById<SmartLightView>(R.id.gr_smart).visibility = View.VISIBLE
        if (activity is GroupdetailsActivity) {
            (activity as? GroupdetailsActivity)?.setPattern(Lumin, Temper, true)
        }
        requireView().findViewById<SmartLightView>(R.id.gr_smart)
            .setProgressTemper(Temper)

        // Same throttle as setProgress_Lumin, measured against movetemper.
        if (abs(movetemper - Temper) >= moveValue && moveluMintemperTime || (Temper == 100 && movetemper < 100)) {
            setViewModelBrightnessColorTemp(Lumin, Temper)
            movetemper = Temper
            timer.start()
            moveluMintemperTime = false
        }
    }


    /**
     * Hides the progress view and sends the off command with the current values.
     */
    private fun closeLamp() {
        //右边进度
        requireView().findViewById<SmartLightView>(R.id.gr_smart).visibility = View.INVISIBLE

        if (activity is GroupdetailsActivity) {
            (activity as? GroupdetailsActivity)?.setPattern(Lumin, Temper, false)
        }
        setViewModelCloseTemp(Lumin, Temper)
    }

    private fun openLamp() {
        requireView().findViewById<SmartLightView>(R.id.gr_smart).visibility = View.VISIBLE
        if (activity is GroupdetailsActivity) {
            (activity as? GroupdetailsActivity)?.setPattern(Lumin, Temper, true)
        }
        setViewModelOpenTemp(Lumin, Temper)
    }


    private fun setViewModelBrightnessColorTemp(brightness: Int, colorTemp: Int) {
        safeLaunch {
            Log.d(
                "setViewModelBrightnessColorTemp: ",
                "发送指令-控制双色温亮度和色温" + brightness.toString() + "亮度" + colorTemp.toString() + "色温"
            )
            viewModel.GroupTemperatureSetting(mGroup, brightness, colorTemp)

        }
    }

    /**
     * Sends the same command as setViewModelBrightnessColorTemp without throttling; it is called
     * once on release.
     */
    fun setViewModelBrightnessColorTemp_up(brightness: Int, colorTemp: Int) {
        safeLaunch {
            Log.d(
                "setViewModelBrightnessColorTemp_up: ",
                "发送指令-控制双色温亮度和色温up" + brightness.toString() + "亮度" + colorTemp.toString() + "色温"
            )
            viewModel.GroupTemperatureSetting(mGroup, brightness, colorTemp)

        }
    }

    private fun setViewModelOpenTemp(brightness: Int, colorTemp: Int) {
        safeLaunch {
            viewModel.openTemp(mGroup, brightness, colorTemp)
        }
    }

    private fun setViewModelCloseTemp(brightness: Int, colorTemp: Int) {
        safeLaunch {
            viewModel.closeTemp(mGroup, brightness, colorTemp)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


}
