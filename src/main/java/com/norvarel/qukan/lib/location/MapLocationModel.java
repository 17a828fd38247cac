/*
 * Holds one located position as an immutable value: all three fields are final and are set once in
 * the constructor.
 */
package com.norvarel.qukan.lib.location;

/**
 * A device location: latitude, longitude and, when the geocoder knows it, the city.
 */
public class MapLocationModel {
    private final double latitude;
    private final double longitude;
    /**
     * Stays null when no city was found.
     */
    private final String city;

    public MapLocationModel(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    @Override
    public String toString() {
        // Example: 30.5, 114.3 and a null city print as MapLocationModel{30.5,114.3,null}.
        return "MapLocationModel{" + latitude + "," + longitude + "," + city + "}";
    }
}
