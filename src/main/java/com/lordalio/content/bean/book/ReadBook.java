package com.lordalio.content.bean.book;

import java.io.Serializable;

/**
 * 正在阅读的书籍
 */
public class ReadBook implements Serializable {
}
