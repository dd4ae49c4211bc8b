/*
 * One event, stamped when it is created. toJson() puts its name, params and time into one JSON
 * object.
 */
package com.torlarex.galaxy.s6.lock.screen;

import java.util.Map;

import org.json.JSONObject;

/**
 * One analytics event: its name, parameters and time.
 */
public final class EventRecord {
    final String name;
    final Map<String, Object> params;
    /**
     * Set when the record is made, not when it is sent.
     */
    final long time = System.currentTimeMillis();

    public EventRecord(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }

    final String toJson() {
        try {
            return new JSONObject().put("name", name).put("params", new JSONObject(params)).put("time", time).toString();
        } catch (Exception e) {
            // Turns a JSON failure into an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
