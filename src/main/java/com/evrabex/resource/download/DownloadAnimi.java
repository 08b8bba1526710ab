package com.evrabex.resource.download;

import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.BaseAnimiInfo;

/** A downloaded animation in the .ani format (AnimiInfo), e.g. (5, "zhlr.ani"). */
public class DownloadAnimi extends DownloadBaseAnimi {

	public DownloadAnimi(byte rmsID, String fileName) {
		super(rmsID, fileName);
	}

	@Override
	protected BaseAnimiInfo parse(byte[] data) {
		return new AnimiInfo(data);
	}
}
