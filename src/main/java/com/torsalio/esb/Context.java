/*
 * Wraps a native context: the constructor obtains a native pointer, stores it and registers the
 * object in a static map keyed by that pointer. Services are then created under the context, and
 * the context can be told to use IPv6 and to listen on an address.
 */
package com.torsalio.esb;

import com.torsalio.app.EsbServiceManager;

import java.util.HashMap;

public class Context extends PointerObject {
    public static HashMap<Long, Context> mapContexts_ = new HashMap();

    public Context() {
        long ctxPointer = EsbBase.ctxNew();
        setPointer(ctxPointer);
        mapContexts_.put(ctxPointer, this);
    }

    public Service createService(final String svcName, final EsbServiceManager.ServiceType tagServiceId, int isSyn) {
        if (!isValid()) {}
        long svcPointer = EsbBase.svcNew(getPointer(), svcName, isSyn);
        return new Service(svcPointer, svcName, tagServiceId, isSyn);
    }

    public void listen(final String ipAddr) {
        if (!isValid()) {}
        int rtn = EsbBase.listen(getPointer(), ipAddr);
        // Any nonzero native return code means failure and is raised as an exception carrying both
        // the address and the code.
        if (0 != rtn) { throw new IllegalStateException("listen failed on " + ipAddr + ": " + rtn); }
    }

    public void setIPv6(boolean isIpv6) {
        if (!isValid()) {}
        EsbBase.setIPv6(getPointer(), isIpv6 ? 1 : 0);
    }
};
