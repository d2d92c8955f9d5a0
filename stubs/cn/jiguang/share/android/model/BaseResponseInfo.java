// Stand-in for JShare's BaseResponseInfo (not served by Maven Central): what a platform answered.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
}
