/*
 * Holds plain mutable banner settings for infinite looping, auto looping, start position and
 * delay.
 */
package pers.dpal.common.widget.banner

class BannerOptions {
    var mIsInfiniteLoop = false

    var mIsAutoLoop = false

    var mStartPosition = 0

    private var mDelayTime: Long = 0

}
