// Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no package registry serves: the
// listener that login and UserInfo call back.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
