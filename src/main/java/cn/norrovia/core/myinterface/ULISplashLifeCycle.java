/*
 * Lists the splash activity's lifecycle callbacks; ULSplashActivity calls them after each matching
 * super call.
 */
package cn.norrovia.core.myinterface;

import android.content.Intent;

/**
 * The splash activity's lifecycle, handed on by ULSplashActivity.
 */
public interface ULISplashLifeCycle {
    void onSplashCreate();

    void onSplashStart();

    void onSplashResume();

    void onSplashPause();

    void onSplashStop();

    void onSplashRestart();

    void onSplashDestroy();

    void onSplashActivityResult(int requestCode, int resultCode, Intent data);
}
