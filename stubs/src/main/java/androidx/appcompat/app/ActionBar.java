package androidx.appcompat.app;

/**
 * Stand-in for androidx.appcompat.app.ActionBar: hands on to the platform's
 * {@link android.app.ActionBar}.
 */
public class ActionBar {

    final android.app.ActionBar platform;

    ActionBar(android.app.ActionBar platform) {
        this.platform = platform;
    }

    public void show() {
        platform.show();
    }

    public void hide() {
        platform.hide();
    }

    public boolean isShowing() {
        return platform.isShowing();
    }

    public void setTitle(CharSequence title) {
        platform.setTitle(title);
    }

    public void setTitle(int resId) {
        platform.setTitle(resId);
    }

    public void setSubtitle(CharSequence subtitle) {
        platform.setSubtitle(subtitle);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        platform.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        platform.setDisplayShowTitleEnabled(showTitle);
    }
}
