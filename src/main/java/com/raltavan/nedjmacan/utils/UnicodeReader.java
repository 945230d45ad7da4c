package com.raltavan.nedjmacan.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * Reads a stream in the encoding named by its byte-order mark, skipping the mark. A stream without
 * a mark is read in the default encoding.
 */
public class UnicodeReader extends Reader {
	private static final int BOM_SIZE = 4;
	private PushbackInputStream in;
	private String defaultEncoding;
	private InputStreamReader reader = null;

	public UnicodeReader(InputStream in, String defaultEncoding) {
		this.in = new PushbackInputStream(in, BOM_SIZE);
		this.defaultEncoding = defaultEncoding;
	}

	// Reads up to four bytes, keeps the encoding they name and pushes back every byte after the
	// mark.
	private void init() throws IOException {
		if (reader != null)
			return;
		byte[] bom = new byte[BOM_SIZE];
		int n = 0, count;
		while (n < BOM_SIZE && (count = in.read(bom, n, BOM_SIZE - n)) != -1)
			n += count;
		String encoding = defaultEncoding;
		int markLength = 0;
		if (n >= 4 && bom[0] == 0 && bom[1] == 0 && bom[2] == (byte) 0xFE && bom[3] == (byte) 0xFF) {
			encoding = "UTF-32BE";
			markLength = 4;
		} else if (n >= 4 && bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE && bom[2] == 0 && bom[3] == 0) {
			encoding = "UTF-32LE";
			markLength = 4;
		} else if (n >= 3 && bom[0] == (byte) 0xEF && bom[1] == (byte) 0xBB && bom[2] == (byte) 0xBF) {
			encoding = "UTF-8";
			markLength = 3;
		} else if (n >= 2 && bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF) {
			encoding = "UTF-16BE";
			markLength = 2;
		} else if (n >= 2 && bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE) {
			encoding = "UTF-16LE";
			markLength = 2;
		}
		if (n > markLength)
			in.unread(bom, markLength, n - markLength);
		reader = new InputStreamReader(in, encoding);
	}

	@Override
	public int read(char[] buffer, int offset, int length) throws IOException {
		init();
		return reader.read(buffer, offset, length);
	}

	@Override
	public void close() throws IOException {
		if (reader != null)
			reader.close();
		else
			in.close();
	}
}
