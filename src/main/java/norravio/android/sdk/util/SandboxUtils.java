package norravio.android.sdk.util;

import norravio.android.sdk.model.Sandbox;

/**
 * The sndId and sndMagic query values that name a sandbox in file calls: the sandbox's id and
 * magic in decimal.
 */
public final class SandboxUtils {

    private SandboxUtils() {
    }

    public static String encodeSandboxId(Sandbox sandbox) {
        return Long.toString(sandbox.getSandboxId());
    }

    public static String encodeMagic(Sandbox sandbox) {
        return Long.toString(sandbox.getMagic());
    }
}
