/*
 * Turns the result code of an input-method request into the opposite action on the fragment. A
 * code saying the keyboard stayed hidden calls showKeyboard, one saying it stayed shown calls
 * hideKeyboard, and other codes are only logged. setListener must be called before a result
 * arrives.
 */
package sw.viewer.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import sw.viewer.fragments.callbacks.RemoteDesktopFragment;

public class ResultListenerReceiver extends ResultReceiver {

    private RemoteDesktopFragment listener;
    public ResultListenerReceiver(Handler handler) {
        super(handler);
    }

    public void setListener(RemoteDesktopFragment receiver){
        this.listener = receiver;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
    	Log.e("onReceiveResult", "" + resultCode);
    	if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN)
    		listener.showKeyboard();
    	else if (resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN)
    	{
    	       listener.hideKeyboard();
    	}
    }
}
