package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Groups of module "app", written by hand in the form arouter-compiler
 * generates (no class carries @Route). LogisticsCenter loads this table by its name at init.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Each key is a group name. A route whose first path segment names a group missing here cannot
    // be found.
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("device", ARouter$$Group$$device.class);
    routes.put("group", ARouter$$Group$$group.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("room", ARouter$$Group$$room.class);
    routes.put("scene", ARouter$$Group$$scene.class);
    // A new group table is reachable only once it is registered here with the same name.
    routes.put("user", ARouter$$Group$$user.class);
  }
}
