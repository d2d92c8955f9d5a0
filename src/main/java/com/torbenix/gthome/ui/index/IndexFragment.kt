/*
 * Runs the home screen. On start it shows a loading dialog, starts loading the home, and fetches
 * rooms, devices, scenes and groups in parallel through the view model. A separate gateway
 * collector shows the defend state and resets the MQTT topic subscriptions for the current
 * gateway. A one-shot location fix feeds a live-weather query, and the query's callback fills the
 * weather icon and the temperature text. Two card tabs are kept in step with a two-page
 * ViewPager2. The click handlers read the fields home and gateway, and a sticky SuccessEvent,
 * pull-to-refresh or a confirmed home change reruns the loading.
 */
package com.torbenix.gthome.ui.index

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.torbenix.gthome.R
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_home.db.entity.Home
import com.torbenix.service_scene.db.entity.Group
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.ToastUtils
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.AMapException
import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.amap.api.services.weather.WeatherSearchQuery
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.torbenix.module_device.ui.opendevice.OpenDeviceActivity
import com.torbenix.module_ezviz.ui.cameralist.CameraListActivity
import com.torbenix.module_home.ui.changehome.ChangeHomeActivity
import com.torbenix.module_home.ui.indexroomlist.IndexRoomListFragment
import com.torbenix.module_scene.ui.commonscene.CommonSceneFragment
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.event.SuccessEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil

/**
 * Implements the weather listener so that mWeatherSearch, which initLocation wires to this,
 * reports its results back to the fragment.
 */
class IndexFragment : BaseViewModelFragment<IndexViewModel>(), WeatherSearch.OnWeatherSearchListener {

    /**
     * Read by the camera and protection handlers. While it is null, the camera icon does nothing
     * and setProtectionState only shows the select-home toast.
     */
    var home: Home? = null
    /**
     * Latest gateway seen by initGateway, written both in its comparator and in collect.
     * setProtectionState flips defendStatus on this held object in memory before sending its
     * request.
     */
    var gateway: Gateway? = null


    /**
     * The dialog is shown before any loading starts. initHome launches its own coroutine and
     * returns at once, so the home load runs alongside the four fetches below instead of before
     * them.
     */
    override fun initData() {
        val dialog = CommonLoadingDialog("")
        dialog.show(childFragmentManager, "index")
        safeLaunch({
            initHome()
            // Each fetch starts at once via async, so rooms, devices, scenes and groups load
            // concurrently. Awaiting them in a fixed order only waits until all four are done; it
            // does not order the fetches.
            val work0 = async { initRoom() }
            val work1 = async { initDevice() }
            val work2 = async { initScene() }
            val work3 = async { initGroup() }
            work0.await()
            work1.await()
            work2.await()
            work3.await()
        })
    }
    private suspend fun initGroup(flow: Flow<BaseResponse<List<Group>>>) {
        flow.catch {
            ToastUtils.showToast(it.message)
        }.collect {

        }
    }

    /**
     * Collects the gateway flow in lifecycleScope. distinctUntilChanged forwards a value only when
     * the id differs from the previous one, so MQTT topics are reset once per gateway switch, not
     * on every status emission. Example: gateway id 5 with status 01, then id 5 with status 02.
     * The first reaches collect and subscribes. The second is dropped, but the comparator switches
     * the label to removal.
     */
    internal fun initGateway() {
        lifecycleScope.launch {
            viewModel.fetchGateway().distinctUntilChanged { old, new ->
                //根据id判断两次emit 的值
                if (old?.id != new?.id) return@distinctUntilChanged false
                // The comparator also refreshes the protection views and the held gateway when ids
                // match, so a status change on the same gateway is shown and toggled from even
                // though the emission is dropped.
                if (new == null) {
                    view!!.findViewById<TextView>(R.id.tv_protection).setText(R.string.index_home_removal)
                    view!!.findViewById<ImageView>(R.id.iv_protection).setImageResource(R.drawable.icon_removal)
                } else {
                    if (new.defendStatus == "01") {
                        view!!.findViewById<TextView>(R.id.tv_protection).setText(R.string.index_home_protection)
                        view!!.findViewById<ImageView>(R.id.iv_protection).setImageResource(R.drawable.icon_protection)
                    } else {
                        view!!.findViewById<TextView>(R.id.tv_protection).setText(R.string.index_home_removal)
                        view!!.findViewById<ImageView>(R.id.iv_protection).setImageResource(R.drawable.icon_removal)
                    }
                }
                gateway = new
                return@distinctUntilChanged true
            }.catch {

            }.collect {
                // Only the first emission and each id change land here, including a switch from a
                // gateway to null or back.
                gateway = it
                if (gateway == null) {
                    view!!.findViewById<TextView>(R.id.tv_protection).setText(R.string.index_home_removal)
                    view!!.findViewById<ImageView>(R.id.iv_protection).setImageResource(R.drawable.icon_removal)
                } else {
                    // Only "01" shows the protection text and icon; any other value, including
                    // null or empty, shows removal.
                    if (gateway!!.defendStatus == "01") {
                        view!!.findViewById<TextView>(R.id.tv_protection).setText(R.string.index_home_protection)
                        view!!.findViewById<ImageView>(R.id.iv_protection).setImageResource(R.drawable.icon_protection)
                    } else {
                        view!!.findViewById<TextView>(R.id.tv_protection).setText(R.string.index_home_removal)
                        view!!.findViewById<ImageView>(R.id.iv_protection).setImageResource(R.drawable.icon_removal)
                    }
                    // Old subscriptions are cleared first, so only the current gateway's topics
                    // stay active. For a zigbeeMac X the topics are X, X_Fhwise and
                    // zyzn/api/device/X/#, where the MQTT # wildcard matches every subtopic under
                    // that path.
                    MqttManager.getInstance().clearSubscribe()
                    MqttManager.getInstance().subscribeTopic(gateway!!.zigbeeMac!!)
                    MqttManager.getInstance().subscribeTopic(gateway!!.zigbeeMac!! + "_Fhwise")
                    MqttManager.getInstance().subscribeTopic("zyzn/api/device/${gateway!!.zigbeeMac!!}/#")
                }
            }
        }
    }

    /**
     * Inside the launched coroutine, the fetchHomes flow is collected to its end with errors
     * swallowed by the empty catch. collectCurrentHome is called only after that flow completes.
     */
    fun initHome() {
        lifecycleScope.launch {
            viewModel.fetchHomes().catch { }.collect { }
            collectCurrentHome()
        }
    }

    companion object {
        fun newInstance() = IndexFragment()
    }

    /**
     * Request code for the home picker. onActivityResult reloads the home only when this code
     * comes back with RESULT_OK.
     */
    private val REQUEST_CHANGE_HOME = 1000

    private var job: Job? = null

    /**
     * Holds the open-switch collector so observeOpenSwitch can cancel the previous one before
     * starting another; otherwise every reload would add one more collector.
     */
    private var openDeviceJob: Job? = null

    /**
     * Built with the application context when the fragment is constructed. initLocation sets its
     * options and listener, and the refresh handler calls startLocation again.
     */
    private val mLocationClient = AMapLocationClient(AppHelper.getContext())

    /**
     * A single query object serves every weather lookup; searchWeather replaces its query each
     * time.
     */
    private val mWeatherSearch = WeatherSearch(AppHelper.getContext())

    /**
     * Sets up the status bar, location and pager. Because the SuccessEvent subscription is sticky,
     * registering here can trigger initData immediately if such an event was already posted.
     */
    override fun initView() {
        //注册EventBus
        EventBus.getDefault().register(this)
        ImmersionBar.with(this).statusBarView(requireView().findViewById<View>(R.id.status_bar)).init()
        requireView().findViewById<TextView>(R.id.tv_home).setPadding(0, 0, 0, 0)
        // Starts the first location fix now; the weather views are filled only when that fix and
        // the weather query have both called back.
        initLocation()
        //这里填入了几个fragment来适配viewpager = =
        val list = arrayListOf<BaseViewModelFragment<*>>(
            CommonSceneFragment.newInstance(),
            IndexRoomListFragment.newInstance()
        )

        // Page order must match the tab cards: page 0 is the scene fragment under tl_index_1, and
        // page 1 is the room list under tl_index_2.
        val adapter = SimpleVPAdapter(this, list)
        requireView().findViewById<ViewPager2>(R.id.vp2_index).adapter = adapter
        // With a limit of 2, both pages stay attached, so switching tabs never recreates either
        // fragment.
        requireView().findViewById<ViewPager2>(R.id.vp2_index).offscreenPageLimit = 2
        //关闭ViewPager2内部RecyclerView的回弹效果
        val recyclerView = requireView().findViewById<ViewPager2>(R.id.vp2_index).getChildAt(0)
        if (recyclerView is RecyclerView) {
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    /**
     * Delivered on the main thread, including an event posted before registration. Every delivery
     * reruns the whole initData load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(success: SuccessEvent) {
        Log.d("BaseApplication: ", "收到")
        initData()
    }

    override fun bindListener() {
        requireView().findViewById<ViewPager2>(R.id.vp2_index)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                // Raises and colours the selected tab card and flattens the other. The child index
                // in tl_index must equal the page index, and each card's first child must be the
                // TextView, or the casts throw.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val tlCard = requireView().findViewById<LinearLayout>(R.id.tl_index)
                        .getChildAt(position) as CardView
                    tlCard.cardElevation = DensityUtil.dp2pxF(5f)
                    val tlTv = tlCard.getChildAt(0) as TextView
                    tlTv.setBackgroundColor(
                        ResourcesCompat.getColor(
                            tlTv.resources,
                            R.color.app_color,
                            null
                        )
                    )
                    tlTv.setTextColor(
                        ResourcesCompat.getColor(
                            tlTv.resources,
                            R.color.white2,
                            null
                        )
                    )
                    //若无1则会为null会闪退
                    val secondPos = 1 - position
                    (requireView().findViewById<LinearLayout>(R.id.tl_index)
                        .getChildAt(secondPos))?.let { v ->
                        (v as CardView).let {
                            //未选中fragment的样式
                            it.cardElevation = DensityUtil.dp2pxF(0f)
                            (it.getChildAt(0) as TextView).let { tv ->
                                tv.setBackgroundColor(
                                    ResourcesCompat.getColor(
                                        tv.resources,
                                        android.R.color.transparent,
                                        null
                                    )
                                )
                                tv.setTextColor(
                                    ResourcesCompat.getColor(
                                        tv.resources,
                                        R.color.black3,
                                        null
                                    )
                                )
                            }
                        }
                    }
                }
            })
        requireView().findViewById<CardView>(R.id.tl_index_1).setOnClickListener {
            requireView().findViewById<ViewPager2>(R.id.vp2_index).setCurrentItem(0)
        }
        requireView().findViewById<CardView>(R.id.tl_index_2).setOnClickListener {
            requireView().findViewById<ViewPager2>(R.id.vp2_index).setCurrentItem(1)
        }
        requireView().findViewById<TextView>(R.id.tv_home).gravity = Gravity.CENTER_VERTICAL
        // Opens the home picker for a result; the reload happens in onActivityResult.
        requireView().findViewById<LinearLayout>(R.id.tv_linear).setOnClickListener {
            startActivityForResult(
                Intent(context, ChangeHomeActivity::class.java),
                REQUEST_CHANGE_HOME
            )
        }
        // Reruns the full data load and asks for a new location fix. The option is once-only, so
        // each start produces one location callback and at most one weather query.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            initData()
            mLocationClient.startLocation()
        }
        // Does nothing until a home is known; otherwise it passes the home's id to the camera list
        // as "homeId".
        requireView().findViewById<ImageView>(R.id.iv_camera).setOnClickListener {
            if (home != null) {
                val intent = Intent(context, CameraListActivity::class.java)
                intent.putExtra("homeId", home!!.id)
                startActivity(intent)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_open_switch).setOnClickListener {
            startActivity(Intent(context, OpenDeviceActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.ll_protection).setOnClickListener {
            // A relation value of 1 is refused here with a toast. setProtectionState repeats the
            // same check, so calls that bypass this handler are refused too.
            if (home?.appUserHomeRelation == 1) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            } else {
                setProtectionState()
            }
        }
    }

    /**
     * Collected only for its side effects. catch routes errors to initRoomError, so a failure in
     * this flow does not escape its async in initData.
     */
    internal suspend fun initRoom() {
        viewModel.fetchRooms()
            .catch { initRoomError(it) }
            .collect { }
    }

    /**
     * Same pattern as initRoom: errors go to initSceneError, and the function returns once the
     * flow completes.
     */
    internal suspend fun initScene() {
        return viewModel.fetchScenes()
            .catch { initSceneError(it) }
            .collect { }
    }

    /**
     * Errors from the group fetch are discarded by the empty catch, so a failure here leaves no
     * trace on screen.
     */
    internal suspend fun initGroup() {
        viewModel.fetchGroups()
            .catch { }
            .collect { }
    }

    /**
     * fetchDevices is started through safeLaunch and not awaited, so the open-switch observer and
     * the guide start without waiting for the device list.
     */
    internal suspend fun initDevice() {
        safeLaunch({ viewModel.fetchDevices() })

        observeOpenSwitch()

        // Four-page onboarding guide with label "2" and a show count of 1, so the library limits
        // how often it appears. Each page highlights views looked up through requireView, and
        // tv_ok in each layout is the confirm control for that page.
        NewbieGuide.with(this)
            .setShowCounts(1)
            .setLabel("2")
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(false)
                    .addHighLight(
                        requireView().findViewById<ImageView>(R.id.iv_camera),
                        HighLight.Shape.CIRCLE, 10
                    )

                    .setLayoutRes(R.layout.layout_index_guide1, R.id.tv_ok)
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(false)
                    .addHighLight(
                        requireView().findViewById<TextView>(R.id.tv_home),
                        HighLight.Shape.RECTANGLE, 10
                    )
                    .setLayoutRes(R.layout.layout_index_guide2, R.id.tv_ok)
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(false)
                    .addHighLight(
                        requireView().findViewById<LinearLayout>(R.id.ll_protection),
                        HighLight.Shape.CIRCLE, 10
                    )
                    .addHighLight(
                        requireView().findViewById<LinearLayout>(R.id.ll_open_switch),
                        HighLight.Shape.CIRCLE, 10
                    )

                    .setLayoutRes(R.layout.layout_index_guide3, R.id.tv_ok)
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(false)
                    .addHighLight(
                        requireView().findViewById<TextView>(R.id.tv_index_1),
                        HighLight.Shape.CIRCLE
                    )
                    .addHighLight(
                        requireView().findViewById<TextView>(R.id.tv_index_2),
                        HighLight.Shape.CIRCLE
                    )
                    .setLayoutRes(R.layout.layout_index_guide4, R.id.tv_ok)
            )
            .build()
            .show()

    }

    /**
     * Cancelling the old job first keeps at most one open-switch collector alive across repeated
     * initDevice calls.
     */
    private fun observeOpenSwitch() {
        openDeviceJob?.cancel()
        openDeviceJob = safeLaunch({
            collectOpenSwitch()
        })
    }

    /**
     * The weather listener is registered before startLocation, because a successful location
     * result immediately calls searchWeather.
     */
    private fun initLocation() {
        //设置天气查询监听
        mWeatherSearch.setOnWeatherSearchListener(this)
        val mLocationOption = AMapLocationClientOption()
        //设置定位模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        //只定位一次
        mLocationOption.isOnceLocation = true
        mLocationClient.setLocationOption(mLocationOption)
        mLocationClient.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation) {
                // Code 0 is the branch that reads the city and queries its weather. Code 12 gets
                // its own toast text, and any other code is logged with a generic toast. Both
                // failure branches show the unknown icon and the placeholder text.
                if (location.errorCode == 0) {
                    val localCity = location.city
                    searchWeather(localCity)
                } else if (location.errorCode == 12) {
                    ToastUtils.showToast("查询当前天气需要手机定位权限")
                    requireView().findViewById<ImageView>(R.id.iv_weather)
                        .setImageResource(R.drawable.icon_weather_unkown)
                    requireView().findViewById<TextView>(R.id.tv_temp_locality).text = "位置未知"
                } else {
                    Log.d("TAG", "${location.errorCode}")
                    ToastUtils.showToast(R.string.index_location_search_error)
                    requireView().findViewById<ImageView>(R.id.iv_weather)
                        .setImageResource(R.drawable.icon_weather_unkown)
                    requireView().findViewById<TextView>(R.id.tv_temp_locality).text = "位置未知"
                }
            }
        })
        mLocationClient.startLocation()
    }

    //开始天气查询
    private fun searchWeather(localCity: String) {
        // A live-weather query for the located city name. searchWeatherAsyn returns at once, and
        // the answer arrives in onWeatherLiveSearched.
        val query = WeatherSearchQuery(localCity, WeatherSearchQuery.WEATHER_TYPE_LIVE)
        mWeatherSearch.setQuery(query)
        mWeatherSearch.searchWeatherAsyn()
    }

    /**
     * Views update only when the code is AMap success and liveResult is present; otherwise both
     * failure cases show the same toast, icon and placeholder. For temperature 25 the text reads
     * "25℃ " followed by the city.
     */
    override fun onWeatherLiveSearched(result: LocalWeatherLiveResult?, errorCode: Int) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result?.liveResult != null) {
                val weatherInfo = result.liveResult
                val weatherState = weatherInfo.weather
                setWeatherState(weatherState)
                val city = weatherInfo.city
                val locality = requireView().findViewById<TextView>(R.id.tv_temp_locality)
                locality.text = "${weatherInfo.temperature}℃ ${weatherInfo.city}"
            } else {
                ToastUtils.showToast(R.string.index_weather_search_error)
                requireView().findViewById<ImageView>(R.id.iv_weather)
                    .setImageResource(R.drawable.icon_weather_unkown)
                requireView().findViewById<TextView>(R.id.tv_temp_locality).text = "位置未知"
            }
        } else {
            ToastUtils.showToast(R.string.index_weather_search_error)
            requireView().findViewById<ImageView>(R.id.iv_weather)
                .setImageResource(R.drawable.icon_weather_unkown)
            requireView().findViewById<TextView>(R.id.tv_temp_locality).text = "位置未知"
        }
    }

    /**
     * Left empty because searchWeather only sends live queries, never forecast ones.
     */
    override fun onWeatherForecastSearched(
        forecastResult: LocalWeatherForecastResult?,
        errorCode: Int
    ) {

    }

    /**
     * Keyword checks run in a fixed order and the first hit wins. A state containing both 云 and 雨
     * shows icon_cloud, because that check comes before the rain check.
     */
    private fun setWeatherState(weatherState: String) {
        Log.d("WEATHER", weatherState)
        when {
            weatherState.contains("晴") -> requireView().findViewById<ImageView>(R.id.iv_weather)
                .setImageResource(R.drawable.icon_sunny)
            weatherState.contains("云") -> requireView().findViewById<ImageView>(R.id.iv_weather)
                .setImageResource(R.drawable.icon_cloud)
            weatherState.contains("雨") -> requireView().findViewById<ImageView>(R.id.iv_weather)
                .setImageResource(R.drawable.icon_rain)
            weatherState.contains("雪") -> requireView().findViewById<ImageView>(R.id.iv_weather)
                .setImageResource(R.drawable.icon_snow)
            weatherState.contains("阴") -> requireView().findViewById<ImageView>(R.id.iv_weather)
                .setImageResource(R.drawable.icon_overcast)
            else -> requireView().findViewById<ImageView>(R.id.iv_weather)
                .setImageResource(R.drawable.icon_weather_unkown)
        }
    }

    /**
     * Guards run in order: no home, relation value 1, then no gateway, each with its own toast and
     * an early return. Past them, the button is made unclickable and the held status is flipped
     * before requestProtectionState is launched.
     */
    private fun setProtectionState() {
        if (home == null) {
            ToastUtils.showToast(R.string.home_select_home_first)
            return
        }
        if (home!!.appUserHomeRelation == 1) {
            ToastUtils.showToast(R.string.home_limited_authority)
            return
        }
        if (gateway == null) {
            ToastUtils.showToast(R.string.home_no_gateway)
            return
        }
        requireView().findViewById<LinearLayout>(R.id.ll_protection).isClickable = false
        // Flips in memory: "01" becomes "02", and any other value, including null or empty,
        // becomes "01".
        gateway!!.defendStatus =
            if (!TextUtils.isEmpty(gateway!!.defendStatus) && gateway!!.defendStatus.equals("01")) {
                "02"
            } else {
                "01"
            }
        safeLaunch({
            requestProtectionState()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so backing out of the home picker triggers no
        // reload.
        if (resultCode != RESULT_OK) return
        when {
            // Reloads the home list and then the current home through initHome, so the screen
            // follows the newly chosen home.
            requestCode == REQUEST_CHANGE_HOME -> {
                //切换家庭后重新加载家庭
                job?.cancel()
                initHome()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView. Being in onDestroy, the subscription lasts for
        // the fragment's whole life rather than only while its view exists.
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId() = R.layout.fragment_index
}
