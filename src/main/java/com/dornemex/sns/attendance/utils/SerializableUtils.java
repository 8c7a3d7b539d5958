/*
 * Appends serialized objects to a file; the method is synchronized on the class, so writes within
 * one JVM do not interleave.
 */
package com.dornemex.sns.attendance.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SerializableUtils {

	private static final Logger LOGGER = LoggerFactory.getLogger(SerializableUtils.class);

	/**
	 * 将对象追加写入文件：文件中只有一个流头，可用一个ObjectInputStream依次读出
	 */
	public static synchronized void writeObj(Object obj, String fileName) {
		File file = new File(fileName);
		// Decided before the stream opens: a header is written only when the file is missing or
		// empty.
		final boolean append = file.exists() && file.length() > 0;
		try (OutputStream fout = new FileOutputStream(file, true);
				ObjectOutputStream out = new ObjectOutputStream(fout) {
					@Override
					protected void writeStreamHeader() throws IOException {
						if (append) {
							// reset writes a reset marker in place of a second header, which a
							// single ObjectInputStream reading the file accepts.
							reset();
						} else {
							super.writeStreamHeader();
						}
					}
				}) {
			out.writeObject(obj);
		} catch (IOException e) {
			// Failures are logged and swallowed, so the caller gets no signal.
			LOGGER.error("写入文件" + fileName + "失败", e);
		}
	}
}
