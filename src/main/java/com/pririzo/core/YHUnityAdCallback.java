/*
 * Turns ad events into Unity messages by calling SendMessageToUnity on AppActivity.appActivity()
 * with a callback name and an empty value. Interstitial and rewarded-video events share the same
 * click, hide and show names, so Unity cannot tell the ad kind apart. Only completion is specific
 * to rewarded videos. YHSdkManager registers an instance under "unity" during onCreate.
 */
package com.pririzo.core;

import com.pririzo.AppActivity;
import com.pririzo.interfaces.callback.YHAdCallbackInterface;

public class YHUnityAdCallback implements YHAdCallbackInterface {
	
	private void SendMessageToUnity(String funcName, String value) {
		AppActivity.appActivity().SendMessageToUnity(funcName, value);
	}
	
	@Override
	public void bannerWasClicked() {
		SendMessageToUnity("callback_bannerWasClicked", "");
	}

	@Override
	public void bannerWasShowed() {
		SendMessageToUnity("callback_bannerWasShowed", "");
	}

	@Override
	public void interstitialWasClicked() {
		// Same message as rewardedVideoWasClicked, with no tag in the value.
		SendMessageToUnity("callback_didClickAdWithTag", "");
	}

	@Override
	public void interstitialWasClosed() {
		SendMessageToUnity("callback_didHideAdWithTag", "");
	}

	@Override
	public void interstitialWasShowed() {
		SendMessageToUnity("callback_didShowAdWithTag", "");
	}

	@Override
	public void rewardedVideoWasClicked() {
		SendMessageToUnity("callback_didClickAdWithTag", "");
	}

	@Override
	public void rewardedVideoWasClosed() {
		SendMessageToUnity("callback_didHideAdWithTag", "");
	}

	@Override
	public void rewardedVideoWasCompleted() {
		SendMessageToUnity("callback_didCompleteAdWithTag", "");
	}

	@Override
	public void rewardedVideoWasShowed() {
		SendMessageToUnity("callback_didShowAdWithTag", "");
	}

}
