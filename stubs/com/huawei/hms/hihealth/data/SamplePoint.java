/*
 * Stand-in for Huawei HMS Core (com.huawei.hms.hihealth.data), which no registry serves. Health data is a device service
 * and is not rebuilt: HMS reports itself missing, and every health request fails.
 */
package com.huawei.hms.hihealth.data;

import java.util.Map;

public class SamplePoint {
    private final DataType dataType;
    private final Map<Field, Object> values;

    public SamplePoint(DataType dataType, Map<Field, Object> values) {
        this.dataType = dataType;
        this.values = values;
    }

    public DataType getDataType() {
        return dataType;
    }

    public Object getFieldValue(Field field) {
        return values.get(field);
    }
}
