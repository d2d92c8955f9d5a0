// Stand-in for BroadLink SDK's cn.com.broadlink.blirdaconlib.BLIrdaConLib (native IR code converter
// in the SDK, not served by any registry). Written from its caller BLIRCode. A plain reversible
// stand-in, not the real conversion: a "wave code" is taken as hex text and its "unit code" is
// the same bytes in Base64 (no line breaks); each method undoes the other. Malformed input or null
// gives null.
package cn.com.broadlink.blirdaconlib;

import cn.com.broadlink.base.BLCommonTools;

import java.util.Base64;

public class BLIrdaConLib {

    public String waveCode2unitCode(String waveCode) {
        byte[] bytes = BLCommonTools.parseStringToByte(waveCode);
        return bytes == null ? null : Base64.getEncoder().encodeToString(bytes);
    }

    public String unitCode2waveCode(String unitCode) {
        if (unitCode == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.getDecoder().decode(unitCode);
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
