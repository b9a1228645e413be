package com.talvetro.analysis;

import android.net.Uri;

import com.talvetro.gamecenter.config.Configuration;

/**
 * An analytics upload: the game centre's file upload, whose answer is handed over as text. The
 * analytics service is reached on the game-centre server the setting names, at the path of the
 * URL that getPath() gives.
 */
abstract class UploadFileRequest extends com.talvetro.gc.request.UploadFileRequest {

	@Override
	public String getFinalUrl() {
		String path = Uri.parse(getPath()).getPath();
		if (Configuration.DGC_SERVICE_URL == null || path == null) {
			return super.getFinalUrl();
		}
		return Configuration.DGC_SERVICE_URL + (path.startsWith("/") ? path.substring(1) : path);
	}
}
