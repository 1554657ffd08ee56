/*
 * Pins ListUtils.isList as true only for a non-null list with at least one item, and
 * isValidPosition as an index check from 0 inclusive to size exclusive that also rejects a null
 * list.
 */
package com.quatelin.baselibs.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ListUtilsTest {

    @Test
    public void isListOnlyForListsWithItems() {
        assertFalse(ListUtils.isList(null));
        assertFalse(ListUtils.isList(new ArrayList<String>()));
        assertTrue(ListUtils.isList(Collections.singletonList("a")));
    }

    @Test
    public void isValidPositionChecksBothBounds() {
        java.util.List<String> list = Arrays.asList("a", "b");
        assertTrue(ListUtils.isValidPosition(list, 0));
        assertTrue(ListUtils.isValidPosition(list, 1));
        // For a two-item list, 2 is one past the end and -1 is below the start.
        assertFalse(ListUtils.isValidPosition(list, 2));
        assertFalse(ListUtils.isValidPosition(list, -1));
        assertFalse(ListUtils.isValidPosition(null, 0));
    }
}
