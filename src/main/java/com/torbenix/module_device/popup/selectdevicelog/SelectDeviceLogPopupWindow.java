/*
 * Shows a fixed-width dropdown list of devices under an anchor view and reports the tapped device
 * through a listener. The constructor inflates the layout, wires up the list and builds a
 * focusable PopupWindow. setDevices refills the adapter and fixes the height once there are more
 * than ten items, and show positions the popup. setListener must be called before any tap, because
 * the click handler calls the listener without a null check.
 */
package com.torbenix.module_device.popup.selectdevicelog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbenix.module_device.R;
import com.torbenix.service_device.db.entity.Device;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration;
import pers.dpal.common.util.DensityUtil;

/**
 * 选择设备日志 popup
 */
public class SelectDeviceLogPopupWindow {

    private Context mContext;
    private PopupWindow window;
    private SelectDeviceLogAdapter adapter;
    private OnSelectedDeviceListener listener;

    public SelectDeviceLogPopupWindow(Context mContext) {
        this.mContext = mContext;
        // The constructor has no listener parameter, so this leaves the field null. setListener
        // supplies the real listener.
        this.listener = listener;

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_select_device, null, false);
        initView(contentView);

        // The width is fixed at 150dp and the height follows the content. The final true makes the
        // popup focusable, so it takes key input such as back while it is open.
        window = new PopupWindow(contentView, DensityUtil.Companion.dp2px( 150 ), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background together with setOutsideTouchable lets a tap outside the popup
        // close it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
    }

    private void initView(View contentView) {
        RecyclerView rvDevice = contentView.findViewById(R.id.rv_device);
        // Draws a divider between rows, using the grey2 color resolved from the context's
        // resources.
        rvDevice.addItemDecoration(new LinearItemDecoration(mContext, 1, ResourcesCompat.getColor(mContext.getResources(), R.color.grey2, null)));
        rvDevice.setLayoutManager(new LinearLayoutManager(mContext));
        rvDevice.setAdapter(adapter = new SelectDeviceLogAdapter());
        adapter.setOnItemClickListener(new Function2<RecyclerView.ViewHolder, Integer, Unit>() {
            @Override
            public Unit invoke(RecyclerView.ViewHolder viewHolder, Integer integer) {
                // integer is the clicked adapter position. getItem turns it into the Device that
                // goes to the listener and whose id is then stored as the selection.
                Device item = adapter.getItem(integer);
                listener.onSelectedDevice(item);

                // 重新设置改变选中的设备
                adapter.notifyDataSetChanged();
                adapter.setSelectedDeviceId(item.getId());
                // The popup closes after every pick, so each opening yields at most one selection.
                window.dismiss();
                return null;
            }
        });
    }

    /**
     * 设置数据，超过十条数据后展示固定高度
     *
     * @param devices
     */
    public void setDevices(List<Device> devices) {
        adapter.clear();
        adapter.addAll(devices);
        // For example, 11 devices fix the height at 280dp so the list scrolls inside it, while 10
        // or fewer let the popup wrap its rows.
        if (devices.size() > 10) {
            int height = DensityUtil.Companion.dp2px(280);
            // PopupWindow applies a new height the next time it is shown or updated, not while it
            // is already on screen.
            window.setHeight(height);
        } else {
            window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show(View anchorView) {
        // 75dp is half of the 150dp width, so this centers the popup under the anchor. For
        // example, an anchor 400px wide at density 2 gives 200 - 150 = 50px.
        int offsetX = anchorView.getWidth() / 2 - DensityUtil.Companion.dp2px( 75 );
        // The negative value lifts the popup 7dp so it slightly overlaps the anchor's bottom edge.
        int offsetY = -DensityUtil.Companion.dp2px( 7 );
        window.showAsDropDown(anchorView, offsetX, offsetY);
    }

    public interface OnSelectedDeviceListener{
        void onSelectedDevice(Device item);
    }

    public void setListener(OnSelectedDeviceListener listener){
        this.listener = listener;
    }
}
