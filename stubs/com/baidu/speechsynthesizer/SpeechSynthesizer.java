/*
 * Stand-in for the speech SDK's online synthesizer (com.baidu.speechsynthesizer), which no registry
 * serves here: speak(text) runs the SDK's request dispatcher (c/a.java) against the backend's
 * speech endpoint, one chunk of the text at a time, and tells the listener of each chunk's
 * audio (plain silent audio) and progress, the finish, or an error; cancel() stops it. The audio
 * is handed to the listener, not played.
 */
package com.baidu.speechsynthesizer;

import android.content.Context;

import com.baidu.speechsynthesizer.b.c;
import com.baidu.speechsynthesizer.utility.e;

public class SpeechSynthesizer {
	private final Context context;
	private final SpeechSynthesizerListener listener;
	private final com.baidu.speechsynthesizer.a.a settings = new com.baidu.speechsynthesizer.a.a();
	private com.baidu.speechsynthesizer.c.a dispatcher;
	private com.baidu.speechsynthesizer.b.a source;
	private int streamType;

	public SpeechSynthesizer(Context context, String holder, SpeechSynthesizerListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setApiKey(String apiKey, String secretKey) {
		// The secret key is ignored here, while the SDK authenticates with both keys.
		e.a(context).a(apiKey);
	}

	/** Kept only: the audio is not played. */
	public void setAudioStreamType(int streamType) {
		this.streamType = streamType;
	}

	/** A synthesis parameter sent with the text (per, vol, spd, pit, aue, rate, cod, ...). */
	public void setParam(String key, String value) {
		settings.a().put(key, value);
	}

	/** Starts speaking text, cancelling what was being spoken; 0 when started, 1 for no text. */
	public synchronized int speak(String text) {
		if (text == null || text.isEmpty()) {
			return 1;
		}
		cancel();
		source = new com.baidu.speechsynthesizer.b.a(this, listener);
		dispatcher = new com.baidu.speechsynthesizer.c.a(context, settings, source, new c());
		dispatcher.a(text);
		dispatcher.b();
		return 0;
	}

	public synchronized void cancel() {
		if (source != null) {
			final com.baidu.speechsynthesizer.c.a requests = dispatcher;
			source.b(new Runnable() {
				public void run() {
					requests.c();
				}
			});
		}
	}
}
