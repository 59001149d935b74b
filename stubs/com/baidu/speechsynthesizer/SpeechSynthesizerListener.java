/*
 * Stand-in for the speech SDK's listener (com.baidu.speechsynthesizer), which no registry serves
 * here: hears a SpeechSynthesizer's start, data, progress and finish, or its error or cancel, on the
 * main thread.
 */
package com.baidu.speechsynthesizer;

import com.baidu.speechsynthesizer.publicutility.SpeechError;

public interface SpeechSynthesizerListener {
	void onStartWorking(SpeechSynthesizer synthesizer);

	void onSpeechStart(SpeechSynthesizer synthesizer);

	void onNewDataArrive(SpeechSynthesizer synthesizer, byte[] audioData, boolean finished);

	void onBufferProgressChanged(SpeechSynthesizer synthesizer, int progress);

	void onSpeechProgressChanged(SpeechSynthesizer synthesizer, int progress);

	void onSynthesizeFinish(SpeechSynthesizer synthesizer);

	void onSpeechFinish(SpeechSynthesizer synthesizer);

	void onSpeechPause(SpeechSynthesizer synthesizer);

	void onSpeechResume(SpeechSynthesizer synthesizer);

	void onCancel(SpeechSynthesizer synthesizer);

	void onError(SpeechSynthesizer synthesizer, SpeechError error);
}
