/*
 * Declares an empty View that implements Indicator, relying only on View's default measuring and
 * drawing.
 */
package pers.dpal.common.widget.banner.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View

class BaseIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Indicator {

}
