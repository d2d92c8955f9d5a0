// Stand-in for BroadLink SDK's cn.com.broadlink.account.params.BLRegistParam (SDK not served by any registry).
// Its caller BLAccount.regist only passes it along, so it has no members.
package cn.com.broadlink.account.params;

public class BLRegistParam {
}
