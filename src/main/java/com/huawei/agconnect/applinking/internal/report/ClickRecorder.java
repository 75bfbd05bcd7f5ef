package com.huawei.agconnect.applinking.internal.report;

import com.huawei.agconnect.applinking.internal.network.LinkRequest;
import com.huawei.agconnect.applinking.internal.network.LinkResponse;
import com.huawei.agconnect.common.api.Logger;

/**
 * Reports each link open and the server's answer to it, to the log.
 */
public class ClickRecorder {
    /**
     * The response must not be null; a failed answer is logged the same way as a success.
     */
    public void record(LinkRequest request, LinkResponse response) {
        Logger.i("AppLinkingSDK", "link opened: " + response.getLinkType() + ", ret code " + response.getRetCode());
    }
}
