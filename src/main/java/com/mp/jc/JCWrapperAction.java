/*
 * A one-method callback through which the wrappers deliver a boolean reward outcome.
 */
package com.mp.jc;

public interface JCWrapperAction {
    void callback(boolean state);
}
