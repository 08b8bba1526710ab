package com.evrabex.tool;

/** One stored file: its store (rmsID), its key, the name it is stored under and its bytes. */
public class ResData {

	private byte rmsID;
	private String key;
	private String storeName;
	private byte[] data;

	public ResData(byte rmsID) {
		this.rmsID = rmsID;
	}

	public byte getRmsID() {
		return rmsID;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
