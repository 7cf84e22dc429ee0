// Stand-in for the OAID SDK (a device service, not served by any registry): plain, only what the callers use.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
