/*
 * Shows and edits one home's details, picked by the id in the launching intent. initData fills the
 * wallpaper strip, then collects viewModel.fetchLocalHome to fill the item rows and split the
 * stored location into province, city and area names. Each edit (name, address, wallpaper,
 * location) writes into viewModel.home and then calls modifyHome, which saves that object through
 * viewModel.modifyHome. The location picker is rebuilt from pca.json on each tap and opens on the
 * entries whose names match the split location. Other rows open room, sharing and deletion flows
 * for the same homeId.
 */
package com.torbenix.module_home.ui.homedetail

import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.torbenix.module_home.R
import com.torbenix.module_home.bean.CardBean
import com.torbenix.module_home.bean.GetJsonDataUtil
import com.torbenix.module_home.bean.JsonBean2
import com.torbenix.module_home.ui.roommanage.RoomManageActivity
import com.torbenix.module_home.ui.sharedother.SharedOtherActivity
import com.torbenix.module_home.ui.shareduserlist.SharedUserListActivity
import com.torbenix.module_home.ui.sharemanager.ShareManageActivity
import com.google.gson.Gson
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.event.SuccessEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView

/**
 * Same literal as the extra read in initView and passed to ShareManageActivity; the room and
 * sharing screens are given the key "homeid" instead.
 */
const val HOME_ID = "home_id"

class HomeDetailActivity : BaseViewModelActivity<HomeDetailViewModel>() {
    /**
     * Picker start indexes, found by name matching in showAddressPicker; while nothing matches
     * they stay 0, so the wheels open at the first entries.
     */
    var areaInt: Int = 0
    var cityInt: Int = 0
    var provinceInt: Int = 0
    var homeId: String = ""
    val homeWallpaperRVAdapter: HomeWallpaperRVAdapter = HomeWallpaperRVAdapter()
    /**
     * Parts of the stored location, filled by initData and read by showAddressPicker to preselect
     * the picker.
     */
    var codes: List<String> = emptyList()
    var province: String = ""
    var city: String = ""
    var area: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_home_detail
    }

    override fun initView() {
        // A missing extra leaves homeId empty, and that empty id is what gets fetched, deleted and
        // passed on.
        homeId = intent.getStringExtra("home_id") ?: ""
        findViewById<RecyclerView>(R.id.rv_home_wallpaper).apply {
            layoutManager = LinearLayoutManager(this@HomeDetailActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = homeWallpaperRVAdapter
        }
    }

    override fun initData() {
        // Ten fixed wallpaper keys; the chosen key is stored as the home's imgUrl, so these
        // strings are also the saved values.
        homeWallpaperRVAdapter.add("home_01")
        homeWallpaperRVAdapter.add("home_02")
        homeWallpaperRVAdapter.add("home_03")
        homeWallpaperRVAdapter.add("home_04")
        homeWallpaperRVAdapter.add("home_05")
        homeWallpaperRVAdapter.add("home_06")
        homeWallpaperRVAdapter.add("home_07")
        homeWallpaperRVAdapter.add("home_08")
        homeWallpaperRVAdapter.add("home_09")
        homeWallpaperRVAdapter.add("home_10")
        // One refresh after all ten keys are in, so the strip draws the full list once.
        homeWallpaperRVAdapter.notifyDataSetChanged()
        safeLaunch {
            viewModel.fetchLocalHome(homeId)
                .catch {  }
                .collect {
                    // A null emission leaves every row, the selection and the location parts
                    // unchanged.
                    it?.let {
                        // A home without imgUrl highlights the first wallpaper, "home_01".
                        homeWallpaperRVAdapter.setSelectedWallpaper(it.imgUrl ?: "home_01")
                        homeWallpaperRVAdapter.notifyDataSetChanged()
                        findViewById<SimpleItemView>(R.id.item_home_name).setContent(it.name)
                        findViewById<SimpleItemView>(R.id.item_room_manage).setContent(it.roomCount.toString() + "个房间")
                        it.address?.let { address -> findViewById<SimpleItemView>(R.id.item_room_address).setContent(address) }
                        it.location?.let { location ->
                            findViewById<SimpleItemView>(R.id.item_room_location).setContent(
                                location.replace("-", "")
                            )
                        }
                        findViewById<SimpleItemView>(R.id.item_device_count).setContent(it.deviceCount.toString() + "个设备")
                        // Location is stored as "province-city-area"; a home with none yet has no parts.
                        codes = it.location?.split("-") ?: emptyList()
                        // getOrElse keeps short locations from throwing, e.g. "A-B" gives province
                        // "A", city "B" and area "".
                        province = codes.getOrElse(0) { "" }
                        city = codes.getOrElse(1) { "" }
                        area = codes.getOrElse(2) { "" }
                    }
                }
        }
    }

    override fun bindListener() {
        findViewById<SimpleItemView>(R.id.item_room_address).setOnClickListener {
            // The dialog starts from viewModel.home, not from the row text, and falls back to an
            // empty field when no home is loaded.
            val address = viewModel.home?.address ?: ""
            SimpleEditDialog("详细地址", address, getString(R.string.common_cancel), getString(R.string.common_sure2)).apply {
                setNegativeListener {
                    dismiss()
                }
                setPositiveListener {
                    // With a null home the assignment is skipped but modifyHome still runs and
                    // sends whatever the view model holds.
                    viewModel.home?.address = it
                    modifyHome()
                    dismiss()
                }
                show(supportFragmentManager, "modify_home")
            }
        }

        findViewById<SimpleItemView>(R.id.item_room_location).setOnClickListener {
            initAddressPicker()
        }

        findViewById<SimpleItemView>(R.id.item_home_name).setOnClickListener {
            SimpleEditDialog(getString(R.string.home_detail_modify_home_name), viewModel.home?.name
                ?: "", getString(R.string.common_cancel), getString(R.string.common_sure2)).apply {
                setNegativeListener {
                    dismiss()
                }
                setPositiveListener {
                    viewModel.home?.name = it
                    modifyHome()
                    dismiss()
                }
                show(supportFragmentManager, "modify_home")
            }
        }

        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            CommonDialog(
                "确定删除",
                "是否确定删除该家庭",
                getString(R.string.common_cancel),
                getString(R.string.common_sure2)
            ).apply {
                setNegativeListener {
                    dismiss()
                }
                setPositiveListener {
                    // The dialog closes before the request starts; the flow's result is handled
                    // later in the coroutine.
                    dismiss()
                    safeLaunch {
                        viewModel.deleteHome(homeId)
                            .catch {
                                // A thrown error shows its message and keeps the screen open.
                                ToastUtils.showToast(it.message)
                            }
                            .collect {
                                ToastUtils.showToast(it.msg)
                                if (it.success) {
                                    finish()
                                    // Posted sticky so a subscriber that registers after this
                                    // screen finishes still receives the success event.
                                    EventBus.getDefault().postSticky(SuccessEvent(true))
                                }
                            }
                    }
                }
                show(supportFragmentManager, "delete")
            }
        }

        findViewById<SimpleItemView>(R.id.item_room_manage).setOnClickListener {
            val intent = Intent(this, RoomManageActivity::class.java)
            intent.putExtra("homeid", homeId)
            startActivity(intent)
        }

        findViewById<SimpleItemView>(R.id.item_share_other_account).setOnClickListener {
            val intent = Intent(this, ShareManageActivity::class.java)
            intent.putExtra("home_id", homeId)
            startActivity(intent)
        }

        // The highlight and viewModel.home change at once, before the save result is known; the
        // code has no step that restores the old wallpaper if the save fails.
        homeWallpaperRVAdapter.setOnItemClickListener { _, position ->
            val wallpaper = homeWallpaperRVAdapter.getItem(position)
            homeWallpaperRVAdapter.setSelectedWallpaper(wallpaper)
            homeWallpaperRVAdapter.notifyDataSetChanged()
            viewModel.home?.imgUrl = wallpaper
            modifyHome()
        }

        findViewById<SimpleItemView>(R.id.item_share_small_program).setOnClickListener {
            val intent = Intent(this, SharedOtherActivity::class.java)
            intent.putExtra("homeid", homeId)
            startActivity(intent)
        }

        findViewById<SimpleItemView>(R.id.item_extension_share).setOnClickListener {
            val intent = Intent(this, SharedUserListActivity::class.java)
            intent.putExtra("homeid", homeId)
            startActivity(intent)
        }
    }

    /**
     * Saves the current viewModel.home: a thrown error shows a fixed message, an unsuccessful
     * result shows the returned msg, and only success shows the success string.
     */
    private fun modifyHome() {
        safeLaunch {
            viewModel.modifyHome()
                .catch { ToastUtils.showToast("修改家庭发生错误") }
                .collect {
                    if (it.success) {
                        ToastUtils.showToast(R.string.home_detail_modify_home_success)
                    } else {
                        ToastUtils.showToast(it.msg)
                    }
                }
        }
    }

    /**
     * The three lists are parallel: options2Items[p] holds the cities of province p and
     * options3Items[p][c] the areas of city c in that province. The search scans every entry, so
     * the last name match wins; e.g. a province found at index 3 makes the city search run over
     * options2Items[3] only.
     */
    fun showAddressPicker(options1Items: MutableList<CardBean>, options2Items: MutableList<MutableList<CardBean>>, options3Items: MutableList<MutableList<MutableList<CardBean>>>) {
        run {
            (options1Items.indices).forEach {
                if (options1Items[it].name == province) {
                    provinceInt = it
                }
            }

            (options2Items[provinceInt].indices).forEach {
                if (options2Items[provinceInt][it].name == city) {
                    cityInt = it
                }
            }

            (options3Items[provinceInt][cityInt].indices).forEach {
                if (options3Items[provinceInt][cityInt][it].name == area) {
                    areaInt = it
                }
            }
        }
        val pvOptions: OptionsPickerView<CardBean> =
            OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, options2, options3, _ ->
                    //返回的分别是三个级别的选中位置
                    options1Items[options1]
                    options2Items[options1][options2]
                    options3Items[options1][options2][options3]

                    // Rebuilds the same "province-city-area" form that initData splits, so a saved
                    // choice preselects correctly next time.
                    viewModel.home?.location = (options1Items[options1].name
                            + "-" + options2Items[options1][options2].name
                            + "-" + options3Items[options1][options2][options3].name)
                    modifyHome()
                }
            ).setSelectOptions(provinceInt, cityInt, areaInt).setTitleText("城市选择")
                .setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build()
        // Passes all three levels together so the second and third wheels follow the first wheel's
        // selection.
        pvOptions.setPicker(options1Items,
            options2Items, options3Items)
        pvOptions.show()
    }

    /**
     * Turns each element of the JSON array into a JsonBean2 with Gson. Any exception is printed
     * and the entries parsed so far are returned, so text that is not a JSON array yields an empty
     * list.
     */
    fun parseData(result: String): ArrayList<JsonBean2> {//Gson 解析
        val detail = ArrayList<JsonBean2>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean2::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return detail
    }

    /**
     * Reads and parses pca.json again on each tap, then flattens it into picker lists.
     */
    fun initAddressPicker() {
        val options1Items = ArrayList<CardBean>()
        val options2Items = ArrayList<MutableList<CardBean>>()
        val options3Items = ArrayList<MutableList<MutableList<CardBean>>>()
        val areaJson = GetJsonDataUtil().getJson(this, "pca.json")
        val provinces = parseData(areaJson)
        provinces.forEach { provinceEntity ->
            val cities = ArrayList<CardBean>()
            val areas = ArrayList<MutableList<CardBean>>()
            provinceEntity.cityList.forEach { cityEntity ->
                cities.add(CardBean(cityEntity.name))
                val places = ArrayList<CardBean>()
                cityEntity.area.forEach { place ->
                    places.add(CardBean(place))
                }
                areas.add(places)
            }
            options1Items.add(CardBean(provinceEntity.name))
            options2Items.add(cities)
            // Province, city and area lists are appended together, keeping index p aligned across
            // all three levels.
            options3Items.add(areas)
        }
        // The picker is shown right after the lists are built; an empty parse leaves options2Items
        // empty, and the lookup in showAddressPicker then fails at index 0.
        showAddressPicker(options1Items, options2Items, options3Items)
    }
}
