package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torbenix.module_home.ui.selectroom.SelectRoomActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "room" in module "app", written by hand in the form arouter-compiler
 * generates (no class carries @Route). LogisticsCenter loads this table by its name at init.
 */
public class ARouter$$Group$$room implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The only route of group "room". It is reached only through the "room" entry in
    // ARouter$$Root$$app.
    atlas.put("/room/select", RouteMeta.build(RouteType.ACTIVITY, SelectRoomActivity.class, "/room/select", "room", null, -1, -2147483648));
  }
}
