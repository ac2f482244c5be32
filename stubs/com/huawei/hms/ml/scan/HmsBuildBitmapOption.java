/*
 * Stand-in for HMS Scan Kit's code-bitmap options (com.huawei.hms.ml.scan), which no registry
 * serves. The callers only take the default options.
 */
package com.huawei.hms.ml.scan;

public class HmsBuildBitmapOption {

    public static class Creator {
        public HmsBuildBitmapOption create() {
            return new HmsBuildBitmapOption();
        }
    }
}
