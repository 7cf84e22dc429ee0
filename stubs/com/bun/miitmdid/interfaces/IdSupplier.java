// Stand-in for the OAID SDK (a device service, not served by any registry): plain, only what the callers use.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
