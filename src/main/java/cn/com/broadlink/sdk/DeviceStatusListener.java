/*
 * Applies status checker results to the controller's device map. Devices in state 1, the state the
 * local probe assigns, are never changed here. Any other known device gets its refresh time set
 * and its LAN address cleared on every report. Its state, and the controller's status listener,
 * are updated only when the reported state differs from the stored one.
 */
package cn.com.broadlink.sdk;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import java.util.ArrayList;

final class DeviceStatusListener implements DeviceStatusChecker.StatusListener {
    final DeviceController controller;

    DeviceStatusListener(DeviceController controller) {
        this.controller = controller;
    }

    @Override
    public void onDeviceListStateChanged(ArrayList<BLDNADevice> deviceList) {
        for (BLDNADevice queryDevice : deviceList) {
            String did = queryDevice.getDeviceId();
            // The lookup uses the device id; reports for devices not in the map are ignored.
            BLDNADevice device = (BLDNADevice) controller.deviceMap.get(did);
            // devices in state 1 are left untouched
            if (null != device && device.getState() != 1) {
                device.setFreshStateTime(System.currentTimeMillis());
                // The LAN address is cleared even when the state turns out to be unchanged.
                device.setLanaddr(null);
                if (device.getState() == queryDevice.getState())
                    continue;

                device.setState(queryDevice.getState());

                if (controller.statusListener != null)
                    controller.statusListener.onChanged(did, device.getState());
            }
        }
    }

    @Override
    public void onDeviceStateChanged(String did, int state) {
        // Only states 2 and 3 are handled, and both branches do the same work; any other state is
        // ignored.
        if (state == 2) {
            BLDNADevice device = (BLDNADevice) controller.deviceMap.get(did);
            if (null != device && device.getState() != 1) {
                device.setFreshStateTime(System.currentTimeMillis());
                device.setLanaddr(null);

                if (device.getState() == state) return;

                device.setState(state);

                if (controller.statusListener != null)
                    controller.statusListener.onChanged(did, state);
            }
        } else if (state == 3) {
            BLDNADevice device = (BLDNADevice) controller.deviceMap.get(did);
            if (null != device && device.getState() != 1) {
                device.setFreshStateTime(System.currentTimeMillis());
                device.setLanaddr(null);

                if (device.getState() == state) return;

                device.setState(state);

                if (controller.statusListener != null)
                    controller.statusListener.onChanged(did, state);
            }
        }
    }
}
