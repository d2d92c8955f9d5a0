/*
 * Runs device status checks on a pool of ten worker threads and reports the results through a
 * StatusListener. checkOnline queues one online check per device and skips any did whose check is
 * still pending. queryStatus queues a single batch query for a whole list. Online checks report
 * state 2 for online and 3 for offline, and batch queries map a positive cloud status to 2 and
 * anything else to 3.
 */
package cn.com.broadlink.sdk;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.BLControllerDNAControlResult;
import cn.com.broadlink.sdk.result.controller.BLQueryDeviceStatus;
import cn.com.broadlink.sdk.result.controller.BLQueryDeviceStatusResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class DeviceStatusChecker {
    private ExecutorService executor;
    DeviceController controller;
    StatusListener listener;
    /**
     * Dids with an online check queued or running; it is guarded by synchronizing on the set
     * itself and keeps at most one check per did in flight.
     */
    HashSet<String> pendingDids;

    public interface StatusListener{
        public void onDeviceStateChanged(String did, int state);
        public void onDeviceListStateChanged(ArrayList<BLDNADevice> deviceList);
    }

    public DeviceStatusChecker(DeviceController controller, StatusListener listener) {
        this.controller = controller;
        this.listener = listener;
        // At most ten tasks run at once; later tasks wait in the executor's queue.
        this.executor = Executors.newFixedThreadPool(10);
        pendingDids = new HashSet<String>();
    }

    public final void checkOnline(ArrayList<BLDNADevice> deviceList) {
        for (BLDNADevice device : deviceList) {
            synchronized (pendingDids) {
                // The test and the add happen under one lock, so a second checkOnline for the same
                // device, made before the first check ends, queues nothing.
                if (!pendingDids.contains(device.getDid())) {
                    pendingDids.add(device.getDid());
                    executor.execute(new OnlineCheckTask(device));
                }
            }
        }
    }

    public final void queryStatus(ArrayList<BLDNADevice> deviceList) {
        // Batch queries are not deduplicated: each call queues its own task even when the lists
        // overlap.
        executor.execute(new BatchStatusTask(deviceList));
    }

    final class BatchStatusTask implements Runnable {
        private ArrayList<BLDNADevice> devices = new ArrayList<BLDNADevice>();
        /**
         * Maps each did in the cloud response back to the device object passed in; when two
         * devices share a did, the later one replaces the earlier.
         */
        private HashMap<String, BLDNADevice> devicesByDid = new HashMap<String, BLDNADevice>();

        public BatchStatusTask(ArrayList<BLDNADevice> devices) {
            this.devices = devices;

            synchronized (devicesByDid) {
                for (BLDNADevice device : devices) {
                    devicesByDid.put(device.getDid(), device);
                }
            }
        }

        @Override
        public void run() {
            BLQueryDeviceStatusResult statusResult = controller.queryDeviceStatus(devices);
            // A failed query does not call the listener; a successful one with no entries still
            // calls it with an empty list.
            if (statusResult.getStatus() == 0) {
                ArrayList<BLDNADevice> deviceList = new ArrayList<BLDNADevice>();

                List<BLQueryDeviceStatus> queryDeviceMap = statusResult.getQueryDeviceMap();

                if (queryDeviceMap != null) {
                    for (BLQueryDeviceStatus cloudDeviceStatus : queryDeviceMap) {
                        // state 2 when the cloud reports a positive status, otherwise 3
                        int state = cloudDeviceStatus.getStatus() > 0 ? 2 : 3;
                        String did = cloudDeviceStatus.getDid();

                        BLDNADevice device = devicesByDid.get(did);
                        // The state is set on the caller's own device object, which is then handed
                        // to the listener.
                        device.setState(state);

                        deviceList.add(device);
                    }
                }

                listener.onDeviceListStateChanged(deviceList);
            }
        }
    }

    final class OnlineCheckTask implements Runnable {
        private BLDNADevice device;

        public OnlineCheckTask(BLDNADevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            try {
                // The check sends a dev_online control command to the device id through the
                // controller; a nonzero status or missing data reports no state at all.
                BLControllerDNAControlResult result = controller.sendControl(device.getDeviceId(), null, null, "dev_online", null);
                if (result.getStatus() == 0) {
                    JSONObject jobj = result.getData();
                    if (jobj != null) {
                        // A missing online flag reads as false, so the device is reported offline
                        // as state 3.
                        int state = jobj.optBoolean("online") ? 2 : 3;
                        listener.onDeviceStateChanged(device.getDeviceId(), state);
                    }
                }
            } finally {
                // The did is removed after the check, whether or not it completed normally.
                synchronized (pendingDids) {
                    pendingDids.remove(device.getDid());
                }
            }
        }
    }
}
