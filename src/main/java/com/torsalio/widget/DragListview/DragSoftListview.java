/*
 * Lets the user reorder rows by dragging them. A touch-down on or right of a row's handle view
 * snapshots the row into a bitmap, which floats in a translucent window while the adapter hides
 * the source row. Each move repositions the floating image, auto-scrolls near the top or bottom
 * third, and shifts the rows the finger crosses by one item spacing with translate animations. Up
 * or cancel runs stopDrag and then drop, which makes the hidden row visible again. The touch
 * fields are shared across the whole gesture, and the adapter must be an
 * ActivitySelection.DragListAdapter because every step casts to it.
 */
package com.torsalio.widget.DragListview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.torsalio.ui.ActivitySelection;
import com.torsalio.utils.LogUtil;

@SuppressLint({"NewApi", "HandlerLeak"})
public class DragSoftListview extends ListView {

	// Length of each row shift animation in milliseconds.
	private static final int ANIMATION_DURATION = 200;

	private static final int DIRECTION_FORWARD = 1;
	// Vertical screen distance between the first two visible rows, in pixels; every row shift
	// moves a row by this much and it is also passed to the adapter as a height. It stays 0 if
	// fewer than two rows were visible when measured.
	private int itemSpacing = 0;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;

	private ImageView dragImageView;
	// Adapter position of the row currently under the finger.
	private int dragPosition;
	// Position where the drag began; it decides how a reversal is animated.
	private int originalPosition;

	// Position the dragged item is treated as occupying; updateDragPosition steps it one row at a
	// time toward dragPosition.
	private int movePosition;

	// Distance from the touched row's top to the touch y, so the floating image keeps the same
	// grab point under the finger.
	private int itemTouchOffset;

	// -1: no direction yet, 0: last move went down the list, 1: last move went up
	private int lastFlag = -1;
	// Row whose view is animated in the current step.
	private int animPosition;
	private int firstVisiblePosition;
	private int upTurnPosition;
	private int downTurnPosition;
	private int scrollStep;

	// Auto-scroll thresholds at one third and two thirds of the list height, set once by
	// getSpacing.
	private int upperBound;
	private int lowerBound;
	public static final int MSG_DROP = 0X1001;
	public static final int MSG_DRAG_MOVE = 0X1002;
	private boolean dragLocked = false;
	private boolean pendingDrag = false;
	// Keeps getSpacing to one run, on the first drag.
	private boolean spacingMeasured = false;
	private boolean dragDisabled;
	private Object dragItem;
	// Lets other code drive the same steps by message: MSG_DROP ends the drag and MSG_DRAG_MOVE
	// moves the image, each using arg1 as the y coordinate.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_DROP:

					stopDrag();
					drop(msg.arg1);
					break;
				case MSG_DRAG_MOVE:
					moveDragImage(msg.arg1);
					break;
			}

		}
	};
	// Whether the current step continues the previous direction; it flips on each reversal and
	// picks between the shift and reverse-shift animations.
	private boolean isSameDirection = true;
	// Raw minus local y of the down event, which converts list coordinates into the screen
	// coordinates the floating window uses.
	private int screenOffsetY;
	// View id of the drag handle inside each row; a row without a view of this id never starts a
	// drag.
	private int dragImageSourceId;

	public DragSoftListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(LAYER_TYPE_HARDWARE, null);
		dragItem = new Object();
		initWindowManager();
	}



	private void initWindowManager() {
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
	}

	// Example: with a list height of 900, upperBound is 300 and lowerBound 600; if the first two
	// rows sit at screen y 200 and 320, itemSpacing becomes 120.
	private void getSpacing() {
		spacingMeasured = true;
		upperBound = getHeight() / 3;
		lowerBound = getHeight() * 2 / 3;

		int[] one = new int[2];
		int[] two = new int[2];

		ViewGroup firstItem = (ViewGroup) getChildAt(0);
		ViewGroup secondItem = (ViewGroup) getChildAt(1);

		if (firstItem != null) {
			firstItem.getLocationOnScreen(one);
			if (secondItem != null) {
				secondItem.getLocationOnScreen(two);
				itemSpacing = Math.abs(two[1] - one[1]);
			}
		}
	}

	public void setDragImageSourceId(int dragImageSourceId) {
		this.dragImageSourceId = dragImageSourceId;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Only a fresh down event with no drag in progress can begin a drag.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && !dragDisabled && !dragLocked && !pendingDrag) {

			int x = (int) ev.getX();
			int y = (int) ev.getY();

			dragPosition = pointToPosition(x, y);
			movePosition = originalPosition = dragPosition;

			if (dragPosition == INVALID_POSITION) {
				return super.onInterceptTouchEvent(ev);
			}

			if (!spacingMeasured) {
				getSpacing();
			}

			ViewGroup item = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
			ActivitySelection.DragListAdapter mDragAdapter = (ActivitySelection.DragListAdapter) getAdapter();
			dragItem = mDragAdapter.getItem(dragPosition - getFirstVisiblePosition());
			// Example: a touch at local y 250 on a row whose top is 200 gives itemTouchOffset 50.
			itemTouchOffset = y - item.getTop();

			screenOffsetY = (int) (ev.getRawY() - y);
			View dragHandle = item.findViewById(dragImageSourceId);
			if (dragHandle == null) {
				return false;
			}
			LogUtil.log("WOWO",dragHandle.getLeft()+"<"+x);
			// only a touch on or right of the drag handle starts a drag
			if (x <= dragHandle.getLeft() - 20) {
				return super.onInterceptTouchEvent(ev);
			}
			// The cache is destroyed first so that the snapshot reflects the row as it looks now.
			item.destroyDrawingCache();
			item.setDrawingCacheEnabled(true);
			Bitmap bm = Bitmap.createBitmap(item.getDrawingCache(true));
			// The adapter hides the source row and is refreshed before the floating image appears,
			// so a gap opens where the row was.
			hideDropItem();
			mDragAdapter.initItemView();
			mDragAdapter.setInvisiblePosition(originalPosition);
			mDragAdapter.notifyDataSetChanged();
			showDragImage(bm, y);
			dragLocked = false;
			mDragAdapter.copyList();
		}

		// Ends the drag here as well, because up or cancel events may be intercepted before they
		// reach onTouchEvent.
		if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
				&& dragImageView != null) {
			stopDrag();
			drop((int) ev.getY());
		}

		return super.onInterceptTouchEvent(ev);
	}

	// Scales the view from zero to zero around its center, and fill-after keeps it at zero size
	// once the animation ends.
	public Animation getScaleAnimation() {
		Animation scaleAnimation = new ScaleAnimation(0f, 0f, 0f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setFillAfter(true);
		return scaleAnimation;
	}

	private void hideDropItem() {
		ActivitySelection.DragListAdapter ad = ((ActivitySelection.DragListAdapter) getAdapter());
		ad.showDropItem(false);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// While a drag is live, every event is consumed here and the list's own scrolling and
		// clicking are skipped.
		if (dragImageView != null && dragPosition != INVALID_POSITION && !dragDisabled) {
			int upY = (int) ev.getY();
			int action = ev.getAction();
			switch (action) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					stopDrag();
					drop(upY);
					break;
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					int moveY = (int) ev.getY();
					// The image is moved before the position update so the visuals follow the
					// finger first.
					moveDragImage(moveY);
					updateDragPosition(moveY);
					break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void exchangeItems(int prevPos, int currPos) {
		ActivitySelection.DragListAdapter mDragAdapter = (ActivitySelection.DragListAdapter) getAdapter();
		if (prevPos != currPos)
			mDragAdapter.exchangeCopy(prevPos, currPos);
	}

	private void updateDragPosition(int y) {
		ActivitySelection.DragListAdapter mDragAdapter = (ActivitySelection.DragListAdapter) getAdapter();
		// x is fixed at 0 so only the vertical coordinate picks the row.
		int position = pointToPosition(0, y);

		if (position != INVALID_POSITION && position != movePosition ) {
			firstVisiblePosition = getFirstVisiblePosition();

			dragPosition = position;
			// The adapter copy is swapped once for the whole jump, and then the loop animates one
			// row per step. Example: from movePosition 2 to row 5, offset is 3, and rows 3, 4 and
			// 5 each shift up by itemSpacing while movePosition walks to 5.
			exchangeItems(movePosition, dragPosition);
			int offset = dragPosition - movePosition;
			for(int i = 1; i<= Math.abs(offset); i++){
				int iOffset;
				if( offset > 0 ){
					if(lastFlag == -1){
						lastFlag = 0;
						isSameDirection = true;
					}
					// The previous move went up and this one goes down, so the direction reverses
					// and the animation kind flips.
					if(lastFlag == 1){
						upTurnPosition = position;
						lastFlag = 0;
						isSameDirection = !isSameDirection;
					}
					if(isSameDirection){
						animPosition = movePosition + 1;
					}else{
						// Once the finger is below the starting row again, the next row is shifted
						// as in a same-direction move and the flag flips back. Otherwise the
						// current row slides back to undo its earlier shift.
						if(originalPosition < position) {
							animPosition = movePosition + 1;
							isSameDirection = !isSameDirection;
						}
						else
							animPosition = movePosition;

					}
					iOffset = -itemSpacing;

					movePosition++;
				} else {
					if(lastFlag == -1){
						lastFlag = 1;
						isSameDirection = true;
					}
					// Mirror of the reversal above, for a move up after a move down.
					if(lastFlag == 0){
						downTurnPosition = position;
						lastFlag = 1;
						isSameDirection = !isSameDirection;
					}
					if(isSameDirection){
						animPosition = movePosition - 1;
					}else{
						if(originalPosition > position){
							animPosition = movePosition - 1;
							isSameDirection = !isSameDirection;
						}
						else
							animPosition = movePosition;
					}

					iOffset = itemSpacing;
					movePosition--;
				}
				// Each step's spacing, direction and flag are copied into the adapter.
				mDragAdapter.setHeight(itemSpacing);
				mDragAdapter.setIsSameDragDirection(isSameDirection);
				mDragAdapter.setLastFlag(lastFlag);

				ViewGroup moveItem = (ViewGroup) getChildAt(animPosition - getFirstVisiblePosition());

				// A reverse animation starts the row displaced by the opposite offset and slides
				// it back to its layout position.
				Animation animation = isSameDirection ? createShiftAnimation(0,
						iOffset) : createReverseShiftAnimation(0, -iOffset);
				moveItem.startAnimation(animation);
			}

		}
	}

	private void resetDropState(int prevPos, int newPos) {
		ActivitySelection.DragListAdapter mDragAdapter = (ActivitySelection.DragListAdapter) getAdapter();
		// Clearing the invisible position and refreshing makes the dropped row draw again.
		mDragAdapter.setInvisiblePosition(INVALID_POSITION);

		mDragAdapter.showDropItem(true);
		mDragAdapter.notifyDataSetChanged();

	}

	private void showDragImage(Bitmap cutBitmap, int y) {

		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP;
		windowParams.x = 0;
		// Places the window at the row's screen top. Example: local y 250, offset 50 and screen
		// offset 150 give 350.
		windowParams.y = y - itemTouchOffset + screenOffsetY;

		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// The window is not touchable, so touches keep reaching the list underneath.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.windowAnimations = 0;
		// The image is slightly transparent until the first move sets it to fully opaque.
		windowParams.alpha = 0.8f;
		windowParams.format = PixelFormat.TRANSLUCENT;
		ImageView dragHolder = new ImageView(getContext());
		dragHolder.setImageBitmap(cutBitmap);
		windowManager.addView(dragHolder, windowParams);
		dragImageView = dragHolder;
	}

	public void moveDragImage(int y) {
		int offsetTop = y - itemTouchOffset;
		// The image moves only while the row top would stay at or below the list top, but
		// auto-scroll runs on every call.
		if (dragImageView != null && offsetTop >= 0) {
			windowParams.alpha = 1f;
			windowParams.y = y - itemTouchOffset + screenOffsetY;
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
		autoScroll(y);
	}

	public void autoScroll(int y) {
		// Example with bounds 300 and 600: y 100 gives a step of 21, which pulls the content
		// toward the start; y 700 gives -101/10, which truncates to -10; y 450 gives 0, which
		// keeps the row in place.
		if (y < upperBound) {
			scrollStep = (upperBound - y) / 10 + 1;
		} else if (y > lowerBound) {
			scrollStep = -(y - lowerBound + 1) / 10;
		} else {
			scrollStep = 0;
		}
		View dragView = getChildAt(dragPosition - getFirstVisiblePosition());
		int top = dragView.getTop();
		// Re-anchors the dragged row at its top plus the step, so each move event scrolls by one
		// step.
		setSelectionFromTop(dragPosition, top + scrollStep);
	}

	public void stopDrag() {
		dragLocked = false;

		// The window is removed only once, and clearing the reference makes later touch checks see
		// that no drag is active.
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
		// Direction state is reset so the next drag starts with no direction.
		isSameDirection = true;
		lastFlag = -1;
		ActivitySelection.DragListAdapter mDragAdapter = (ActivitySelection.DragListAdapter) getAdapter();
		mDragAdapter.setLastFlag(lastFlag);
		mDragAdapter.pastList();
	}

	public void drop(int y) {

		int pos = 0;
		resetDropState(pos, y);
	}

	private Animation createShiftAnimation(int xOffset, int yOffset) {
		// Moves the view from its place by the given absolute pixels, and fill-after holds it
		// there after 200 ms. The AccelerateInterpolator set last is the one in effect.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE,
				xOffset, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE,
				yOffset);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(true);
		animation.setDuration(ANIMATION_DURATION);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	private Animation createReverseShiftAnimation(int xOffset, int yOffset) {
		Animation animation = new TranslateAnimation(
				Animation.ABSOLUTE, xOffset, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.ABSOLUTE, yOffset, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(true);
		animation.setDuration(ANIMATION_DURATION);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}
}
