package com.ixneren.reader.ui.fragment;

/**
 * 书架页的旧名（AppComponent、UserSignModule里用的名字），书架页就是BookshelfFragmentNew
 */
public class BookShelfFragment extends BookshelfFragmentNew {
}
