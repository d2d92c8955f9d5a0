// Stand-in for BroadLink SDK's cn.com.broadlink.blirdaconlib.BLIrdaConState (SDK not served by any
// registry). Its callers only pass an instance along (BLIRCode.queryACIRCodeData), so it has no members.
package cn.com.broadlink.blirdaconlib;

public class BLIrdaConState {
}
