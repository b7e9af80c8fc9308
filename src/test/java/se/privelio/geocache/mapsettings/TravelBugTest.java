/*
 * Tests TravelBug's parsing of coordinate text into signed decimal degrees, its formatting back
 * into hemisphere, degrees and decimal minutes, and its ordering by name.
 */
package se.privelio.geocache.mapsettings;

import static org.junit.Assert.*;

import org.junit.Test;

public class TravelBugTest
{
    @Test
    public void normalizeCoordReadsDegreesMinutesSecondsAndSigns()
    {
        // 59 + 20/60 + 30/3600 = 59.341667.
        assertEquals(59.341667f, TravelBug.normalizeCoord("N 59° 20' 30\""), 1e-5);
        assertEquals(59.333333f, TravelBug.normalizeCoord("59° 20.000'"), 1e-5);
        // S and W, in either case, make the value negative: 33 + 30/60 = 33.5 becomes -33.5.
        assertEquals(-33.5f, TravelBug.normalizeCoord("S 33° 30.000'"), 1e-5);
        assertEquals(-70.25f, TravelBug.normalizeCoord("w 70° 15'"), 1e-5);
        assertEquals(-18.05f, TravelBug.normalizeCoord("-18.05"), 1e-5);
        // A comma is accepted as the decimal separator.
        assertEquals(18.5f, TravelBug.normalizeCoord("E 18,5"), 1e-5);
    }

    @Test
    public void latLngStringsGiveHemisphereDegreesAndMinutes()
    {
        TravelBug tb = new TravelBug("1 TB", "TB1", "bug");
        tb.setLat(-33.5f);
        tb.setLng(18.05f);
        assertEquals("S 33° 30.000'", tb.getLatString());
        // 0.05 degrees is 3 minutes, written with two digits as 03.000.
        assertEquals("E 18° 03.000'", tb.getLngString());
        tb.setLat(59.25f);
        tb.setLng(-70.75f);
        assertEquals("N 59° 15.000'", tb.getLatString());
        assertEquals("W 70° 45.000'", tb.getLngString());
        // Formatting and then parsing gives back the same value.
        assertEquals(-70.75f, TravelBug.normalizeCoord(tb.getLngString()), 1e-5);
    }

    @Test
    public void compareToOrdersLeadingNumbersNumericallyElseByName()
    {
        assertTrue(new TravelBug("9 Bug", "", "").compareTo(new TravelBug("10 Coin", "", "")) < 0);
        assertTrue(new TravelBug("Beta", "", "").compareTo(new TravelBug("Alpha", "", "")) > 0);
        assertTrue(new TravelBug("10 Coin", "", "").compareTo(new TravelBug("Alpha", "", "")) < 0);
        // Leading numbers compare numerically even with a suffix, so 2 comes before 10 where text
        // order would put "10th" first; a numbered name also sorts before an unnumbered one.
        assertTrue(new TravelBug("2nd Coin", "", "").compareTo(new TravelBug("10th Bug", "", "")) < 0);
    }
}
