package com.google.android.material.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.google.android.material.snackbar.Snackbar: a short message in a bar at the
 * bottom of the screen. The bar ({@link SnackbarLayout}) holds a text view with the id
 * {@code R.id.snackbar_text} and an action button; it is added to the nearest CoordinatorLayout
 * or content view above the given view, and removed after its duration. One bar shows at a
 * time: showing a new one dismisses the one showing. Showing and dismissing happen on the main
 * thread, whichever thread asks.
 */
public class Snackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final long SHORT_DURATION_MS = 1500;
    private static final long LONG_DURATION_MS = 2750;

    private static Snackbar current;

    private final ViewGroup targetParent;
    private final SnackbarLayout view;
    private final TextView textView;
    private final Button actionView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new ArrayList<>();
    private int duration;
    private boolean shown;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            dispatchDismiss(Callback.DISMISS_EVENT_TIMEOUT);
        }
    };

    private Snackbar(ViewGroup parent) {
        targetParent = parent;
        Context context = parent.getContext();
        view = new SnackbarLayout(context);
        textView = new TextView(context);
        textView.setId(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setMaxLines(2);
        view.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        actionView = new Button(context);
        actionView.setId(R.id.snackbar_action);
        actionView.setVisibility(View.GONE);
        view.addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        Snackbar snackbar = new Snackbar(parent);
        snackbar.setText(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    public static Snackbar make(View view, int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    /** The nearest CoordinatorLayout or content view above the view, else the outermost frame. */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        View candidate = view;
        while (candidate != null) {
            if (candidate instanceof CoordinatorLayout) {
                return (ViewGroup) candidate;
            }
            if (candidate instanceof FrameLayout) {
                if (candidate.getId() == android.R.id.content) {
                    return (ViewGroup) candidate;
                }
                fallback = (ViewGroup) candidate;
            }
            ViewParent parent = candidate.getParent();
            candidate = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }

    public Snackbar setText(CharSequence text) {
        textView.setText(text);
        return this;
    }

    public Snackbar setText(int resId) {
        return setText(view.getResources().getText(resId));
    }

    public Snackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        if (text == null || text.length() == 0 || listener == null) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        } else {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(text);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dispatchDismiss(Callback.DISMISS_EVENT_ACTION);
                }
            });
        }
        return this;
    }

    public Snackbar setAction(int resId, View.OnClickListener listener) {
        return setAction(view.getResources().getText(resId), listener);
    }

    public Snackbar setActionTextColor(int color) {
        actionView.setTextColor(color);
        return this;
    }

    public Snackbar addCallback(Callback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        return this;
    }

    public Snackbar removeCallback(Callback callback) {
        callbacks.remove(callback);
        return this;
    }

    public View getView() {
        return view;
    }

    public Context getContext() {
        return view.getContext();
    }

    public boolean isShown() {
        return shown;
    }

    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return;
        }
        if (shown) {
            return;
        }
        if (current != null && current != this) {
            current.dispatchDismiss(Callback.DISMISS_EVENT_CONSECUTIVE);
        }
        current = this;
        ViewGroup.LayoutParams params;
        if (targetParent instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        targetParent.addView(view, params);
        shown = true;
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            callbacks.get(i).onShown(this);
        }
        if (duration != LENGTH_INDEFINITE) {
            handler.postDelayed(timeout, duration == LENGTH_SHORT ? SHORT_DURATION_MS
                    : duration == LENGTH_LONG ? LONG_DURATION_MS : duration);
        }
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        dispatchDismiss(Callback.DISMISS_EVENT_MANUAL);
    }

    private void dispatchDismiss(int event) {
        if (!shown) {
            return;
        }
        shown = false;
        handler.removeCallbacks(timeout);
        targetParent.removeView(view);
        if (current == this) {
            current = null;
        }
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            callbacks.get(i).onDismissed(this, event);
        }
    }

    /** Told when a snackbar shows and when it goes, and why. */
    public static class Callback {
        public static final int DISMISS_EVENT_SWIPE = 0;
        public static final int DISMISS_EVENT_ACTION = 1;
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_MANUAL = 3;
        public static final int DISMISS_EVENT_CONSECUTIVE = 4;

        public void onShown(Snackbar sb) {
        }

        public void onDismissed(Snackbar transientBottomBar, int event) {
        }
    }

    /** The bar: a dark strip with the message and the action. */
    public static final class SnackbarLayout extends LinearLayout {
        public SnackbarLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundColor(0xFF323232);
            float density = getResources().getDisplayMetrics().density;
            setPadding((int) (16 * density), (int) (14 * density), (int) (8 * density), (int) (14 * density));
            setClickable(true);
        }
    }
}
