package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torbenix.gthome.ui.main.MainActivity;
import com.torbenix.gthome.ui.welcome.WelcomeActivity;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "app" in module "app", written by hand in the form arouter-compiler
 * generates (no class carries @Route). LogisticsCenter loads this table by its name at init.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path is also the map key, and its first segment must equal the group "app". The extras
    // map declares parameter "id" with type code 3.
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", new java.util.HashMap<String, Integer>(){{put("id", 3); }}, -1, -2147483648));
    // -2147483648 is Integer.MIN_VALUE. The same values are used for every route here.
    atlas.put("/app/welcome", RouteMeta.build(RouteType.ACTIVITY, WelcomeActivity.class, "/app/welcome", "app", null, -1, -2147483648));
  }
}
