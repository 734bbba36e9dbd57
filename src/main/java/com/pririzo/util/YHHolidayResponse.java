package com.pririzo.util;

import java.util.Map;

/**
 * The holiday calendar's reply: code 0 on success, and data keyed by "MM-dd".
 */
public class YHHolidayResponse {
    private int code;
    private String msg;
    private Map<String, HolidayElem> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, HolidayElem> getData() {
        return data;
    }
}
