/*
 * Static helpers shared across the app: random bytes and strings from SecureRandom, a per-install
 * identifier kept in a static field and in SharedPreferences, conversions between Date and Windows
 * FileTime values, text formatting of durations, sizes and hashes, package version lookup, network
 * and email checks, and UI setup for bottom sheets, dialogs and snackbars. Most helpers stand
 * alone, but the snackbar methods all funnel into showSnackbarWithAction, passing -1 for any color
 * or action text they leave out. Several helpers log failures through BALogger and return a
 * default value instead of throwing.
 */
package sw.viewer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

public class AppUtils {

    /**
     * Cached result of getUniqueId; null until the first call, then held for the life of the
     * process.
     */
    private static String uniqueId = null;

    public static byte[] generateRandomBytes(int count)
    {
        // A negative count throws here, outside the try, so it reaches the caller; if SecureRandom
        // fails, the array is returned unfilled and every byte is zero.
        byte[] byteArray = new byte[count];

        try
        {
            SecureRandom r = new SecureRandom();
            r.nextBytes(byteArray);

        } catch (Exception ex)
        {
            BALogger.writeLog("[Utils] GenRandomData exception: " + ex.getLocalizedMessage());
        }

        return byteArray;
    }

    public static String randomString(int size)
    {
        int len = size;
        // 62 symbols; each position is an independent uniform pick, and a size of zero or less
        // returns an empty string.
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        Random rnd = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++)
            sb.append(chars.charAt(rnd.nextInt(chars.length())));
        return sb.toString();
    }

    /**
     * Synchronized so concurrent first calls create and store only one UUID. The first call loads
     * it from the PREF_UNIQUE_ID preferences file, generating and saving one if absent; later
     * calls return the cached value and ignore the context.
     */
    public synchronized static String getUniqueId(Context context) {
        if (uniqueId == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "PREF_UNIQUE_ID", Context.MODE_PRIVATE);
            uniqueId = sharedPrefs.getString("PREF_UNIQUE_ID", null);
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("PREF_UNIQUE_ID", uniqueId);
                // apply() writes in the background, but the static field already holds the value,
                // so this process sees it at once.
                editor.apply();
            }
        }
        return uniqueId;
    }

    public static void browseUrl(String url, Context context)
    {
        Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
        // Any failure, such as a null URL or no installed app able to view it, is logged and
        // swallowed, so the caller gets no signal.
        try
        {
            myWebLink.setData(Uri.parse(url));
            context.startActivity(myWebLink);
        } catch (Exception ex)
        {
            BALogger.writeLog("[Utils] Browse URL exception: " + ex.getLocalizedMessage());
        }
    }


    // Allow only letters, digits, punctuation and space characters.
    public static Boolean isValidCharacters(String computername) {
        // Requires one or more characters from the set: letters, digits, POSIX punctuation and the
        // space; an empty string fails the + quantifier.
        String pattern = "^[a-zA-Z0-9._%+-@ \\p{Alnum}\\p{Punct}]+$";
        try{
            return computername.matches(pattern);

        }catch (Exception ex){
            // A null name lands here through NullPointerException and yields false.
            BALogger.writeLog("[Utils::checkIfHasInvalidCharacters] - Error: " + ex.getMessage());
        }

        return false;
    }



    public static String formatDuration(long secondsCount)
    {
        // Example: 3725 seconds gives 1 hour, then 3725 % 3600 = 125 gives 2 minutes, and 3725 %
        // 60 = 5 seconds, so 01:02:05; hours above 99 print with more digits.
        long hours = (long) Math.floor(secondsCount / 3600);
        long minutes = (long)Math.floor(secondsCount % 3600 / 60f);
        long seconds = (long)Math.ceil(secondsCount % 60);

        return String.format("%02d:%02d:%02d",
                hours,
                minutes,
                seconds);
    }

    /*
     * Convert Java time to Windows FileTime structure,
     * the differnce between Java time and Windows FileTime format
     * is that Java time is miliseconds since January 1, 1970 UTC,  while Windows FileTime is the
     * number of 100-nanosecond intervals that have elapsed since January 1, 1601 UTC (as UINT64).
     */
    public static long dateToFileTime(Date javaDate) {
        final long windowsTick = 10000;
        // Seconds between the two epochs; example: a Date at the Unix epoch maps to (0 +
        // 11644473600000) * 10000 = 116444736000000000.
        final long secToUnixEpoch = 11644473600L;
        long windows = (javaDate.getTime() + (secToUnixEpoch * 1000));
        return windows * windowsTick;
    }

    /*
     * Convert Java time to Windows FileTime structure,
     * the differnce between Java time and Windows FileTime format is that Java time is miliseconds since January 1, 1970 UTC,
     * while Windows FileTime is the number of 100-nanosecond intervals that have elapsed since January 1, 1601 UTC (as UINT64)

     */
    public static long[] dateToFileTimeParts(Date javaDate) {
        final long windowsTick = 10000;
        final long secToUnixEpoch = 11644473600L;
        long windows = (javaDate.getTime() + (secToUnixEpoch * 1000));
        windows = windows * windowsTick;
        // Splits the 64-bit FileTime into its upper and lower 32 bits, returned as {high, low};
        // fileTimeToDate takes the same pair back.
        long high = windows >> 32;
        long low = windows & 0xFFFFFFFFL;
        long[] longs = new long[]{high, low};
        return longs;
    }

    /* Convert windows File TIme into 64bit long parts to Java Date
     * Java date is the number of milliseconds from JANUARY-1-1970
     */
    public static Date fileTimeToDate(long high, long low){
        final long windowsTick = 10000;
        final long secToUnixEpoch = 11644473600L;
        // & binds tighter than |, so this is (high << 32) | (low masked to 32 bits); the mask
        // stops a sign-extended low word from overwriting the high bits.
        long time = high <<32 | low & 0xFFFFFFFFL ;
        // Integer division drops the sub-millisecond remainder, so 100-nanosecond detail does not
        // survive the round trip.
        time = time / windowsTick - secToUnixEpoch * 1000;
        Date d = new Date(time);
        return d;
    }

    public static String getAppVersionName(Context context)
    {
        // Returned as-is when the package lookup fails.
        String localAppVersion = "";

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            localAppVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            BALogger.writeLog("[Utils] getAppVersion - Error get version name: " + ex.getLocalizedMessage());
        }

        return localAppVersion;
    }

    public static int getAppVersionCode(Context context)
    {
        // Stays 0 when the package lookup fails.
        int localAppVersion = 0;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            localAppVersion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            BALogger.writeLog("[Utils] getAppVersion - Error get version name: " + ex.getLocalizedMessage());
        }

        return localAppVersion;
    }

    public static String getTimestampString()
    {
        try
        {
            Calendar cal = Calendar.getInstance();
            // Digits only, in the device's default time zone; any formatting failure makes the
            // method return an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
            return sdf.format(cal.getTime());
        }
        catch(Exception ex)
        {

        }

        return "";
    }

    public static String sha256Hex(String original) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(original.getBytes(StandardCharsets.UTF_8));
        // Signum 1 reads the 32 bytes as unsigned; toString drops leading zeros, so the loop pads
        // back to 64 lowercase hex digits.
        BigInteger bigInt = new BigInteger(1,hash);
        String hex = bigInt.toString(16);

        while(hex.length() < 64 ){
            hex = "0" + hex;
        }


        return hex;
    }


    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only checks that the system reports an active network; that network's connection state
        // is not examined.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    public static boolean isValidEmail(CharSequence target) {
        // Null is rejected up front; otherwise the platform's EMAIL_ADDRESS pattern must match the
        // whole input.
        if (target == null)
            return false;
        else
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        // Unit index from the base-1024 logarithm; example: 1536 gives a ratio of about 1.06,
        // index 1, and 1536 / 1024 = 1.5, printed as 1.5 kB. The pattern keeps at most one decimal
        // and groups thousands.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static void setupBottomSheet(View scrollView, com.google.android.material.bottomsheet.BottomSheetDialogFragment sheet) {
        // The content view's parent must be a CoordinatorLayout child, so its layout params carry
        // the sheet behavior; any other parent makes this cast throw.
        CoordinatorLayout.Behavior cb = ((CoordinatorLayout.LayoutParams)((View)scrollView.getParent()).getLayoutParams()).getBehavior();
        if (cb instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior)cb).addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View view, int i) {
                    // 5 is the hidden state
                    if (i == 5) {
                        // Dismisses the fragment once the sheet is dragged to hidden; the
                        // state-loss variant still runs after the host has saved its state.
                        sheet.dismissAllowingStateLoss();
                    }
                }
                @Override
                public void onSlide(View view, float v) {
                }
            });
        }

        final CoordinatorLayout.Behavior behavior = cb;

        // Every layout pass re-expands the sheet, so content that grows or shrinks stays fully
        // shown.
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (behavior instanceof BottomSheetBehavior) {
                    ((BottomSheetBehavior)behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
    }

    public static void setDialogWidth(androidx.fragment.app.FragmentActivity activity, Dialog dialog) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        // Despite the name this is the display width in pixels; the dialog gets that width capped
        // at 1500, and -1, match parent, for height.
        float dpWidth  = outMetrics.widthPixels;
        int realWidth = Math.min((int)dpWidth, 1500);
        dialog.getWindow().setLayout(realWidth, -1);
    }

    public static void showSnackbar(Context context, View view, String text, int duration) {
        // Passes -1 for both colors, which showSnackbarWithAction treats as unset.
        showSnackbarWithTextColor(context, view, text, duration, -1, -1);
    }

    public static void showColoredSnackbar(Context context, View view, String text, int duration, int colorId) {
        showSnackbarWithAction(context, view, text, duration, colorId, -1, -1, null);
    }

    public static void showSnackbarWithTextColor(Context context, View view, String text, int duration, int backColorId, int textColorId) {
        showSnackbarWithAction(context, view, text, duration, backColorId, textColorId, -1, null);
    }

    /**
     * Color and action-text ids below zero mean default styling; the action is added only when
     * onClick is non-null.
     */
    public static void showSnackbarWithAction(Context context, View view, String text, int duration, int backColorId, int textColorId, int actionTextId, View.OnClickListener onClick) {
        Snackbar snackbar = Snackbar.make(view, text, duration);

        if (backColorId > -1) {
            snackbar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, backColorId));
        }
        TextView txt = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        // Lets long messages wrap across up to ten lines.
        txt.setMaxLines(10);
        if (textColorId > -1) {
            // textColorId colors the action button text, not the message.
            snackbar.setActionTextColor(androidx.core.content.ContextCompat.getColor(context, textColorId));
        }
        if (onClick != null) {
            snackbar.setAction(actionTextId, onClick);
        }
        snackbar.show();
    }
}
