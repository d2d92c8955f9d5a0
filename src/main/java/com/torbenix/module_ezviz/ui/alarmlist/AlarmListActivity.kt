/*
 * Shows a camera's alarms from the past seven days in a paged, pull-to-refresh list, and lets the
 * user open them, mark them read or delete them. preInitView reads the camera from the "camera"
 * intent extra, so it must run before initView and initData, because every request uses it.
 * getAlarmList appends each fetched page to the adapter, and pageIndex together with the refresh
 * layout's load-more flag tracks paging. A title-bar toggle switches between two modes: in normal
 * mode a tap opens PlaybackActivity and marks that alarm read, and in multi-select mode taps fill
 * the adapter's checkedAlarmIds, which the two bottom buttons act on. For an encrypted camera with
 * no stored code, initData also fetches the video code or asks the user for it.
 */
package com.torbenix.module_ezviz.ui.alarmlist

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.db.entity.EzvizCamera
import com.torbenix.module_ezviz.dialog.VerifyCodeInput
import com.torbenix.module_ezviz.ui.playback.PlaybackActivity
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.AESUtils
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

class AlarmListActivity : BaseViewModelActivity<AlarmListViewModel>() {
    lateinit var camera: EzvizCamera
    /**
     * Zero-based page number sent with each request; it is reset to 0 on refresh and stepped back
     * when a load fails.
     */
    var pageIndex = 0
    /**
     * A page shorter than this many items is treated as the last one, which turns load-more off.
     */
    val pageSize = 15
    val rvAlarmAdapter = AlarmListRVAdapter()
    /**
     * beginTime and endTime bound the query; both are set in initView, before initData issues the
     * first request.
     */
    lateinit var beginTime: Calendar
    lateinit var endTime: Calendar
    private var state = 0   // 0 - 普通 1 - 多选

    override fun getLayoutId(): Int {
        return R.layout.activity_alarm_list
    }

    override fun preInitView() {
        // The activity cannot work without a camera: a missing extra throws here instead of
        // failing later inside a request.
        camera = intent.getParcelableExtra("camera")!!
    }

    override fun initView() {
        beginTime = Calendar.getInstance()
        endTime = Calendar.getInstance()

        // Both calendars start at the same moment, so the query window is the seven days ending
        // when the screen opened.
        beginTime.add(Calendar.DAY_OF_YEAR, -7)

        findViewById<SmartRefreshLayout>(R.id.srl_alarm).setRefreshHeader(ClassicsHeader(this))
        findViewById<SmartRefreshLayout>(R.id.srl_alarm).setRefreshFooter(ClassicsFooter(this))

        findViewById<RecyclerView>(R.id.rv_alarm).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_alarm).addItemDecoration(
            LinearItemDecoration(
                this, DensityUtil.dp2pxF(1f),
                ResourcesCompat.getColor(resources, R.color.grey4, null)
            )
        )
        findViewById<RecyclerView>(R.id.rv_alarm).adapter = rvAlarmAdapter
    }

    override fun initData() {
        // The list request and the video-code lookup are launched independently; the list does not
        // wait for the code.
        getAlarmList()

        // 判断该设备是否有加密过，如果加密过需要从服务器上获取视频密码
        if (camera.isEncrypt == 1) {
            if (TextUtils.isEmpty(camera.code)) {
                safeLaunch {
                    viewModel.fetchVideoCode(camera).catch {
                    }.collect {
                        if (TextUtils.isEmpty(it.dataObject)) {
                            // The server has no code for this camera, so the user is asked for it;
                            // the input is AES-encrypted before being stored on the camera.
                            VerifyCodeInput.VerifyCodeInputDialog(
                                this@AlarmListActivity,
                                object : VerifyCodeInput.VerifyCodeInputListener {
                                    override fun onInputVerifyCode(verifyCode: String) {
                                        val encryptPwd = AESUtils.encrypt(verifyCode)
                                        camera.code = encryptPwd
                                    }
                                }).show()
                        } else {
                            AESUtils.decrypt(it.dataObject)
                            camera.code = it.dataObject
                        }
                    }
                }
            }
        }
    }

    override fun bindListener() {
        findViewById<TitleBar>(R.id.tb_title).setOnRightTextClickListener {
            // Entering multi-select shows the bottom buttons and relabels the title action as
            // cancel; leaving it reverses both.
            if (state == 0) {
                state = 1
                rvAlarmAdapter.setEditState(true)
                findViewById<TitleBar>(R.id.tb_title).setRightText("取消")
                findViewById<LinearLayout>(R.id.ll_bottom_btns).visibility = View.VISIBLE
            } else {
                state = 0
                rvAlarmAdapter.setEditState(false)
                findViewById<TitleBar>(R.id.tb_title).setRightText("编辑")
                findViewById<LinearLayout>(R.id.ll_bottom_btns).visibility = View.GONE
            }
        }

        findViewById<SmartRefreshLayout>(R.id.srl_alarm).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is advanced before the request; on failure getAlarmList steps it
                // back, so the next attempt asks for the same page.
                pageIndex++
                getAlarmList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 0
                // A short page may have turned load-more off, so a refresh turns it back on.
                findViewById<SmartRefreshLayout>(R.id.srl_alarm).setEnableLoadMore(true)
                // getAlarmList only appends, so the old items must be cleared before page 0 is
                // loaded again.
                rvAlarmAdapter.clear()
                getAlarmList()
            }

        })
        rvAlarmAdapter.setOnItemClickListener { viewHolder, position ->
            val item = rvAlarmAdapter.getItem(position)
            if (state == 0) {
                // Playback gets a window around the alarm. For example, with preTime 5 and
                // delayTime 10, start is the parsed alarmStartTime minus 5000 ms and end is that
                // time plus 10000 ms. If parsing fails, both extras are left out but the activity
                // still starts.
                val intent = Intent(this, PlaybackActivity::class.java)
                intent.putExtra("type", 0)
                intent.putExtra("camera", camera)
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                try {
                    val time = sdf.parse(item.alarmStartTime)
                    intent.putExtra("start", time.time - item.preTime * 1000)
                    intent.putExtra("end", time.time + item.delayTime * 1000)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                startActivity(intent)
                val ids = ArrayList<String>()
                ids.add(item.alarmId)
                // Opening an alarm also marks it read on the server, through the same path as the
                // bulk read button.
                setAlarmStatus(ids)
            } else {
                // Tapping toggles the alarm's membership in the selection; redrawing just that row
                // updates its check mark.
                if (rvAlarmAdapter.checkedAlarmIds.contains(item.alarmId)) {
                    rvAlarmAdapter.checkedAlarmIds.remove(item.alarmId)
                } else {
                    rvAlarmAdapter.checkedAlarmIds.add(item.alarmId)
                }
                rvAlarmAdapter.notifyItemChanged(position)

                // With nothing selected, the bottom buttons act on all loaded alarms and are
                // labelled as such; with a selection they act only on the checked ones.
                if (rvAlarmAdapter.checkedAlarmIds.size == 0) {
                    findViewById<TextView>(R.id.tv_btn1).text = "全部删除"
                    findViewById<TextView>(R.id.tv_btn2).text = "全部已读"
                } else {
                    findViewById<TextView>(R.id.tv_btn1).text = "删除"
                    findViewById<TextView>(R.id.tv_btn2).text = "已读"
                }
            }
        }

        findViewById<TextView>(R.id.tv_btn1).setOnClickListener {
            // "All" means only the items already loaded into the adapter, not alarms on pages not
            // yet fetched.
            if (rvAlarmAdapter.checkedAlarmIds.size == 0) {
                val ids = ArrayList<String>()
                for (info in rvAlarmAdapter.items) {
                    ids.add(info.alarmId)
                }
                deleteAlarms(ids)
            } else {
                deleteAlarms(rvAlarmAdapter.checkedAlarmIds)
            }
        }

        findViewById<TextView>(R.id.tv_btn2).setOnClickListener {
            if (rvAlarmAdapter.checkedAlarmIds.size == 0) {
                val ids = ArrayList<String>()
                for (info in rvAlarmAdapter.items) {
                    ids.add(info.alarmId)
                }
                setAlarmStatus(ids)
            } else {
                setAlarmStatus(rvAlarmAdapter.checkedAlarmIds)
            }
        }
    }

    private fun getAlarmList() {
        safeLaunch {
            viewModel.getAlarmList(camera, pageIndex, pageSize, beginTime, endTime).catch {
                // Both refresh and load-more are finished on success and on error, so neither
                // spinner is left running whichever gesture started the request.
                if (pageIndex > 0) pageIndex--
                findViewById<SmartRefreshLayout>(R.id.srl_alarm).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.srl_alarm).finishLoadMore()
            }.collect {
                findViewById<SmartRefreshLayout>(R.id.srl_alarm).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.srl_alarm).finishLoadMore()

                rvAlarmAdapter.addAll(it)

                // For example, if 9 alarms come back against a pageSize of 15, there are no more
                // pages, so load-more is disabled until the next refresh.
                if (it.size < pageSize) {
                    findViewById<SmartRefreshLayout>(R.id.srl_alarm).setEnableLoadMore(false)
                }
                rvAlarmAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun setAlarmStatus(alarmIds: List<String>) {
        safeLaunch {
            viewModel.setAlarmStatus(alarmIds).collect {
                if (it) {
                    // On success, matching items are marked read locally instead of reloading the
                    // list, so the loaded pages and scroll position stay as they are.
                    for (info in rvAlarmAdapter.items) {
                        if (alarmIds.contains(info.alarmId)) {
                            info.setIsRead(1)
                        }
                    }
                    // The selection is emptied and the button labels reset to their "all" form to
                    // match the empty selection.
                    rvAlarmAdapter.checkedAlarmIds.clear()
                    findViewById<TextView>(R.id.tv_btn1).text = "全部删除"
                    findViewById<TextView>(R.id.tv_btn2).text = "全部已读"
                    rvAlarmAdapter.notifyDataSetChanged()
                    ToastUtils.showToast("操作成功")
                } else {
                    // On failure the items and the selection are left as they were.
                    ToastUtils.showToast("设置已读失败")
                }
            }
        }
    }

    private fun deleteAlarms(alarmIds: List<String>) {
        safeLaunch {
            viewModel.deleteAlarms(alarmIds).collect {
                if (it) {
                    // An explicit iterator is used so that items can be removed from the adapter's
                    // list while it is being walked.
                    val iterator = rvAlarmAdapter.items.iterator()
                    while (iterator.hasNext()) {
                        val info = iterator.next()
                        if (alarmIds.contains(info.alarmId)) {
                            iterator.remove()
                        }
                    }

                    // As with marking read, a successful delete clears the selection, and the
                    // button labels are restored to match it.
                    rvAlarmAdapter.checkedAlarmIds.clear()
                    findViewById<TextView>(R.id.tv_btn1).text = "全部删除"
                    findViewById<TextView>(R.id.tv_btn2).text = "全部已读"
                    rvAlarmAdapter.notifyDataSetChanged()
                    ToastUtils.showToast("删除成功")
                } else {
                    ToastUtils.showToast("删除失败")
                }
            }
        }
    }
}
