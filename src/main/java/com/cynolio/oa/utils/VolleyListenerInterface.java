package com.cynolio.oa.utils;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 网络请求回调：每个请求的应答交给 onMySuccess，错误交给 onMyError
 */
public abstract class VolleyListenerInterface {
    //调用方默认传入的监听（可为空）
    public static Response.Listener<String> mListener;
    public static Response.ErrorListener mErrorListener;

    private final Response.Listener<String> listener;
    private final Response.ErrorListener errorListener;

    public VolleyListenerInterface(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public abstract void onMySuccess(String result);

    public abstract void onMyError(VolleyError error);

    // 请求成功
    public Response.Listener<String> loadingListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener != null) {
                    listener.onResponse(response);
                }
                onMySuccess(response);
            }
        };
    }

    // 请求失败
    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
                onMyError(error);
            }
        };
    }
}
