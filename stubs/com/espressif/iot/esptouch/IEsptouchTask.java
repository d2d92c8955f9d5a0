// Stand-in for ESPTouch's IEsptouchTask (not served by Maven Central): a provisioning run.
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {
    void setEsptouchListener(IEsptouchListener listener);

    List<IEsptouchResult> executeForResults(int expectTaskResultCount);
}
