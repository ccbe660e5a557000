// Stand-in for the device-identifier (OAID) library, not served by any registry here.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
