package com.torririx.ore.models;

/**
 * The operations the SDK traces.
 */
public enum SpanOperationName {
    LOADER_CONNECTION
}
