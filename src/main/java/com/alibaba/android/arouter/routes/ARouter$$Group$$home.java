package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torbenix.module_home.serviceimpl.HomeServiceImpl;
import com.torbenix.module_home.ui.homemanage.HomeManageActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "home" in module "app", written by hand in the form arouter-compiler
 * generates (no class carries @Route). LogisticsCenter loads this table by its name at init.
 */
public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key equals the path. The first segment "home" must match this group's entry in
    // ARouter$$Root$$app.
    atlas.put("/home/manage", RouteMeta.build(RouteType.ACTIVITY, HomeManageActivity.class, "/home/manage", "home", null, -1, -2147483648));
    // This must agree with the HomeService entry in ARouter$$Providers$$app on class, path and
    // group.
    atlas.put("/home/service", RouteMeta.build(RouteType.PROVIDER, HomeServiceImpl.class, "/home/service", "home", null, -1, -2147483648));
  }
}
