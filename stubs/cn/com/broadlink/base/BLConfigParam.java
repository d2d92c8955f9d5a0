// Stand-in for BroadLink SDK's cn.com.broadlink.base.BLConfigParam (SDK not served by any registry).
// Its callers only pass it along (BLIRCode.init does not read it), so it has no members.
package cn.com.broadlink.base;

public class BLConfigParam {
}
