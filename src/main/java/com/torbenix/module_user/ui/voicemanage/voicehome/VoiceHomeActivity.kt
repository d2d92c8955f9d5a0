/*
 * Shows a user's homes as a checklist for one voice assistant and saves which homes it is linked
 * with. initView reads the assistant type from the launching intent, sets the title and attaches a
 * VoiceHomeRVAdapter. initData loads the home list from the view model and pre-checks each home
 * whose flag for that type equals 1. Row taps record the net change in the view model's selectHome
 * and unSelectHome collections. Tapping the title bar's right text submits through
 * updateAssistants and closes the screen once the result reports success.
 */
package com.torbenix.module_user.ui.voicemanage.voicehome

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_user.R
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

class VoiceHomeActivity : BaseViewModelActivity<VoiceHomeViewModel>() {

    /**
     * Falls back to 0, which is ROKID, when the intent carries no VOICE_ASSISTANT_TYPE extra.
     */
    var type: Int = 0
    lateinit var rvAdapter: VoiceHomeRVAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_voice_home
    }

    override fun initView() {
        type = intent.getIntExtra(VOICE_ASSISTANT_TYPE, 0)
        // Any value outside the four constants leaves the title as the layout defines it.
        when(type) {
            ROKID -> {
                findViewById<TitleBar>(R.id.tb_title).title = getString(R.string.voice_home_rokid)
            }
            SBK -> {
                findViewById<TitleBar>(R.id.tb_title).title = getString(R.string.voice_home_aispeek)
            }
            DUEROS -> {
                findViewById<TitleBar>(R.id.tb_title).title = getString(R.string.voice_home_dueros)
            }
            TMALL -> {
                findViewById<TitleBar>(R.id.tb_title).title = getString(R.string.voice_home_tmall)
            }
        }
        // Assigned here because initData and bindListener both use this lateinit adapter.
        rvAdapter = VoiceHomeRVAdapter(type)
        findViewById<RecyclerView>(R.id.rv_voice_home).addItemDecoration(
            LinearItemDecoration(
                this,
                size = 1f,
                color = ResourcesCompat.getColor(resources, R.color.grey7, null)
            )
        )
        findViewById<RecyclerView>(R.id.rv_voice_home).layoutManager = NewLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_voice_home).adapter = rvAdapter
    }

    override fun initData() {
        safeLaunch {
            val flow = viewModel.getAssistants()
            flow.collect {
                // Cleared on every emission so that a repeated result replaces the rows instead of
                // appending to them.
                rvAdapter.clear()
                if (it.success) {
                    it.dataObject?.forEach { voiceHome ->
                        val want = when(type) {
                            ROKID -> {
                                voiceHome.isRokid == 1
                            }
                            SBK -> {
                                voiceHome.isAISpeak == 1
                            }
                            DUEROS -> {
                                voiceHome.isDueros == 1
                            }
                            TMALL -> {
                                voiceHome.isTmall == 1
                            }
                            else -> {
                                false
                            }
                        }
                        // Every home is listed, and the flag only decides whether it starts
                        // checked: with type DUEROS, a home whose isDueros is 2 shows unchecked.
                        rvAdapter.add(CheckWrapped(voiceHome, want))
                    }
                }
                // Runs even when success is false, so a failed load shows an empty list.
                rvAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun bindListener() {
        findViewById<TitleBar>(R.id.tb_title).setOnRightTextClickListener {
            safeLaunch {
                val flow = viewModel.updateAssistants(type)
                flow.collect {
                    ToastUtils.showToast(it.msg)
                    // The message is shown either way, but the screen stays open on failure so the
                    // user can try again.
                    if (it.success) {
                        finish()
                    }
                }
            }

        }
        rvAdapter.setOnItemClickListener { _, position ->
            val item = rvAdapter.getItem(position)
            item.isCheck = !item.isCheck
            rvAdapter.notifyItemChanged(position)
            // Toggling back cancels a pending change instead of recording the opposite one
            if (!item.isCheck) {
                // For example, a home that starts checked goes into unSelectHome on the first tap
                // and is taken out again on the second, which leaves both collections as they
                // began.
                if (viewModel.selectHome.contains(item.o)) {
                    viewModel.selectHome.remove(item.o)
                } else {
                    viewModel.unSelectHome.add(item.o)
                }
            } else {
                if (viewModel.unSelectHome.contains(item.o)) {
                    viewModel.unSelectHome.remove(item.o)
                } else {
                    viewModel.selectHome.add(item.o)
                }
            }

        }
    }
}
