package com.evrabex.resource.download;

import com.evrabex.common.IDoing;
import com.evrabex.net.ResInfo;
import com.evrabex.resource.animi.BaseAnimiInfo;
import com.evrabex.tool.ResController;

/**
 * An animation file that loads itself in steps through DownloadBins, like DownloadImage: the
 * local store first (the bin's first step looks there), else the server; the content is stored
 * as it came, under its own name. A file that the server lacks gives an empty animation.
 */
public abstract class DownloadBaseAnimi extends DownloadBase implements IDoing {

	private BaseAnimiInfo animi;
	private DownloadBin db;

	protected DownloadBaseAnimi(byte rmsID, String fileName) {
		rmsStore = true;
		this.rmsID = rmsID;
		downloadName = fileName;
		downloadKey = ResController.getKey(rmsID, fileName);
	}

	/** Reads the file's content (null when there is none) in the subclass's format. */
	protected abstract BaseAnimiInfo parse(byte[] data);

	@Override
	public void doing() {
		download();
	}

	@Override
	public void download() {
		if (downloaded) {
			return;
		}
		if (db == null) {
			db = DownloadBins.createDownloadBin(rmsStore, rmsID, downloadName);
		}
		db.download();
		if (db.isDownloaded()) {
			animi = parse(db.getResData().getData());
			// as in DownloadImage, the pooled bin may go once parsed
			db = null;
			downloaded = true;
		}
	}

	@Override
	public void downloadCallback(ResInfo resInfo) {
	}

	/** Runs a single download step, so the result may still be null. */
	public BaseAnimiInfo getAnimi() {
		if (animi == null) {
			download();
		}
		return animi;
	}

	@Override
	public boolean isDoingOver() {
		return downloaded;
	}
}
