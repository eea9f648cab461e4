package com.twilio.audioswitch;

import static org.junit.Assert.assertEquals;

import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class g_2Test {
    @Test
    public void aGivesABuilderForThatFocusGain() {
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
                g_2.a(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build().getFocusGain());
    }
}
