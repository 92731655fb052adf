/*
 * Base SDK error that pairs a string code with a message built from that code and the first text
 * line. Any later lines go to AdException as a separate list. Each constructor reaches
 * buildMessage and dropFirstItem with the same list.
 */
package com.bribetra.sdk.error;

import com.bribetra.sdk.exception.AdException;
import com.bribetra.sdk.util.AdLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SdkError extends AdException {

    public String errorCode;

    public SdkError(String errorCode) {
        // The cast selects the List overload; a bare null would match both two-argument
        // constructors and fail to compile.
        this(errorCode, (List<String>) null);
    }

    public SdkError(String errorCode, String s) {
        this(errorCode, Arrays.asList(s));
    }

    public SdkError(String errorCode, String s, Throwable cause) {
        this(errorCode, Arrays.asList(s), cause);
    }

    public SdkError(String errorCode, List<String> strings) {
        super(buildMessage(errorCode, strings), dropFirstItem(strings));
        this.errorCode = errorCode;
    }

    private SdkError(String errorCode, List<String> strings, Throwable cause) {
        super(buildMessage(errorCode, strings), dropFirstItem(strings), cause);

        this.errorCode = errorCode;
    }

    private static String buildMessage(String errorCode, List<String> strings) {
        // Example: code CAPPING with lines [a, b, c] gives "Following error occurred: CAPPING: a";
        // a null or empty list leaves only the prefix.
        StringBuilder b = new StringBuilder(String.format(Locale.US, "Following error occurred: %s", errorCode));
        if (strings != null && !strings.isEmpty()) {
            b.append(": ");
            b.append(strings.get(0));
        }
        return b.toString();
    }

    // The first line goes into the message; the remaining lines are kept separately.
    private static List<String> dropFirstItem(List<String> strings) {
        // Null or empty input gives null, while a one-line list gives an empty list.
        if (strings != null && strings.size() != 0) {
            ArrayList<String> arrayList = new ArrayList<>();
            int n = 1;
            while (n < strings.size()) {
                String string = strings.get(n);
                arrayList.add(string);
                ++n;
            }
            return arrayList;
        }
        return null;
    }

    /**
     * Default level ERROR; subclasses may override it to WARNING.
     */
    public AdLog.Level getType() {
        return AdLog.Level.ERROR;
    }

}
