package com.talvetro.analysis;

/**
 * An analytics upload: the game centre's file upload, whose answer is handed over as text.
 */
abstract class UploadFileRequest extends com.talvetro.gc.request.UploadFileRequest {
}
