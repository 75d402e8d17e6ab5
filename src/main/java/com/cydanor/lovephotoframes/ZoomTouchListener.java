/*
 * Pans and pinch-zooms an ImageView by editing a transform matrix on each touch event and applying
 * it to the view. At the start of a gesture, matrix is copied into savedMatrix. Each move then
 * rebuilds matrix from that copy plus the total translation or scale since the start, so changes
 * do not compound. Both matrices are static, so every instance shares them.
 */
package com.cydanor.lovephotoframes;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

public final class ZoomTouchListener implements OnTouchListener{

	public static Matrix matrix = new Matrix();
	public static Matrix savedMatrix = new Matrix();

	// 0 = none, 1 = drag, 2 = zoom
	int touchMode = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the second pointer went down; the zoom scale is the current spacing
	 * divided by this.
	 */
	float oldDist = 1f;
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		ImageView bitmapLayout = (ImageView)v;

		String eventNames[]={"DOWN","UP","MOVE","CANCEL","OUTSIDE","POINTER_DOWN","POINTER_UP","7?","8?","9?"};
        StringBuilder sb = new StringBuilder();
        int action=event.getAction();
        // Masking strips the pointer-index bits and leaves the action code. Shifting by
        // ACTION_POINTER_ID_SHIFT recovers the index of the pointer that went down or up.
        int actionCode=action&MotionEvent.ACTION_MASK;
        sb.append("event ACTION_").append(eventNames[actionCode]);
        if (actionCode==MotionEvent.ACTION_POINTER_DOWN ||actionCode==MotionEvent.ACTION_POINTER_UP) {
            sb.append("(pid ").append(action>>MotionEvent.ACTION_POINTER_ID_SHIFT);
            sb.append(")");
        }
        sb.append("[");
        for (int i=0;i<event.getPointerCount();i++) {
            sb.append("#").append(i);
            sb.append("(pid ").append(event.getPointerId(i));
            sb.append(")=").append((int) event.getX(i));
            sb.append(",").append((int) event.getY(i));
            if (i+1<event.getPointerCount()) sb.append(";");
            
        }
        sb.append("]");
        
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			// Saving the matrix at touch-down lets every MOVE apply the full offset from
			// startPoint to that saved state.
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Spacing of 10 pixels or less is ignored, so fingers almost on top of each other
			// cannot produce a huge scale ratio; zoom mode is then not entered.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				// The zoom pivots on the midpoint between the two fingers, fixed for the whole
				// gesture: fingers at (100,200) and (300,400) give (200,300).
				midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				touchMode = 2;
			}
			break;
		case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture. A finger still down will not drag again until a
			// fresh DOWN arrives.
			touchMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startPoint.x,
				event.getY() - startPoint.y);
				}else if (touchMode == 2) {
					float newDist = spacing(event);
					if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Scale is relative to the spacing at gesture start: fingers 100 apart that
					// are now 150 apart apply 1.5 to savedMatrix.
					float scale = (newDist / oldDist);
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}
		// The matrix is applied on every event, even unchanged ones. It only shows when the
		// ImageView's scale type is MATRIX.
		bitmapLayout.setImageMatrix(matrix);

		// Returning true consumes the event, so this view keeps receiving the rest of the gesture.
		return true;
	}
	
	// distance between the first two pointers
	private final static float spacing(MotionEvent event) {
		// This is reached only on pointer-down or during zoom moves, when two pointers are
		// present. Pointers at (0,0) and (30,40) give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
		}
}
