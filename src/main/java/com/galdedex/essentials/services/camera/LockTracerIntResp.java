/*
 * Callbacks for an upload: plain error, failure with a message text, finish and whole-number
 * percentage progress, on top of the inherited upload callbacks.
 */
package com.galdedex.essentials.services.camera;

import com.galdedex.essentials.entity.demo.ProgressRequestBody;

public interface LockTracerIntResp extends ProgressRequestBody.UploadCallbacks {

    void onError();

    void onImageResponseFailed(String errorMsg);

    void onFinish();

    void onProgressUpdate(int percentage);
}
