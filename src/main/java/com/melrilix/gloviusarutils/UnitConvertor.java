/*
 * Converts lengths between unit names or short codes and centimetres or metres, rounds floats by
 * decimal digits, and maps unit names to the short codes that get stored. Every code unitToStore
 * returns is matched by convertInCm and convertInMeter. convertInProvidedUnit goes from metres to
 * only four exact lowercase codes. An unknown unit gives 0 rather than an error, and a null unit
 * throws NullPointerException.
 */
package com.melrilix.gloviusarutils;

import java.math.BigDecimal;

public class UnitConvertor {
    /**
     * Case-insensitive. Metres match only "Metre" or "mt", so "m" falls through to 0. For example,
     * ("ft", 2) gives 2 × 30.48 = 60.96.
     */
    public static float convertInCm(String unit, float value) {
        float ret;
        if (unit.equalsIgnoreCase("Metre") || unit.equalsIgnoreCase("mt")) {
            ret = value * 100f;
        } else if (unit.equalsIgnoreCase("Nanometre") || unit.equalsIgnoreCase("nm")) {
            // 1 nm is 1e-7 cm, so 50,000,000 nm gives 5 cm.
            ret = value / 10000000f;
        } else if (unit.equalsIgnoreCase("Micrometer") || unit.equalsIgnoreCase("mc")) {
            ret = value / 10000f;
        } else if (unit.equalsIgnoreCase("Millimetre") || unit.equalsIgnoreCase("mm")) {
            ret = value / 10f;
        } else if (unit.equalsIgnoreCase("Centimetre") || unit.equalsIgnoreCase("cm")) {
            ret = value;
        } else if (unit.equalsIgnoreCase("Decimetre") || unit.equalsIgnoreCase("dm")) {
            ret = value * 10f;
        } else if (unit.equalsIgnoreCase("kilometre") || unit.equalsIgnoreCase("km")) {
            ret = value * 100000f;
        } else if (unit.equalsIgnoreCase("Inches") || unit.equalsIgnoreCase("in")) {
            ret = value * 2.54f;
        } else if (unit.equalsIgnoreCase("Feet") || unit.equalsIgnoreCase("ft")) {
            ret = value * 30.48f;
        } else if (unit.equalsIgnoreCase("yards") || unit.equalsIgnoreCase("yd")) {
            ret = value * 91.44f;
        } else if (unit.equalsIgnoreCase("miles") || unit.equalsIgnoreCase("mi")) {
            // 160934 cm per mile, which matches 1609.34 m in convertInMeter.
            ret = value * 160934f;
        } else {
            ret = 0.0f;
        }
        return ret;
    }
    /**
     * Case-insensitive, and metres are matched as "m" or "mt", the code unitToStore produces.
     * An unknown unit gives 0.
     */
    public static float convertInMeter(String unit, float value) {
        float ret;
        if (unit.equalsIgnoreCase("Metre") || unit.equalsIgnoreCase("m") || unit.equalsIgnoreCase("mt")) {
            ret = value;
        } else if (unit.equalsIgnoreCase("nm") || unit.equalsIgnoreCase("nanometre")) {
            ret = value / 1000000000f;
        } else if (unit.equalsIgnoreCase("mc") || unit.equalsIgnoreCase("micrometer")) {
            ret = value / 1000000f;
        } else if (unit.equalsIgnoreCase("Millimetre") || unit.equalsIgnoreCase("mm")) {
            ret = value / 1000f;
        } else if (unit.equalsIgnoreCase("Centimetre") || unit.equalsIgnoreCase("cm")) {
            ret = value / 100f;
        } else if (unit.equalsIgnoreCase("dm") || unit.equalsIgnoreCase("decimetre")) {
            ret = value / 10f;
        } else if (unit.equalsIgnoreCase("km") || unit.equalsIgnoreCase("kilometre")) {
            ret = value * 1000f;
        } else if (unit.equalsIgnoreCase("Inches") || unit.equalsIgnoreCase("in")) {
            ret = value * 0.0254f;
        } else if (unit.equalsIgnoreCase("Feet") || unit.equalsIgnoreCase("ft")) {
            ret = value * 0.3048f;
        } else if (unit.equalsIgnoreCase("yards") || unit.equalsIgnoreCase("yd")) {
            ret = value * 0.9144f;
        } else if (unit.equalsIgnoreCase("miles") || unit.equalsIgnoreCase("mi")) {
            ret = value * 1609.34f;
        } else {
            ret = 0.0f;
        }

        return ret;
    }

    public static float round(float d, int decimalPlace) {
        // Rounds the shortest decimal string of the float, not its exact binary value. So
        // round(2.675f, 2) rounds "2.675" to 2.68, and HALF_UP takes -1.25 to -1.3 at one place.
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /** Converts a value in metres into the given unit */
    public static float convertInProvidedUnit (String unit,float value){
        float ret;
        switch (unit) {
            case "km":
                ret = value / 1000f;
                break;
            case "mm":
                ret = value * 1000f;
                break;
            case "cm":
                ret = value * 100f;
                break;
            case "in":
                ret = value * 39.3701f;
                break;
            default:
                ret = 0.0f;
        }
        return ret;
    }

    public static String unitToStore(String unit){
        // Anything unrecognised, including an empty string, is stored as "cm".
        String unitStored = "cm";
        if (unit.equalsIgnoreCase("Metre") || unit.equalsIgnoreCase("m")) {
            // "Metre" and "m" are stored as "mt", the metre code that convertInCm also accepts.
            unitStored = "mt";
        }
        else if(unit.equalsIgnoreCase("nm") || unit.equalsIgnoreCase("nanometre")){
            unitStored = "nm";
        }
        else if(unit.equalsIgnoreCase("mc") || unit.equalsIgnoreCase("micrometer")){
            unitStored = "mc";
        }
        else if(unit.equalsIgnoreCase("Millimetre") || unit.equalsIgnoreCase("mm")){
            unitStored = "mm";
        }
        else if(unit.equalsIgnoreCase("Centimetre") || unit.equalsIgnoreCase("cm")){
            unitStored = "cm";
        }
        else if(unit.equalsIgnoreCase("dm") || unit.equalsIgnoreCase("decimetre")){
            unitStored = "dm";
        }
        else if(unit.equalsIgnoreCase("km") || unit.equalsIgnoreCase("kilometre")){
            unitStored = "km";
        }
        else if(unit.equalsIgnoreCase("Inches") || unit.equalsIgnoreCase("in")){
            unitStored = "in";
        }
        else if(unit.equalsIgnoreCase("Feet") || unit.equalsIgnoreCase("ft")){
            unitStored = "ft";
        }
        else if(unit.equalsIgnoreCase("yards") || unit.equalsIgnoreCase("yd")){
            unitStored = "yd";
        }
        else if(unit.equalsIgnoreCase("miles") || unit.equalsIgnoreCase("mi")){
            unitStored = "mi";
        }
        return unitStored;
    }
}
