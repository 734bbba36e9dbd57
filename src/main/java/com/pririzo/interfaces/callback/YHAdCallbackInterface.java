/*
 * Callbacks for banner, interstitial and rewarded video events, each reported without arguments;
 * native ads have none here.
 */
package com.pririzo.interfaces.callback;

/**
 * Ad events that reach the game.
 */
public interface YHAdCallbackInterface {
    void bannerWasClicked();

    void bannerWasShowed();

    void interstitialWasClicked();

    void interstitialWasClosed();

    void interstitialWasShowed();

    void rewardedVideoWasClicked();

    void rewardedVideoWasClosed();

    void rewardedVideoWasCompleted();

    void rewardedVideoWasShowed();
}
