/*
 * Checks MainActivity's start screen: button sizes worked out from the display, an icon's store
 * link, and the camera and gallery flows, which must store the photo in SelectionHolder and open
 * the LoveFrames grid only when a picture was actually received.
 */
package com.cydanor.lovephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

public class MainActivityTest extends AppTest {

	// Every start, with or without a result, is recorded here, newest first.
	private IntentForResult started(MainActivity activity) {
		// Each call removes the record it returns, so a null after a result means nothing further
		// was started.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void startScreenSizesButtonsFromScreen() {
		MainActivity activity = start();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		RelativeLayout.LayoutParams camera = (RelativeLayout.LayoutParams)activity.findViewById(R.id.camera).getLayoutParams();
		RelativeLayout.LayoutParams gallery = (RelativeLayout.LayoutParams)activity.findViewById(R.id.gallery).getLayoutParams();
		// Worked for a 320-pixel width: the camera button is 240 wide and 64 high, with a left
		// margin of (320 - 240) / 2 = 40, centring it.
		assertEquals(width * 3 / 4, camera.width);
		assertEquals(width / 5, camera.height);
		assertEquals((width - width * 3 / 4) / 2, camera.leftMargin);
		// The cast truncates height / 2.5 the way an int conversion of that value must.
		assertEquals((int)(height / 2.5), camera.topMargin);
		assertEquals(height / 4, gallery.topMargin);
	}

	@Test
	public void otherAppIconOpensItsMarketPage() {
		MainActivity activity = start();
		activity.findViewById(R.id.i1).performClick();
		Intent intent = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.cydanor.wintersnowclock", intent.getDataString());
	}

	@Test
	public void cameraPhotoOpensFrameGridAndCancelChangesNothing() {
		MainActivity activity = start();
		activity.findViewById(R.id.camera).performClick();
		IntentForResult request = started(activity);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		// The camera request is expected with code 1888, and results are delivered back against
		// the same intent.
		assertEquals(1888, request.requestCode);

		// A cancelled result must leave the selection null and start nothing.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertNull(SelectionHolder.selectedBitmap);
		assertNull(started(activity));

		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The bitmap from the "data" extra is expected in SelectionHolder as the same object.
		assertSame(photo, SelectionHolder.selectedBitmap);
		assertEquals(LoveFrames.class.getName(), started(activity).intent.getComponent().getClassName());
	}

	@Test
	public void galleryPickIsDecodedAndUnreadableOneAsksAgain() throws Exception {
		MainActivity activity = start();
		activity.findViewById(R.id.gallery).performClick();
		IntentForResult request = started(activity);
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.intent.getData());
		// The gallery request uses request code 0.
		assertEquals(0, request.requestCode);

		File file = File.createTempFile("pick", ".png");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertEquals(64, SelectionHolder.selectedBitmap.getWidth());
		assertEquals(48, SelectionHolder.selectedBitmap.getHeight());
		assertEquals(LoveFrames.class.getName(), started(activity).intent.getComponent().getClassName());

		// This URI names a file that does not exist, so decoding must fail.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file + ".gone"))));
		// Only the picker again: the grid opens after a successful decode alone.
		IntentForResult again = started(activity);
		assertEquals(Intent.ACTION_PICK, again.intent.getAction());
		assertEquals(0, again.requestCode);
		assertNull(started(activity));
	}
}
