/*
 * Stand-in for the speech SDK's error reporter (com.baidu.speechsynthesizer.b), which no registry
 * serves here: turns a dispatcher's error code into a SpeechError and stops the text's source.
 */
package com.baidu.speechsynthesizer.b;

import com.baidu.speechsynthesizer.publicutility.SpeechError;

public class c {

	public void a(a source, int code) {
		String reason;
		if (code == 1006) {
			reason = "不支持的文本编码";
		} else if (code > 4000) {
			reason = "合成服务返回错误" + (code - 4000);
		} else if (code == com.baidu.speechsynthesizer.c.b.ERROR_REPLY) {
			reason = "合成服务的回复无法读取";
		} else {
			reason = "网络错误";
		}
		source.a(new SpeechError(code, reason));
	}
}
