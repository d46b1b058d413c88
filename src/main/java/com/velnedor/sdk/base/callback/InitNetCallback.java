/*
 * Reports initialization success or failure, passing back the caller's flag.
 */
package com.velnedor.sdk.base.callback;

public interface InitNetCallback {
	void InitSuccess(int flag);
	void InitFail(int flag);
}
