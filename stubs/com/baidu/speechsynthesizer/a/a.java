/*
 * Stand-in for the speech SDK's synthesis settings (com.baidu.speechsynthesizer.a), which no
 * registry serves here: the parameters sent with a text; "cod" (the text's charset: 0 gb18030,
 * 1 big5, else utf-8) is always there.
 */
package com.baidu.speechsynthesizer.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a {
	private final Map<String, String> params = new ConcurrentHashMap<String, String>();

	public a() {
		params.put("cod", "2");
	}

	/** The live parameters. */
	public Map<String, String> a() {
		return params;
	}
}
