package com.ixrono.mart.Models;

/**
 * Stores four int values and four strings exactly as the constructor receives them. There are
 * getters and no setters.
 */
public class VerticalModel {
    /**
     * The fields are package-private and not final, so code in com.ixrono.mart.Models can still
     * change them after construction.
     */
    String name, address, time, km;
    int iv;
    int ivL, ivPhone, ivBike;


    public VerticalModel(int iv,int ivL,int ivPhone,int ivBike, String name, String address, String time, String km) {
        this.iv = iv;
        this.ivL=ivL;
        this.ivPhone=ivPhone;
        this.ivBike=ivBike;
        this.name = name;
        this.address = address;
        this.time = time;
        this.km = km;
    }

    public int getIv() {
        return iv;
    }

    public int getIvL() {
        return ivL;
    }

    public int getIvPhone() {
        return ivPhone;
    }

    public int getIvBike() {
        return ivBike;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }

    public String getKm() {
        return km;
    }
}
