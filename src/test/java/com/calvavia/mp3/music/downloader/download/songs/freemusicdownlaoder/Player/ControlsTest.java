/*
 * Pins Controls' arithmetic: 59999 ms truncates to 59 seconds and shows as "0:59", and 30000 of
 * 120000 ms gives 25 percent, which maps back to 30000.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Player;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ControlsTest {

    @Test
    public void timesOverAnHourShowTheHours() {
        assertEquals("1:02:05", Controls.milliSecondsToTimer(3725000));
        assertEquals("0:59", Controls.milliSecondsToTimer(59999));
    }

    @Test
    public void progressIsAPercentageOfTheTrackAndBack() {
        assertEquals(25, Controls.getProgressPercentage(30000, 120000));
        assertEquals(30000, Controls.progressToTimer(25, 120000));
    }
}
