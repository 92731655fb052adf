/*
 * Computes colon-separated hex fingerprints of the running app's own signing certificates and
 * caches them per digest name. getSignatures reads the package's signatures through
 * getSignatureArray, hashes each with getSignaturesByType, and stores the list in a static map, so
 * later calls with the same type return that list without rereading the package.
 * getSignaturesForSHA1 joins the SHA1 list with commas.
 */
package com.jc.jinchanlib.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class SignatrueUtil {

    /**
     * Keyed by digest name only and shared by every caller of the class; access to it is not
     * synchronized.
     */
    private static HashMap<String, ArrayList<String>> signatureCache = new HashMap<String, ArrayList<String>>();

    @SuppressWarnings({"null"})
    public static ArrayList<String> getSignatures(Context context, String type) {
        if (context == null || type == null) {
            return null;
        }

        String packageName = context.getPackageName();
        if (packageName == null) {
            return null;
        }

        // Any cached list, including an empty one, is returned directly.
        if (signatureCache.get(type) != null) {
            return signatureCache.get(type);
        }

        ArrayList<String> retArr = new ArrayList<String>();
        try {
            // When type is not MD5, SHA1 or SHA256, this placeholder is added once for each
            // signature.
            String signatureStr = "error!";
            Signature[] signatureArr = getSignatureArray(context, packageName);
            for (int i = 0; i < signatureArr.length; i++) {
                // 转换成MD5
                if ("MD5".equals(type)) {
                    signatureStr = getSignaturesByType(signatureArr[i], "MD5");
                }
                // 转换成SHA1
                else if ("SHA1".equals(type)) {
                    signatureStr = getSignaturesByType(signatureArr[i], "SHA1");
                }
                // 转换成SHA256
                else if ("SHA256".equals(type)) {
                    signatureStr = getSignaturesByType(signatureArr[i], "SHA256");
                }
                // 散列值存入数组
                retArr.add(signatureStr);
            }

        } catch (Exception e) {
            CommonLogUtil.e(e.getMessage());
            e.printStackTrace();
        }
        // This is also reached after an exception, so a partial or empty list is cached as well.
        signatureCache.put(type, retArr);

        return retArr;
    }

    public static String getSignaturesForSHA1(Context context) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> sigList = getSignatures(context, "SHA1");
        // Null input or an empty list yields an empty string.
        if (sigList == null || sigList.size() == 0) {
            return sb.toString();
        }
        for (byte m = 0; m < sigList.size(); m++) {
            sb.append(sigList.get(m));
            if (m < sigList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    @SuppressWarnings({"null"})
    private static Signature[] getSignatureArray(Context context, String pkgName) {
        try {
            // GET_SIGNATURES asks the package manager to fill PackageInfo.signatures; on any
            // exception this method returns null.
            PackageInfo info = (PackageInfo) context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            return info.signatures;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("null")
    private static String getSignaturesByType(Signature signature, String type) {
        byte[] cert = signature.toByteArray();
        String ret = "error!";
        MessageDigest md;
        try {
            // The type is passed straight to MessageDigest; a name it does not know throws, and
            // "error!" is returned.
            md = MessageDigest.getInstance(type);
            if (md != null) {
                byte[] publicKey = md.digest(cert);
                StringBuilder hexString = new StringBuilder();
                for (int i = 0; i < publicKey.length; i++) {
                    // OR-ing 0x100 forces three hex digits so the substring keeps a zero-padded
                    // pair, e.g. byte 0x0A gives "10a", then "0A".
                    hexString.append(Integer.toHexString(0xFF & publicKey[i] | 0x100).substring(1, 3).toUpperCase());
                    hexString.append(":");
                }
                // Drops the trailing colon, giving for example "0A:FF".
                ret = hexString.substring(0, hexString.length() - 1).toString();
            }
        } catch (Exception e) {
            CommonLogUtil.e(e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }
}
