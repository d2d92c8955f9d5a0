/*
 * Fills ARouter's path table for the device group: each put maps a path to a RouteMeta holding
 * route type, target class, path and group. ACTIVITY entries name screens and PROVIDER entries
 * name service implementations. Each path is written twice, as the key and inside RouteMeta, and
 * each group string has to equal this table's group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torbenix.module_device.serviceimpl.DeviceServiceImpl;
import com.torbenix.module_device.serviceimpl.MusicBgServiceImpl;
import com.torbenix.module_device.ui.devicelog.DeviceLogActivity;
import com.torbenix.module_device.ui.roomdevicelist.RoomDeviceListActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "device" in module "app", written by hand in the form arouter-compiler
 * generates (no class carries @Route). LogisticsCenter loads this table by its name at init.
 */
public class ARouter$$Group$$device implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/device/log", RouteMeta.build(RouteType.ACTIVITY, DeviceLogActivity.class, "/device/log", "device", null, -1, -2147483648));
    atlas.put("/device/musicbg/service", RouteMeta.build(RouteType.PROVIDER, MusicBgServiceImpl.class, "/device/musicbg/service", "device", null, -1, -2147483648));
    // Both /device/log and this path open DeviceLogActivity, so callers may use either one.
    atlas.put("/device/new/log", RouteMeta.build(RouteType.ACTIVITY, DeviceLogActivity.class, "/device/new/log", "device", null, -1, -2147483648));
    atlas.put("/device/room_device", RouteMeta.build(RouteType.ACTIVITY, RoomDeviceListActivity.class, "/device/room_device", "device", null, -1, -2147483648));
    // Path and group have to match the DeviceService entry in ARouter$$Providers$$app.
    atlas.put("/device/service", RouteMeta.build(RouteType.PROVIDER, DeviceServiceImpl.class, "/device/service", "device", null, -1, -2147483648));
  }
}
