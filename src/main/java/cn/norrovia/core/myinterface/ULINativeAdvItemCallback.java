/*
 * Receives a native ad load's result: the ad, or its error.
 */
package cn.norrovia.core.myinterface;

public interface ULINativeAdvItemCallback {
    void onLoadSuccess(Object ad);

    void onLoadFailed(Object errorCode);
}
