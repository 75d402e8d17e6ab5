/*
 * Shows a saved picture whose path arrives in the "picfile" intent extra, with two ways back to
 * MainActivity: one keeps the file and the other deletes it first. Both return paths clear the
 * activities above MainActivity and finish this screen.
 */
package com.cydanor.lovephotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class PreviewClass extends Activity{

	ImageView newButton, deleteButton;
	ImageView previewImage;
	String filePath;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.preview);
			
			filePath = getIntent().getStringExtra("picfile");
	
			newButton = (ImageView)findViewById(R.id.newphoto);
			deleteButton = (ImageView)findViewById(R.id.delete);
			previewImage = (ImageView)findViewById(R.id.imagepreview);
			
			// The file is decoded at full size, with no sampling options.
			Bitmap previewBitmap = BitmapFactory.decodeFile(filePath);
		
			previewImage.setImageBitmap(previewBitmap);
			
			newButton.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					// CLEAR_TOP brings an existing MainActivity to the front and removes every
					// activity above it in the task.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}
			});
			
			deleteButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					File file = new File(filePath);
					// The result of delete is not checked before the toast, which shows the full
					// path.
					file.delete();
					Toast.makeText(PreviewClass.this, filePath+" file deleted successfully.", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}
			});		
		} catch (Exception e) {
		}
		
		
	}
}
