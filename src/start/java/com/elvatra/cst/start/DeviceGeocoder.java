/*
 * Answers reverse geocoding under Robolectric from one static address line instead of a real
 * service. isPresent always reports that a geocoder is present. getFromLocation returns at most
 * one Address, carrying the queried coordinates and that line, whatever maxResults asks.
 */
package com.elvatra.cst.start;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's geocoder under Robolectric: answers the address that the `location` command gave. */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    /**
     * Static and package-private, so every shadowed Geocoder shares it; while it is null, each
     * lookup answers an empty list.
     */
    static String address;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> list = new ArrayList<>();
        if (address != null) {
            Address result = new Address(Locale.getDefault());
            result.setLatitude(latitude);
            result.setLongitude(longitude);
            result.setAddressLine(0, address);
            list.add(result);
        }
        return list;
    }
}
