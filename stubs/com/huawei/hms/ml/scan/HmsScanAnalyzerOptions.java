/*
 * Stand-in for HMS Scan Kit's scanner options (com.huawei.hms.ml.scan.HmsScanAnalyzerOptions), which
 * no registry serves: the callers only build the default options.
 */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    public static class Creator {
        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
