package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torbenix.module_scene.serviceimpl.SceneServiceImpl;
import com.torbenix.module_scene.ui.selectscene.SelectSceneActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "scene" in module "app", written by hand in the form arouter-compiler
 * generates (no class carries @Route). LogisticsCenter loads this table by its name at init.
 */
public class ARouter$$Group$$scene implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key equals the path. The first segment "scene" must match this group's entry in
    // ARouter$$Root$$app.
    atlas.put("/scene/select", RouteMeta.build(RouteType.ACTIVITY, SelectSceneActivity.class, "/scene/select", "scene", null, -1, -2147483648));
    // This must agree with the SceneService entry in ARouter$$Providers$$app on class, path and
    // group.
    atlas.put("/scene/service", RouteMeta.build(RouteType.PROVIDER, SceneServiceImpl.class, "/scene/service", "scene", null, -1, -2147483648));
  }
}
