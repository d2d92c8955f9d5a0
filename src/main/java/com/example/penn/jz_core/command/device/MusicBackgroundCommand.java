/*
 * Builds hex command frames for a background-music device. Each public method packs a room number,
 * a data ID and optional data into a SubMusicCmd. getCmdValue then adds a length byte, an additive
 * check byte and FA/FE framing. The result is wrapped in a TRANSPARENT command with NODE
 * addressing to dstAddr and dstSubAddr, and the CmdFrame hex value is returned. Only the
 * voice-name query touches shared state: it records the requested number with
 * MusicBackgroundAnalysis before the frame is built. The lazily created singleton holds no state
 * of its own.
 */
package com.example.penn.jz_core.command.device;

import com.example.penn.jz_core.analysis.device.MusicBackgroundAnalysis;
import com.example.penn.jz_core.base.CmdFrame;
import com.example.penn.jz_core.base.CmdID;
import com.example.penn.jz_core.base.DstAddrFmt;
import com.example.penn.jz_core.util.DataTypeUtil;

/**
 * 音乐背景设备指令工具类
 */

public class MusicBackgroundCommand {
    /**
     * Declared volatile so that, under the double-checked locking below, a thread that sees a
     * non-null reference also sees a fully constructed instance.
     */
    private volatile static MusicBackgroundCommand INSTANCE;

    /**
     * Checks once without the lock for the fast path, then checks again inside the class lock, so
     * two racing first callers still create only one instance.
     */
    public static MusicBackgroundCommand getInstance() {
        if (INSTANCE == null) {
            synchronized (MusicBackgroundCommand.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MusicBackgroundCommand();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private MusicBackgroundCommand() {
    }

    /**
     * 生成获取清单里的预录语音，可通过语音编号来获取语音名称
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     * @param roomNumber 房号
     * @param query      查询项
     * @param number     清单里的预录语音编号
     */
    public String getQueryVoiceCmd(String dstAddr, String dstSubAddr, String roomNumber, DeviceQuery query, int number) {
        // Only VOICE_NAME queries are recorded in MusicBackgroundAnalysis; every other query item
        // goes straight to frame building.
        if (query == DeviceQuery.VOICE_NAME) {
            // A request for number 0 empties the recorded list first, so a run of name queries
            // that starts from 0 begins with a fresh list. The clear must come before the add, or
            // number 0 itself would be wiped.
            if (number == 0) {
                MusicBackgroundAnalysis.getInstance().clearVoiceNameQuery();
            }
            MusicBackgroundAnalysis.getInstance().addVoiceNameQuery(number);
        }
        // The number is converted by decimalToHex without a width argument, unlike
        // getQueryMusicCmd, which prefixes "01" and passes a width of 4.
        SubMusicCmd subMusicCmd = new SubMusicCmd(roomNumber, query.getValue(), DataTypeUtil.decimalToHex(number));
        String cmdValue = subMusicCmd.getCmdValue();
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(cmdValue);
        // The music payload travels inside a TRANSPARENT command; the same five-argument
        // construction is repeated in every builder of this class.
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 生成查询清单里的音乐指令
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     * @param roomNumber 房号
     * @param query      查询项
     * @param number     清单里的音乐编号
     */
    public String getQueryMusicCmd(String dstAddr, String dstSubAddr, String roomNumber, DeviceQuery query, int number) {
        // The list number is sent as "01" followed by decimalToHex(number, 4), the same encoding
        // getControlTargetMusicCmd uses for targeted playback.
        SubMusicCmd subMusicCmd = new SubMusicCmd(roomNumber, query.getValue(), "01" + DataTypeUtil.decimalToHex(number, 4));
        String cmdValue = subMusicCmd.getCmdValue();
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(cmdValue);
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 生成查询子码
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     * @param roomNumber 房号
     * @param query      查询项
     */
    public String getQueryCmd(String dstAddr, String dstSubAddr, String roomNumber, DeviceQuery query) {
        // No data is attached, so the length byte counts only the two-character data ID: "0C"
        // gives 2 / 2 = 1.
        SubMusicCmd subMusicCmd = new SubMusicCmd(roomNumber, query.getValue());
        String cmdValue = subMusicCmd.getCmdValue();
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(cmdValue);
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 生成控制音乐设备的指令
     *
     * @param dstAddr       主控器地址
     * @param dstSubAddr    防区校验码
     * @param roomNumber    房号
     * @param deviceControl 音乐设备控制枚举{@link DeviceControl}
     */
    public String getControlCmd(String dstAddr, String dstSubAddr, String roomNumber, DeviceControl deviceControl) {
        // Control commands all use data ID "10", with the DeviceControl code as data. For PLAY,
        // "10" + "02" is 4 characters, so the length byte encodes 2.
        SubMusicCmd subMusicCmd = new SubMusicCmd(roomNumber, "10", deviceControl.getValue());
        String cmdValue = subMusicCmd.getCmdValue();
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(cmdValue);
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 生成控制音量的指令
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     * @param roomNumber 房号
     * @param volume     音量
     */
    public String getControlVolumeCmd(String dstAddr, String dstSubAddr, String roomNumber, int volume) {
        // Volume uses data ID "11" and sends the volume as hex from decimalToHex.
        SubMusicCmd subMusicCmd = new SubMusicCmd(roomNumber, "11", DataTypeUtil.decimalToHex(volume));
        String cmdValue = subMusicCmd.getCmdValue();
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(cmdValue);
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 生成设置播放模式的指令
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     * @param roomNumber 房号
     * @param playMode   播放模式编号
     */
    public String getControlPlayModeCmd(String dstAddr, String dstSubAddr, String roomNumber, int playMode) {
        // Play mode uses data ID "86" with the mode number hex-encoded.
        SubMusicCmd subMusicCmd = new SubMusicCmd(roomNumber, "86", DataTypeUtil.decimalToHex(playMode));
        String cmdValue = subMusicCmd.getCmdValue();
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(cmdValue);
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 生成设置音效的指令
     *
     * @param dstAddr     主控器地址
     * @param dstSubAddr  防区校验码
     * @param roomNumber  房号
     * @param soundEffect 音效编号
     */
    public String getControlSoundEffectCmd(String dstAddr, String dstSubAddr, String roomNumber, int soundEffect) {
        // Sound effect uses data ID "87" with the effect number hex-encoded.
        SubMusicCmd subMusicCmd = new SubMusicCmd(roomNumber, "87", DataTypeUtil.decimalToHex(soundEffect));
        String cmdValue = subMusicCmd.getCmdValue();
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(cmdValue);
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 生成控制音乐设备定点播放的指令
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     * @param roomNumber 房号
     * @param number     清单里的音乐编号
     */
    public String getControlTargetMusicCmd(String dstAddr, String dstSubAddr, String roomNumber, int number) {
        // Targeted playback uses data ID "89" and the same "01"-prefixed, width-4 number encoding
        // as getQueryMusicCmd.
        SubMusicCmd subMusicCmd = new SubMusicCmd(roomNumber, "89", "01" + DataTypeUtil.decimalToHex(number, 4));
        String cmdValue = subMusicCmd.getCmdValue();
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(cmdValue);
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 播放音乐设备内录制的预录语音
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     * @param roomNumber 房号
     * @param number     清单里的预录语音编号
     */
    public String getControlTargetVoiceCmd(String dstAddr, String dstSubAddr, String roomNumber, int number) {
        // Playing a prerecorded voice uses data ID "62" with the voice number hex-encoded without
        // a width argument.
        SubMusicCmd subMusicCmd = new SubMusicCmd(roomNumber, "62", DataTypeUtil.decimalToHex(number));
        String cmdValue = subMusicCmd.getCmdValue();
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(cmdValue);
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 音乐设备控制枚举
     */
    public enum DeviceControl {
        /**
         * Each code is sent as the data after control ID "10"; the codes are two-hex-digit
         * strings, and none of the constants uses "05".
         */
        OPEN("00"), CLOSE("01"), PLAY("02"), PAUSE("03"), PLAY_PAUSE("04"), VOLUME_DOWN("06"), VOLUME_UP("07"),
        MUTE_CLOSE("08"), MUTE_OPEN("09"), MUTE_SWITCH("0A"), PREVIOUS_MUSIC("0B"), NEXT_MUSIC("0C");

        private String value;

        DeviceControl(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * 查询项枚举
     */
    public enum DeviceQuery {
        /**
         * The query code is sent as the data ID itself rather than as data; for example,
         * DEVICE_VOLUME sends "15".
         */
        DEVICE_INFO("01"), DEVICE_STATE("0C"), DEVICE_SWITCH("13"), DEVICE_VOLUME("15"), DEVICE_MUTE("17"),
        VOICE_NUM("60"), VOICE_NAME("6E"),
        MUSIC_STATE("80"), MUSIC_NAME("82"), MUSIC_PLAYING("84"), MUSIC_NUM("8B");

        private String value;

        DeviceQuery(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * 音乐设备指令
     */
    public static class SubMusicCmd {
        /**
         * The head and foot mark the ends of the music sub-command and sit outside the checksummed
         * span.
         */
        public static final String CMD_HEAD = "FA";
        public static final String CMD_FOOT = "FE";
        /**
         * The room number is sent first inside the checked span; it is empty when the one-argument
         * constructor is used.
         */
        private String roomNumber;
        private String dataId;
        private String data;


        /**
         * Leaves roomNumber and data empty, so the checked span starts directly with the length
         * byte followed by the data ID.
         */
        public SubMusicCmd(String dataId) {
            this.roomNumber = "";
            this.dataId = dataId;
            this.data = "";
        }

        public SubMusicCmd(String roomNumber, String dataId) {
            this.roomNumber = roomNumber;
            this.dataId = dataId;
            this.data = "";
        }

        public SubMusicCmd(String roomNumber, String dataId, String data) {
            this.roomNumber = roomNumber;
            this.dataId = dataId;
            this.data = data;
        }

        public String getCmdValue() {
            // The length counts bytes of dataId + data only, two hex characters per byte, and
            // excludes the room number. Example: "15" with empty data gives 1.
            String dataLengthHex = DataTypeUtil.decimalToHex((dataId + data).length() / 2);
            // The checksum covers room number, length, data ID and data, but not the FA head or FE
            // foot.
            String checkValue = roomNumber + dataLengthHex + dataId + data;
            String checkData = getCheckData(checkValue);
            // The final layout is FA, room number, length, data ID, data, check byte, FE.
            return CMD_HEAD
                    + checkValue
                    + checkData
                    + CMD_FOOT;
        }

        /**
         * The additive check from DataTypeUtil is replaced by F9 whenever it exceeds 0xF9, so the
         * check byte can never take the FA or FE values used as head and foot.
         */
        private String getCheckData(String checkValue) {
            String checkData = DataTypeUtil.getAddCheck(checkValue);
            int checkValueDecimal = DataTypeUtil.hexToDecimal(checkData);
            if (checkValueDecimal > 0xF9) {
                checkData = "F9";
            }

            return checkData;
        }
    }
}
