/*
 * Shows a bottom-anchored settings dialog where the user sets an on/off switch, one of five modes,
 * one of two directions, one of four speed levels and a whole number from 16 to 31, then returns
 * the choices through a callback. The constructor supplies the starting values. initView copies
 * them into mutable fields and draws them. bindListener wires every control so that a tap changes
 * a field and then calls the matching update method to redraw. updatePage and the three update
 * methods only change views, never fields, so the fields hold what confirm sends back. Every view
 * lookup goes through requireView, so all of this must run after the layout has been inflated.
 */
package pers.dpal.common.dialog

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import pers.dpal.common.R
import pers.dpal.common.util.imageloader.ImageLoader

/**
 * The constructor parameters are only starting values: initView copies onoff, pattern, direction,
 * speed and degrees into the fields below. Nothing in this class reassigns the constructor
 * properties afterwards, so they keep the caller's original values while the fields track the
 * user's edits.
 */
class ExecuteOrderDialog(val onoff: Boolean,var pattern: Int,var direction: Int,var speed:Int,var degrees:Int) :
    BaseDialogFragment<Any>() {
    /**
     * The JvmName renames the generated property setter so it does not clash on the JVM with the
     * explicit setNegativeListener function below, which has the same name and parameter type.
     */
    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    /**
     * Stores the callback run after the cancel button dismisses the dialog; a later call replaces
     * any earlier listener.
     */
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }
    /**
     * Renamed for the same reason as the negative listener's setter, since setPositiveListener
     * below has the same JVM signature.
     */
    @set:JvmName("assignPositiveListener")
    var positiveListener: ((Boolean, Int, Int, Int, Int) -> Unit)? = null
    /**
     * Stores the callback the confirm button invokes with, in order, the switch state, mode index,
     * direction index, speed index and the number value.
     */
    fun setPositiveListener(listener: (Boolean, Int, Int, Int, Int) -> Unit) {
        positiveListener = listener
    }
    /**
     * Current switch state; true shows the control area and enables the three tab icons, false
     * hides it all and disables them (see updatePage).
     */
    var recordswitch = false
    /**
     * Selected mode index, 0 to 4, matching the five branches of updateType; any other value makes
     * updateType change nothing.
     */
    var type =0
    /**
     * Selected direction index, 0 or 1, as handled by updateDirectionType.
     */
    var directionType = 0
    /**
     * Selected speed index, 0 to 3, kept equal to the seek bar's progress by updateVelocityType
     * and onStopTrackingTouch.
     */
    var velocityType = 0
    /**
     * Number shown in tv_degrees. The plus and minus buttons keep it within 16 to 31, but initView
     * overwrites this 16 with the constructor value, which is not range checked.
     */
    var degreesNum = 16



    /**
     * Layout inflated for this dialog; every view id looked up below must exist in it, or
     * findViewById yields null and the property writes on the result throw.
     */
    override fun getLayoutId(): Int = R.layout.layout_execute_order


    /**
     * Anchors the dialog at the bottom at full width, then copies each constructor value into its
     * field and calls the matching renderer, so the first frame shows the caller's values.
     * updatePage runs first because it resets the three tab icons and may hide the panels. The
     * later calls only touch the mode, direction and speed views and their summary labels, so they
     * do not undo it.
     */
    override fun initView() {
        setGravity(Gravity.BOTTOM)
        setDialogWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        recordswitch=onoff
        updatePage(recordswitch)
        type=pattern
        updateType(type)
        directionType=direction
        updateDirectionType(directionType)
        velocityType=speed
        updateVelocityType(velocityType)
        degreesNum=degrees
        // The number has no render helper; the plus and minus handlers repeat this same assignment
        // after every tap.
        requireView().findViewById<TextView>(R.id.tv_degrees).text=degreesNum.toString()
    }

    /**
     * Attaches a handler to every control. Only cancel and confirm call out of the dialog; all
     * other handlers just change a field and redraw, so no choice reaches the caller before one of
     * those two is tapped.
     */
    override fun bindListener() {

        // Flips the switch state and redraws the page. The mode, direction, speed and number
        // fields and the summary label texts are left as they were, so switching back on still
        // shows the earlier choices.
        requireView().findViewById<ImageView>(R.id.iv_switch).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if (recordswitch){
                    recordswitch=false
                    updatePage(recordswitch)
                }else{
                    recordswitch=true
                    updatePage(recordswitch)
                }
            }

        })
        // Dismisses first, then notifies; if no listener was set, the optional call is simply
        // skipped.
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                   dismiss()
                   negativeListener?.invoke()
            }
        })
        // Sends the current field values, not the constructor values, so the caller receives every
        // edit made while the dialog was open. When the switch is off, the other four values are
        // still sent as they stand. With no listener set, the choices are discarded on dismissal.
        requireView().findViewById<TextView>(R.id.tv_determine).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                    dismiss()
                    positiveListener?.invoke(
                        recordswitch,
                        type,
                        directionType,
                        velocityType,
                        degreesNum
                    )
            }
        })

        // Opens the mode tab: it highlights the mode icon and label, dims the speed and direction
        // tabs, and shows only the mode panel.
        requireView().findViewById<ImageView>(R.id.iv_model).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ImageLoader.loadImage(R.drawable.icon_pattern_true, requireView().findViewById<ImageView>(R.id.iv_model))
                ImageLoader.loadImage(R.drawable.icon_speed_false, requireView().findViewById<ImageView>(R.id.iv_speed))
                ImageLoader.loadImage(R.drawable.icon_direction_false, requireView().findViewById<ImageView>(R.id.iv_direction))
                requireView().findViewById<LinearLayout>(R.id.layout_model).visibility=View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_speed).visibility=View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_direction).visibility=View.GONE
                requireView().findViewById<TextView>(R.id.tv_model).setTextColor(Color.parseColor("#024AFF"))
                requireView().findViewById<TextView>(R.id.tv_speed).setTextColor(Color.parseColor("#95B3FF"))
                requireView().findViewById<TextView>(R.id.tv_direction).setTextColor(Color.parseColor("#95B3FF"))

                // Resets all five mode icons and labels to the unselected look before updateType
                // re-highlights the current one. As a result, a type outside 0 to 4 leaves none of
                // them highlighted instead of keeping a stale highlight.
                ImageLoader.loadImage(R.drawable.icon_automatic,requireView().findViewById<ImageView>(R.id.iv_automatic))
                ImageLoader.loadImage(R.drawable.icon_refrigeration,requireView().findViewById<ImageView>(R.id.iv_refrigeration))
                ImageLoader.loadImage(R.drawable.icon_dehumidification,requireView().findViewById<ImageView>(R.id.iv_dehumidification))
                ImageLoader.loadImage(R.drawable.icon_freshair,requireView().findViewById<ImageView>(R.id.iv_freshair))
                ImageLoader.loadImage(R.drawable.icon_heating,requireView().findViewById<ImageView>(R.id.iv_heating))
                requireView().findViewById<TextView>(R.id.tv_automatic).setTextColor(Color.parseColor("#AFAFAF"))
                requireView().findViewById<TextView>(R.id.tv_refrigeration).setTextColor(Color.parseColor("#AFAFAF"))
                requireView().findViewById<TextView>(R.id.tv_dehumidification).setTextColor(Color.parseColor("#AFAFAF"))
                requireView().findViewById<TextView>(R.id.tv_freshair).setTextColor(Color.parseColor("#AFAFAF"))
                requireView().findViewById<TextView>(R.id.tv_heating).setTextColor(Color.parseColor("#AFAFAF"))
                // Reads the stored field, so reopening the tab shows the last mode tapped even
                // after other tabs were visited.
                updateType(type)
            }

        })
        // Opens the speed tab the same way as the mode tab but redraws nothing inside its panel;
        // the seek bar keeps the position last set by updateVelocityType or by the user's drag.
        requireView().findViewById<ImageView>(R.id.iv_speed).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ImageLoader.loadImage(R.drawable.icon_pattern_false, requireView().findViewById<ImageView>(R.id.iv_model))
                ImageLoader.loadImage(R.drawable.icon_speed_true, requireView().findViewById<ImageView>(R.id.iv_speed))
                ImageLoader.loadImage(R.drawable.icon_direction_false, requireView().findViewById<ImageView>(R.id.iv_direction))
                requireView().findViewById<LinearLayout>(R.id.layout_model).visibility=View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_speed).visibility=View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_direction).visibility=View.GONE
                requireView().findViewById<TextView>(R.id.tv_model).setTextColor(Color.parseColor("#95B3FF"))
                requireView().findViewById<TextView>(R.id.tv_speed).setTextColor(Color.parseColor("#024AFF"))
                requireView().findViewById<TextView>(R.id.tv_direction).setTextColor(Color.parseColor("#95B3FF"))
            }

        })
        // Opens the direction tab. Like the mode tab, it resets both direction icons and labels
        // before updateDirectionType highlights the stored choice.
        requireView().findViewById<ImageView>(R.id.iv_direction).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ImageLoader.loadImage(R.drawable.icon_pattern_false, requireView().findViewById<ImageView>(R.id.iv_model))
                ImageLoader.loadImage(R.drawable.icon_speed_false, requireView().findViewById<ImageView>(R.id.iv_speed))
                ImageLoader.loadImage(R.drawable.icon_direction_true, requireView().findViewById<ImageView>(R.id.iv_direction))
                requireView().findViewById<LinearLayout>(R.id.layout_model).visibility=View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_speed).visibility=View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_direction).visibility=View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_model).setTextColor(Color.parseColor("#95B3FF"))
                requireView().findViewById<TextView>(R.id.tv_speed).setTextColor(Color.parseColor("#95B3FF"))
                requireView().findViewById<TextView>(R.id.tv_direction).setTextColor(Color.parseColor("#024AFF"))


                ImageLoader.loadImage(R.drawable.icon_about,requireView().findViewById<ImageView>(R.id.iv_about))
                ImageLoader.loadImage(R.drawable.icon_updown,requireView().findViewById<ImageView>(R.id.iv_updown))
                requireView().findViewById<TextView>(R.id.tv_about).setTextColor(Color.parseColor("#AFAFAF"))
                requireView().findViewById<TextView>(R.id.tv_updown).setTextColor(Color.parseColor("#AFAFAF"))
                updateDirectionType(directionType)
            }

        })
        // Each of the five mode icons stores a fixed index and redraws: 0 for iv_automatic, 1 for
        // iv_refrigeration, 2 for iv_dehumidification, 3 for iv_freshair and 4 for iv_heating.
        // Tapping the current choice again only repaints the same state.
        requireView().findViewById<ImageView>(R.id.iv_automatic).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                type=0
                updateType(type)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_refrigeration).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                type=1
                updateType(type)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_dehumidification).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                type=2
                updateType(type)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_freshair).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                type=3
                updateType(type)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_heating).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                type=4
                updateType(type)
            }
        })
        // The two direction icons work the same way, mapping iv_about to 0 and iv_updown to 1.
        requireView().findViewById<ImageView>(R.id.iv_about).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                directionType=0
                updateDirectionType(directionType)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_updown).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                directionType=1
                updateDirectionType(directionType)
            }
        })
        // Lowers the number by one but never below 16. For example, at 17 a tap gives 16, and a
        // second tap leaves 16.
        requireView().findViewById<ImageView>(R.id.iv_reduce).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The if has no braces, so it guards only the decrement; the label update below
                // runs on every tap, even when the value did not change.
                if (degreesNum>16)
                degreesNum--
                requireView().findViewById<TextView>(R.id.tv_degrees).text=degreesNum.toString()
            }
        })
        // Raises the number by one up to 31; for example, 30 becomes 31 and further taps keep 31.
        // Because the guard is a strict less-than check, a starting value above 31 is never
        // raised, only lowered by the minus button.
        requireView().findViewById<ImageView>(R.id.iv_plus).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (degreesNum<31)
                    degreesNum++

                requireView().findViewById<TextView>(R.id.tv_degrees).text=degreesNum.toString()

            }
        })
        // Only the end of a drag is handled; intermediate positions during the drag change neither
        // velocityType nor the summary label.
        requireView().findViewById<SeekBar>(R.id.seekbar_speed).setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
            }
            override fun onStartTrackingTouch(p0: SeekBar?) {
            }
            // Maps a final progress of 0, 1, 2 or 3 to the same speed index and redraws; any other
            // progress leaves velocityType and the label unchanged. The progress that
            // updateVelocityType writes back does not re-enter this method, because programmatic
            // changes only reach the empty onProgressChanged.
            override fun onStopTrackingTouch(p0: SeekBar?) {
               if( requireView().findViewById<SeekBar>(R.id.seekbar_speed).progress==0){
                   velocityType=0
                   updateVelocityType(velocityType)
               }else if(requireView().findViewById<SeekBar>(R.id.seekbar_speed).progress==1){
                   velocityType=1
                   updateVelocityType(velocityType)
               }else if(requireView().findViewById<SeekBar>(R.id.seekbar_speed).progress==2){
                   velocityType=2
                   updateVelocityType(velocityType)
               }else if(requireView().findViewById<SeekBar>(R.id.seekbar_speed).progress==3){
                   velocityType=3
                   updateVelocityType(velocityType)
               }
            }

        })

    }
    /**
     * Redraws the page for the given switch state without touching any field. When on, it shows
     * the number buttons, the control area and the three summary labels, and it enables the three
     * tab icons with their unselected look. It leaves the visibility of the three option panels as
     * the layout or the last tab tap set it.
     */
    fun updatePage(isOn:Boolean){
        if (isOn){
            requireView().findViewById<ImageView>(R.id.iv_plus).visibility=View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_reduce).visibility=View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.cl_layout).visibility= View.VISIBLE
            ImageLoader.loadImage(R.drawable.icon_switch_true,requireView().findViewById<ImageView>(R.id.iv_switch))
            ImageLoader.loadImage(R.drawable.icon_pattern_false,requireView().findViewById<ImageView>(R.id.iv_model))
            ImageLoader.loadImage(R.drawable.icon_speed_false,requireView().findViewById<ImageView>(R.id.iv_speed))
            ImageLoader.loadImage(R.drawable.icon_direction_false,requireView().findViewById<ImageView>(R.id.iv_direction))
            requireView().findViewById<TextView>(R.id.tv_model).setTextColor(Color.parseColor("#95B3FF"))
            requireView().findViewById<TextView>(R.id.tv_speed).setTextColor(Color.parseColor("#95B3FF"))
            requireView().findViewById<TextView>(R.id.tv_direction).setTextColor(Color.parseColor("#95B3FF"))
            requireView().findViewById<ImageView>(R.id.iv_model).isEnabled=true
            requireView().findViewById<ImageView>(R.id.iv_speed).isEnabled=true
            requireView().findViewById<ImageView>(R.id.iv_direction).isEnabled=true
            requireView().findViewById<TextView>(R.id.tv_text_pattern).visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_text_speed).visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_text_direction).visibility=View.VISIBLE
        }else{
            // The off branch uses a third set of tab drawables, different from both the selected
            // and the unselected ones, and greys all three tab labels.
            ImageLoader.loadImage(R.drawable.icon_switch_false,requireView().findViewById<ImageView>(R.id.iv_switch))

            ImageLoader.loadImage(R.drawable.icon_pattern,requireView().findViewById<ImageView>(R.id.iv_model))
            ImageLoader.loadImage(R.drawable.icon_windspeed,requireView().findViewById<ImageView>(R.id.iv_speed))
            ImageLoader.loadImage(R.drawable.icon_winddirection,requireView().findViewById<ImageView>(R.id.iv_direction))
            requireView().findViewById<TextView>(R.id.tv_model).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_speed).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_direction).setTextColor(Color.parseColor("#AFAFAF"))

            // Disabled views do not deliver clicks, so none of the three option panels can be
            // reopened while the switch is off.
            requireView().findViewById<ImageView>(R.id.iv_model).isEnabled=false
            requireView().findViewById<ImageView>(R.id.iv_speed).isEnabled=false
            requireView().findViewById<ImageView>(R.id.iv_direction).isEnabled=false

            // The number buttons are hidden rather than disabled, so the number cannot change
            // while off, but degreesNum keeps its value for the next confirm.
            requireView().findViewById<ImageView>(R.id.iv_plus).visibility=View.GONE
            requireView().findViewById<ImageView>(R.id.iv_reduce).visibility=View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_model).visibility=View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_speed).visibility=View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_direction).visibility=View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.cl_layout).visibility= View.GONE

            requireView().findViewById<TextView>(R.id.tv_text_pattern).visibility=View.GONE
            requireView().findViewById<TextView>(R.id.tv_text_speed).visibility=View.GONE
            requireView().findViewById<TextView>(R.id.tv_text_direction).visibility=View.GONE
        }
    }
    /**
     * Highlights exactly one of the five mode icons and labels for an index from 0 to 4 and writes
     * that mode's name into the summary label. Every branch sets all five icons and labels, so the
     * previous selection is cleared whatever it was. Any other index matches no branch and leaves
     * the views as they were.
     */
    fun updateType(mode:Int){
        if (mode==0){
            ImageLoader.loadImage(R.drawable.icon_automatic_true,requireView().findViewById<ImageView>(R.id.iv_automatic))
            ImageLoader.loadImage(R.drawable.icon_refrigeration,requireView().findViewById<ImageView>(R.id.iv_refrigeration))
            ImageLoader.loadImage(R.drawable.icon_dehumidification,requireView().findViewById<ImageView>(R.id.iv_dehumidification))
            ImageLoader.loadImage(R.drawable.icon_freshair,requireView().findViewById<ImageView>(R.id.iv_freshair))
            ImageLoader.loadImage(R.drawable.icon_heating,requireView().findViewById<ImageView>(R.id.iv_heating))
            requireView().findViewById<TextView>(R.id.tv_automatic).setTextColor(Color.parseColor("#024AFF"))
            requireView().findViewById<TextView>(R.id.tv_refrigeration).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_dehumidification).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_freshair).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_heating).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_text_pattern).text="自动"
        }else if (mode==1){
            ImageLoader.loadImage(R.drawable.icon_automatic,requireView().findViewById<ImageView>(R.id.iv_automatic))
            ImageLoader.loadImage(R.drawable.icon_refrigeration_true,requireView().findViewById<ImageView>(R.id.iv_refrigeration))
            ImageLoader.loadImage(R.drawable.icon_dehumidification,requireView().findViewById<ImageView>(R.id.iv_dehumidification))
            ImageLoader.loadImage(R.drawable.icon_freshair,requireView().findViewById<ImageView>(R.id.iv_freshair))
            ImageLoader.loadImage(R.drawable.icon_heating,requireView().findViewById<ImageView>(R.id.iv_heating))
            requireView().findViewById<TextView>(R.id.tv_automatic).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_refrigeration).setTextColor(Color.parseColor("#024AFF"))
            requireView().findViewById<TextView>(R.id.tv_dehumidification).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_freshair).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_heating).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_text_pattern).text="制冷"
        }else if (mode==2){
            ImageLoader.loadImage(R.drawable.icon_automatic,requireView().findViewById<ImageView>(R.id.iv_automatic))
            ImageLoader.loadImage(R.drawable.icon_refrigeration,requireView().findViewById<ImageView>(R.id.iv_refrigeration))
            ImageLoader.loadImage(R.drawable.icon_dehumidification_true,requireView().findViewById<ImageView>(R.id.iv_dehumidification))
            ImageLoader.loadImage(R.drawable.icon_freshair,requireView().findViewById<ImageView>(R.id.iv_freshair))
            ImageLoader.loadImage(R.drawable.icon_heating,requireView().findViewById<ImageView>(R.id.iv_heating))
            requireView().findViewById<TextView>(R.id.tv_automatic).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_refrigeration).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_dehumidification).setTextColor(Color.parseColor("#024AFF"))
            requireView().findViewById<TextView>(R.id.tv_freshair).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_heating).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_text_pattern).text="除湿"
        }else if (mode==3){
            ImageLoader.loadImage(R.drawable.icon_automatic,requireView().findViewById<ImageView>(R.id.iv_automatic))
            ImageLoader.loadImage(R.drawable.icon_refrigeration,requireView().findViewById<ImageView>(R.id.iv_refrigeration))
            ImageLoader.loadImage(R.drawable.icon_dehumidification,requireView().findViewById<ImageView>(R.id.iv_dehumidification))
            ImageLoader.loadImage(R.drawable.icon_freshair_true,requireView().findViewById<ImageView>(R.id.iv_freshair))
            ImageLoader.loadImage(R.drawable.icon_heating,requireView().findViewById<ImageView>(R.id.iv_heating))
            requireView().findViewById<TextView>(R.id.tv_automatic).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_refrigeration).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_dehumidification).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_freshair).setTextColor(Color.parseColor("#024AFF"))
            requireView().findViewById<TextView>(R.id.tv_heating).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_text_pattern).text="新风"

        }else if (mode==4){
            ImageLoader.loadImage(R.drawable.icon_automatic,requireView().findViewById<ImageView>(R.id.iv_automatic))
            ImageLoader.loadImage(R.drawable.icon_refrigeration,requireView().findViewById<ImageView>(R.id.iv_refrigeration))
            ImageLoader.loadImage(R.drawable.icon_dehumidification,requireView().findViewById<ImageView>(R.id.iv_dehumidification))
            ImageLoader.loadImage(R.drawable.icon_freshair,requireView().findViewById<ImageView>(R.id.iv_freshair))
            ImageLoader.loadImage(R.drawable.icon_heating_true,requireView().findViewById<ImageView>(R.id.iv_heating))
            requireView().findViewById<TextView>(R.id.tv_automatic).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_refrigeration).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_dehumidification).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_freshair).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_heating).setTextColor(Color.parseColor("#024AFF"))
            requireView().findViewById<TextView>(R.id.tv_text_pattern).text="制热"
        }
    }
    /**
     * Works like updateType for the two direction choices: 0 highlights iv_about, 1 highlights
     * iv_updown, each writes its own summary text, and any other index changes nothing.
     */
    fun updateDirectionType(mode:Int){
        if (mode==0){
            ImageLoader.loadImage(R.drawable.icon_about_true,requireView().findViewById<ImageView>(R.id.iv_about))
            ImageLoader.loadImage(R.drawable.icon_manual,requireView().findViewById<ImageView>(R.id.iv_updown))
            requireView().findViewById<TextView>(R.id.tv_about).setTextColor(Color.parseColor("#024AFF"))
            requireView().findViewById<TextView>(R.id.tv_updown).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_text_direction).text="自动摆风"
        }else if(mode==1){
            ImageLoader.loadImage(R.drawable.icon_about,requireView().findViewById<ImageView>(R.id.iv_about))
            ImageLoader.loadImage(R.drawable.icon_manual_true,requireView().findViewById<ImageView>(R.id.iv_updown))
            requireView().findViewById<TextView>(R.id.tv_about).setTextColor(Color.parseColor("#AFAFAF"))
            requireView().findViewById<TextView>(R.id.tv_updown).setTextColor(Color.parseColor("#024AFF"))
            requireView().findViewById<TextView>(R.id.tv_text_direction).text="手动摆风"
        }
    }
    /**
     * Moves the seek bar to the given index and sets the speed summary text, so the seek bar's
     * progress always equals the speed index after a redraw. Indexes outside 0 to 3 leave both the
     * bar and the label unchanged.
     */
    fun updateVelocityType(mode:Int){
        if (mode==0){
           requireView().findViewById<SeekBar>(R.id.seekbar_speed).progress=0
            requireView().findViewById<TextView>(R.id.tv_text_speed).text="自动"
        }else if(mode==1){
            requireView().findViewById<SeekBar>(R.id.seekbar_speed).progress=1
            requireView().findViewById<TextView>(R.id.tv_text_speed).text="低速"
        }else if(mode==2){
            requireView().findViewById<SeekBar>(R.id.seekbar_speed).progress=2
            requireView().findViewById<TextView>(R.id.tv_text_speed).text="中速"
        }else if(mode==3){
            requireView().findViewById<SeekBar>(R.id.seekbar_speed).progress=3
            requireView().findViewById<TextView>(R.id.tv_text_speed).text="高速"
        }
    }

}
