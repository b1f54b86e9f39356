/*
 * Data holder for one country picker row: a display name, a selection id, and a drawable resource
 * id, plus integer constants for country ids.
 */
package com.talverix.views;

public class CountryPickerModel {

    public static final int COUNTRY_SG = 0;
    public static final int COUNTRY_MA = 1;
    public static final int COUNTRY_HK = 2;
    public static final int COUNTRY_IN = 3;
    public static final int COUNTRY_AUS = 4;
    public static final int COUNTRY_UAE = 5;
    public static final int COUNTRY_NZ = 6;

    public String name;
    public int endPointId;
    public int imageResourceId;

}
