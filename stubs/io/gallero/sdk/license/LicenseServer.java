// Stand-in for the Gallero licence server. No licence server is reachable from this build, so
// every licence is refused: the licence check stays in force and nothing here accepts or makes a
// licence.
package io.gallero.sdk.license;

public final class LicenseServer {

    private LicenseServer() {
    }

    /**
     * @return always false: the stand-in refuses every licence
     */
    public static boolean verify(String license, String packageName) {
        return false;
    }
}
