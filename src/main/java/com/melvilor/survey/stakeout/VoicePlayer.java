package com.melvilor.survey.stakeout;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/// 提示音播放
/**
 * Plays the stake-out prompt and alert tones with the system tone generator (no sound files):
 * an alert of level 2 beeps twice, level 1 once; prompt 0 stops the current tone.
 */
public class VoicePlayer {

	private final ToneGenerator toneGenerator;

	public VoicePlayer(Context context) {
		toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
	}

	public void playAlert(int nType, int nLevel) {
		toneGenerator.startTone(nLevel >= 2 ? ToneGenerator.TONE_PROP_BEEP2 : ToneGenerator.TONE_PROP_BEEP);
	}

	public void playPrompt(int prompt) {
		if (prompt == 0) {
			toneGenerator.stopTone();
		} else {
			toneGenerator.startTone(ToneGenerator.TONE_PROP_PROMPT);
		}
	}
}
