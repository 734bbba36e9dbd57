package com.quaveza.gcenter;

/**
 * <> GcShell 版本信息  </>
 * <br></br>
 */
public class GcShellVersion {

    /**
     * <p></p>
     * 渠道名
     * <br></br>
     */
    public final static String market = BuildConfig.MARKET;

    /**
     * <p></p>
     * SDK版本名
     * <br></br>
     */
    public final static String shellVersion = BuildConfig.VERSION_NAME;

    /**
     * <p></p>
     * SDK版本号
     * <br></br>
     */
    public final static String innerSdkVersion = BuildConfig.VERSION_CODE + "";


}
