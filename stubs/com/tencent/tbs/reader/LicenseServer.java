/*
 * Stand-in for the TBS licence server, which cannot be had here: it refuses every key.
 */
package com.tencent.tbs.reader;

final class LicenseServer {
    private LicenseServer() {
    }

    static boolean accepts(String licenseKey) {
        return false;
    }
}
