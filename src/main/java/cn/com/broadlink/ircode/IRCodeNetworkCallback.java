/*
 * Routes IR code requests from the network layer to the IR code manager, choosing the manager
 * method by action name. Both entry points reject a null action or parameter string. They also
 * stop until the manager holds a user id and a login session. Otherwise they compare the action
 * without regard to case and hand the raw JSON parameter string to the matching manager method,
 * returning its string unchanged. An unknown action, like any rejected call, logs an error and
 * returns null.
 */
package cn.com.broadlink.ircode;

import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.networkapi.NetworkIRCodeCallback;

final class IRCodeNetworkCallback implements NetworkIRCodeCallback {

    /**
     * The manager whose login fields are checked and whose methods do the work; BLIRCode passes
     * its singleton here when it registers the callback.
     */
    final IRCodeManager manager;

    /**
     * 
     * @param manager             ircode 管理类
     */
    IRCodeNetworkCallback(IRCodeManager manager) {
        this.manager = manager;
    }

    /**
     * @param action                           红外操作
     * @param jsonparams                   参数 
     * @see cn.com.broadlink.networkapi.NetworkIRCodeCallback#acIRCodeOperation(java.lang.String, java.lang.String)
     */
    @Override
    public String acIRCodeOperation(String action, final String jsonparams) {

        if (action == null || jsonparams == null) {
            BLCommonTools.error("acIRCodeOperation input action or param is null");
            return null;
        }

        // Each air conditioner action needs a logged-in user, so a missing user id or session ends
        // the call before any manager method runs.
        if (manager.userId == null || manager.loginSession == null) {
            BLCommonTools.error("acIRCodeOperation not login");
            return null;
        }

        // Matching ignores case, so "ACSTATUS" and "acStatus" both reach getACStatus.
        if (action.equalsIgnoreCase("acStatus")) {
            return manager.getACStatus(jsonparams);
        } else if (action.equalsIgnoreCase("acIrCodeQuery")) {
            return manager.queryACIRCode(jsonparams);
        } else if (action.equalsIgnoreCase("acIrCodeBind")) {
            return manager.bindACIRCode(jsonparams);
        } else {
            BLCommonTools.error("Not support action: " + action);
            return null;
        }
    }

    /**
     * @param action                                       红外操作
     * @param jsonparams                                  参数 
     * @see cn.com.broadlink.networkapi.NetworkIRCodeCallback#irCodeOperation(java.lang.String, java.lang.String)
     */
    @Override
    public String irCodeOperation(String action, final String jsonparams) {
        if (action == null || jsonparams == null) {
            BLCommonTools.error("irCodeOperation input action or param is null");
            return null;
        }

        if (manager.userId == null || manager.loginSession == null) {
            BLCommonTools.error("irCodeOperation not login");
            return null;
        }

        // Five general IR code actions are accepted here; the air conditioner actions are handled
        // only by acIRCodeOperation and would fall to the unsupported branch here.
        if (action.equalsIgnoreCase("irCodeListQuery")) {
            return manager.queryIRCodeList(jsonparams);
        } else if (action.equalsIgnoreCase("irCodeCreate")) {
            return manager.createIRCode(jsonparams);
        } else if (action.equalsIgnoreCase("irCodeUpdate")) {
            return manager.updateIRCode(jsonparams);
        } else if (action.equalsIgnoreCase("irCodeListDelete")) {
            return manager.deleteIRCodeList(jsonparams);
        } else if (action.equalsIgnoreCase("irCodeQuery")) {
            return manager.queryIRCode(jsonparams);
        } else {
            BLCommonTools.error("Not support action: " + action);
            return null;
        }
    }

}
