/*
 * Shows a searchable list of air-conditioner brands for the device passed in under "ir_add", and
 * opens the code-selection screen for the brand the user taps. Brand loading, adapter attachment
 * and search filtering all run only when the device type is not "RM"; otherwise the list stays
 * empty. When the code screen returns RESULT_OK, this screen returns RESULT_OK as well and closes.
 */
package com.torbenix.module_device.ui.adddevice.addir.selectacbrand

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.EditText
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.adddevice.addir.selectaccode.SelectACCodeActivity
import com.torbenix.service_device.db.entity.Device
import pers.dpal.common.base.BaseActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.util.NewLinearLayoutManager

class SelectAcBrandActivity : BaseActivity<Any>() {

    /**
     * Read from the launching intent and passed on unchanged to the code-selection screen.
     */
    lateinit var device: Device

    /**
     * Request code for the code-selection screen; onActivityResult reacts only to results carrying
     * it.
     */
    val REQUEST_SELECT_CODE = 1000

    override fun getLayoutId(): Int {
        return R.layout.activity_select_ac_brand
    }

    override fun preInitView() {
        // The !! throws if the launching intent has no "ir_add" extra, so callers must always
        // supply it.
        device = intent.getParcelableExtra("ir_add")!!
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_ac_brands).layoutManager = NewLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_ac_brands).addItemDecoration(
            LinearItemDecoration(
                this,
                1f,
                ResourcesCompat.getColor(resources, R.color.grey4, null)
            )
        )

        // An "RM" device never gets the adapter attached, so its list shows nothing.
        if (device.deviceType != "RM") {
            findViewById<RecyclerView>(R.id.rv_ac_brands).adapter = acBrandRVAdapter
        }
    }

    override fun initData() {
        if (device.deviceType != "RM") {
            // Fills the adapter once; the filter later snapshots these items as its unfiltered
            // source.
            val list = ACBrandUtil().getAirConditionBrands(this)
            acBrandRVAdapter.addAll(list)
            acBrandRVAdapter.notifyDataSetChanged()
        }
    }

    override fun bindListener() {
        acBrandRVAdapter.setOnItemClickListener { holder, position ->
            val intent = Intent(this, SelectACCodeActivity::class.java)
            // Sends the tapped brand taken from the adapter's current, possibly filtered,
            // contents, so the position maps to what is on screen.
            intent.putExtra("brand", acBrandRVAdapter.getItem(position))
            intent.putExtra("ir_add", device)

            startActivityForResult(intent, REQUEST_SELECT_CODE)
        }

        findViewById<EditText>(R.id.et_brand_search).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (device.deviceType != "RM") {
                    // Each keystroke runs the adapter's filter on the whole current text; clearing
                    // the field restores the full list.
                    acBrandRVAdapter.filter.filter(s)
                }
            }

        })
        // The Enter key is consumed; a null event, such as an IME action button, returns false.
        findViewById<EditText>(R.id.et_brand_search).setOnEditorActionListener { v, actionId, event ->
            if (event?.keyCode == KeyEvent.KEYCODE_ENTER) true else false
        }
    }

    /**
     * Initialised at construction, so it already exists when initView, initData and bindListener
     * use it.
     */
    val acBrandRVAdapter = SelectAcBrandRVAdapter()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the code screen closes this screen and reports success
        // upward.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_CODE) {
            setResult(RESULT_OK)
            finish()
        }
    }
}
