/*
 * Turns an SDK error-code string into a JCError with a fixed English message, passing the
 * platform's own code and message through unchanged. Any code with no case becomes the unknown
 * error "-9999".
 */
package com.jc.jinchanlib;

public class ErrorCode {

    public static final String timeOutError = "2001";
    public static final String adapterError = "2002";
    public static final String outOfCapError = "2003";
    public static final String noADError = "4001";
    public static final String pacingTimeError = "4003";
    public static final String placeStatuError = "3001";
    public static final String noAdapterError = "3002";
    public static final String placeOrAppIDError = "3003";
    /**
     * No case in getErrorCode matches this code, so "4005" is returned as the unknown error.
     */
    public static String rewardedVideoPlayError = "4005";

    /**
     * The unknown code differs from exception "9999" only by its sign.
     */
    public static final String unknow = "-9999";

    public static final String exception = "9999";
    public static final String httpStatuException = "9990";
    public static final String statuError = "9991";
    public static final String dataLevelLowError = "9992";
    public static final String networkError = "1001";
    public static final String serverError = "1002";


    /**
     * A switch on a String throws NullPointerException when errorCode is null. For example,
     * getErrorCode("2003", "p1", "m1") returns a JCError with code "2003", message "exceeds max
     * caps upper bound", "p1" and "m1".
     */
    public static JCError getErrorCode(String errorCode, String platformCode, String platformMsg) {
        switch (errorCode) {
            case exception:
                return new JCError(exception, "exception in sdk!", platformCode, platformMsg);
            case httpStatuException:
                return new JCError(httpStatuException, "https status exception!", platformCode, platformMsg);
            case statuError:
                return new JCError(statuError, "status error!", platformCode, platformMsg);
            case dataLevelLowError:
                return new JCError(dataLevelLowError, "Upload data level is FORBIDDEN, must called 'TorvaNixSDK.setGDPRUploadDataLevel' to set the level!", platformCode, platformMsg);
            case networkError:
                return new JCError(networkError, "Network is unavailable!!", platformCode, platformMsg);
            case serverError:
                return new JCError(serverError, "server is unavailable !", platformCode, platformMsg);
            case timeOutError:
                return new JCError(timeOutError, "time out !!", platformCode, platformMsg);
            case adapterError:
                return new JCError(adapterError, "adapter setting error!!", platformCode, platformMsg);
            case outOfCapError:
                return new JCError(outOfCapError, "exceeds max caps upper bound", platformCode, platformMsg);
            case noADError:
                return new JCError(noADError, "no ad to show !!", platformCode, platformMsg);
            case pacingTimeError:
                return new JCError(pacingTimeError, "time has not come to show ad", platformCode, platformMsg);
            case placeStatuError:
                return new JCError(placeStatuError, "place is close", platformCode, platformMsg);
            case noAdapterError:
                return new JCError(noAdapterError, "no suitable adapters", platformCode, platformMsg);
            case placeOrAppIDError:
                return new JCError(placeOrAppIDError, "place is not from this app", platformCode, platformMsg);
            // Any code that is not listed, including "-9999" itself, gets the code "-9999" and
            // keeps the caller's platform fields.
            default:
                return new JCError(unknow, "unkwon", platformCode, platformMsg);
        }
    }

}
