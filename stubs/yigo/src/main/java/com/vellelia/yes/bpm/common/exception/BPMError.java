// Stand-in for the host platform: a BPM error with its code.
package com.vellelia.yes.bpm.common.exception;

import java.util.Arrays;

import com.vellelia.yigo.struct.env.Env;

public class BPMError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private final int code;

    public BPMError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static BPMError getBPMError(Env env, int code, Object[] args) {
        return new BPMError(code, "BPM error " + code + ": " + Arrays.toString(args));
    }
}
