package com.evrabex.net;

/** A downloaded file as the server sent it. */
public class ResInfo {

	private byte rmsID;
	private String name;
	private byte[][] fileContent;

	/** content is null when the server has no such file. */
	public ResInfo(byte rmsID, String name, byte[] content) {
		this.rmsID = rmsID;
		this.name = name;
		fileContent = new byte[][] { content };
	}

	public byte getRmsID() {
		return rmsID;
	}

	public String getName() {
		return name;
	}

	/** Index 0 is the file, null when the server has none. */
	public byte[][] getFileContent() {
		return fileContent;
	}
}
