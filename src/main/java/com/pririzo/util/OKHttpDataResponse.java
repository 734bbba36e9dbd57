package com.pririzo.util;

/**
 * OKHTTPTool parses a successful reply into T, read from this interface's type argument.
 */
public interface OKHttpDataResponse<T> {
    void onSuccess(T data);

    void onError(Exception e);
}
