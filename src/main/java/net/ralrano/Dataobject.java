/*
 * Carries one list row as plain fields behind getters and setters. Nothing here checks, converts
 * or copies a value, so each caller decides what a field holds.
 */
package net.ralrano;

/**
 * One list row: a record of the local table, or one of the fixed advert and update rows.
 */
public class Dataobject {
	/**
	 * The three ints read 0 until a setter runs.
	 */
	private int recordId, type, contentType;
	/**
	 * The five strings read null until they are set, so code that reads a half-filled row must
	 * allow for null in any of them.
	 */
	private String title, data, address, logo, contentDetail;

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getContentDetail() {
		return contentDetail;
	}

	public void setContentDetail(String contentDetail) {
		this.contentDetail = contentDetail;
	}
}
