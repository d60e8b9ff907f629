// Stand-in for the host platform: a call with no signed-in session (HTTP 401).
package com.vellelia.distro.tech.bootsupport.starter;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.UNAUTHORIZED)
public class SessionException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SessionException(String message) {
        super(message);
    }
}
