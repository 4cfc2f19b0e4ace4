/*
 * View model for one chapter row, copied from a BookDirectoryList.Chatper; id, name and price are
 * fixed after construction, while free, subscribe and the selected and downloaded flags can
 * change.
 */
package com.ixneren.reader.model;

/**
 * 章节下载页的一章；free为1时可读（免费、已订购或包月）
 */
public class ChildItem {
	private long id;
	private String name;
	private int price;
	private int free;
	private int subscribe;
	private boolean selected;
	private boolean downloaded;

	/**
	 * Copies the chapter's fields once, so later changes to the chapter object are not reflected;
	 * selected and downloaded start false.
	 */
	public ChildItem(BookDirectoryList.Chatper chapter) {
		id = chapter.id;
		name = chapter.name;
		price = chapter.price;
		free = chapter.free;
		subscribe = chapter.subscribe;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public int getFree() {
		return free;
	}

	public void setFree(int free) {
		this.free = free;
	}

	public int getSubscribe() {
		return subscribe;
	}

	public void setSubscribe(int subscribe) {
		this.subscribe = subscribe;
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
