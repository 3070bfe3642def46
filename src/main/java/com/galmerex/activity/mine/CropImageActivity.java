/*
 * Loads the image named by the "PATH" extra at reduced resolution, takes its centred square and
 * scales it to SIZE by SIZE pixels for preview. Confirming writes that bitmap as a JPEG into the
 * cache directory and returns its path under "PATH" with RESULT_OK. Cancel or a failed save
 * finishes with no result set.
 */
package com.galmerex.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.log.DebugLog;
import com.galmerex.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：取 PATH 所指图片中间的正方形并缩放为 SIZE 见方显示，确定后存入缓存目录，
 * 以 RESULT_OK 和新文件的 PATH 返回
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {
	private static final int SIZE = 300;
	private Bitmap mCropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		String path = getIntent().getStringExtra("PATH");
		// 先只读尺寸，按 2 的幂缩小读入，避免大照片占满内存
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inSampleSize = 1;
		BitmapFactory.decodeFile(path, opts);
		// Doubles the sample size while halving the shorter side once more still leaves at least
		// SIZE pixels. Example: a 4000 by 3000 photo tests 1500, 750 and 375 (each at least 300),
		// then 187, and stops at inSampleSize 8.
		while (Math.min(opts.outWidth, opts.outHeight) / (opts.inSampleSize * 2) >= SIZE) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap src = BitmapFactory.decodeFile(path, opts);
		if (src == null) {
			ToastUtil.showTextShort(this, R.string.crop_read_fail);
			finish();
			return;
		}
		int side = Math.min(src.getWidth(), src.getHeight());
		// Continuing the example, a decode of about 500 by 375 gives side 375 and an x offset of
		// (500 - 375) / 2 = 62, and that square is then scaled to 300 by 300.
		mCropped = Bitmap.createScaledBitmap(Bitmap.createBitmap(src, (src.getWidth() - side) / 2,
				(src.getHeight() - side) / 2, side, side), SIZE, SIZE, true);
		((ImageView) findViewById(R.id.iv_crop_image)).setImageBitmap(mCropped);
		findViewById(R.id.btn_crop_cancel).setOnClickListener(this);
		findViewById(R.id.btn_crop_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_crop_confirm) {
			// The fixed name means each confirm overwrites the previous crop.
			File file = new File(getCacheDir(), "crop_avatar.jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				mCropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				setResult(RESULT_OK, new Intent().putExtra("PATH", file.getPath()));
			} catch (IOException e) {
				DebugLog.e("DebugLog", "CropImageActivity:onClick " + Log.getStackTraceString(e));
				ToastUtil.showTextShort(this, R.string.crop_save_fail);
			}
		}
		// Runs for every click, so cancel and a failed save close the screen with the default
		// canceled result.
		finish();
	}
}
