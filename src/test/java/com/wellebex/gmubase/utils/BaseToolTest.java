package com.wellebex.gmubase.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The mini-app package folder chosen is the newest version (LMAPackManager). */
public class BaseToolTest {
    @Test
    public void versionsCompareByNumberPerPart() {
        assertEquals(1, BaseTool.compareVersion("1.10.0", "1.9.9"));
        assertEquals(-1, BaseTool.compareVersion("2.0", "2.0.1"));
        assertEquals(0, BaseTool.compareVersion("3.1", "3.1.0"));
    }
}
