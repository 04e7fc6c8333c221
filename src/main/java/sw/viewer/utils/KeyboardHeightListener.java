/*
 * Callback for a new soft-keyboard height paired with the current orientation value.
 */
package sw.viewer.utils;

public interface KeyboardHeightListener {
	public void onKeyboardHeightChanged(int height, int orientation);
}
