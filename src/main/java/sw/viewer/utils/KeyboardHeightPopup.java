/*
 * Measures the soft keyboard with an invisible popup window that is resized while input is shown.
 * On each global layout of the popup's content, it compares the display height with the bottom of
 * the visible window frame. It passes that difference and the orientation to the listener, giving
 * 0 when nothing covers the screen. show() must run once the activity's content view is attached,
 * setListener picks the receiver, and release() detaches it and dismisses the popup.
 */
package sw.viewer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import sw.viewer.LayoutIds;

public class KeyboardHeightPopup extends PopupWindow {

	private Activity activity;
	private View anchorView;
	private View contentView;
	private KeyboardHeightListener listener;

	private int portraitKeyboardHeight;
	private int landscapeKeyboardHeight;

	public KeyboardHeightPopup(final Activity activity) {
		super(activity);

		this.activity = activity;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(LayoutIds.LayoutResources, null, false);
		setContentView(contentView);

		// ADJUST_RESIZE shrinks the popup's window frame when the keyboard opens, and that
		// shrinking is what updateKeyboardHeight measures.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		anchorView = activity.findViewById(android.R.id.content);

		// Zero width keeps the popup out of sight, while full height lets its frame reach the
		// bottom edge that the keyboard covers.
		setWidth(0);
		setHeight(LayoutParams.MATCH_PARENT);

		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (contentView != null) {
					updateKeyboardHeight();
				}
			}

		});
	}

	private int getOrientation() {
		return activity.getResources().getConfiguration().orientation;
	}

	private void updateKeyboardHeight() {
		Point screenSize = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

		Rect rect = new Rect();
		contentView.getWindowVisibleDisplayFrame(rect);

		int orientation = getOrientation();
		// the keyboard covers the screen below the visible frame
		int keyboardHeight = screenSize.y - rect.bottom;

		// For example, display height 1920 and visible bottom 1200 give 720; with no keyboard the
		// frame reaches the bottom and the result is 0. Portrait and landscape heights are kept in
		// separate fields.
		if (keyboardHeight == 0) {
			notifyHeightChanged(0, orientation);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			portraitKeyboardHeight = keyboardHeight;
			notifyHeightChanged(portraitKeyboardHeight, orientation);
		} else {
			landscapeKeyboardHeight = keyboardHeight;
			notifyHeightChanged(landscapeKeyboardHeight, orientation);
		}
	}

	private void notifyHeightChanged(int height, int orientation) {
		if (listener != null) {
			listener.onKeyboardHeightChanged(height, orientation);
		}
	}

	public void release() {
		// The listener is cleared before dismiss so that layouts during teardown report to no one.
		listener = null;
		dismiss();
	}

	public void setListener(KeyboardHeightListener listener) {
		this.listener = listener;
	}

	public void show() {
		if (isShowing()) {
			return;
		}
		// Before the anchor is attached it has no window token and the popup is not shown, so the
		// caller must call show() again later. The transparent background keeps the popup
		// invisible.
		if (anchorView.getWindowToken() != null) {
			setBackgroundDrawable(new ColorDrawable(0));
			showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
		}
	}

}
