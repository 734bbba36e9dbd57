package com.quaveza.gcenter;

/**
 * <> Shell 与 SDK 的版本或渠道不匹配 </>
 * <br></br>
 */
public class MatchShellException extends Exception {

    public MatchShellException(String message) {
        super(message);
    }
}
