/*
 * Lets native code pick an image from the gallery or the camera, optionally crop it with UCrop,
 * and save it as a PNG at a path the caller gives. The outcome goes to
 * CommonNatives.OnImagePickedCatch as 0 for success or a negative code for a failure. On Android Q
 * and later, showImagePicker first checks a permission. handleImagePicker then stores the path and
 * crop settings in the singleton, recreates a temp file and starts the gallery or camera activity.
 * The host must call bindActivity first and forward results through isImagePickedAction and
 * onImagePickedResult, which crop or decode the image and hand it to a background writer.
 */
package org.syvirex.lib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.zentelio.talsalin.permissions.PermissionsChecker;
import com.yalantis.ucrop.UCrop;

import app.AppContextHolder;
import app.StorageDirs;

import app.BackgroundExecutor;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.syvirex.lib.CommonNatives;

public class ImagePickedHelper {

    private static final String TAG = ImagePickedHelper.class.getSimpleName();
    private static volatile ImagePickedHelper mInstance = null;
    public static final int PHOTO_REQUEST_GALLERY = 123;  // 从相册中选择
    public static final int SELECT_CAMER = 124;  // 从相机中选择

    /**
     * Destination of the PNG. It is set on each handleImagePicker call and read later by both
     * background writers.
     */
    private String s_imagePickerImagePath = null;
    /**
     * Scratch file that receives the camera photo and every UCrop result; mTempImageUri is its
     * file provider address.
     */
    private File tempFile;
    private Activity mActivity;
    /**
     * 是否打开图片裁剪设置
     */
    private boolean mCrop;
    /**
     * 裁剪参数
     */
    private int mCropX, mCropY;

    private Uri mTempImageUri;

    private ImagePickedHelper() {
    }

    /**
     * Double-checked locking; because mInstance is volatile, other threads see the instance once
     * it is published.
     */
    public static ImagePickedHelper getInstance() {
        if (mInstance == null)
            synchronized (ImagePickedHelper.class) {
                if (mInstance == null) {
                    mInstance = new ImagePickedHelper();
                }
            }
        return mInstance;
    }

    public void bindActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void unBindActivity() {
        this.mActivity = null;
    }

    /**
     * Copies a gallery image when cropping is off. A null Uri returns without any report. If
     * opening the Uri fails, or mActivity is null, the outer catch reports -4001. If decoding
     * yields null, compress throws inside the inner try and reports -4002. A failing close after a
     * good write reports 0 and then -4003.
     */
    private void OnImagePicked(Uri srcUri) {
        BackgroundExecutor.execute(() -> {
            if (srcUri == null)
                return;
            Log.i(TAG, "@OnImagePicked: " + srcUri.toString());
            FileOutputStream fileOutputStream = null;
            try {
                Bitmap bitmap;
                bitmap = BitmapFactory.decodeFileDescriptor(mActivity.getContentResolver().openFileDescriptor(srcUri, "r").getFileDescriptor());
                try {
                    fileOutputStream = new FileOutputStream(s_imagePickerImagePath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    CommonNatives.OnImagePickedCatch(0);
                } catch (Exception e) {
                    CommonNatives.OnImagePickedCatch(-4002);
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            CommonNatives.OnImagePickedCatch(-4003);
                        }
                    }
                }
            } catch (Exception e) {
                CommonNatives.OnImagePickedCatch(-4001);
            }
        });
    }

    /**
     * Makes sure the data/http/photo directory exists (mkdir creates only the last level) and
     * deletes any old target before writing. Codes: 0 when written, -4004 when compress returns
     * false, -4002 when the stream or compress throws, -4003 when close fails. Anything else,
     * including Errors, reports -4001 because Throwable is caught.
     */
    private void OnImagePickedByBitmap(Bitmap bitmap) {
        BackgroundExecutor.execute(() -> {
            try {
                String resPath = AppContextHolder.getBasePath() + "/data/http/photo";
                File checkFile = new File(resPath);
                if (!checkFile.exists())
                    checkFile.mkdir();
                File target = new File(s_imagePickerImagePath);
                if (target.exists())
                    target.delete();

                FileOutputStream fileOutputStream = null;
                try {
                    Log.i("kekeke", "@OnImagePickedByBitmap new FileOutputStream");
                    fileOutputStream = new FileOutputStream(target);
                    Log.i("kekeke", "@OnImagePickedByBitmap new end");
                    boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    if (success) {
                        fileOutputStream.flush();
                        Log.i("kekeke", "@OnImagePickedByBitmap compress end");
                        CommonNatives.OnImagePickedCatch(0);
                    } else {
                        CommonNatives.OnImagePickedCatch(-4004);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "OnImagePickedByBitmap doInBackground(): 1", e);
                    CommonNatives.OnImagePickedCatch(-4002);
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, "OnImagePickedByBitmap doInBackground(): 2", e);
                            CommonNatives.OnImagePickedCatch(-4003);
                        }
                    }
                }
            } catch (Throwable e) {
                Log.e(TAG, "doInBackground(): ", e);
                CommonNatives.OnImagePickedCatch(-4001);
            }
        });
    }

    /**
     * Lets the host activity route onActivityResult here. UCrop.REQUEST_CROP is included because
     * crops are started from this helper.
     */
    public boolean isImagePickedAction(int requestCode) {
        return requestCode == PHOTO_REQUEST_GALLERY || requestCode == SELECT_CAMER || requestCode == UCrop.REQUEST_CROP;
    }

    /**
     * resultCode is not checked, so a cancelled pick takes the same branch as a successful one.
     */
    public void onImagePickedResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                // The crop was written to mTempImageUri, which points at tempFile, so that file is
                // decoded directly and resultUri is only logged. If tempFile is still the empty
                // file made in handleImagePicker, decoding gives null and native gets no code.
                final Uri resultUri = UCrop.getOutput(data);
                Log.d(TAG, "onActivityResult: resultUri = " + resultUri);
                if (tempFile == null) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                if (bitmap != null) {
                    OnImagePickedByBitmap(bitmap);
                } else {
                    Log.i(TAG, "bitmap is null");
                }
                break;
            case SELECT_CAMER:
                // The camera has written the full image to mTempImageUri (tempFile) through
                // EXTRA_OUTPUT. With cropping on, that image is cropped; without, it is used as is.
                if (mCrop && mTempImageUri != null) {
                    cropImage(mTempImageUri);
                } else if (tempFile != null) {
                    Bitmap bitmap1 = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                    // A photo that fails to decode is dropped without a report.
                    if (bitmap1 != null) {
                        OnImagePickedByBitmap(bitmap1);
                    }
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                Uri selectedImage = data.getData();
                Log.d(TAG, "selectedImage = " + selectedImage);
                Log.d(TAG, "mCrop = " + mCrop);
                if (mCrop) {
                    cropImage(selectedImage);
                } else {
                    OnImagePicked(selectedImage);
                }
                break;
        }
    }

    /**
     * True when the permission is already held.
     */
    public boolean checkPermission(String permissionStr) {
        return !PermissionsChecker.lacksPermissions(AppContextHolder.getActivity(), new String[]{permissionStr});
    }

    /**
     * Runs the picker at once when the permission is held, or after the user grants it. On denial
     * only a toast is shown and native gets no status code.
     */
    @SuppressLint("CheckResult")
    private void checkPermission(String permissionStr, String ImagePickerImageFilePath, int where, boolean bCrop, int nCropX, int nCropY) {
        if (checkPermission(permissionStr)) {
            handleImagePicker(ImagePickerImageFilePath, where, bCrop, nCropX, nCropY);
        } else {
            PermissionsChecker.askRequestPermissions(AppContextHolder.getActivity(), new PermissionsChecker.PermissionsCheckerCallback() {
                @Override
                public void onDenied(String permission) {
                    Log.d(TAG, "权限拒绝，自己打开设置, " + permissionStr);
                    ToastCompat.makeText(AppContextHolder.getContext(), "Please open read and write permissions", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onGranted(String permission) {
                    Log.d(TAG, "同意所有权限, 正常开始游戏, " + permissionStr);
                    handleImagePicker(ImagePickerImageFilePath, where, bCrop, nCropX, nCropY);
                }
            }, permissionStr);
        }
    }

    /**
     * ShowImagePicker
     *
     * @param ImagePickerImageFilePath 存放路径
     * @param where                    选择来自 1:相册， 2:相机
     * @param bCrop                    是否打开剪切选项
     * @param nCropX                   如果开启图片裁剪，此项为裁剪宽
     * @param nCropY                   如果开启图片裁剪，此项为裁剪高
     */
    public boolean showImagePicker(String ImagePickerImageFilePath, int where, boolean bCrop, int nCropX, int nCropY) {
        // Only Android Q and later ask for ACCESS_MEDIA_LOCATION first. The method returns true
        // whether or not a picker opens.
        final int SDKVERSION = Build.VERSION.SDK_INT;
        if (SDKVERSION >= Build.VERSION_CODES.Q) {
            String permissionStr = Manifest.permission.ACCESS_MEDIA_LOCATION;
            checkPermission(permissionStr, ImagePickerImageFilePath, where, bCrop, nCropX, nCropY);
        } else {
            handleImagePicker(ImagePickerImageFilePath, where, bCrop, nCropX, nCropY);
        }
        return true;
    }

    private void handleImagePicker(String ImagePickerImageFilePath, int where, boolean bCrop, int nCropX, int nCropY) {
        Log.i(TAG, "ShowImagePicker: " + ImagePickerImageFilePath);
        s_imagePickerImagePath = ImagePickerImageFilePath;
        mCrop = bCrop;
        mCropX = nCropX;
        mCropY = nCropY;

        // Deleting and recreating the file keeps an earlier photo or crop from being read as this
        // pick's result. If that fails, -4005 is reported but the picker still opens.
        tempFile = new File(StorageDirs.getTempDir(AppContextHolder.getContext()), "tempImage.jpg");
        try {
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            CommonNatives.OnImagePickedCatch(-4005);
        }

        // The camera writes through the app's file provider; other apps get no file:// address.
        mTempImageUri = FileProvider.getUriForFile(mActivity, "com.zentelio.miniaixue.fileProvider", tempFile);

        // A where of 1 opens the gallery only if some activity handles ACTION_PICK, and 2 opens
        // the camera; any other value starts nothing.
        if (where == 1) {
            Log.i(TAG, "ShowImagePicker():1 ");
            Intent getAlbum = new Intent(Intent.ACTION_PICK);
            getAlbum.setType("image/*");
            if (getAlbum.resolveActivity(mActivity.getPackageManager()) != null) {
                Log.i(TAG, "ShowImagePicker():2 ");
                ActivityCompat.startActivityForResult(mActivity, getAlbum, PHOTO_REQUEST_GALLERY, null);
            }
        } else if (where == 2) {
            Log.i(TAG, "ShowImagePicker(): 3");
            Intent getCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Log.i(TAG, "ShowImagePicker():4 ");
            getCamera.putExtra(MediaStore.EXTRA_OUTPUT, mTempImageUri);
            ActivityCompat.startActivityForResult(mActivity, getCamera, SELECT_CAMER, null);
        }
    }

    /**
     * Crops into mTempImageUri, so a camera photo is overwritten by its crop. mCropX and mCropY
     * set both the aspect ratio and the largest output: 200 and 100 give a 2:1 crop of at most 200
     * by 100 pixels. The result returns with REQUEST_CROP.
     */
    private void cropImage(Uri sourceUri) {
        Log.d(TAG, "cropImage() called with: sourceUri = [" + sourceUri + "]");
        Uri destinationUri = mTempImageUri;
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(mCropX, mCropY)
                .withMaxResultSize(mCropX, mCropY)
                .start(mActivity);
    }
}
