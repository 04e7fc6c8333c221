package nable.ncentralmobile.util;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.n_able.www.ncentral.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Smoothly animates the background (solid) color of an Android GradientDrawable object.
     * @param gradientDrawable GradientDrawable that needs a background color change.
     * @param fromColor Animation start color.
     * @param toColor Animation end color.
     */
    public static void animateBackgroundColor(final GradientDrawable gradientDrawable, final int fromColor, final int toColor) {
        // ofObject with ArgbEvaluator blends each colour channel separately; animating the raw int
        // values would pass through unrelated hues.
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        colorAnimator.setDuration(300);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                gradientDrawable.setColor((int) valueAnimator.getAnimatedValue());
            }
        });
        colorAnimator.start();
    }

    /**
     * This only works for Android 5.0 Lollipop and above.
     * @param currentWindow The current Window (typically 'getWindow()').
     * @param toColor The end state
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void animateStatusBarColor(final Window currentWindow, final int toColor) {
        // The animation starts from the window's current status bar colour, so a second call made
        // mid-animation picks up from the colour shown at that moment.
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), currentWindow.getStatusBarColor(), toColor);
        colorAnimator.setDuration(300);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentWindow.setStatusBarColor((int) valueAnimator.getAnimatedValue());
            }
        });
        colorAnimator.start();
    }

    /**
     * Pairs a label with a boolean flag.
     */
    public static class LabeledFlag {

        public String label;
        public boolean enabled;

        public LabeledFlag(String label, boolean enabled) {
            this.label = label;
            this.enabled = enabled;
        }
    }

    /**
     * Animate toolbar colors between states.
     * @param toolbar Current toolbar.
     * @param toColor State to animate to.
     */
    public static void animateToolbarColor(final Toolbar toolbar, final int toColor) {
        final Drawable restDrawable = toolbar.getBackground();
        // A missing background counts as 0, which is fully transparent black. Any background that
        // is not a ColorDrawable makes this cast throw ClassCastException.
        final int restColor = restDrawable == null ? 0 : ((ColorDrawable) restDrawable).getColor();
        final ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), restColor, toColor);
        colorAnimator.setDuration(300);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                toolbar.setBackgroundColor((int) valueAnimator.getAnimatedValue());
            }
        });
        colorAnimator.start();
    }

    /**
     * Converts a length in dp to pixels based on the activity's display metrics.
     * @param dp Length (in dp)
     * @param currentActivity Current context
     * @return DP value in pixel
     */
    public static int dpToPx(int dp, Activity currentActivity){
        Resources r = currentActivity.getResources();
        // The fractional pixel result is cut off rather than rounded, for example 1 dp at a
        // density of 2.625 gives 2 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    /**
     * Picks a device icon by case-insensitive substring matching on the class, checked in the
     * order printer, router, server, mobile. A mobile device whose OS matches neither name keeps
     * the workstation icon. A null argument throws.
     */
    public static int getDeviceIcon(String deviceClass, String osVersion) {
        int returnId = R.drawable.ic_workstation;

        if(deviceClass.toLowerCase().contains("printer")) {
            returnId = R.drawable.ic_printer;
        } else if(deviceClass.toLowerCase().contains("router")) {
            returnId = R.drawable.ic_router;
        } else if(deviceClass.toLowerCase().contains("server")) {
            returnId = R.drawable.ic_server;
        } else if(deviceClass.toLowerCase().contains("mobile device")) {
            if(osVersion.toLowerCase().contains("android"))
                returnId = R.drawable.ic_mobile_android;
            else if(osVersion.toLowerCase().contains("ios"))
                returnId = R.drawable.ic_mobile_apple;
        }

        return returnId;
    }

    /**
     * Returns job status icon drawable for a given status
     * @param jobStatus - Job status to return icon for
     * @return - The drawable resource ID for the job status icon, or -1 if no icon available
     */
    public static int getJobStatusIcon(String jobStatus) {
        // Matching is exact and case-sensitive. The scheduled variants all share one icon, and a
        // status not listed returns -1, which callers must check for before using it as a
        // resource.
        if (jobStatus.equals("Created")) return R.drawable.ic_created;
        if (jobStatus.equals("Pending")) return R.drawable.ic_pending;
        if (jobStatus.equals("In Progress")) return R.drawable.ic_in_progress;
        if (jobStatus.equals("Completed")) return R.drawable.ic_completed;
        if (jobStatus.equals("Failed")) return R.drawable.ic_failed_job;
        if (jobStatus.equals("Expired")) return R.drawable.ic_expired;
        if (jobStatus.equals("Queued")) return R.drawable.ic_queued;
        if (jobStatus.equals("Scheduled")) return R.drawable.ic_scheduled;
        if (jobStatus.equals("Completed With Errors")) return R.drawable.ic_failed;
        if (jobStatus.equals("Last Job Completed With Errors")) return R.drawable.ic_scheduled;
        if (jobStatus.equals("Scheduled (Last Job Completed With Errors)")) return R.drawable.ic_scheduled;
        if (jobStatus.equals("Scheduled (Last Job Completed)")) return R.drawable.ic_scheduled;
        if (jobStatus.equals("Scheduled (Last Job Failed)")) return R.drawable.ic_scheduled;
        if (jobStatus.equals("Success")) return R.drawable.ic_completed;

        return -1;
    }

    /**
     * Formats a date to timezone preference of user and date format required.
     * @param activity - currently active activity
     * @param dateToFormat - date to perform format on
     * @return - String, date formatted for user preferences
     */
    public static String formatDateForUser(Activity activity, Date dateToFormat) {

        // Get timezone in user's preference
        SharedPreferences prefs = activity.getSharedPreferences("userData", Context.MODE_PRIVATE);
        // An empty or unknown zone ID makes TimeZone.getTimeZone fall back to GMT, so a missing
        // preference shows GMT times.
        String preferredTimezone = prefs.getString("timezone", "");

        // The pattern ends with a literal colon after the seconds, for example "2020-01-31
        // 14:05:09:". A fixed Locale.US keeps the digits ASCII.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH':'mm':'ss':'", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone(preferredTimezone));

        return formatter.format(dateToFormat);
    }

    /**
     * Ensures the string provided only contains valid characters
     * @param text - string to validate characters
     * @return - TRUE if contains all valid characters
     */
    public static Boolean hasValidCharacters(String text) {
        try {
            // Inside the class, "+-@" is a range from '+' to '@', so digits and some punctuation
            // are allowed through it. With Alnum and Punct this admits only ASCII letters, digits,
            // punctuation and space. An empty string fails because of the '+', and a null text is
            // caught and gives false.
            Matcher matcher = Pattern.compile("^[a-zA-Z0-9._%+-@ \\p{Alnum}\\p{Punct}]+$").matcher(text);
            return matcher.matches();
        } catch (Exception e) {
            FileLogger.writeLog("[Utils::checkIfHasInvalidCharacters] - Error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Reads an input stream with a reader
     * @param is - input stream to read
     * @return - the string resulting from the input stream
     * @throws IOException - If reading the stream fails
     */
    public static String readStream(InputStream is) throws IOException {
        // The platform default charset is used for decoding. Every line, including the last, ends
        // with "\n", whatever line endings the source used.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        while ((line = bufferedReader.readLine()) != null) {
            stringBuilder.append(line).append("\n");
        }
        bufferedReader.close();
        return stringBuilder.toString();
    }

    /**
     * Reads the contents of a file into a string
     * @param path - Path of file to read
     * @return - The contents of the file at the given path
     * @throws IOException - If reading the file fails
     */
    public static String readFile(String path) throws IOException {
        File fl = new File(path);
        // If readStream throws, this stream is not closed here.
        FileInputStream fin = new FileInputStream(fl);
        String ret = readStream(fin);
        fin.close();
        return ret;
    }

    /**
     * Checks to see if the device is currently connected to a network
     * @param active - Activity from which the check is performed
     */
    public static boolean isNetworkAvailable(Activity active) {
        ConnectivityManager cm = (ConnectivityManager) active.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Any active network counts as available, even one that is not yet connected or has no
        // internet access.
        return activeNetwork != null;

    }

    /**
     * A null target gives false rather than an exception.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static String formatFileSize(long size) {
        if(size <= 0) return "0B";
        final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
        // Picks the 1024-based unit from the size's magnitude, for example 1536 gives 1 and so
        // "1.5 kB". Sizes of 1024^5 bytes or more go past the units array and throw.
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Ping status 12 defers to the rollup status to choose the icon. Ping codes not listed return
     * -1, which callers must check for.
     */
    public static int getStatusIcon(int pingStatus, int rollupStatus) {
        switch (pingStatus) {
            case 12:
                switch (rollupStatus) {
                    case 3:
                        return R.drawable.ic_online;
                    case 4:
                        return R.drawable.ic_warning;
                    case 5:
                        return R.drawable.ic_failed;
                    default:
                        return R.drawable.ic_no_data;
                }
            case 2:
                return R.drawable.ic_stale;
            case 10:
            case 11:
                return R.drawable.ic_disconnected;
            case 13:
            case 14:
                return R.drawable.ic_no_data;
            case 6:
            case 8:
            case 9:
                return R.drawable.ic_misconfigured;
            default:
                return -1;
        }
    }

    /**
     * Same mapping as getStatusIcon, except that unknown ping codes show the failed icon, so the
     * result is always a usable drawable.
     */
    public static int getStatusIconWithFallback(int pingStatus, int rollupStatus) {
        switch (pingStatus) {
            case 12:
                switch (rollupStatus) {
                    case 3:
                        return R.drawable.ic_online;
                    case 4:
                        return R.drawable.ic_warning;
                    case 5:
                        return R.drawable.ic_failed;
                    default:
                        return R.drawable.ic_no_data;
                }
            case 2:
                return R.drawable.ic_stale;
            case 10:
            case 11:
                return R.drawable.ic_disconnected;
            case 13:
            case 14:
                return R.drawable.ic_no_data;
            case 6:
            case 8:
            case 9:
                return R.drawable.ic_misconfigured;
            default:
                return R.drawable.ic_failed;
        }
    }

    /**
     * Uses the same code mapping as getStatusIcon. An unknown ping code gives an empty string.
     */
    public static String getStatusText(int pingStatus, int rollupStatus) {
        switch (pingStatus) {
            case 12:
                switch (rollupStatus) {
                    case 3:
                        return "Normal";
                    case 4:
                        return "Warning";
                    case 5:
                        return "Failed";
                    default:
                        return "No Data";
                }
            case 2:
                return "Stale";
            case 10:
            case 11:
                return "Disconnected";
            case 13:
            case 14:
                return "No Data";
            case 6:
            case 8:
            case 9:
                return "Misconfigured";
            default:
                return "";
        }
    }

    /**
     * Uses a single status ID scale, unlike the ping and rollup pair above. Unknown IDs show the
     * failed icon.
     */
    public static int getStatusIconById(int statusId) {

        switch (statusId) {
            case 1:
                return R.drawable.ic_no_data;
            case 2:
                return R.drawable.ic_stale;
            case 3:
                return R.drawable.ic_online;
            case 4:
                return R.drawable.ic_warning;
            case 5:
                return R.drawable.ic_failed;
            case 6:
                return R.drawable.ic_misconfigured;
            case 7:
                return R.drawable.ic_disconnected;
            default:
                return R.drawable.ic_failed;
        }
    }

    /**
     * Unknown IDs give an empty string, whereas getStatusIconById returns the failed icon for
     * them.
     */
    public static String getStatusTextById(int statusId) {

        switch (statusId) {
            case 1:
                return "No Data";
            case 2:
                return "Stale";
            case 3:
                return "Normal";
            case 4:
                return "Warning";
            case 5:
                return "Failed";
            case 6:
                return "Misconfigured";
            case 7:
                return "Disconnected";
            default:
                return "";
        }
    }

}
