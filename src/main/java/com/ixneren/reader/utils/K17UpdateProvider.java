package com.ixneren.reader.utils;

import android.support.v4.content.FileProvider;

/**
 * 向安装器提供下载好的安装包（res/xml/update_paths）
 */
public class K17UpdateProvider extends FileProvider {
}
