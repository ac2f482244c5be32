/*
 * Stand-in for Huawei HMS Core (com.huawei.hms.hihealth), which no registry serves. Health data is a device service
 * and is not rebuilt: HMS reports itself missing, and every health request fails.
 */
package com.huawei.hms.hihealth;

import com.huawei.hmf.tasks.Task;

public class ConsentsController {
    public Task<Void> cancelAuthorization(boolean deleteData) {
        return new Task<>(null, HuaweiHiHealth.missing());
    }
}
