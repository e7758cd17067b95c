/*
 * Main-thread result callback from HttpManager; errCode -1 means no response.
 */
package com.garvora.torrivel.httpmanager;

public interface OnCallBack<T> {
    void onFailed(Exception e, int errCode);

    void onSuccess(T t);
}
