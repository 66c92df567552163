package com.melvilor.software.setting;

import android.speech.tts.TextToSpeech;

import com.melvilor.base.AppContext;
import com.south.survx.R;

import java.util.Locale;

/**
 * Speaks the voice prompts through the system's text-to-speech engine. The offset guidance is
 * asked for on every drawn frame: it is spoken only when nothing is being spoken.
 */
public class SpeechPlayer {

	private static SpeechPlayer instance = null;

	private TextToSpeech textToSpeech = null;

	public static synchronized SpeechPlayer getInstance() {
		if (instance == null) {
			instance = new SpeechPlayer();
		}
		return instance;
	}

	private TextToSpeech engine() {
		if (textToSpeech == null && AppContext.context != null) {
			textToSpeech = new TextToSpeech(AppContext.context, status -> {
				if (status == TextToSpeech.SUCCESS) {
					textToSpeech.setLanguage(Locale.getDefault());
				}
			});
		}
		return textToSpeech;
	}

	public void speak(String text) {
		TextToSpeech tts = engine();
		if (tts == null || text == null || text.isEmpty()) {
			return;
		}
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "prompt");
	}

	/** Guidance by forward/right offsets (negative: back/left), in metres. */
	public void speakOffsetXY(double forward, double right) {
		speakPair(forward, R.string.speak_offset_forward, R.string.speak_offset_back, right, R.string.speak_offset_right, R.string.speak_offset_left);
	}

	public void speakFrontSide(double front, double side) {
		speakOffsetXY(front, side);
	}

	/** Guidance by north/east offsets (negative: south/west), in metres. */
	public void speakOffsetNE(double north, double east) {
		speakPair(north, R.string.speak_offset_north, R.string.speak_offset_south, east, R.string.speak_offset_east, R.string.speak_offset_west);
	}

	public void speakNorthEast(double north, double east) {
		speakOffsetNE(north, east);
	}

	private void speakPair(double first, int firstPlus, int firstMinus, double second, int secondPlus, int secondMinus) {
		TextToSpeech tts = engine();
		if (tts == null || tts.isSpeaking()) {
			return;
		}
		String text = AppContext.context.getString(first >= 0 ? firstPlus : firstMinus, String.format(Locale.ENGLISH, "%.2f", Math.abs(first)))
				+ ", " + AppContext.context.getString(second >= 0 ? secondPlus : secondMinus, String.format(Locale.ENGLISH, "%.2f", Math.abs(second)));
		speak(text);
	}
}
