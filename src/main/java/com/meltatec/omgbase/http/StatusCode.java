package com.meltatec.omgbase.http;

/**
 * HTTP status codes the SDK tells apart. Unknown stands for any other status and for requests
 * that got no response at all (timeouts, refused connections).
 */
public enum StatusCode {
    OK(200),
    Created(201),
    Accepted(202),
    NoContent(204),
    BadRequest(400),
    Unauthorized(401),
    Forbidden(403),
    NotFound(404),
    MethodNotAllowed(405),
    RequestTimeout(408),
    TooManyRequests(429),
    InternalServerError(500),
    BadGateway(502),
    ServiceUnavailable(503),
    GatewayTimeout(504),
    Unknown(-1);

    public final int code;

    StatusCode(int code) {
        this.code = code;
    }
}
