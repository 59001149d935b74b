/*
 * Stand-in for the speech SDK's synthesis reply (com.baidu.speechsynthesizer.b), which no registry
 * serves here: one chunk's audio.
 */
package com.baidu.speechsynthesizer.b;

public class b {
	/** The chunk's index, negative for the last one. */
	public int a;
	/** Its audio. */
	public byte[] b;
	/** Progress in percent of the whole text. */
	public int c;
	/** The serial number of the text. */
	public String d;
	/** 0, or the server's error number. */
	public int e;
	/** The server's error message. */
	public String f;
}
