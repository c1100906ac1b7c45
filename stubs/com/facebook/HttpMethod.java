package com.facebook;

/**
 * Stand-in for the Facebook SDK's HttpMethod: the method of a Graph request.
 */
public enum HttpMethod {
    GET,
    POST,
    DELETE
}
