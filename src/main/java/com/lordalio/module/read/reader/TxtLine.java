/*
 * Holds one line of laid-out text; toString returns that text.
 */
package com.lordalio.module.read.reader;

/**
 * 一行文字
 */
public class TxtLine {
	public String str;

	@Override
	public String toString() {
		return str;
	}
}
