/*
 * Callback that reports one boolean support flag to its implementer.
 */
package com.dralato.release.inter;

public interface VipPopStatusCallback {
    void isSupport(boolean isSupport);
}
