/*
 * Tracking calls that a service implements: events by name with no parameter, one text or a map of
 * parameters, events with a token, progression events, and the ad debugger.
 */
package com.pririzo.interfaces;

import java.util.HashMap;

public interface YHAppTrackInterface {
    void Track(String eventName);

    void Track(String eventName, String eventParam);

    void Track(String eventName, HashMap<String, String> eventParam);

    void TrackWithEventToken(String eventName, String eventToken);

    void AddProgressionEvent(int status, String progressionLevel, String progressionBranch, String progressionCustom);

    void ShowAdDebugger();
}
