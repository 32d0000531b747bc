// Stand-in for the ULog library's configuration (served by no registry).
package com.utopia.android.ulog.config;

public final class UConfig {
    public final boolean debug;
    public final String logFilePrefixName;
    public final String cacheLogDir;

    private UConfig(Builder builder) {
        debug = builder.debug;
        logFilePrefixName = builder.logFilePrefixName;
        cacheLogDir = builder.cacheLogDir;
    }

    public static final class Builder {
        private boolean debug;
        private String logFilePrefixName = "ulog";
        private String cacheLogDir;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setLogFilePrefixName(String logFilePrefixName) {
            this.logFilePrefixName = logFilePrefixName;
            return this;
        }

        public Builder setCacheLogDir(String cacheLogDir) {
            this.cacheLogDir = cacheLogDir;
            return this;
        }

        public UConfig build() {
            return new UConfig(this);
        }
    }
}
