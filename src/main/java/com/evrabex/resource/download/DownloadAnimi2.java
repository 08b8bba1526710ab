package com.evrabex.resource.download;

import com.evrabex.resource.animi.AnimiInfo2;
import com.evrabex.resource.animi.BaseAnimiInfo;

/** A downloaded animation in the .ani2 format (AnimiInfo2), e.g. (8, "jinshengongji.ani2"). */
public class DownloadAnimi2 extends DownloadBaseAnimi {

	public DownloadAnimi2(byte rmsID, String fileName) {
		super(rmsID, fileName);
	}

	@Override
	protected BaseAnimiInfo parse(byte[] data) {
		return new AnimiInfo2(data);
	}
}
