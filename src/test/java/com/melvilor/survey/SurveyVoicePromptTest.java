package com.melvilor.survey;

import static org.junit.Assert.assertEquals;

import android.media.ToneGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

/** The low-battery alert the main screen plays (playDistanceAlert bands and throttle). */
@RunWith(RobolectricTestRunner.class)
public class SurveyVoicePromptTest {

	@Test
	public void alertBandsAndThrottle() {
		ShadowToneGenerator.reset();
		SurveyVoicePrompt prompt = SurveyVoicePrompt.getInstance();
		prompt.playDistanceAlert(10, 25);
		assertEquals(0, ShadowToneGenerator.getPlayedTones().size());

		prompt.playDistanceAlert(10, 3);
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		assertEquals(ToneGenerator.TONE_PROP_BEEP2, ShadowToneGenerator.getPlayedTones().get(0).type());

		// Within 10 s of the last alert nothing plays again.
		prompt.playDistanceAlert(10, 3);
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
	}
}
