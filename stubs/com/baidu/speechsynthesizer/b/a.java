/*
 * Stand-in for the speech SDK's audio source (com.baidu.speechsynthesizer.b), which no registry
 * serves here: hands the request dispatcher (c.a) the index of the next chunk of one text, one
 * request at a time, and tells the listener, on the main thread, of each chunk's audio and
 * progress, of the finish after the last chunk (sent with a negative index), or of an error or a
 * cancel. It stops the dispatcher's thread when it is done.
 */
package com.baidu.speechsynthesizer.b;

import android.os.Handler;
import android.os.Looper;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechError;

import java.util.Set;
import java.util.UUID;

public class a {
	private final SpeechSynthesizer synthesizer;
	private final SpeechSynthesizerListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final String sn = UUID.randomUUID().toString();
	private int next = 1;
	private boolean started;
	private boolean stopped;
	private Handler dispatcher;

	public a(SpeechSynthesizer synthesizer, SpeechSynthesizerListener listener) {
		this.synthesizer = synthesizer;
		this.listener = listener;
		main.post(new Runnable() {
			public void run() {
				listener.onStartWorking(synthesizer);
			}
		});
	}

	/** The text's serial number. */
	public String a() {
		return sn;
	}

	/** The next chunk to ask for. */
	public synchronized Integer a(Set<Integer> pending) {
		return next++;
	}

	/** Keeps the dispatcher's handler, which takes message 1 to ask for the next chunk. */
	public synchronized void a(Handler dispatcher) {
		this.dispatcher = dispatcher;
		if (stopped) {
			dispatcher.getLooper().quit();
		}
	}

	public synchronized void a(final b rsp) {
		if (stopped) {
			return;
		}
		final boolean first = !started;
		final boolean last = rsp.a < 0;
		started = true;
		main.post(new Runnable() {
			public void run() {
				if (first) {
					listener.onSpeechStart(synthesizer);
				}
				listener.onNewDataArrive(synthesizer, rsp.b, last);
				listener.onBufferProgressChanged(synthesizer, rsp.c);
				listener.onSpeechProgressChanged(synthesizer, rsp.c);
				if (last) {
					listener.onSynthesizeFinish(synthesizer);
					listener.onSpeechFinish(synthesizer);
				}
			}
		});
		if (last) {
			stop(null);
		} else {
			dispatcher.sendEmptyMessage(1);
		}
	}

	/** Stops on an error and tells the listener, unless already stopped. */
	public void a(final SpeechError error) {
		if (stop(null)) {
			main.post(new Runnable() {
				public void run() {
					listener.onError(synthesizer, error);
				}
			});
		}
	}

	/**
	 * Cancels: runs last on the dispatcher's thread (to cancel its requests there), stops and tells
	 * the listener, unless already stopped.
	 */
	public void b(Runnable last) {
		if (stop(last)) {
			main.post(new Runnable() {
				public void run() {
					listener.onCancel(synthesizer);
				}
			});
		}
	}

	private synchronized boolean stop(Runnable last) {
		if (stopped) {
			return false;
		}
		stopped = true;
		if (dispatcher != null) {
			if (last != null) {
				dispatcher.post(last);
			}
			dispatcher.getLooper().quitSafely();
		}
		return true;
	}
}
