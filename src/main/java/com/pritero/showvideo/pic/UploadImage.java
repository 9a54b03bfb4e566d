package com.pritero.showvideo.pic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.huabo.video.activity.R;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.util.ConstantUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 选择并裁剪图片（头像、军团头像）
 * <p>
 * clickUploadImage lets the user take a photo (request 1) or pick one from the album (request 2);
 * resultPhoto hands either picture to the system crop screen (request 3) and returns null, and
 * returns the cropped picture when request 3 comes back. The screen that owns this object passes
 * every onActivityResult on to resultPhoto.
 */
public class UploadImage {
	/** Longest side of a picture decoded here when no crop screen is there to shrink it. */
	private static final int MAX_SIDE = 640;
	private static final int CROP_SIZE = 200;

	private Activity mActivity;
	/** Where the camera writes the full photo; null when the media store gave no place. */
	private Uri mPhotoUri;

	public UploadImage(Activity activity) {
		mActivity = activity;
	}

	public void clickUploadImage() {
		String[] items = { mActivity.getString(R.string.myinfo_upload_camera),
				mActivity.getString(R.string.myinfo_upload_album) };
		MyDialog.getInstance().getAlertDialogList(mActivity, items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == 0) {
					takePhoto();
				} else {
					pickPhoto();
				}
			}
		});
	}

	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			mPhotoUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new ContentValues());
		} catch (RuntimeException e) {
			mPhotoUri = null;
		}
		// Without a place for the full photo the camera returns a small one in the "data" extra.
		if (mPhotoUri != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
		}
		start(intent, ConstantUtil.CAMERA_WITH_DATA);
	}

	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		start(intent, ConstantUtil.PHOTO_PICKED_WITH_DATA);
	}

	/**
	 * @return the cropped picture for request 3; for requests 1 and 2 null once the crop screen is
	 *         started, or the picture itself when there is no crop screen; null for other codes
	 */
	public Bitmap resultPhoto(int requestCode, Intent data) throws IOException {
		switch (requestCode) {
		case ConstantUtil.CAMERA_WITH_DATA:
			if (mPhotoUri != null) {
				return crop(mPhotoUri);
			}
			return extraBitmap(data);
		case ConstantUtil.PHOTO_PICKED_WITH_DATA:
			if (data == null || data.getData() == null) {
				return null;
			}
			return crop(data.getData());
		case ConstantUtil.PHOTO_CUT_DATA:
			Bitmap bitmap = extraBitmap(data);
			if (bitmap == null && data != null && data.getData() != null) {
				bitmap = decode(data.getData());
			}
			return bitmap;
		default:
			return null;
		}
	}

	private Bitmap crop(Uri uri) throws IOException {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		intent.putExtra("return-data", true);
		if (start(intent, ConstantUtil.PHOTO_CUT_DATA)) {
			return null;
		}
		return decode(uri);
	}

	private boolean start(Intent intent, int requestCode) {
		try {
			mActivity.startActivityForResult(intent, requestCode);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	private static Bitmap extraBitmap(Intent data) {
		Bundle extras = data == null ? null : data.getExtras();
		return extras == null ? null : (Bitmap) extras.getParcelable("data");
	}

	/** Decodes a picture, halving its size until the longest side is at most MAX_SIDE. */
	private Bitmap decode(Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		read(uri, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return read(uri, options);
	}

	private Bitmap read(Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = mActivity.getContentResolver().openInputStream(uri);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
