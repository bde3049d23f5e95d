/*
 * A Volley string request whose getPriority always returns IMMEDIATE, so its queue dispatches it
 * ahead of pending lower-priority requests.
 */
package com.pelrivex.EnglishGrammar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class ImmediateRequest extends StringRequest {
    private Request.Priority priority = Request.Priority.IMMEDIATE;

    public ImmediateRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Request.Priority getPriority() {
        return priority;
    }
}
