/*
 * Stand-in for Huawei HMS Core (com.huawei.hms.hihealth.data), which no registry serves. Health data is a device service
 * and is not rebuilt: HMS reports itself missing, and every health request fails.
 */
package com.huawei.hms.hihealth.data;

import java.util.Collections;
import java.util.List;

public class DataType {
    public static final DataType DT_CONTINUOUS_STEPS_DELTA = new DataType(Collections.singletonList(new Field("steps")));

    private final List<Field> fields;

    public DataType(List<Field> fields) {
        this.fields = fields;
    }

    public List<Field> getFields() {
        return fields;
    }
}
