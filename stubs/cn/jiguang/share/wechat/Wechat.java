// Stand-in for JShare's Wechat platform (not served by Maven Central).
package cn.jiguang.share.wechat;

import cn.jiguang.share.android.api.Platform;

public class Wechat extends Platform {
    public static final String Name = "Wechat";

    public Wechat() {
        super(Name, "com.tencent.mm");
    }
}
