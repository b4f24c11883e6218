/*
 * Callback reporting whether a capture finished and the resulting path.
 */
package com.example.onemetersunlight.util.camera;

public interface OnCaptureCallback {
	void onCapture(boolean pIsDone, String pPath);
}
