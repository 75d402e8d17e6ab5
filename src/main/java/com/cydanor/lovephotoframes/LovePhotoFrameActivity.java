package com.cydanor.lovephotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Frame editor. The photo from SelectionHolder sits under the chosen frame; one finger pans it and
 * two fingers zoom it. Save writes the framed picture and opens PreviewClass with its path.
 */
public class LovePhotoFrameActivity extends Activity{

	private FrameLayout frameArea;
	private ImageView photoImage, frameImage, saveButton;
	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.photo_frame);
			frameArea = (FrameLayout)findViewById(R.id.framearea);
			photoImage = (ImageView)findViewById(R.id.photo);
			frameImage = (ImageView)findViewById(R.id.frame);
			saveButton = (ImageView)findViewById(R.id.save);

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;

			// The framed area is a square as wide as the screen.
			frameArea.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));

			Bitmap photo = SelectionHolder.selectedBitmap;
			// Starts with the photo scaled to cover the whole square; the listener moves it from
			// there.
			float scale = (float)screenWidth / Math.min(photo.getWidth(), photo.getHeight());
			ZoomTouchListener.matrix.setScale(scale, scale);
			photoImage.setImageBitmap(photo);
			photoImage.setImageMatrix(ZoomTouchListener.matrix);
			photoImage.setOnTouchListener(new ZoomTouchListener());

			frameImage.setImageResource(SelectionHolder.selectedFrame);

			saveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Draws the area as shown: the moved photo with the frame on top.
						Bitmap framed = Bitmap.createBitmap(frameArea.getWidth(), frameArea.getHeight(), Bitmap.Config.ARGB_8888);
						frameArea.draw(new Canvas(framed));

						File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
								"loveframe_" + System.currentTimeMillis() + ".png");
						FileOutputStream out = new FileOutputStream(file);
						framed.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.close();
						framed.recycle();

						Intent intent = new Intent(LovePhotoFrameActivity.this, PreviewClass.class);
						intent.putExtra("picfile", file.getAbsolutePath());
						startActivity(intent);
					} catch (Exception e) {
						Log.e("Error in save", e.toString());
					}
				}
			});
		} catch (Exception e) {
		}
	}
}
