/*
 * Turns hex-string frames from a background-music device into a map of named values. Each frame is
 * sliced by length, and only one device type, scope and data type get past the filter.
 * Multi-packet payloads are cached in cmdPackage under their command ID until the last packet
 * arrives, then joined. The joined payload must be wrapped in FC…FE; its room number and item ID
 * are read, and the item ID picks a helper parser. One shared instance holds the packet cache and
 * the voice-number queue, so addVoiceNameQuery has to run before the matching "6F" reply is
 * parsed.
 */
package com.example.penn.jz_core.analysis.device;

import android.text.TextUtils;

import com.example.penn.jz_core.util.DataTypeUtil;
import com.orhanobut.logger.Logger;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MusicBackgroundAnalysis {
    public static final String MAC = "mac";
    public static final String DATA_ID = "dataId";
    public static final String ROOM_NUMBER = "roomNumber";

    public static final String SWITCH_STATE = "switchState";
    public static final String VOLUME = "volume";

    public static final String PLAY_STATE = "playState";
    public static final String PLAY_PROGRESS = "playProgress";
    public static final String PLAY_TOTAL = "playTotal";
    public static final String MUTE = "mute";
    public static final String PLAY_INDEX = "play_index";
    public static final String PLAY_MODE = "playMode";
    public static final String SOUND_EFFECTS = "soundEffects";

    public static final String MUSIC_NAME = "music_name";
    public static final String MUSIC_SINGER = "music_singer";
    public static final String MUSIC_COUNT = "musicCount";
    public static final String MUSIC_NUMBER = "music_number";
    public static final String VOICE_NUMBER = "voice_number";
    public static final String VOICE_NAME = "voice_name";
    public static final String VOICE_COUNT = "voiceCount";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile MusicBackgroundAnalysis INSTANCE;
    private LinkedList<Integer> voiceNumbers = new LinkedList<>();
    /**
     * Keyed by the 4-character command ID; each list holds packet payloads in arrival order, and
     * the entry is removed once the final packet is joined.
     */
    private HashMap<String, List<String>> cmdPackage = new HashMap<>();

    public static MusicBackgroundAnalysis getInstance() {
        if (INSTANCE == null) {
            synchronized (MusicBackgroundAnalysis.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MusicBackgroundAnalysis();
                }
            }
        }
        return INSTANCE;
    }

    private MusicBackgroundAnalysis() {
    }

    public void addVoiceNameQuery(int voiceNum) {
        // add appends to the tail and analysisVoiceInfo polls from the head, so replies are paired
        // with requests first-in first-out; queueing 1 then 2 makes the next "6F" reply get number
        // 1.
        voiceNumbers.add(voiceNum);
    }

    public void clearVoiceNameQuery() {
        voiceNumbers.clear();
    }

    public HashMap<String, Object> analysis(String hex) {
        HashMap<String, Object> analysisMap = new HashMap<>();
        // The returned map always holds MAC, and other keys are added only when the later checks
        // pass. The hex at 2–4 is the content length in bytes, so "1A" gives 26 bytes, or 52 hex
        // characters, read from index 4.
        int start = 4;
        String length = hex.substring(2, start);
        String content = hex.substring(start, start + DataTypeUtil.hexToDecimal(length) * 2);
        String deviceType = content.substring(0, 2);
        String mac = content.substring(2, 2 + 16);
        analysisMap.put(MAC, mac);//MAC

        // The status part starts after the 2-character device type and the 16-character MAC.
        String statueId = content.substring(18);
        String scope = statueId.substring(0, 6);
        String dataType = statueId.substring(6, 8);
        // Frames of any other device type, scope or data type return only the MAC.
        if (!("07".equals(deviceType) && "0FE602".equals(scope) && "03".equals(dataType))) {
            return analysisMap;
        }
        // The payload itself starts at offset 18, so the two characters at 16–18 are skipped here
        // and in the cache branch.
        String cmdId = statueId.substring(8, 12);
        String cmdIndex = statueId.substring(12, 14);
        String cmdTotal = statueId.substring(14, 16);
        //分包数据，缓存到最后一包再拼接
        if (DataTypeUtil.hexToDecimal(cmdIndex) != DataTypeUtil.hexToDecimal(cmdTotal)) {
            // A packet counts as final only when its index equals its total, for example 03 of 03.
            // Earlier packets are appended in arrival order and are not sorted by index.
            List<String> cmdList = cmdPackage.get(cmdId);
            if (cmdList == null) {
                cmdList = new ArrayList<>();
            }
            cmdList.add(statueId.substring(18));
            cmdPackage.put(cmdId, cmdList);
            return analysisMap;
        }

        StringBuilder cmd = new StringBuilder();
        // A single-packet frame finds no cached list and uses only its own payload; a final packet
        // also removes the cache entry so the next sequence starts empty.
        List<String> cmdList = cmdPackage.remove(cmdId);
        if (cmdList != null) {
            for (String s : cmdList) {
                cmd.append(s);
            }
        }
        statueId = cmd.append(statueId.substring(18)).toString();
        // The payload is re-framed after joining, because the FC start and FE end markers can fall
        // in different packets.
        scope = statueId.substring(0, 2);
        dataType = statueId.substring(statueId.length() - 2);
        if (!("FC".equals(scope) && "FE".equals(dataType))) {
            return analysisMap;
        }

        analysisMap.put(ROOM_NUMBER, statueId.substring(2, 6));//房间号
        // The data length counts bytes after the room number. "03" takes 6 characters: a
        // 2-character item ID and 4 characters of item data.
        String dataLength = statueId.substring(6, 8);
        String data = statueId.substring(8, 8 + DataTypeUtil.hexToDecimal(dataLength) * 2);
        String itemId = data.substring(0, 2);
        String itemData = data.substring(2);
        analysisMap.put(DATA_ID, itemId);//项目ID
        // An unrecognised item ID still returns MAC, ROOM_NUMBER and DATA_ID, with no value keys.
        switch (itemId) {
            case "14":/*查询设备开关状态*/
                analysisMap.put(SWITCH_STATE, DataTypeUtil.hexToDecimal(itemData));
                break;
            case "12":/*查询设备音量*/
                analysisMap.put(VOLUME, DataTypeUtil.hexToDecimal(itemData));
                break;
            case "16":
                analysisMap.put(VOLUME, DataTypeUtil.hexToDecimal(itemData));
                break;
            case "18":/*查询播放静音状态*/
                analysisMap.put(MUTE, DataTypeUtil.hexToDecimal(itemData));
                break;
            case "0D":
                analysisDeviceState(analysisMap, itemData);
                break;
            case "03"://控制设置腾加数据回复
                analysisDeviceControlBack(analysisMap, itemData);
                break;
            case "81":/*查询播放内容*/
                analysisPlayerState(analysisMap, itemData);
                break;
            case "61":/*查询音色数量*/
                analysisMap.put(VOICE_COUNT, DataTypeUtil.hexToDecimal(itemData));
                break;
            case "6F":/*查询音色信息*/
                analysisVoiceInfo(analysisMap, itemData);
                break;
            case "83":/*查询歌曲信息*/
                analysisMusicInfo(analysisMap, itemData);
                break;
            case "85":/*查询播放时间*/
                analysisPlayingInfo(analysisMap, itemData);
                break;
            case "86":/*查询播放模式*/
                analysisMap.put(PLAY_MODE, DataTypeUtil.hexToDecimal(itemData));
                break;
            case "87":/*查询音效模式*/
                analysisMap.put(SOUND_EFFECTS, DataTypeUtil.hexToDecimal(itemData));
                break;
            case "8C":/*查询歌曲数量*/
                // Only the first byte of the item data is read as the song count.
                analysisMap.put(MUSIC_COUNT, DataTypeUtil.hexToDecimal(itemData.substring(0, 2)));
                break;
        }
        return analysisMap;
    }

    /**
     * 控制设置腾加数据回复
     */
    private void analysisDeviceControlBack(Map<String, Object> map, String hex) {
        // The first byte names the control reply, and the rest is its value for the codes that
        // carry one. Power-on reports SWITCH_STATE 0 and power-off reports 1.
        String itemType = hex.substring(0, 2);
        String itemData = hex.substring(2);
        switch (itemType) {
            case "00":/*开机回复*/
                map.put(SWITCH_STATE, 0);
                break;
            case "01":/*关机回复*/
                map.put(SWITCH_STATE, 1);
                break;
            case "02":/*播放回复*/
                map.put(PLAY_STATE, 1);
                break;
            case "03":/*暂停回复*/
                map.put(PLAY_STATE, 2);
                break;
            case "04":
            case "05":
                map.put(PLAY_STATE, DataTypeUtil.hexToDecimal(itemData));
                break;
            case "06":
            case "07":
                map.put(VOLUME, DataTypeUtil.hexToDecimal(itemData));
                break;
            case "08":
            case "09":
            case "0A":
                map.put(MUTE, DataTypeUtil.hexToDecimal(itemData));
                break;
            case "0B":
            case "0C":
                analysisPlayerState(map, itemData);
                break;
        }
    }

    /**
     * 设备状态公共数据解析
     */
    private void analysisDeviceState(Map<String, Object> map, String hex) {
        // Byte 0 is the play index. Byte 1 is expanded to 8 bits: the top six are the volume, the
        // next bit is the switch state and the last bit is mute. "A5" gives 10100101, so volume
        // 41, switch 0 and mute 1.
        map.put(PLAY_INDEX, DataTypeUtil.hexToDecimal(hex.substring(0, 2)));
        String temp = DataTypeUtil.hexToBinary(hex.substring(2, 4), 8);
        map.put(VOLUME, DataTypeUtil.binaryToDecimal(temp.substring(0, 6)));
        map.put(SWITCH_STATE, DataTypeUtil.binaryToDecimal(temp.substring(6, 7)));
        map.put(MUTE, DataTypeUtil.hexToDecimal(temp.substring(7)));
        // Play mode and sound effects are the two single hex digits of byte 2. Play state is the
        // low two bits of byte 3.
        map.put(PLAY_MODE, DataTypeUtil.hexToDecimal(hex.substring(4, 5)));
        map.put(SOUND_EFFECTS, DataTypeUtil.hexToDecimal((hex.substring(5, 6))));
        map.put(PLAY_STATE, DataTypeUtil.binaryToDecimal(DataTypeUtil.hexToBinary(hex.substring(6, 8), 8).substring(6, 8)));
    }

    /**
     * 查询播放内容
     */
    private void analysisPlayerState(Map<String, Object> map, String hex) {
        // The first nibble is the play mode and the second is the sound effect. Only the low two
        // bits of byte 1 give the play state, so "0A" gives 00001010, bits "10", state 2.
        map.put(SOUND_EFFECTS, DataTypeUtil.hexToDecimal(hex.substring(1, 2)));
        map.put(PLAY_MODE, DataTypeUtil.hexToDecimal(hex.substring(0, 1)));
        map.put(PLAY_STATE, DataTypeUtil.binaryToDecimal(DataTypeUtil.hexToBinary(hex.substring(2, 4), 8).substring(6, 8)));
        // Bytes 2–3 form a 16-bit play index, and every byte after them is decoded as the UTF-8
        // track name.
        map.put(PLAY_INDEX, DataTypeUtil.hexToDecimal(hex.substring(4, 8)));
        String str = new String(DataTypeUtil.hexStringToBytes(hex.substring(8)), StandardCharsets.UTF_8);
        map.put(MUSIC_NAME, str);//播放名称
        Logger.d(str);
    }

    /**
     * 查询播放时间
     */

    private void analysisPlayingInfo(Map<String, Object> map, String hex) {
        // Each time is a minutes byte then a seconds byte, turned into seconds. Minutes 03 and
        // seconds 1E give 3*60+30 = 210.
        map.put(PLAY_INDEX, DataTypeUtil.hexToDecimal(hex.substring(0, 4)));//当前播放歌曲的ID
        int min = DataTypeUtil.hexToDecimal(hex.substring(4, 6));
        int second = DataTypeUtil.hexToDecimal(hex.substring(6, 8));
        map.put(PLAY_PROGRESS, min * 60 + second);//播放时间
        min = DataTypeUtil.hexToDecimal(hex.substring(8, 10));
        second = DataTypeUtil.hexToDecimal(hex.substring(10, 12));
        map.put(PLAY_TOTAL, min * 60 + second);//总时长

        // The trailing text is split on the byte pair 0x25 0x25. The first part is the name, and
        // the singer is read from the third part only when exactly three parts result.
        String[] strArray = hex.substring(12).split("2525");
        String str = new String(DataTypeUtil.hexStringToBytes(strArray[0]), StandardCharsets.UTF_8);
        Logger.d(str);
        map.put(MUSIC_NAME, str);//播放名称
        if (strArray.length == 3) {
            str = new String(DataTypeUtil.hexStringToBytes(strArray[2]), StandardCharsets.UTF_8);
            map.put(MUSIC_SINGER, str);//演唱歌手
        }
    }

    /**
     * 查询音色信息
     */
    private void analysisVoiceInfo(Map<String, Object> map, String hex) {
        // The reply carries no voice ID of its own, so it takes the oldest queued request
        // number; with nothing queued it reports 0.
        Integer number = voiceNumbers.poll();
        map.put(VOICE_NUMBER, number == null ? 0 : number);//音色ID
        // The whole item data is decoded as the UTF-8 voice name.
        String str = new String(DataTypeUtil.hexStringToBytes(hex), StandardCharsets.UTF_8);
        map.put(VOICE_NAME, str);//音色名字
    }

    /**
     * 查询歌曲信息
     */
    private void analysisMusicInfo(Map<String, Object> map, String hex) {
        // The first two bytes are the song ID, and the rest is the UTF-8 song name.
        map.put(MUSIC_NUMBER, DataTypeUtil.hexToDecimal(hex.substring(0, 4)));//歌曲id
        String str = new String(DataTypeUtil.hexStringToBytes(hex.substring(4)), StandardCharsets.UTF_8);
        map.put(MUSIC_NAME, str);//歌曲名称
    }
}
