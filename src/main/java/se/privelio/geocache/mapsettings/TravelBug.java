package se.privelio.geocache.mapsettings;

import java.text.DecimalFormat;

public class TravelBug implements Comparable<TravelBug> {
    // static arrays
    public static final String[] STATUS = { "Still home", "Travelling", "Returned home", "Lost" };
    public static final String DEGR = "°";
    public static final String MIN = "'";

    // private instance variabes
    private String name;
    private String code;
    private float lat;
    private float lng;
    private String iconType;
    private String status;
    private String iho;
    /**
     * Minutes always get two integer digits and three decimals, e.g. 5.5 gives "05.500".
     */
    private static DecimalFormat dfm = new DecimalFormat("00.000");

    public TravelBug(String name, String code, String iconType) {
        this.name = name;
        this.code = code;
        this.iconType = iconType;
        lat = 0F;
        lng = 0F;
        status = STATUS[0];
        iho = "";
    }

    public String getCode() {
        return code;
    }

    public String getIconType() {
        return iconType;
    }

    public String getIho() {
        return iho;
    }

    public float getLat() {
        return lat;
    }

    public float getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public void setIho(String iho) {
        this.iho = iho;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLat(String lat) {
        this.lat = normalizeCoord(lat);
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public void setLng(String lng) {
        this.lng = normalizeCoord(lng);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLatString() {
        String result = numToDegMin(lat);
        // The sign is carried by the letter, so zero reads as north.
        return lat < 0 ? "S " + result : "N " + result;
    }

    public String getLngString() {
        String result = numToDegMin(lng);
        return lng < 0 ? "W " + result : "E " + result;
    }

    private static String numToDegMin(float num) {
        // The sign is dropped here and shown by the caller. Example: 59.3293 gives 59 degrees and
        // 0.3293 * 60 = 19.758 minutes, "59° 19.758'".
        float f = Math.abs(num);
        int deg = (int) f;
        float min = (f - deg) * 60F;
        return deg + DEGR + " " + dfm.format(min) + MIN;
    }
    
    /**
     * Parse a coordinate given as degrees, minutes and seconds into decimal degrees
     * @param coord the coordinate text
     * @return the coordinate in degrees, negative for south or west
     */
    public static float normalizeCoord(String coord) {
        float result = 0F;
        String s = "";
        float[] numparts = { 0F, 0F, 0F };
        boolean southwest = false;
        int p = 0;
        boolean read = false;
        char c;

        // check for southwest in the first character
        if (!Character.isDigit(c = coord.charAt(0))) {
            southwest = (c == '-' || c == 'S' || c == 'W' || c == 's' || c == 'w');
        }

        for (int i = 0; i < coord.length(); i++) {

            c = coord.charAt(i);
            // start or continue to read a number
            if (c == '.' || c == ',') {
                s += '.';
                read = true;
            } else
                if (Character.isDigit(c)) {
                    s += c;
                    read = true;
                } else
                    if (read) {
                        // character not used, but number is read. Store it in
                        // array
                        numparts[p++] = Float.parseFloat(s);
                        read = false;
                        s = "";
                    }
        }

        if (read) {
            // last number still unstored, do it now
            numparts[p++] = Float.parseFloat(s);
        }

        // Complete number calculation
        result = numparts[0] + (numparts[1] + numparts[2] / 60F) / 60F;
        if (southwest) {
            result = -result;
        }

        return result;

       
    }

    /**
     * Compare this TB with another one
     * @param t the other TB
     * @return negative if this TB's name should be in front
     */
    public int compareTo(TravelBug t) {
        int c1, c2;
        int res = 0;
        // compare the names if digits are found at start of name
        if (Character.isDigit(getName().charAt(0)) && Character.isDigit(t.getName().charAt(0))) {
            // digits, compare the leading digits
            c1 = Integer.parseInt(getName().split("\\D", 2)[0]);
            c2 = Integer.parseInt(t.getName().split("\\D", 2)[0]);
            res = c1 - c2;
        } else {
            // default names, compare the names
            res = getName().compareTo(t.getName());
        }
        return res;
    }
}
