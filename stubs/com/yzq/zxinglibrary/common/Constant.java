// Stand-in for the ZXing library's Constant (not served by Maven Central): the intent extra keys
// of CaptureActivity, with the values the project also spells out literally.
package com.yzq.zxinglibrary.common;

public class Constant {
    public static final String INTENT_ZXING_CONFIG = "zxingConfig";
    public static final String CODED_CONTENT = "codedContent";
}
