/*
 * Stand-in for Huawei HMS Core (com.huawei.hmf.tasks), which no registry serves. Health data is a device service
 * and is not rebuilt: HMS reports itself missing, and every health request fails.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
