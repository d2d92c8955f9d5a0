/*
 * Runs a voice-control screen. Holding a button starts cloud speech recognition, and the
 * recognized text builds up in currentVoice and is echoed into a chat-style list. A later
 * recognizer event hands the text to executeSpeech, which finds an action phrase, strips it, and
 * looks up devices by the remaining name. If none match, it tries a room-prefixed name, then a
 * scene matched on the whole utterance. Every outcome is spoken back through the synthesizer and
 * appended to the same list, and matched devices go to executeDevices, which picks a command by
 * device type and od value and hands curtains to three helpers that run on an IO scope.
 */
package com.torbenix.module_speech.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_speech.R
import com.torbenix.module_speech.SpeechHelper
import com.torbenix.module_speech.bean.Speech
import com.torbenix.module_speech.bean.SpeechAction
import com.torbenix.module_speech.bean.SpeechContentBean
import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.iflytek.cloud.SpeechSynthesizer
import com.iflytek.cloud.SynthesizerListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch

/**
 * viewModel comes from the base class and does all device, room and scene lookups and sends the
 * device commands used below.
 */
class SpeechActivity : BaseViewModelActivity<SpeechViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_speech
    }

    override fun initBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.black)
            .init()
    }

    /**
     * Both engines are created in initSpeech, so a touch on the speech button before initView has
     * run would fail on an uninitialized lateinit property.
     */
    private lateinit var mIat: SpeechRecognizer
    private lateinit var mTts: SpeechSynthesizer
    /**
     * Transcript adapter; in this class type 0 marks recognized user speech, type 1 a failure or
     * no-speech reply, and type 2 an acknowledgement.
     */
    private lateinit var rvAdapter: SpeechContentRVAdapter
    override fun initView() {
        // Engines are created before the list so both exist as soon as the view is ready for
        // input.
        initSpeech()
        findViewById<RecyclerView>(R.id.rv_speech_content).apply {
            layoutManager = LinearLayoutManager(this@SpeechActivity)
            rvAdapter = SpeechContentRVAdapter()
            adapter = rvAdapter
        }
    }

    override fun initData() {
        initSpeechActions()
    }
    override fun bindListener() {
        // Press-and-hold gesture; every branch returns true, which consumes the DOWN event so the
        // listener keeps receiving the matching UP or CANCEL.
        findViewById<ImageView>(R.id.iv_speech).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    findViewById<ImageView>(R.id.iv_speech).isPressed = true
                    findViewById<LinearLayout>(R.id.ll_speech_guide).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_speech_state).setText(R.string.speech_cancel_press_to_recognition)
                    findViewById<LinearLayout>(R.id.ll_speech_recognition).visibility = View.VISIBLE
                    // Any reply still being spoken is cut off before a new recording starts.
                    if (mTts.isSpeaking) {
                        mTts.stopSpeaking()
                    }
                    // Each press starts a fresh buffer; onResult appends to it and executeSpeech
                    // reads it, so the previous utterance is discarded here.
                    currentVoice = StringBuilder("")
                    // A session still open from an earlier press is closed before a new one starts
                    // with the same listener.
                    if (mIat.isListening) {
                        mIat.stopListening()
                    }
                    mIat.startListening(mRecognizerListener)
                    true
                }
                // Releasing only restores the hint text and pressed state; listening is not
                // stopped here, so the session ends through the recognizer callbacks.
                MotionEvent.ACTION_UP -> {
                    findViewById<TextView>(R.id.tv_speech_state).setText(R.string.speech_press_to_recognition)
                    findViewById<ImageView>(R.id.iv_speech).isPressed = false
                    true
                }
                MotionEvent.ACTION_CANCEL -> {
                    findViewById<TextView>(R.id.tv_speech_state).setText(R.string.speech_press_to_recognition)
                    findViewById<ImageView>(R.id.iv_speech).isPressed = false
                    true
                }
                MotionEvent.ACTION_OUTSIDE -> {
                    findViewById<TextView>(R.id.tv_speech_state).setText(R.string.speech_press_to_recognition)
                    findViewById<ImageView>(R.id.iv_speech).isPressed = false
                    true
                }
                else -> true
            }
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Matched by substring in list order and the first hit wins. Type 1 turns on, 2 turns off and
     * 3 stops in executeDevices. Example: an utterance containing both "打开" and "关闭" resolves to
     * type 1 because "打开" is listed first.
     */
    private val speechActions = ArrayList<SpeechAction>()
    /**
     * Appends seven entries on each call; a second call duplicates them, and lookup still returns
     * the first match.
     */
    fun initSpeechActions() {
        speechActions.add(SpeechAction("打开", 1))
        speechActions.add(SpeechAction("开启", 1))
        speechActions.add(SpeechAction("关闭", 2))
        speechActions.add(SpeechAction("关掉", 2))
        speechActions.add(SpeechAction("关上", 2))
        speechActions.add(SpeechAction("停止", 3))
        speechActions.add(SpeechAction("暂停", 3))
    }

    private fun initSpeech() {
        SpeechHelper.initSpeech(applicationContext)
        // Created with a null init listener; the string key/value parameters below apply to later
        // startListening calls.
        mIat = SpeechRecognizer.createRecognizer(this, null)
        mIat.setParameter("domain", "iat")
        mIat.setParameter("language", "zh_cn")
        mIat.setParameter("accent", "mandarin")
        mIat.setParameter("asr_ptt", "0")
        mIat.setParameter("asr_threshold", "50")
        mIat.setParameter("vad_bos", "5000")
        mIat.setParameter("vad_eos", "5000")

        // "emot" is not set here; executeSpeech sets it before most replies, and the last value
        // set stays in effect for replies that don't set it.
        mTts = SpeechSynthesizer.createSynthesizer(this, null)
        mTts.setParameter("voice_name", "xiaoqi")
        mTts.setParameter("speed", "50")
        mTts.setParameter("volume", "100")
        mTts.setParameter("engine_type", "cloud")

    }

    /**
     * Gates executeSpeech: event 22003 sets it, event 22002 clears it, and it is checked when
     * event 20001 arrives. count is only reset to zero, in onEvent.
     */
    private var canExecuteVoice = false
    private var count = 0

    @Suppress("PrivatePropertyName")
    private val mRecognizerListener = object : RecognizerListener {
        override fun onBeginOfSpeech() {}
        override fun onEndOfSpeech() {
            Log.d("Speech--", "onEndOfSpeech")
        }

        // Acts only when b is false. The first such result stops listening, the parsed fragment is
        // appended to currentVoice, and the whole buffer becomes the displayed user text.
        override fun onResult(recognizerResult: RecognizerResult?, b: Boolean) {
            if (!b) {
                if (mIat.isListening) {
                    mIat.stopListening()
                }
                currentVoice.append(parseVoice(recognizerResult?.resultString ?: ""))
                val compareVoice: String = currentVoice.toString()

                // An empty transcript gets its first type 0 entry, then the list is scrolled down
                // a fixed 1000 pixels.
                if (rvAdapter.items.size == 0) {
                    val item = SpeechContentBean()
                    item.type = 0
                    item.content = compareVoice
                    rvAdapter.add(item)
                    rvAdapter.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.rv_speech_content).scrollBy(0, 1000)
                } else {
                    val adapterItem = rvAdapter.getItem(rvAdapter.items.size - 1)
                    // If the last entry is already user speech, it is overwritten so one utterance
                    // stays one bubble. After a reply (type 1 or 2), a new type 0 entry is added
                    // instead.
                    if (adapterItem.type == 0) {
                        adapterItem.content = compareVoice
                        rvAdapter.notifyDataSetChanged()
                    } else {
                        val item = SpeechContentBean()
                        item.type = 0
                        item.content = compareVoice
                        rvAdapter.add(item)
                        rvAdapter.notifyDataSetChanged()
                        findViewById<RecyclerView>(R.id.rv_speech_content).scrollBy(0, 1000)
                    }
                }

            }
        }

        override fun onVolumeChanged(volume: Int, data: ByteArray?) {
            Log.d("Speech--", "当前正在说话，音量大小：$volume")
        }

        override fun onError(error: SpeechError?) {
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
            Log.d("Speech", eventType.toString())
            // Event codes are compared as raw integers; only these three affect control flow, and
            // every event is logged.
            if (eventType == 22002) {
                count = 0
                canExecuteVoice = false
            } else if (eventType == 22003) {
                canExecuteVoice = true
            }

            // safeLaunch is used because executeSpeech suspends. The recognition panel is hidden
            // before the command runs.
            if (eventType == 20001 && canExecuteVoice) {
                safeLaunch {
                    findViewById<LinearLayout>(R.id.ll_speech_recognition).visibility = View.INVISIBLE

                    executeSpeech()
                }
            }
        }
    }

    /**
     * Synthesis callbacks only write to the log; reply playback drives no further logic.
     */
    private val mSynthesizerListener = object : SynthesizerListener {
        override fun onSpeakBegin() {
            Log.d("Voice", "begin")
        }

        override fun onBufferProgress(percent: Int, beginPos: Int, endPos: Int, info: String) {

        }

        override fun onSpeakPaused() {
            Log.d("Voice", "begin")
        }

        override fun onSpeakResumed() {
            Log.d("Voice", "begin")
        }

        override fun onSpeakProgress(percent: Int, beginPos: Int, endPos: Int) {

        }

        override fun onCompleted(speechError: SpeechError) {
            Log.d("Voice", "complete")
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {}
    }

    /**
     * Shared between the touch handler (reset), onResult (append) and executeSpeech (read).
     */
    var currentVoice = StringBuilder("")
    /**
     * Joins the first candidate word of each segment. Example: ws [{cw:[{w:"打开"}]},{cw:[{w:"灯"}]}]
     * gives "打开灯".
     */
    fun parseVoice(resultString: String): String {
        val gson = Gson()
        val speech: Speech = gson.fromJson(resultString, Speech::class.java)
        val sb = StringBuffer()
        speech.ws.forEach { wsBean: Speech.WSBean ->
            val w: String = wsBean.cw.get(0).w
            sb.append(w)
        }
        return sb.toString()
    }


    /**
     * Decision chain over currentVoice: empty text gets a no-speech reply, a device match is
     * acknowledged and executed, otherwise a scene is tried, and the not-found reply is the last
     * fallback.
     */
    private suspend fun executeSpeech() {
        val compareVoice: String = currentVoice.toString()
        // An empty buffer gets the sad voice and a fixed type 1 reply, and no device or scene
        // lookup happens.
        if (TextUtils.isEmpty(compareVoice)) {
            mTts.setParameter("emot", "sad")
            mTts.startSpeaking("您好像没有说话哦", mSynthesizerListener)
            val item = SpeechContentBean()
            item.type = 1
            item.content = "您好像没有说话哦"
            rvAdapter.add(item)
            rvAdapter.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.rv_speech_content).scrollBy(0, 1000)
        } else {
            // 判断是否包含动作
            val action = speechActions.firstOrNull {
                // Substring test, so the action word may sit anywhere in the utterance. Example:
                // "把灯打开" matches "打开" with type 1.
                compareVoice.contains(it.actionName)
            }
            // 排除动作找出物品/房间
            val speechExcludeAction = if (action != null) {
                // replace removes every occurrence of the action word. Example: "打开客厅的灯" becomes
                // "客厅的灯". Without an action the remainder is empty, so device lookup is skipped.
                compareVoice.replace(action.actionName, "")
            } else {
                ""
            }

            // 先找是否有单独控制物品的
            var findDevicesByName: List<Device>? = emptyList()
            // Device lookup needs both an action and a non-empty remainder. An utterance made only
            // of an action word leaves the list empty and falls through to the scene lookup.
            if (action != null) {
                if (!TextUtils.isEmpty(speechExcludeAction)) {
                    // First try matches the remainder against devices without a room filter.
                    findDevicesByName = viewModel.findDevices(speechExcludeAction)

                    // 这里说明可能找的是房间下面的设备
                    var exceptActionAndRoom = ""
                    // No direct match, so the remainder is treated as room name plus device name.
                    if (findDevicesByName?.isEmpty() == true) {
                        run {
                            val allRoom = viewModel.getAllRoom()
                            if (allRoom == null) {
                                mTts.setParameter("emot", "sad")
                                val speechError = getString(R.string.speech_execute_no_found)
                                mTts.startSpeaking(speechError, mSynthesizerListener)

                                val item = SpeechContentBean()
                                item.type = 1
                                item.content = speechError
                                rvAdapter.add(item)
                                rvAdapter.notifyDataSetChanged()
                                findViewById<RecyclerView>(R.id.rv_speech_content).scrollBy(0, 1000)
                            } else {
                                val filterRoom = allRoom.firstOrNull {
                                    // indexOf with start 0 and ignoreCase false equal to 0 means
                                    // the room name must be a case-sensitive prefix of the
                                    // remainder; the first such room in getAllRoom order is
                                    // chosen.
                                    speechExcludeAction.indexOf(it.name, 0, false) == 0
                                }
                                if (filterRoom != null) {
                                    exceptActionAndRoom = speechExcludeAction.replace(filterRoom.name, "")
                                    // A leading "的" triggers replace, which strips every "的".
                                    // Example: "客厅的灯" minus room "客厅" gives "的灯", then "灯", which
                                    // is searched within that room's id.
                                    if (exceptActionAndRoom.indexOf("的", 0, false) == 0) {
                                        exceptActionAndRoom = exceptActionAndRoom.replace("的", "")
                                    }

                                    findDevicesByName =
                                        viewModel.findDevices(exceptActionAndRoom, filterRoom.id)
                                }
                            }
                        }
                    }
                }
            }

            // A non-empty match list is acknowledged with a type 2 "好的" entry, spoken with
            // whatever emot was last set, before the devices are driven.
            if (findDevicesByName?.isEmpty() != true) {
                mTts.startSpeaking("好的", mSynthesizerListener)

                val item = SpeechContentBean()
                item.type = 2
                item.content = "好的"
                rvAdapter.add(item)
                rvAdapter.notifyDataSetChanged()
                findViewById<RecyclerView>(R.id.rv_speech_content).scrollBy(0, 100000)

                executeDevices(findDevicesByName!!, action!!)
            } else {
                // 找是否有场景
                val findSceneByName = viewModel.findScene(compareVoice)
                if (findSceneByName != null) {
                    // The scene is executed before the happy-voice acknowledgement is spoken.
                    viewModel.executeScene(findSceneByName)
                    mTts.setParameter("emot", "happy")
                    mTts.startSpeaking("好的", mSynthesizerListener)

                    val item = SpeechContentBean()
                    item.type = 2
                    item.content = "好的"
                    rvAdapter.add(item)
                    rvAdapter.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.rv_speech_content).scrollBy(0, 100000)
                } else {
                    mTts.setParameter("emot", "sad")
                    val speechError = getString(R.string.speech_execute_no_found)
                    mTts.startSpeaking(speechError, mSynthesizerListener)

                    val item = SpeechContentBean()
                    item.type = 1
                    item.content = speechError
                    rvAdapter.add(item)
                    rvAdapter.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.rv_speech_content).scrollBy(0, 1000)
                }
            }
        }
    }

    /**
     * Sets switchState on each matched Device and sends it. Most commands are launched
     * asynchronously, so all devices are dispatched without waiting for one another.
     */
    private fun executeDevices(
        findDevicesByName: List<Device>,
        action: SpeechAction
    ) {
        for (index in findDevicesByName.indices) {
            val device = findDevicesByName[index]
            // Computed on each pass but not read in the loop.
            val findNotSameIndex = findDevicesByName.size - 1
            //0x02(OFF)
            //0x01 (ON)
            device.switchState = if (action.actionType == 1) "01" else "02"
            if (device.type == 1) {
                // od is matched as exact strings in four groups; any od not listed takes the else
                // branch.
                when (device.od) {
                    "0FAA0B02" -> {
                        // 门
                        when (action.actionType) {
                            1 -> {
                                device.switchState = "01"
                                safeLaunch {
                                    viewModel.executeDevice(device)
                                }
                            }
                            2 -> {
                                // For this od, action type 2 sends "FF" rather than "02"; action
                                // type 3 sends nothing.
                                device.switchState = "FF"
                                safeLaunch {
                                    viewModel.executeDevice(device)
                                }
                            }
                        }
                    }
                    "0FAC0302",
                    "0FE60206",
                    "0FAC0202"
                    -> {
                        when (action.actionType) {
                            1 -> {
                                device.switchState = "01"
                                safeLaunch {
                                    viewModel.executeDevice(device)
                                }
                            }
                            2 -> {
                                device.switchState = "02"
                                safeLaunch {
                                    viewModel.executeDevice(device)
                                }
                            }
                        }
                    }
                    "0FAA0202",
                    "0FAA0203",
                    "0FE60209",
                    "0FE60210",
                    "0FE60211",
                    "0FAA0211", // UA窗帘
                    "0FAA0212", // Switch窗帘1
                    "0FAA0213" // Switch窗帘2
                    -> {
                        // Curtain od values are the only type 1 devices that react to action type
                        // 3, through curtainControlStop.
                        when (action.actionType) {
                            1 -> {
                                curtainControlOn(device)
                            }
                            2 -> {
                                curtainControlOff(device)
                            }
                            3 -> {
                                curtainControlStop(device)
                            }
                        }
                    }
                    else -> {
                        when (action.actionType) {
                            1 -> {
                                device.switchState = "01"
                                safeLaunch {
                                    viewModel.executeDevice(device)
                                }
                            }
                            2 -> {
                                device.switchState = "02"
                                safeLaunch {
                                    viewModel.executeDevice(device)
                                }
                            }
                        }
                    }
                }
            } else if (device.type == 2) {
                // Among type 2 devices, only deviceType "WifiCurtain" is handled; other type 2
                // devices get no command.
                val deviceName = device.deviceType
                //窗帘
                if (TextUtils.equals(deviceName, "WifiCurtain")) {
                    when (action.actionType) {
                        1 -> {
                            curtainControlOn(device)
                        }
                        2 -> {
                            curtainControlOff(device)
                        }
                        3 -> {
                            curtainControlStop(device)
                        }
                    }
                }
            } else if (device.type == 4) {
                // Type 4 devices get plain "01"/"02" commands, and a stop action sends nothing.
                when (action.actionType) {
                    1 -> {
                        device.switchState = "01"
                        safeLaunch {
                            viewModel.executeDevice(device)
                        }
                    }
                    2 -> {
                        device.switchState = "02"
                        safeLaunch {
                            viewModel.executeDevice(device)
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs on a new IO-dispatcher scope that is separate from the activity. For the five listed od
     * values it sends "04", waits 500 ms, then sends "01"; other type 1 curtains get "01"
     * directly. Type 2 goes through deviceService WiFi switch control instead of executeDevice.
     */
    private fun curtainControlOn(device: Device) {
        CoroutineScope(Dispatchers.IO).safeLaunch {
            if (device.type == 1) {
                if (TextUtils.equals(
                        "0FAA0211",
                        device.od
                    ) || TextUtils.equals(
                        "0FAA0212",
                        device.od
                    ) || TextUtils.equals(
                        "0FAA0213",
                        device.od
                    ) || TextUtils.equals(
                        "0FAA0202",
                        device.od
                    ) || TextUtils.equals(
                        "0FAA0203",
                        device.od
                    )
                ) {
                    device.switchState = "04"
                    viewModel.executeDevice(device)
                    delay(500L)
                    device.switchState = "01"
                    viewModel.executeDevice(device)
                } else {
                    device.switchState = "01"
                    viewModel.executeDevice(device)
                }
            } else if (device.type == 2) {
                device.switchState = "01"
                viewModel.deviceService.controlWiFiDeviceSwitch(device)
            }
        }
    }

    /**
     * Mirrors curtainControlOn with "02" as the final state, including the "04" send, the 500 ms
     * pause and then "02" for the same five od values.
     */
    private fun curtainControlOff(device: Device) {
        CoroutineScope(Dispatchers.IO).safeLaunch {
            if (device.type == 1) {
                if (TextUtils.equals(
                        "0FAA0211",
                        device.od
                    ) || TextUtils.equals(
                        "0FAA0212",
                        device.od
                    ) || TextUtils.equals(
                        "0FAA0213",
                        device.od
                    ) || TextUtils.equals(
                        "0FAA0202",
                        device.od
                    ) || TextUtils.equals(
                        "0FAA0203",
                        device.od
                    )
                ) {
                    device.switchState = "04"
                    viewModel.executeDevice(device)
                    delay(500L)
                    device.switchState = "02"
                    viewModel.executeDevice(device)
                } else {
                    device.switchState = "02"
                    viewModel.executeDevice(device)
                }
            } else if (device.type == 2) {
                device.switchState = "02"
                viewModel.deviceService.controlWiFiDeviceSwitch(device)
            }
        }
    }

    /**
     * Stop is a single "04" send, with no delay, for both type 1 and type 2 curtains.
     */
    private fun curtainControlStop(device: Device) {
        CoroutineScope(Dispatchers.IO).safeLaunch {
            if (device.type == 1) {
                device.switchState = "04"
                viewModel.executeDevice(device)
            } else if (device.type == 2) {
                device.switchState = "04"
                viewModel.deviceService.controlWiFiDeviceSwitch(device)
            }
        }
    }

    private fun executeScene() {

    }
}
