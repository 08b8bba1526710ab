/*
 * Holds one binary resource, keyed by store id and download name, and fills it from local storage
 * or from the network. download() first tries the local copy and otherwise sends one request
 * through ConnPool. downloadCallback() then builds the ResData. The downloaded and downloading
 * flags stop repeated calls from sending the request again.
 */
package com.evrabex.resource.download;

import com.evrabex.adapter.Debug;
import com.evrabex.common.Consts;
import com.evrabex.common.IDoing;
import com.evrabex.net.ConnPool;
import com.evrabex.net.ResInfo;
import com.evrabex.tool.ResController;
import com.evrabex.tool.ResData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DownloadBin extends DownloadBase implements IDoing {

	private String storeName;

	DownloadBin(boolean rmsStore, byte rmsID, String downloadName, String storeName) {
		this.rmsStore = rmsStore;
		this.rmsID = rmsID;
		this.downloadName = downloadName;
		this.storeName = storeName;
		downloadKey = ResController.getKey(rmsID, downloadName);
		rmsData = null;
		downloaded = false;
		downloading = false;
	}

	/**
	 * Returns true at once if data is already held. The full-resource build reads the local store;
	 * otherwise the RMS store is read only when rmsStore is set.
	 */
	private boolean findFromLocal() {
		if (rmsData != null) {
			return true;
		}
		if (Consts.FULL_RES_VERSION) {
			rmsData = ResController.getFromLocal(rmsID, storeName);
			if (rmsData != null) {
				downloaded = true;
				downloading = false;
				return true;
			}
		} else if (rmsStore) {
			rmsData = ResController.get(rmsID, storeName);
			if (rmsData != null) {
				downloaded = true;
				downloading = false;
				return true;
			}
		}
		return false;
	}

	/**
	 * 下载这个文件
	 */
	@Override
	public void doing() {
		download();
	}

	@Override
	public void download() {
		if (downloaded) {
			return;
		}
		if (downloading) {
			return;
		}
		if (!findFromLocal()) {
			ConnPool.getResHandler().reqDownloadFile(this, rmsID, downloadName);
			Debug.d("DownloadBin.download: 20120929 name = ", downloadName);
			downloading = true;
		}
	}

	@Override
	public void downloadCallback(ResInfo resInfo) {
		byte[] fileContent = resInfo.getFileContent()[0];
		rmsData = new ResData(rmsID);
		rmsData.setKey(downloadName);
		rmsData.setStoreName(storeName);
		if (fileContent != null) {
			//如果没有后缀名称则创建图片头文件
			if (!downloadName.equals(storeName)) {
				// When the store name differs from the download name, a 0x02 byte is put in front,
				// so 10 received bytes are stored as 11. DownloadImage.parse skips that first
				// byte.
				ByteArrayOutputStream bs = new ByteArrayOutputStream(fileContent.length + 1);
				bs.write(0x02);
				try {
					bs.write(fileContent);
					bs.flush();
					rmsData.setData(bs.toByteArray());
					bs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				rmsData.setData(fileContent);
			}
			if (fileContent.length == 0) {
				Debug.w("DownloadBin.downloadCallback: length = 0 downloadName = ", downloadName);
			}
			// Empty files are never saved to RMS.
			if (rmsStore && !Consts.FULL_RES_VERSION &&fileContent.length>0) {
				ResController.add(rmsID, rmsData);
			}
		}
		// Reached even when no content arrived; the bin then counts as downloaded, with no data
		// set.
		downloading = false;
		downloaded = true;
	}

	public ResData getResData() {
		return rmsData;
	}

	@Override
	public boolean isDoingOver() {
		return isDownloaded();
	}

}
