// Stand-in for BroadLink SDK's cn.com.broadlink.family.params.BLPrivateData (SDK not served by any registry).
// Its caller BLFamily only passes it along and reads no member of it, so it has none.
package cn.com.broadlink.family.params;

public class BLPrivateData {
}
