// Stand-in for the host platform: a BPM error, its code in the message.
package com.vellelia.yes.bpm.common.exception;

import java.util.Arrays;

import com.vellelia.yigo.struct.env.Env;

public class BPMError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public BPMError(int code, String message) {
        super(message);
    }

    public static BPMError getBPMError(Env env, int code, Object[] args) {
        return new BPMError(code, "BPM error " + code + ": " + Arrays.toString(args));
    }
}
