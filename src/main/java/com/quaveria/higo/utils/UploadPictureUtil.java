package com.quaveria.higo.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picture picking for the avatar and share photos. The results come back to the activity's
 * onActivityResult under these request codes: 1 camera shot (written to origUri), 2 picture picked
 * from the gallery (its Uri in the result data), 0 crop done (written to portraitPath /
 * portraitFile).
 */
public class UploadPictureUtil {

    /** which = 0 in goToSelectPicture: take a photo with the camera. */
    public static final int SELECT_CAMERA = 0;
    /** which = 1 in goToSelectPicture: pick a picture from the gallery. */
    public static final int SELECT_GALLERY = 1;

    /**
     * These codes tell the three results apart in onActivityResult, so they must differ from each
     * other and from the activity's other request codes.
     */
    public static final int REQUEST_CODE_CROP = 0;
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_GALLERY = 2;

    /**
     * Side of the square crop output, in pixels.
     */
    private static final int CROP_SIZE = 400;

    /** Where the camera writes the shot. */
    public static Uri origUri;

    /** The cropped picture. */
    public static String portraitPath;
    public static File portraitFile;
    /** The thumbnail of the cropped picture, set by the screen that shows it. */
    public static Bitmap portraitBitmap;

    /**
     * Starts the camera (which == SELECT_CAMERA) or the gallery (which == SELECT_GALLERY).
     */
    public static void goToSelectPicture(Activity activity, int which) {
        switch (which) {
            case SELECT_CAMERA: {
                // The shot goes to a new entry of the media store, a content Uri the camera app may
                // write to and the crop screen may read.
                ContentValues values = new ContentValues();
                // The time in the name gives each shot a name of its own.
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "camera_" + System.currentTimeMillis() + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                origUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the picture to origUri and its result data
                // may carry no Uri, so the result is read from origUri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
                activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
                break;
            }
            case SELECT_GALLERY: {
                // Any app that serves images can answer ACTION_GET_CONTENT; the picked Uri comes
                // back in the result data.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                activity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
                break;
            }
            // Any other value of which starts nothing.
            default:
                break;
        }
    }

    /**
     * Asks the system crop screen to cut a square out of the picture at data and save it to a new
     * portraitPath / portraitFile.
     */
    public static void startActionCrop(Activity activity, Uri data) {
        // A new file name for each crop, so the picture of an earlier crop is not overwritten
        // while it may still be shown.
        portraitFile = new File(getPictureDir(activity), "crop_" + System.currentTimeMillis() + ".jpg");
        portraitPath = portraitFile.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        // Lets the crop screen read data, which can be a content Uri of the gallery or the media
        // store.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Aspect 1:1 with a 400 x 400 output gives the square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        // With return-data false the picture is not sent back inside the result intent; it is
        // written to EXTRA_OUTPUT.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(portraitFile));
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    private static File getPictureDir(Activity activity) {
        // The app's own external pictures folder; null when external storage is not available, and
        // then a folder under the internal files dir is used.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
        return dir;
    }
}
