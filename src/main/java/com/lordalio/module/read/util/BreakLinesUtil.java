/*
 * Splits text into display lines whose measured width stays within a limit, charging each
 * character its own Paint.measureText width. breakLines first normalizes paragraph indents,
 * follows each paragraph line (newline included) with a marker entry, and collapses empty
 * paragraphs; breakLines2 applies the same width rules to raw text with no newline handling. Both
 * keep a running line buffer and width, flush to the result list when the width passes the limit,
 * and always append whatever remains at the end.
 */
package com.lordalio.module.read.util;

import android.graphics.Paint;

import com.belsara.gluepudding.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BreakLinesUtil {
    // 按宽度断行，每个段落结束后追加一个空行标记
    public static List<String> breakLines(Paint paint, String text,
            float maxLineWidth, boolean isCharBreak) {
        List<String> result = new ArrayList<String>();
        if (StringUtil.isBlank(text)) {
            return result;
        }

        // 将段首空格统一替换为两个全角空格
        Pattern p = Pattern.compile("\n(　| )*|\r\n(　| )*");
        Matcher m = p.matcher(text);
        text = m.replaceAll("\n　　");// 注意这里是两个全角空格

        // 去除掉末尾空行
        int index = text.lastIndexOf("　　");
        // When the text ends with the indent produced by a final newline, those three characters
        // (LF and two full-width spaces) are cut; the index check keeps an indent at the very
        // start of the text untouched.
        if (index > 0 && index == text.length() - 2
                && text.charAt(index - 1) == '\n') {
            text = text.substring(0, text.length() - 3);
        }

        char[] chars = text.toCharArray();
        StringBuilder lineText = new StringBuilder();// 当前行的字符串
        float width = 0;
        for (int i = 0; i < chars.length; i++) {
            lineText.append(chars[i]);
            float charWidth = paint.measureText(String.valueOf(chars[i]));
            width += charWidth;
            // The LF has already been appended and measured, so a stored paragraph line ends with
            // it, and the width restarts at 0 for the next line.
            if (chars[i] == '\n') {// 转义字符
                String lastLine = null;
                int size = result.size();
                if (size > 0) {
                    lastLine = result.get(size - 1);
                }
                // A buffer holding only two blank characters and LF right after a marker is an
                // empty paragraph; dropping it leaves one marker between paragraphs instead of an
                // extra line and a second marker.
                if ("!@#$%^jkdfjkwjqqqoo".equals(lastLine)
                        && lineText.length() == 3
                        && StringUtil.isBlank(lineText.toString().substring(0,
                                2))) {
                    lineText.delete(0, lineText.length());
                    width = 0;
                } else {
                    result.add(lineText.toString());
                    // 新增加的空行，解决段落式换行
                    result.add("!@#$%^jkdfjkwjqqqoo");
                    lineText.delete(0, lineText.length());
                    width = 0;
                }

            }
            if (width > maxLineWidth) {
                // 要考虑出现转义字符后宽带重新计算问题
                char lastChar = lineText.charAt(lineText.length() - 1);
                // 如果不分行或是换行超过了一个字符，就按行断开
                if (!isCharBreak) {
                    // Punctuation, as StringUtil.isPunctuation judges it, gets three cases instead
                    // of simply moving alone to the next line.
                    if (StringUtil.isPunctuation(lastChar)) {// 区分标点符号
                        boolean nextCharPunctuation = false;
                        if ((i + 1) < chars.length) {
                            nextCharPunctuation = StringUtil
                                    .isPunctuation(chars[i + 1]);
                        }
                        // The following character is also punctuation, so the preceding character
                        // moves down together with lastChar and the new width is their two widths.
                        if (nextCharPunctuation) {
                            char firstChar = lineText.charAt(lineText.length() - 2);
                            char lastCharHolder = lastChar;
                            lineText.delete(lineText.length() - 2, lineText
                                    .length());
                            result.add(lineText.toString());
                            lineText.delete(0, lineText.length());
                            lineText.append(firstChar);
                            lineText.append(lastCharHolder);
                            width = paint.measureText(String.valueOf(firstChar))
                                    + charWidth;
                        } else if (width - maxLineWidth <= charWidth * 0.3) {
                            result.add(lineText.toString());
                            lineText.delete(0, lineText.length());
                            width = 0;
                        } else {
                            // A larger overflow moves the preceding character and the punctuation
                            // together to the next line, whose width restarts as their two widths.
                            char lastFirstCh = lineText.charAt(lineText.length() - 2);
                            lineText.delete(lineText.length() - 2, lineText
                                    .length());
                            result.add(lineText.toString());
                            lineText.delete(0, lineText.length());
                            lineText.append(lastFirstCh);
                            lineText.append(lastChar);
                            // 只为了前面的测量值width
                            width = charWidth
                                    + paint.measureText(String.valueOf(lastFirstCh));
                        }
                    } else {
                        // An ordinary character that overflows moves alone to the start of the
                        // next line.
                        lineText.deleteCharAt(lineText.length() - 1);
                        result.add(lineText.toString());
                        lineText.delete(0, lineText.length());
                        lineText.append(lastChar);
                        width = charWidth;
                    }
                } else { // 按字断开
                    // Character-break mode always moves just the overflowing character,
                    // punctuation included.
                    lineText.deleteCharAt(lineText.length() - 1);
                    result.add(lineText.toString());
                    lineText.delete(0, lineText.length());
                    lineText.append(lastChar);
                    width = charWidth;
                }
            }
        }
        // The tail is always added, so the list ends with an empty string when the text finished
        // right after a flush.
        result.add(lineText.toString());
        return result;
    }

    /**
     * Applies the same width rules as breakLines to the raw text: newlines are measured as
     * ordinary characters, no indent normalization or marker entries are added, and the
     * next-character look-ahead is skipped when that character is the text's last one.
     */
    public static List<String> breakLines2(Paint paint, String text,
            float maxLineWidth, boolean isCharBreak) {
        List<String> result = new ArrayList<String>();
        if (StringUtil.isBlank(text))
            return result;
        char[] chars = text.toCharArray();
        StringBuilder lineText = new StringBuilder();// 当前行的字符串
        float width = 0;
        for (int i = 0; i < chars.length; i++) {
            lineText.append(chars[i]);
            float charWidth = paint.measureText(String.valueOf(chars[i]));
            width += charWidth;
            if (width > maxLineWidth) {
                char lastChar = lineText.charAt(lineText.length() - 1);
                // 如果不分行或是换行超过了一个字符，就按行断开
                if (!isCharBreak) {
                    if (StringUtil.isPunctuation(lastChar)) {// 区分标点符号
                        boolean nextCharPunctuation = false;
                        if ((i + 1) < chars.length - 1) {
                            nextCharPunctuation = StringUtil
                                    .isPunctuation(chars[i + 1]);
                        }
                        if (nextCharPunctuation) {
                            char firstChar = lineText.charAt(lineText.length() - 2);
                            char lastCharHolder = lastChar;
                            lineText.delete(lineText.length() - 2, lineText
                                    .length());
                            result.add(lineText.toString());
                            lineText.delete(0, lineText.length());
                            lineText.append(firstChar);
                            lineText.append(lastCharHolder);
                            width = paint.measureText(String.valueOf(firstChar))
                                    + charWidth;
                        } else if (width - maxLineWidth <= charWidth * 0.3) {
                            result.add(lineText.toString());
                            lineText.delete(0, lineText.length());
                            width = 0;
                        } else {
                            char lastFirstCh = lineText.charAt(lineText.length() - 2);
                            lineText.delete(lineText.length() - 2, lineText
                                    .length());
                            result.add(lineText.toString());
                            lineText.delete(0, lineText.length());
                            lineText.append(lastFirstCh);
                            lineText.append(lastChar);
                            width = paint.measureText(String.valueOf(lastFirstCh))
                                    + charWidth;
                        }
                    } else {
                        lineText.deleteCharAt(lineText.length() - 1);
                        result.add(lineText.toString());
                        lineText.delete(0, lineText.length());
                        lineText.append(lastChar);
                        width = charWidth;
                    }
                } else { // 按字断开
                    lineText.deleteCharAt(lineText.length() - 1);
                    result.add(lineText.toString());
                    lineText.delete(0, lineText.length());
                    lineText.append(lastChar);
                    width = charWidth;
                }
            }
        }
        result.add(lineText.toString());
        return result;
    }
}
