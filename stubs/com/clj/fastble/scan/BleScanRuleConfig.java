// Stand-in for FastBle's BleScanRuleConfig (library not served here): how long a scan lasts.
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    private long scanTimeOut = 10000;

    public long getScanTimeOut() { return scanTimeOut; }

    public static class Builder {
        private long timeOut = 10000;

        public Builder setScanTimeOut(long timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig c = new BleScanRuleConfig();
            c.scanTimeOut = timeOut;
            return c;
        }
    }
}
