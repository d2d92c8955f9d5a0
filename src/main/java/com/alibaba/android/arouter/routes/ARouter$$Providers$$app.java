/*
 * Maps each service interface's full class name to the same RouteMeta that its group table holds,
 * so a caller that asks for a service by type reaches its implementation. Every path and group
 * here repeats an entry in one of the group tables, so a change to an entry has to be made in both
 * places.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.torbenix.module_device.serviceimpl.DeviceServiceImpl;
import com.torbenix.module_device.serviceimpl.MusicBgServiceImpl;
import com.torbenix.module_home.serviceimpl.HomeServiceImpl;
import com.torbenix.module_home.serviceimpl.UserServiceImpl;
import com.torbenix.module_scene.serviceimpl.GroupServiceImpl;
import com.torbenix.module_scene.serviceimpl.SceneServiceImpl;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Providers of module "app" keyed by service interface, written by hand in the form arouter-compiler
 * generates (no class carries @Route). LogisticsCenter loads this table by its name at init.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Keys are interface names written as strings, so moving or renaming an interface leaves its
    // key stale and a lookup by type finds nothing here.
    providers.put("com.torbenix.service_device.service.DeviceService", RouteMeta.build(RouteType.PROVIDER, DeviceServiceImpl.class, "/device/service", "device", null, -1, -2147483648));
    providers.put("com.torbenix.service_device.service.MusicBgService", RouteMeta.build(RouteType.PROVIDER, MusicBgServiceImpl.class, "/device/musicbg/service", "device", null, -1, -2147483648));
    providers.put("com.torbenix.service_scene.service.GroupService", RouteMeta.build(RouteType.PROVIDER, GroupServiceImpl.class, "/group/service", "group", null, -1, -2147483648));
    providers.put("com.torbenix.service_home.service.HomeService", RouteMeta.build(RouteType.PROVIDER, HomeServiceImpl.class, "/home/service", "home", null, -1, -2147483648));
    providers.put("com.torbenix.service_scene.service.SceneService", RouteMeta.build(RouteType.PROVIDER, SceneServiceImpl.class, "/scene/service", "scene", null, -1, -2147483648));
    // UserServiceImpl sits in the module_home package, yet it is registered under /user/service in
    // group user, just as in ARouter$$Group$$user.
    providers.put("com.torbenix.service_user.service.UserService", RouteMeta.build(RouteType.PROVIDER, UserServiceImpl.class, "/user/service", "user", null, -1, -2147483648));
  }
}
