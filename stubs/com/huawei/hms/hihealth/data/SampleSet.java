/*
 * Stand-in for Huawei HMS Core (com.huawei.hms.hihealth.data), which no registry serves. Health data is a device service
 * and is not rebuilt: HMS reports itself missing, and every health request fails.
 */
package com.huawei.hms.hihealth.data;

import java.util.List;

public class SampleSet {
    private final List<SamplePoint> samplePoints;

    public SampleSet(List<SamplePoint> samplePoints) {
        this.samplePoints = samplePoints;
    }

    public List<SamplePoint> getSamplePoints() {
        return samplePoints;
    }
}
