/*
 * Holds one history entry as the parser fills it; the created string is kept exactly as received
 * and is also the key that favorites are matched on.
 */
package com.vellalor.googleshortner.beans;

// one shortened URL of the history; id is the short URL
public class URLSBeans {

	private String created;
	private String id;
	/**
	 * kind is stored but has no getter, so nothing reads it back from this class.
	 */
	private String kind;
	private String longUrl;
	private String status;

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getLongUrl() {
		return longUrl;
	}

	public void setLongUrl(String longUrl) {
		this.longUrl = longUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
