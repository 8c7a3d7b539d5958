/*
 * Serializable description of a place: an id, alias, name and address, a latitude and longitude,
 * and an offset value.
 */
package com.dornemex.sns.attendance.domains;

import java.io.Serializable;

/**
 * No equals or hashCode is defined, so two Position objects with the same fields are still
 * distinct keys in a set or map.
 */
public class Position implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String alias;
    private String positionName;
    private String address;
    /**
     * Coordinates and offset are primitive doubles, so an unset Position reads as lat 0, lng 0,
     * offset 0 rather than as missing.
     */
    private double lat;
    private double lng;
    private double offset;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }
}
