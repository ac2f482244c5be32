package com.lannoria.family.model;

/**
 * A monitoring row; gson fills it from the server's keys LX and Data1 to Data7.
 */
public class MonitorBean {
    private String LX;
    private String Data1;
    private String Data2;
    private String Data3;
    private String Data4;
    private String Data5;
    private String Data6;
    private String Data7;

    public String getLX() {
        return LX;
    }

    public String getData1() {
        return Data1;
    }

    public String getData2() {
        return Data2;
    }

    public String getData3() {
        return Data3;
    }

    public String getData4() {
        return Data4;
    }

    public String getData5() {
        return Data5;
    }

    public String getData6() {
        return Data6;
    }

    public String getData7() {
        return Data7;
    }
}
