// Stand-in for JShare's QQ platform (not served by Maven Central).
package cn.jiguang.share.qqmodel;

import cn.jiguang.share.android.api.Platform;

public class QQ extends Platform {
    public static final String Name = "QQ";

    public QQ() {
        super(Name, "com.tencent.mobileqq");
    }
}
