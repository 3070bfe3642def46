/*
 * Builds an ACTION_SEND intent and shows it through the system chooser.
 */
package com.galmerex.v1.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 调用系统分享
 */
public class ShareHelper {

    /**
     * imgPath为null时只分享文字
     */
    public static void shareMsg(Activity activity, String activityTitle, String msgTitle, String msgText, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (imgPath == null) {
            intent.setType("text/plain");
        } else {
            // With a path, the type is any image and the file is attached in EXTRA_STREAM as a
            // file URI.
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
        }
        // Subject and text are added in both cases, so an image share still carries msgTitle and
        // msgText.
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        activity.startActivity(Intent.createChooser(intent, activityTitle));
    }
}
