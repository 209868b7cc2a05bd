/*
 * Ordered string map of form fields; a repeated key keeps its first position but takes the last
 * value put.
 */
package com.zenrotra.cjmgamesdk.http;

import java.util.LinkedHashMap;

/**
 * The form fields of a request, in the order they were put.
 */
public class ParamMap extends LinkedHashMap<String, String> {
    public static ParamMap create() {
        return new ParamMap();
    }
}
