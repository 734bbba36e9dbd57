/*
 * Reads an installed package's signing certificates through PackageManager and turns one into a
 * lowercase hex digest string. getSignInfo chains the two helpers: getSignatures fetches the
 * certificate array, then getSignatureString hashes one certificate's bytes with the named
 * MessageDigest algorithm.
 */
package com.pririzo.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppInfoUtils {




    /**
     * Algorithm name passed to MessageDigest, and the only signatureType value that getSignInfo
     * accepts.
     */
    public static final String SHA1 = "SHA1";


    /**
     * 获得签名字符串
     * @param signature
     * @param algorithm
     * @return
     */
    public static String getSignatureString(Signature signature, String algorithm) {
        byte [] signatureBytes = signature.toByteArray();
        // Returned as-is when the algorithm is unavailable, so callers get this text rather than
        // null.
        String shaStr = "error!";
        try {
            MessageDigest msgDigest = MessageDigest.getInstance(algorithm);
            if(msgDigest != null){
                byte[] hexBytes = msgDigest.digest(signatureBytes);
                StringBuilder sb = new StringBuilder();
                for (byte b : hexBytes) {
                    // OR-ing with 0x100 forces a three-digit hex string, and substring drops the
                    // leading 1, leaving two zero-padded digits: byte 0x0A becomes 10a, then 0a;
                    // byte -1 becomes 1ff, then ff.
                    sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                }
                shaStr = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return shaStr;
    }

    /**
     * 获得应用签名
     * @param context
     * @param packageName
     * @return
     */
    public static Signature[] getSignatures(Context context,String packageName){
        try {
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(packageName,
                            PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the package name is not found, and getSignInfo turns this null into its own
        // null result.
        return null;
    }

    /**
     * 获取 SHA1
     * @param context
     * @param packageName
     * @param signatureType SHA1
     * @return
     */
    public static String getSignInfo(Context context ,String packageName,String signatureType){
        Signature[] signatures = getSignatures(context,packageName);
        if(signatures == null){
            return null;
        }
        for(Signature sig: signatures ){
            // Only the first signature is hashed, and any signatureType other than SHA1 makes the
            // method return null.
            if(SHA1.equals(signatureType)){
                return getSignatureString(sig,SHA1);
            }
        }
        return null;
    }




}
