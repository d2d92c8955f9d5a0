package com.torbenix.gthome.shadow;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host-side fix for a Robolectric quirk (registered for every test in robolectric.properties): its InetAddressUtils shadow resolves the text by name, so every
 * resolvable host name ("localhost") counts as a numeric address. A device parses literals only; the OSS SDK
 * reads this to tell an IP endpoint (which it addresses with a separate Host header) from a named one.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address != null && (address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":"));
    }
}
