package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torbenix.module_scene.serviceimpl.GroupServiceImpl;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "group" in module "app", written by hand in the form arouter-compiler
 * generates (no class carries @Route). LogisticsCenter loads this table by its name at init.
 */
public class ARouter$$Group$$group implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A PROVIDER route. ARouter$$Providers$$app lists the same class, path and group, so both
    // entries must change together.
    atlas.put("/group/service", RouteMeta.build(RouteType.PROVIDER, GroupServiceImpl.class, "/group/service", "group", null, -1, -2147483648));
  }
}
