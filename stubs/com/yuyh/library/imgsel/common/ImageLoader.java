// Stand-in for the image selector's ImageLoader (not served by Maven Central): how the selector
// shows an image file in an ImageView; the app supplies it through ISNav.init.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
