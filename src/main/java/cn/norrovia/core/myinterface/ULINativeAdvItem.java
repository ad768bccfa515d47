/*
 * A loadable native ad that reports through its ULINativeAdvItemCallback.
 */
package cn.norrovia.core.myinterface;

/**
 * One native ad of a channel; it answers its ULINativeAdvItemCallback.
 */
public interface ULINativeAdvItem {
    void loadAd();
}
