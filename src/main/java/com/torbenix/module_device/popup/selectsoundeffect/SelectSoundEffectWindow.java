/*
 * Shows a narrow dropdown list of sound effect names under an anchor view and passes the tapped
 * position to the listener given at construction. The constructor inflates the layout, sets up the
 * list and builds a focusable popup. setSoundEffects replaces the items and show places the popup.
 * Only the index is reported and no selection is kept here, so the caller maps the index back to
 * its own list.
 */
package com.torbenix.module_device.popup.selectsoundeffect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbenix.module_device.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import pers.dpal.common.util.DensityUtil;

/**
 * 选择音效 popup
 */
public class SelectSoundEffectWindow {
    private Context mContext;
    private PopupWindow window;
    private SelectSoundEffectAdapter adapter;
    private OnSelectSoundEffectListener listener;

    public SelectSoundEffectWindow(Context context, OnSelectSoundEffectListener listener) {
        this.mContext = context;
        this.listener = listener;

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_select_sound_effect, null, false);
        initView(contentView);

        // The width is fixed at 80dp, the height wraps the rows, and true makes the popup
        // focusable.
        window = new PopupWindow(contentView, DensityUtil.Companion.dp2px( 80 ), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background together with the outside-touch flag lets a tap outside close
        // the popup.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
    }

    private void initView( View contentView) {
        RecyclerView rvSelectSoundEffect = contentView.findViewById(R.id.rv_select_sound_effect);
        rvSelectSoundEffect.setLayoutManager(new LinearLayoutManager(mContext));
        rvSelectSoundEffect.setAdapter(adapter = new SelectSoundEffectAdapter());

        adapter.setOnItemClickListener(new Function2<RecyclerView.ViewHolder, Integer, Unit>() {
            @Override
            public Unit invoke(RecyclerView.ViewHolder viewHolder, Integer position) {
                // A refresh is requested, the position goes to the listener, and then the popup
                // closes. A null listener passed to the constructor would throw here.
                adapter.notifyDataSetChanged();
                listener.onSelectedSoundEffect(position);
                window.dismiss();
                return null;
            }
        });
    }

    public void setSoundEffects(List<String> soundEffects){
        adapter.clear();
        adapter.addAll(soundEffects);
        // The whole list is redrawn after it is replaced, so old rows never linger.
        adapter.notifyDataSetChanged();
    }

    public void show(View anchorView) {
        // 40dp is half of the 80dp width, so this centers the popup under the anchor. For example,
        // an anchor 200px wide at density 3 gives 100 - 120 = -20px, so the popup starts 20px left
        // of the anchor's edge.
        int offsetX = anchorView.getWidth() / 2 - DensityUtil.Companion.dp2px( 40 );
        // This evaluates to 0, so the popup sits directly on the anchor's bottom edge.
        int offsetY = - DensityUtil.Companion.dp2px( 0 );
        window.showAsDropDown(anchorView, offsetX, offsetY);
    }

    public interface OnSelectSoundEffectListener {
        /**
         * position is the adapter index passed through unchanged from the click handler.
         */
        void onSelectedSoundEffect(int position);
    }
}
