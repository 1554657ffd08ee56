/*
 * Lets the user drag a centered image with a finger, tilting it as it moves, and reports through a
 * listener when the image crosses a horizontal threshold, comes back to center, is let go or flies
 * out. The touch listener drives a three-state machine (idle, dragging, flying out) over a shared
 * Matrix. That matrix is always compared with baseMatrix, the centered position recorded by
 * resetImage. A drag released at least a tenth of the view width from that base hands control to a
 * Handler loop that shifts the image diagonally every 10 ms until its translation reaches the
 * view's width and height. A shorter drag snaps back. The image is first centered only once
 * onMeasure has seen a nonzero size.
 */
package com.quatelin.dating.quickmatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quatelin.baselibs.util.Log;

@SuppressLint("RtlHardcoded")
public class QuickMatchImageView extends ImageView{
	
	private enum MoveDirection
	{
		LEFT,	// 向左
		RIGHT,	// 向右
		CENTER	// 居中
	};

	/**
	 * Quadrants are in screen terms, with y growing downward, so FIRST means to the right of and
	 * above the reference point.
	 */
	private enum Quadrant
	{
		FIRST,		//	第一象限		右上
		SECOND,		//	第二象限		左上
		THIRD,		//	第三象限		左下
		FOURTH		//	第四象限		右下
	};
	
	private enum TouchState {
		NONE,		// 释放
		DRAG,		// 拖动
		RELEASE		// 正在惯性移动中
	};
	
	/**
	 * Pixel distance, checked per axis, below which a down-to-up gesture counts as a click.
	 */
	static final int TOUCH_SLOP = 3;
	
	private int alpha;

	/**
	 * Side of the threshold that the last ACTION_MOVE reported; direction callbacks fire only when
	 * this changes, and it picks which release callback runs.
	 */
	private MoveDirection			moveDirection = MoveDirection.CENTER;
	/**
	 * quadrant is where the finger landed relative to the view center and sets the tilt direction;
	 * anchorQuadrant is where the image has moved relative to its base and sets the fly-out
	 * direction.
	 */
	private Quadrant				quadrant = Quadrant.FIRST;
	private Quadrant				anchorQuadrant = Quadrant.FIRST;
	private TouchState state;
	private Matrix matrix = new Matrix();
	/**
	 * Matrix of the centered image; every translation test subtracts its translation so that only
	 * the drag offset is compared.
	 */
	private Matrix baseMatrix = new Matrix();
	private PointF lastTouch = new PointF();
	private PointF downTouch = new PointF();
	
	private int viewWidth;
	private int viewHeight;
	
	/**
	 * Last nonzero measured size, so that resetImage runs only when the size changes.
	 */
	private int lastWidth;
	private int lastHeight;
	private Handler restoreHandler;
	
	private OnQuickMatchImageViewLinstener listener = null;
	
	public QuickMatchImageView(Context context) {
		super(context);
		init(context);
	}

	public QuickMatchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void init(Context c){
		super.setClickable(true);
		state = TouchState.NONE;
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);

		restoreHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// read current translation of image
				float[] m = new float[9];
				matrix.getValues(m);
				float transX = m[Matrix.MTRANS_X];
				float transY = m[Matrix.MTRANS_Y];
				
				// keep moving image away until it leaves the view
				if(Math.abs(transX) < viewWidth || Math.abs(transY)< viewHeight) {
					// Each tick adds 50 px on both axes toward the anchor quadrant; for example,
					// FIRST moves right and up. The values read above are the absolute
					// translation, base offset included, and the loop goes on while either axis is
					// still under the view size.
					switch(anchorQuadrant) {
						case FIRST:
							transX = 50;
							transY = -50;
							break;
						case SECOND:
							transX = -50;
							transY = -50;
							break;
						case THIRD:
							transX = -50;
							transY = 50;
							break;
						case FOURTH:
							transX = 50;
							transY = 50;
							break;
						default:
							break;
					}
					
					matrix.postTranslate(transX, transY);
					
					// post loop message
					restoreHandler.sendEmptyMessageDelayed(0, 10);
					
					setImageMatrix(matrix);
					invalidate();
				}
				else {
					// The fly-out is finished; only now can a new ACTION_DOWN start a drag, since
					// down is ignored outside NONE.
					state = TouchState.NONE;
					
					if(null != listener){
						listener.OnMoveOut();
					
					}
					
				}
				super.handleMessage(msg);
			}
		};
		setOnTouchListener(new OnTouchListener() {        	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PointF current = new PointF(event.getX(), event.getY());
				float dx = 0;
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(state == TouchState.NONE) {
						PointF p = getScreenLocation(v);
						
						//按钮触摸检测简单的处理
						boolean bInButton = false;
						// Touches that this test places within 20 px of either side edge start no
						// drag.
						if((p.x + v.getWidth() - current.x) < 20  || (current.x - p.x)<20){
							bInButton = true;
						}
						if(!bInButton){
							// Keeps the parent from taking over the gesture while the image is
							// dragged; interception is allowed again on ACTION_UP.
							v.getParent().requestDisallowInterceptTouchEvent(true);
							state = TouchState.DRAG;
							moveDirection = MoveDirection.CENTER;
							lastTouch.set(current);
							downTouch.set(lastTouch);
							// Recenters the image and resets baseMatrix, so every later offset is
							// measured from the start of this drag.
							resetImage();

							determineQuadrant(current);

							if(null != listener){
								listener.OnDrag();
							}
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if(state == TouchState.DRAG) {
						dx = current.x - lastTouch.x;
						float dy = current.y - lastTouch.y;
						
						lastTouch.set(current.x, current.y);
						matrix.postTranslate(dx, dy);
						
						// The pivot is the current point, because lastTouch was just set to it.
						// The rotation is dx/30 degrees: a 60 px move to the right tilts the image
						// 2 degrees clockwise when it was grabbed in the upper half, and
						// counter-clockwise when grabbed in the lower half.
						switch(quadrant) {
							case FIRST:
								matrix.postRotate(dx / 30, (current.x + lastTouch.x)/2, (current.y + lastTouch.y)/2);
								break;
								
							case SECOND:
								matrix.postRotate(dx / 30, (current.x + lastTouch.x)/2, (current.y + lastTouch.y)/2);
								break;
								
							case THIRD:
								matrix.postRotate(-dx / 30, (current.x + lastTouch.x)/2, (current.y + lastTouch.y)/2);
								break;
								
							case FOURTH:
								matrix.postRotate(-dx / 30, (current.x + lastTouch.x)/2, (current.y + lastTouch.y)/2);
								break;
								
							default:
								
								break;
						}
						
						
						// obtain image x translation
						float[] matrixValue = new float[9];
						matrix.getValues(matrixValue);

						// obtain base translation
						float[] baseMatrixValue = new float[9];
						baseMatrix.getValues(baseMatrixValue);
						
						// Only the horizontal offset from base decides the direction; with a 1000
						// px wide view the threshold is 100 px, so a transX of -150 reports LEFT.
						float transX = matrixValue[Matrix.MTRANS_X] - baseMatrixValue[Matrix.MTRANS_X];
						
						// translation > width / 10, call back
						if(Math.abs(transX) > viewWidth / 10) {
							// left
							if(transX < 0) {
								// Fires once per change of side, not on every move event.
								if(moveDirection != MoveDirection.LEFT) {
									moveDirection = MoveDirection.LEFT;
									if(null != listener) {
										listener.OnMoveLeft();
									}
								}
							}
							else {	// right
								if(moveDirection != MoveDirection.RIGHT) {
									moveDirection = MoveDirection.RIGHT;
									if(null != listener) {
										listener.OnMoveRight();
									}
								}
							}
						}
						else {
							if(moveDirection != MoveDirection.CENTER) {
								moveDirection = MoveDirection.CENTER;
								if(null != listener) {
									listener.OnMoveCenter();
								}
							}
						}
						
						// Recomputed on every move, so the fly-out direction follows where the
						// image ended up, not where the finger started.
						anchorQuadrant = computeQuadrant();
					}
					break;
				case MotionEvent.ACTION_UP:
					if(state == TouchState.DRAG) {
						v.getParent().requestDisallowInterceptTouchEvent(false);
						
						// Truncated to int, so a 2.9 px move still counts as a click with
						// TOUCH_SLOP 3.
						int xDiff = (int) Math.abs(current.x - downTouch.x);
	                    int yDiff = (int) Math.abs(current.y - downTouch.y);
	                    if (xDiff < TOUCH_SLOP && yDiff < TOUCH_SLOP) {
	                        performClick();
	                    }
						
						// obtain image x translation
						float[] matrixValue = new float[9];
						matrix.getValues(matrixValue);

						// obtain base translation
						float[] baseMatrixValue = new float[9];
						baseMatrix.getValues(baseMatrixValue);
						
						float transX = matrixValue[Matrix.MTRANS_X] - baseMatrixValue[Matrix.MTRANS_X];
						if(Math.abs(transX) < viewWidth / 10) {
							// moved too little: restore the image and call OnRestore
							state = TouchState.NONE;
							resetImage();
							if(listener != null) {
								listener.OnRestore();
							}
						}
						else {
							// RELEASE is set before the loop starts so that resetImage, for
							// example from onMeasure, leaves the flying image alone and new
							// touches are ignored.
							state = TouchState.RELEASE;
							restoreHandler.sendEmptyMessage(0);
							
							// CENTER gets no release callback.
							switch(moveDirection) {
							case LEFT:
								if(listener != null) {
									listener.OnReleaseLeft();
								}
								break;
							case RIGHT:
								if(listener != null) {
									listener.OnReleaseRight();
								}
								break;
							default:
								break;
							}
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// A second finger lifting ends the drag state directly, skipping the snap-back
					// and fly-out paths above.
					state = TouchState.NONE;
					break;

				}

				// Pushes matrix to the view after every event, ignored ones included.
				setImageMatrix(matrix);
				invalidate();
				return true;
			}
		});
	}

	/**
	 * Centers the drawable at its intrinsic size with no scaling, makes it fully opaque and
	 * records that position as baseMatrix; a 600x400 image in a 1000x800 view is translated by
	 * (200, 200).
	 */
	public void resetImage() {
		// do nothing when image is being released
		if(state == TouchState.RELEASE)
			return;
		
		Drawable d = getDrawable();// 图片
		if (null != d) {
			int intrinsicWidth = d.getIntrinsicWidth();
			int intrinsicHeight = d.getIntrinsicHeight();
			
			// With no drawable or a zero intrinsic size, the matrix and baseMatrix stay as they
			// were.
			if(0 == intrinsicWidth || 0 == intrinsicHeight)
				return;
			
			float tranY =(viewHeight - intrinsicHeight * 1.0f);
			float tranX =(viewWidth - intrinsicWidth * 1.0f);
			
			matrix.setTranslate(tranX / 2f, tranY / 2f);   
			baseMatrix.set(matrix);
			
			alpha = 255;
			setImageAlpha(255);
			
			// 默认图片居中显示
			setImageMatrix(matrix);
		}
	}
	
	/**
	 * Classifies the drag offset from baseMatrix; an offset of exactly zero on either axis falls
	 * through to FIRST.
	 */
	public Quadrant computeQuadrant() {
		Quadrant quadrant = Quadrant.FIRST;
		float[] matrixValue = new float[9];
		matrix.getValues(matrixValue);
		
		float[] baseMatrixValue = new float[9];
		baseMatrix.getValues(baseMatrixValue);
		
		// translation of image
		float translation_x = matrixValue[Matrix.MTRANS_X] - baseMatrixValue[Matrix.MTRANS_X];
		float translation_y = matrixValue[Matrix.MTRANS_Y] - baseMatrixValue[Matrix.MTRANS_Y];
		
		if(translation_x > 0 && translation_y < 0) {
			quadrant = Quadrant.FIRST;
		}
		else if(translation_x < 0 && translation_y < 0) {
			quadrant = Quadrant.SECOND;
		}
		else if(translation_x < 0 && translation_y > 0) {
			quadrant = Quadrant.THIRD;
		}
		else if(translation_x > 0 && translation_y > 0) {
			quadrant = Quadrant.FOURTH;
		}
		return quadrant;
	}
	
	public void setListener(OnQuickMatchImageViewLinstener l){
		listener = l;
	}
	
	@Override  
	protected void onDraw(Canvas canvas) {  
		super.onDraw(canvas);  
	}
	
	@Override  
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {  
		super.onLayout(changed, left, top, right, bottom);  
	}  
	
	@Override  
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)    
	{  
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	
		// 直接取控件的测量宽高
	    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
	    viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		
	   // Only a new, nonzero size recenters the image, so repeated measure passes at the same size
	   // leave a drag in place.
	   if((lastWidth != viewWidth || lastHeight != viewHeight) && viewWidth != 0 && viewHeight != 0) {
		   lastHeight = viewHeight;
		   lastWidth = viewWidth;
		   
		   Log.d("QuickMatch.QuickMatchImageView","onMeasure( viewWidth : " + String.valueOf(viewWidth) + ", viewHeight : " + String.valueOf(viewHeight) + " )");
		   
		   resetImage();
	   }
	}  
	
	private PointF getScreenLocation(View view) {
	    int[] location = {0, 0};
	    view.getLocationOnScreen(location);
	    PointF p = new PointF();
	    p.x = location[0];
	    p.y = location[1];
	    return p;
	}
	
	/**
	 * 更据点击位置，准确判断当前象限
	 * @param touchPoint 触摸点
	 */
	private void determineQuadrant(PointF touchPoint) {
		// Integer halves of the view size; a touch exactly on either center line matches no branch
		// and keeps the previous quadrant.
		float centerX = viewWidth / 2;
		float centerY = viewHeight / 2;
		if(touchPoint.x > centerX && touchPoint.y < centerY) {
			quadrant = Quadrant.FIRST;
		}
		else if(touchPoint.x < centerX && touchPoint.y < centerY) {
			quadrant = Quadrant.SECOND;
		}
		else if(touchPoint.x < centerX && touchPoint.y > centerY) {
			quadrant = Quadrant.THIRD;
		}
		else if(touchPoint.x > centerX && touchPoint.y > centerY) {
			quadrant = Quadrant.FOURTH;
		}
	}
}
