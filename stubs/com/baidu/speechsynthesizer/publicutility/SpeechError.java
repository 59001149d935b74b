/*
 * Stand-in for the speech SDK's error (com.baidu.speechsynthesizer.publicutility), which no
 * registry serves here: a code and its reason.
 */
package com.baidu.speechsynthesizer.publicutility;

public class SpeechError {
	public final int errorCode;
	public final String errorDescription;

	public SpeechError(int errorCode, String errorDescription) {
		this.errorCode = errorCode;
		this.errorDescription = errorDescription;
	}

	@Override
	public String toString() {
		return errorCode + ": " + errorDescription;
	}
}
