/*
 * Plays throttled voice prompts through one lazily created VoicePlayer, and each play method is
 * gated by its own VoiceSettings switch. If constructing the player throws, the exception is
 * swallowed and the player stays null, so every later call plays nothing. Timed and default
 * prompts share lastPlayTime, so one can suppress the other within the interval. Distance alerts
 * keep their own timestamp, and status prompts are not throttled.
 */
package com.melvilor.survey;

import com.melvilor.base.AppContext;
import com.melvilor.software.setting.VoiceSettings;
import com.melvilor.survey.stakeout.VoicePlayer;

public class SurveyVoicePrompt {
	private static SurveyVoicePrompt instance = null;

	private long lastPlayTime = 0L;
	private long lastDistancePlayTime = 0L;
	
	VoicePlayer promptListener = null;
	
	public static SurveyVoicePrompt getInstance() {
		if (SurveyVoicePrompt.instance == null) {
			SurveyVoicePrompt.instance = new SurveyVoicePrompt();
			
			try {
				SurveyVoicePrompt.instance.promptListener = new VoicePlayer(AppContext.context);
			} catch (Exception e) {
			}
		}
		
		return SurveyVoicePrompt.instance;
	}

	/** 设置超限音 **/
	public void playDistanceAlert(int nType, int nStyle) {
		if (VoiceSettings.getInstance().isDistanceAlertEnabled() && (this.promptListener != null)) {
			// Smaller styles repeat sooner: up to 5 every 10 s with second argument 2, up to 10
			// every 20 s with 2, below 20 every 60 s with 1, and 20 or more never. Example: style
			// 8 plays nothing 15 s after the last alert but plays after 25 s.
			if (nStyle <= 5 && (System.currentTimeMillis() - lastDistancePlayTime) > 10000) {
				lastDistancePlayTime = System.currentTimeMillis();
				this.promptListener.playAlert(nType, 2);
			} else if (nStyle <= 10 && (System.currentTimeMillis() - lastDistancePlayTime) > 20000) {
				lastDistancePlayTime = System.currentTimeMillis();
				this.promptListener.playAlert(nType, 2);
			} else if (nStyle < 20 && (System.currentTimeMillis() - lastDistancePlayTime) > 60000) {
				lastDistancePlayTime = System.currentTimeMillis();
				this.promptListener.playAlert(nType, 1);
			}
		}
	}	
	
	public void stopPrompt() {
		if (this.promptListener != null) {
			// Passes prompt type 0 to the player and, unlike the play methods, ignores
			// VoiceSettings.
			this.promptListener.playPrompt(0);
		}
	}
	
	/**
	 * 定时播放结果音
	 * @param prompt	结果音类型
	 * @param interval	播放间隔(ms)
	 */
	public void playTimedPrompt(int prompt, int interval) {
		if (VoiceSettings.getInstance().isTimedPromptEnabled()) {
			// lastPlayTime starts at 0, so the first timed prompt plays at once.
			if (System.currentTimeMillis() - lastPlayTime > interval) {
				lastPlayTime = System.currentTimeMillis();
				if (this.promptListener != null) {
					this.promptListener.playPrompt(prompt);
				}
			}
		}
	}
	
	/**
	 * 播放结果音
	 * @param prompt	结果音类型
	 */
	public void playStatusPrompt(int prompt) {
		if (VoiceSettings.getInstance().isStatusPromptEnabled()) {
			if (this.promptListener != null) {
				this.promptListener.playPrompt(prompt);
			}
		}
	}
	
	/**
	 * 定时播放结果音
	 * @param prompt	结果音类型
	 */
	public void playDefaultPrompt(int prompt) {
		playTimedPromptInterval(prompt, 2500);
	}
	
	/**
	 * 定时播放结果音
	 * @param prompt	结果音类型
	 * @param interval	播放间隔(ms)
	 */
	public void playTimedPromptInterval(int prompt, int interval) {
		if (VoiceSettings.getInstance().isDefaultPromptEnabled()) {
			if (System.currentTimeMillis() - lastPlayTime > interval) {
				lastPlayTime = System.currentTimeMillis();
				if (this.promptListener != null) {
					this.promptListener.playPrompt(prompt);
				}
			}
		}
	}
}
