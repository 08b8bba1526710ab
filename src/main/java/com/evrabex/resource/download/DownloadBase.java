package com.evrabex.resource.download;

import com.evrabex.net.ResInfo;
import com.evrabex.tool.ResData;

/**
 * A file that is looked up locally first and else downloaded from the server (ResHandler), then
 * kept in the local store when rmsStore is set.
 */
public abstract class DownloadBase {

	/** 是否存到本地 */
	protected boolean rmsStore;
	/** The store (kind of file), e.g. 2 map layers. */
	protected byte rmsID;
	protected String downloadName;
	/** ResController.getKey(rmsID, downloadName) */
	protected String downloadKey;
	protected ResData rmsData;
	protected boolean downloaded;
	protected boolean downloading;

	public DownloadBase() {
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public String getDownloadKey() {
		return downloadKey;
	}

	/** One step: a local look-up or a request; called again until downloaded. */
	public abstract void download();

	/** The server's answer to the request made by download(). */
	public abstract void downloadCallback(ResInfo resInfo);
}
