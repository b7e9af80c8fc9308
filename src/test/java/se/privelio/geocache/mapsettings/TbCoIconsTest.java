/*
 * Checks that TbCoIcons maps icon types to image file names and back, and that delete and clear
 * remove entries in both directions.
 */
package se.privelio.geocache.mapsettings;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class TbCoIconsTest
{
    @Test
    public void typesAndImageNamesTranslateBothWaysUntilDeleted()
    {
        TbCoIcons icons = new TbCoIcons();
        icons.put("bug", "bug.png");
        icons.put("coin", "coin.png");
        String[] types = icons.getTypes();
        // Sorted before comparing, so the check does not depend on the order getTypes returns.
        Arrays.sort(types);
        assertArrayEquals(new String[] { "bug", "coin" }, types);
        assertEquals("coin.png", icons.getName("coin"));
        assertEquals("coin", icons.getType("coin.png"));
        icons.delete("bug");
        assertArrayEquals(new String[] { "coin" }, icons.getTypes());
        assertArrayEquals(new String[] { "coin.png" }, icons.getNames());
        assertNull(icons.getType("bug.png"));
        icons.clear();
        assertEquals(0, icons.getTypes().length);
    }
}
