package com.calnerix.vegetablemarket.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the screens that upload a picture (avatar, ID card sides). It takes a photo with the
 * camera or picks one from the gallery, keeps it as a JPEG file of this app and hands the file's
 * path to {@link #imageResult(String)}, where the subclass crops and uploads it. The file is the
 * app's own copy, so the subclass may overwrite it with the crop.
 */
public abstract class UploadImageBaseActivity extends BaseActivity {

	private static final String TAG = "UploadImageBaseActivity";

	/** Request codes of the camera and the gallery; subclasses use 8195 for the crop. */
	private static final int REQUEST_CAMERA = 8193;
	private static final int REQUEST_PICTURE = 8194;

	/** Where the camera writes the photo being taken. */
	private File cameraFile;

	/**
	 * 拍照: opens the camera app, which saves the photo to a new file of this app.
	 */
	protected void launchCamera() {
		cameraFile = newImageFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 从相册选择: opens the gallery to pick one picture.
	 */
	protected void launchPictureChoose() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, REQUEST_PICTURE);
	}

	/**
	 * Receives the absolute path of the picture taken or picked. It is called only when the user
	 * took or picked one.
	 */
	protected abstract void imageResult(String imagePath);

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String path = savedInstanceState.getString("cameraFile");
		if (path != null) {
			cameraFile = new File(path);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CAMERA) {
			imageResult(cameraFile.getAbsolutePath());
		} else if (requestCode == REQUEST_PICTURE && data != null && data.getData() != null) {
			// The picked picture is copied, so cropping later never touches the gallery's original.
			File file = newImageFile();
			try {
				copy(data.getData(), file);
			} catch (IOException e) {
				Log.e(TAG, "picked picture not readable: " + data.getData(), e);
				showMsg("图片读取失败,请重新选择");
				return;
			}
			imageResult(file.getAbsolutePath());
		}
	}

	/** A new file name in this app's pictures directory. */
	private File newImageFile() {
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	private void copy(Uri uri, File file) throws IOException {
		InputStream in = getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("no content at " + uri);
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
			if (out != null) {
				out.close();
			}
		}
	}
}
