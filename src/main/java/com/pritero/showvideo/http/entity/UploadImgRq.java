/*
 * Plain holder for an image upload: a Bitmap plus the userid and version strings.
 */
package com.pritero.showvideo.http.entity;

import android.graphics.Bitmap;

public class UploadImgRq extends BaseRequest {
    public Bitmap bitmap;
    public String userid;//用户ID
    public String version;
}
