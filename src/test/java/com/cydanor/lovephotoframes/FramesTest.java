/*
 * Exercises the frame screens: the frame grid and what a tap stores, the editor panning the photo
 * and saving it framed, the preview's delete and new-photo buttons, and ZoomTouchListener's pinch
 * arithmetic driven by hand-built MotionEvents. The static state these screens share,
 * SelectionHolder and ZoomTouchListener.matrix, is set by each test and cleared by AppTest.
 */
package com.cydanor.lovephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class FramesTest extends AppTest {

	// One event with a pointer at each (x, y) pair given.
	private static MotionEvent touch(int action, float... xy) {
		// Coordinates come as x, y pairs, so four numbers give two pointers; an odd trailing value
		// is dropped by the integer division.
		int count = xy.length / 2;
		PointerProperties[] properties = new PointerProperties[count];
		PointerCoords[] coords = new PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new PointerProperties();
			// Ids equal indices, so a pointer's id and its index in the event agree.
			properties[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Times, meta state and buttons are 0 and precision is 1; only the pointer positions
		// matter to the listener.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * Writes a 30 x 20 PNG and builds the intent PreviewClass is started with, giving the path
	 * under "picfile" just as the editor's save does.
	 */
	private static Intent previewOf(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return new Intent(RuntimeEnvironment.getApplication(), PreviewClass.class).putExtra("picfile", file.getPath());
	}

	@Test
	public void tappedFrameOpensEditor() {
		LoveFrames frames = Robolectric.buildActivity(LoveFrames.class).setup().visible().get();
		// Idling the main looper lets the grid lay out its cells, so getChildAt returns a view.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView)frames.findViewById(R.id.gridview);
		assertEquals(55, grid.getAdapter().getCount());
		// Child 3 is the fourth cell, which is expected to select loveframe4 and open the editor.
		grid.getChildAt(3).performClick();
		assertEquals(R.drawable.loveframe4, SelectionHolder.selectedFrame);
		assertEquals(LovePhotoFrameActivity.class.getName(), nextStarted(frames).getComponent().getClassName());
		assertTrue(frames.isFinishing());
	}

	@Test
	public void editorPansPhotoAndSavesItFramed() {
		// A uniform blue photo lets the centre pixel of the saved picture be checked for the
		// photo's colour.
		SelectionHolder.selectedBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		SelectionHolder.selectedBitmap.eraseColor(Color.BLUE);
		SelectionHolder.selectedFrame = R.drawable.loveframe1;
		LovePhotoFrameActivity editor = Robolectric.buildActivity(LovePhotoFrameActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();

		View photo = editor.findViewById(R.id.photo);
		float[] before = new float[9], after = new float[9];
		ZoomTouchListener.matrix.getValues(before);
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
		// A move from (50, 50) to (80, 70) is a pan of +30, +20, which must be added to the
		// translation that the editor set up.
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 70));
		((ImageView)photo).getImageMatrix().getValues(after);
		assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01);
		assertEquals(before[Matrix.MTRANS_Y] + 20, after[Matrix.MTRANS_Y], 0.01);

		editor.findViewById(R.id.save).performClick();
		Intent preview = nextStarted(editor);
		assertEquals(PreviewClass.class.getName(), preview.getComponent().getClassName());
		Bitmap saved = BitmapFactory.decodeFile(preview.getStringExtra("picfile"));
		// The test expects the frame to cover pixel (5, 5) with the colour of the frame drawable's
		// corner, and the photo to show through at the centre.
		int frameColour = BitmapFactory.decodeResource(editor.getResources(), R.drawable.loveframe1).getPixel(0, 0);
		assertEquals(frameColour, saved.getPixel(5, 5));
		assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
	}

	@Test
	public void previewDeletesFileOrStartsOver() throws Exception {
		File file = File.createTempFile("framed", ".png");
		// deleteOnExit removes the file left behind by the new-photo branch, which keeps it.
		file.deleteOnExit();
		PreviewClass preview = Robolectric.buildActivity(PreviewClass.class, previewOf(file)).setup().get();
		ImageView image = (ImageView)preview.findViewById(R.id.imagepreview);
		assertEquals(30, ((BitmapDrawable)image.getDrawable()).getBitmap().getWidth());
		preview.findViewById(R.id.delete).performClick();
		assertFalse(file.exists());
		// The toast text is the file's path followed by the fixed message.
		assertEquals(file.getPath() + " file deleted successfully.", ShadowToast.getTextOfLatestToast());
		Intent home = nextStarted(preview);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// Both buttons return to MainActivity with CLEAR_TOP | NEW_TASK and finish the preview;
		// only delete removes the file.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
		assertTrue(preview.isFinishing());

		preview = Robolectric.buildActivity(PreviewClass.class, previewOf(file)).setup().get();
		preview.findViewById(R.id.newphoto).performClick();
		assertTrue(file.exists());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, nextStarted(preview).getFlags());
		assertTrue(preview.isFinishing());
	}

	@Test
	public void pinchZoomsAboutFirstMidpointFromTenPixelsApart() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		ZoomTouchListener listener = new ZoomTouchListener();
		// A second pointer going down is ACTION_POINTER_DOWN with pointer index 1 placed in the
		// index bits.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		listener.onTouch(view, touch(MotionEvent.ACTION_DOWN, 100, 100));
		listener.onTouch(view, touch(secondDown, 100, 100, 200, 100));
		// The fingers start 100 apart around the midpoint (150, 100) and end 150 apart, so the
		// expected scale is 150 / 100 = 1.5 about that first midpoint.
		listener.onTouch(view, touch(MotionEvent.ACTION_MOVE, 75, 100, 225, 100));
		Matrix expected = new Matrix();
		expected.postScale(1.5f, 1.5f, 150, 100);
		assertEquals(expected, ZoomTouchListener.matrix);

		// The matrix is static and shared, so it is reset and a fresh listener is made before the
		// second case.
		ZoomTouchListener.matrix.reset();
		listener = new ZoomTouchListener();
		listener.onTouch(view, touch(MotionEvent.ACTION_DOWN, 100, 100));
		// Here the fingers start only 5 apart; spreading them to 150 must leave the scale at 1, so
		// no zoom starts from so close a pair.
		listener.onTouch(view, touch(secondDown, 100, 100, 105, 100));
		listener.onTouch(view, touch(MotionEvent.ACTION_MOVE, 100, 100, 250, 100));
		float[] values = new float[9];
		ZoomTouchListener.matrix.getValues(values);
		assertEquals(1f, values[Matrix.MSCALE_X], 0);
	}
}
