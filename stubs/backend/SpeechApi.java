/*
 * Part of the backend stand-in (see Backend): the speech endpoint that the speech SDK stand-in's
 * request thread (com.baidu.speechsynthesizer.c.b) posts to. The first request of a text (idx 1,
 * with the URL-encoded text "tex" in the charset "cod" names) keeps it under its serial number
 * "sn"; request idx k answers the k-th chunk of CHUNK characters as silent audio, 16 kHz 16-bit mono
 * PCM, a quarter second per character, the last chunk with a negative idx.
 */
package backend;

import java.net.URLDecoder;
import java.util.Base64;

class SpeechApi {
	static final int CHUNK = 8;
	static final int BYTES_PER_CHAR = 8000;

	static void register() {
		Backend.on("Speech", req -> {
			String sn = req.get("sn");
			int idx = req.getInt("idx");
			if (idx == 1) {
				String cod = req.get("cod");
				String text = URLDecoder.decode(req.get("tex"),
						cod.equals("0") ? "gb18030" : cod.equals("1") ? "big5" : "utf-8");
				if (text.isEmpty()) {
					return error(sn, idx, 1, "没有要合成的文本");
				}
				Backend.insert("speech", Backend.obj("sn", sn, "tex", text));
			}
			Backend.Row row = Backend.find("speech", "sn", sn);
			if (row == null) {
				return error(sn, idx, 2, "未知的sn");
			}
			int length = row.str("tex").length();
			int chunks = (length + CHUNK - 1) / CHUNK;
			if (idx < 1 || idx > chunks) {
				return error(sn, idx, 3, "idx超出范围");
			}
			int chars = Math.min(CHUNK, length - (idx - 1) * CHUNK);
			return Backend.obj("sn", sn, "idx", idx == chunks ? -idx : idx, "err_no", 0,
					"percent", idx * 100 / chunks,
					"audio", Base64.getEncoder().encodeToString(new byte[chars * BYTES_PER_CHAR]));
		});
	}

	private static Object error(String sn, int idx, int errNo, String msg) {
		return Backend.obj("sn", sn, "idx", idx, "err_no", errNo, "err_msg", msg);
	}
}
