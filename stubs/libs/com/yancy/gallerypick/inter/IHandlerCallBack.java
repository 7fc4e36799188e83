/*
 * Stand-in for GalleryPick (com.yancy.gallerypick), which Maven Central does not serve: told when
 * the gallery opens, what the user picked, and when it closes.
 */
package com.yancy.gallerypick.inter;

import java.util.List;

public interface IHandlerCallBack {

    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
