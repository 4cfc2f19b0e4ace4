/*
 * Volume row for the chapter download list: the name is fixed at construction, while selected and
 * downloaded start false and change only through their setters.
 */
package com.ixneren.reader.model;

/**
 * 章节下载页的一卷
 */
public class GroupItem {
	private String name;
	private boolean selected;
	private boolean downloaded;

	public GroupItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}
}
