/*
 * Checks that AudioFocusRequestFactory.newBuilder passes its focus-gain argument through: a
 * request built with AUDIOFOCUS_GAIN_TRANSIENT reports the same gain from getFocusGain.
 */
package com.twilio.audioswitch;

import static org.junit.Assert.assertEquals;

import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioFocusRequestFactoryTest {
    @Test
    public void newBuilderGivesABuilderForThatFocusGain() {
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
                AudioFocusRequestFactory.newBuilder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build().getFocusGain());
    }
}
