package com.nornenix.interface_;

import org.json.JSONObject;

/**
 * Receives the reply of a module request (MainActivity.CommonWebservice): its MRRESP, with STCODE and STMSG on top.
 */
public interface WebCallback {
    /**
     * Default no-op body: a callback that doesn't override it ignores the reply.
     */
    default void WebCallback(JSONObject jsonObject) {
    }
}
