/*
 * Checks the static fields of ResourceIndex by reflection and by direct reads. It pins the
 * ordering, values, lengths and array identities that other code relies on.
 */
package app.resources;

import static app.resources.ResourceIndex.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class ResourceIndexTest {
    @Test
    public void loadsAndItsArraysHoldWhatItsCommentsState() throws Exception {
        // Every public int[] field must be strictly ascending, which also rules out duplicate ids.
        for (Field f : ResourceIndex.class.getFields()) {
            if (f.getType() == int[].class) {
                int[] ids = (int[]) f.get(null);
                for (int n = 1; n < ids.length; n++) {
                    assertTrue(f.getName() + " ascending", ids[n - 1] < ids[n]);
                }
            }
        }
        // The fields A0 to Z0 hold consecutive values starting at 3. For example, M0 is 3 + 12 =
        // 15 and Z0 is 28.
        for (char c = 'A'; c <= 'Z'; c++) {
            assertEquals(3 + c - 'A', ResourceIndex.class.getField(c + "0").getInt(null));
        }
        assertEquals(29, a1);
        assertEquals(0, d.length + z.length);
        // Both arrays are empty but must be separate array objects.
        assertNotSame(d, z);
        assertArrayEquals(h, Q5);
        // The two arrays have the same contents but are separate objects, so changing one leaves
        // the other unchanged.
        assertNotSame(h, Q5);
        assertEquals(16843039, C1[9]);
        assertEquals(16843039, D1[14]);
        assertArrayEquals(new int[]{16843189, 16843190}, Arrays.copyOfRange(F1, 13, 15));
        assertArrayEquals(new int[]{o2[0], o2[2]}, p2);
        // The two arrays match in their first 16 entries and differ at index 16.
        assertArrayEquals(Arrays.copyOf(v2, 16), Arrays.copyOf(x2, 16));
        assertEquals(2130904425, v2[16]);
        assertEquals(2130904424, x2[16]);
        assertArrayEquals(new int[]{i[1]}, R5);
        assertArrayEquals(new int[]{X3[X3.length - 1]}, U5);
        assertEquals(k4[k4.length - 1], U5[0]);
        // Each of these arrays starts with the same value.
        for (int[] ids : new int[][]{I7, x0, D, C, h5, i5, N7}) {
            assertEquals(16842804, ids[0]);
        }
        assertTrue(E.length > 100);
    }
}
