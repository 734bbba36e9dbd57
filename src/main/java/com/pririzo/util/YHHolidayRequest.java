/*
 * Request body carrying an app id, a year, a Unix timestamp in seconds and a signature. Sign
 * serializes the object with Gson and takes the values of the fields named by params() in sorted
 * name order. It joins those values and stores their SHA-1 hex digest in sign. Subclasses can
 * override params to sign more fields. create stamps the current time and puts a fixed string into
 * sign.
 */
package com.pririzo.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class YHHolidayRequest {
    protected String app;
    protected Long timestamp;
    protected String sign;
    protected String year;

    public YHHolidayRequest(String app, String year) {
        this.app = app;
        this.year = year;
    }

    /**
     * Sign must run after timestamp is set, because Gson omits null fields by default, so a null
     * timestamp is silently left out of the signed string.
     */
    protected void Sign() throws NoSuchAlgorithmException {
        StringBuilder stringBuilder=new StringBuilder();
        Gson gson=new Gson();
        JsonObject object = gson.toJsonTree(this).getAsJsonObject();
        String[] strings = params();
        // Sorting fixes the order regardless of how params lists the names; for app "demo" and
        // timestamp 1700000000 the signed text is "demo1700000000".
        Arrays.sort(strings);
        for(String key:strings){
            if(object.has(key)){
                // getAsString renders a numeric field as its decimal text.
                stringBuilder.append(object.get(key).getAsString());
            }
        }
        this.sign=sha1(stringBuilder.toString());
    }

    public void create() throws NoSuchAlgorithmException {
        // Integer division drops the milliseconds, for example 1700000000123 becomes 1700000000.
        timestamp=System.currentTimeMillis()/1000;
        sign="xxx";
    }

    public String getApp() {
        return app;
    }

    public String getSign() {
        return sign;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getYear() {
        return year;
    }

    protected String[] params() {
        return new String[]{"app","timestamp"};
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setYear(String year) {
        this.year = year;
    }

    protected String sha1(String s) throws NoSuchAlgorithmException {
        Log.d("sha1", s);
        // The standard algorithm name "SHA" selects SHA-1; the bytes use the platform default
        // charset.
        MessageDigest digest = MessageDigest.getInstance("SHA");
        byte[] bytes = digest.digest(s.getBytes());
        StringBuilder stringBuilder=new StringBuilder();
        for(byte b:bytes){
            // Each byte becomes two lowercase hex digits, negative bytes included (-1 gives "ff"),
            // so the 20-byte digest yields 40 characters.
            stringBuilder.append(String.format("%02x",b));
        }
        return stringBuilder.toString();
    }
}
