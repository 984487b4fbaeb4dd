// Stand-in for Tencent COS's TransferConfig (not served by any registry): upload settings (defaults only).
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    private TransferConfig() {
    }

    public static class Builder {
        /**
         * Builds a config with no upload settings, unlike the real builder, which has upload
         * options.
         */
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
