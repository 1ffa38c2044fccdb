/*
 * Loads a picture through ImageLoader into a ZoomImageView that is built in code and added to the
 * container; a progress bar and a message stay up until a picture arrives. Each drawable set on
 * the view runs its listener, which hides both. A delayed runnable shows the failure text if the
 * view is still empty after LOAD_TIMEOUT_MS. ZoomImageView puts a touch-driven zoom matrix on top
 * of a fit-to-view base matrix, and applyMatrix clamps the result to the screen.
 */
package com.k2b.smartshare.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.k2b.smartshare.R;
import com.k2b.smartshare.imagemanager.ImageLoader;

/**
 * Shows the picture at the "image" extra (a URL) full screen, zoomable with two fingers and movable
 * with one; a double tap resets it. The "alternateImage" extra (usually the thumbnail) is shown
 * when "image" is missing or empty, and meanwhile and instead when "image" does not load.
 */
public class PinchZoomActivity extends AppCompatActivity {

	private Context context;
	private ImageLoader imageLoader;
	private ZoomImageView iv_zoom;
	private ZoomImageView iv_alternate;
	private ProgressBar pb_loading;
	private TextView tv_message;

	private String image;
	private String alternateImage;

	/** How long to wait for a picture before saying it could not be loaded. */
	private static final long LOAD_TIMEOUT_MS = 60000;
	/**
	 * Bound to the thread that creates the activity, the main thread, so the timeout runs where
	 * the views may be touched.
	 */
	private final Handler handler = new Handler();
	private final Runnable loadTimeout = new Runnable() {

		@Override
		public void run() {
			// A picture that arrived in time leaves the screen as it is; only an empty view gets
			// the failure text.
			if (iv_zoom.getDrawable() == null) {
				pb_loading.setVisibility(View.GONE);
				tv_message.setText(R.string.pinch_zoom_load_failed);
				tv_message.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		setContentView(R.layout.activity_pinch_zoom);
		context = this;
		imageLoader = new ImageLoader(context);

		FrameLayout fl_container = (FrameLayout) findViewById(R.id.fl_pinch_zoom_container);
		pb_loading = (ProgressBar) findViewById(R.id.pb_pinch_zoom);
		tv_message = (TextView) findViewById(R.id.tv_pinch_zoom_message);

		iv_zoom = new ZoomImageView(context);
		iv_zoom.setContentDescription(getString(R.string.pinch_zoom_description));
		fl_container.addView(iv_zoom, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		Intent intent = getIntent();
		image = intent.getStringExtra("image");
		alternateImage = intent.getStringExtra("alternateImage");
		showImage();
	}

	private static boolean isEmpty(String url) {
		return url == null || url.trim().isEmpty();
	}

	private void showImage() {
		// With no address at all, the progress bar goes, the message shows with the layout's own
		// text, and no timeout is set.
		if (isEmpty(image) && isEmpty(alternateImage)) {
			pb_loading.setVisibility(View.GONE);
			tv_message.setVisibility(View.VISIBLE);
			return;
		}
		// Set before any DisplayImage call, so a picture set during the call itself still hides
		// the progress bar.
		iv_zoom.setOnImageSetListener(new Runnable() {

			@Override
			public void run() {
				pb_loading.setVisibility(View.GONE);
				tv_message.setVisibility(View.GONE);
			}
		});
		// Removed only in onDestroy; if a picture came first, the run finds a drawable and does
		// nothing.
		handler.postDelayed(loadTimeout, LOAD_TIMEOUT_MS);

		if (isEmpty(image)) {
			imageLoader.DisplayImage(alternateImage, iv_zoom);
			return;
		}

		imageLoader.DisplayImage(image, iv_zoom);

		// Skipped when the fallback is blank or the same address, which would only load the same
		// picture twice.
		if (!isEmpty(alternateImage) && !alternateImage.equals(image)) {
			// The fallback loads into a view that is never shown; whichever arrives first, the
			// picture from "image" replaces it on the screen when it comes.
			iv_alternate = new ZoomImageView(context);
			iv_alternate.setOnImageSetListener(new Runnable() {

				@Override
				public void run() {
					Drawable fallback = iv_alternate.getDrawable();
					// Copies only while the main view is still empty and the fallback is a bitmap;
					// setImageBitmap goes through setImageDrawable, so the main view's listener
					// fires and its zoom resets.
					if (iv_zoom.getDrawable() == null && fallback instanceof BitmapDrawable) {
						iv_zoom.setImageBitmap(((BitmapDrawable) fallback).getBitmap());
					}
				}
			});
			imageLoader.DisplayImage(alternateImage, iv_alternate);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops a pending timeout from touching the views after the activity is gone.
		handler.removeCallbacks(loadTimeout);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * An ImageView that fits its picture to the view and scales and moves it by touch through its
	 * image matrix.
	 */
	static class ZoomImageView extends ImageView {

		/**
		 * Upper bound of zoom relative to the fitted picture; the lower bound is 1, the fitted
		 * size.
		 */
		private static final float MAX_ZOOM = 5f;

		/**
		 * baseMatrix fits the picture into the view, zoomMatrix holds the user's scaling and moves
		 * on top of it, and drawMatrix is their product handed to the view.
		 */
		private final Matrix baseMatrix = new Matrix();
		private final Matrix zoomMatrix = new Matrix();
		private final Matrix drawMatrix = new Matrix();
		private final ScaleGestureDetector scaleDetector;
		private final GestureDetector gestureDetector;
		/**
		 * Product of the scale factors applied to zoomMatrix, kept so onScale can clamp the total.
		 */
		private float zoom = 1f;
		private Runnable onImageSetListener;

		ZoomImageView(Context context) {
			super(context);
			// MATRIX makes the view draw through setImageMatrix instead of its own scaling.
			setScaleType(ScaleType.MATRIX);
			scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					float factor = detector.getScaleFactor();
					// Clamps the total, then scales by only what is left: at zoom 4 a factor of
					// 1.5 would give 6, which is clamped to 5, so the applied factor becomes 1.25.
					float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
					factor = target / zoom;
					zoom = target;
					zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					applyMatrix();
					return true;
				}
			});
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

				@Override
				public boolean onDown(MotionEvent e) {
					return true;
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					// distanceX and distanceY are the old position minus the new, so they are
					// negated for the picture to follow the finger.
					zoomMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
					return true;
				}

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					resetZoom();
					return true;
				}
			});
		}

		void setOnImageSetListener(Runnable listener) {
			this.onImageSetListener = listener;
		}

		float getZoom() {
			return zoom;
		}

		@Override
		public void setImageDrawable(Drawable drawable) {
			super.setImageDrawable(drawable);
			// Any new picture drops the old zoom and is fitted afresh.
			resetZoom();
			// Clearing the picture with null does not count as a load, so the listener does not
			// run.
			if (drawable != null && onImageSetListener != null) {
				onImageSetListener.run();
			}
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// The fit depends on the view size, which is 0 before the first layout, so it is
			// redone once the size is known.
			resetZoom();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Without a picture, touches get the plain ImageView handling.
			if (getDrawable() == null) {
				return super.onTouchEvent(event);
			}
			scaleDetector.onTouchEvent(event);
			// Scrolls are not fed during a pinch, so two fingers do not also pan.
			if (!scaleDetector.isInProgress()) {
				gestureDetector.onTouchEvent(event);
			}
			// Claims every touch so the rest of the gesture keeps coming to this view.
			return true;
		}

		void resetZoom() {
			// Called from the super constructor through setImageDrawable, before the fields exist.
			if (baseMatrix == null) {
				return;
			}
			zoom = 1f;
			zoomMatrix.reset();
			baseMatrix.reset();
			Drawable drawable = getDrawable();
			// A missing view size, or a picture with no intrinsic size, leaves baseMatrix as the
			// identity.
			if (drawable != null && getWidth() > 0 && getHeight() > 0
					&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
				// CENTER scales to fit inside the view and centres the result: a 1000x500 picture
				// in a 500x800 view gets scale 0.5, shows at 500x250 and sits 275 px from the top.
				baseMatrix.setRectToRect(
						new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
						new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
			}
			applyMatrix();
		}

		/**
		 * Keeps the picture from being moved off the screen, then shows it.
		 */
		private void applyMatrix() {
			Drawable drawable = getDrawable();
			if (drawable != null && getWidth() > 0 && getHeight() > 0) {
				drawMatrix.set(baseMatrix);
				drawMatrix.postConcat(zoomMatrix);
				RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				drawMatrix.mapRect(bounds);
				float dx = 0;
				float dy = 0;
				// A side no wider than the view is centred; a wider side is pushed so no gap shows
				// at its edges. In a view 500 wide, a picture 1000 wide whose left edge is at 100
				// gets dx = -100.
				if (bounds.width() <= getWidth()) {
					dx = (getWidth() - bounds.width()) / 2 - bounds.left;
				} else if (bounds.left > 0) {
					dx = -bounds.left;
				} else if (bounds.right < getWidth()) {
					dx = getWidth() - bounds.right;
				}
				if (bounds.height() <= getHeight()) {
					dy = (getHeight() - bounds.height()) / 2 - bounds.top;
				} else if (bounds.top > 0) {
					dy = -bounds.top;
				} else if (bounds.bottom < getHeight()) {
					dy = getHeight() - bounds.bottom;
				}
				// The correction also goes into zoomMatrix, so the next gesture starts from the
				// clamped position instead of drifting further out.
				zoomMatrix.postTranslate(dx, dy);
				drawMatrix.postTranslate(dx, dy);
				setImageMatrix(drawMatrix);
			} else {
				// Before layout, or without a picture, there is nothing to clamp against, so only
				// the fit is applied.
				setImageMatrix(baseMatrix);
			}
		}
	}
}
