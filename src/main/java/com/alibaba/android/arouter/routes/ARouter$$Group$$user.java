package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torbenix.module_home.serviceimpl.UserServiceImpl;
import com.torbenix.module_user.ui.login.LoginActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "user" in module "app", written by hand in the form arouter-compiler
 * generates (no class carries @Route). LogisticsCenter loads this table by its name at init.
 */
public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key equals the path. The first segment "user" must match this group's entry in
    // ARouter$$Root$$app.
    atlas.put("/user/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/user/login", "user", null, -1, -2147483648));
    // The implementation class lives in module_home. Its path and group must match the UserService
    // entry in ARouter$$Providers$$app.
    atlas.put("/user/service", RouteMeta.build(RouteType.PROVIDER, UserServiceImpl.class, "/user/service", "user", null, -1, -2147483648));
  }
}
