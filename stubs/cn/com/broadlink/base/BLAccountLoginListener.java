// Stand-in for BroadLink SDK's cn.com.broadlink.base.BLAccountLoginListener (SDK not served by any registry).
// Written from its callers: BLAccount keeps these listeners, BLFamily and BLIRCode hand theirs out;
// the account stand-in calls onLogin with each successful login result.
package cn.com.broadlink.base;

public interface BLAccountLoginListener {
    void onLogin(BLLoginResult result);
}
