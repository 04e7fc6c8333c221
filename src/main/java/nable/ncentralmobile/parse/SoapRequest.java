/*
 * Builds one SOAP operation and sends it on a background thread, choosing HTTP or HTTPS from the
 * URL given to sendRequest. Results and errors come back on the activity's UI thread through
 * ResponseCallback. handleError counts SOAP faults in the activity's shared preferences, and on an
 * expired session or repeated faults it shows a red snackbar and finishes the activity. The
 * request object, port and retry flags live on the instance and are read by the request tasks.
 */
package nable.ncentralmobile.parse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.n_able.www.ncentral.R;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import nable.ncentralmobile.util.FileLogger;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SoapRequest {
    public static class AllowAllTrustManager implements X509TrustManager {
        private static final X509Certificate[] acceptedIssuers = new X509Certificate[0];

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return acceptedIssuers;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType) {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType) {

        }

    }

    public static void allowAllSsl() {
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        });

        if(trustManagers == null) {
            trustManagers = new TrustManager[] { new AllowAllTrustManager() };
        }

        SSLContext context = null;
        try {
            context = SSLContext.getInstance("TLS");
            context.init(null, trustManagers, new SecureRandom());

        } catch (NoSuchAlgorithmException e) {
            Log.e("allowAllSSL", e.toString());
        } catch (KeyManagementException e) {
            Log.e("allowAllSSL", e.toString());
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private static TrustManager[] trustManagers;

    /**
     * Names and classes registered through addTypeMapping; each request task adds them to its
     * envelope under this request's namespace.
     */
    final ArrayList<TypeMapping> typeMappings;

    /**
     * The normalized URL from the last sendRequest call, with its scheme and without a trailing
     * slash.
     */
    public String serverUrl;

    public String namespace;
    public String servicePath;

    /**
     * Starts at 443 from the constructor; sendRequest overwrites it with 80 for HTTP, or with an
     * explicit port taken from the URL.
     */
    public int port;

    /**
     * The SOAP body object. Its name is the operation name and, except for two service paths, also
     * the SOAP action.
     */
    SoapObject client;

    /**
     * Retry state for HTTPS failures, set by HttpsRequestRunnable and read again by it on the next
     * failure.
     */
    boolean httpFallback,
            sslRetried;
    /**
     * Gives access to the UI thread, shared preferences, the fragment manager and the content view
     * used for snackbars.
     */
    final AppCompatActivity activity;

    public SoapRequest(String name, final AppCompatActivity activity) {
        this(
                name,
                activity,
                "http://www.n-able.com/mickey",
                "/dms/services/ServerUI");
    }

    public SoapRequest(String name, final AppCompatActivity activity, String ns, String svc) {
        this.activity = activity;
        this.namespace = ns;
        this.servicePath = svc;
        this.client = new SoapObject(ns, name);
        this.typeMappings = new ArrayList<TypeMapping>();
        this.port = 443;

    }

    public interface ResponseCallback {
        void onError(Object error);

        void onSuccess(Object result);
    }

    class TypeMapping {
        public String name;
        public Class type;

        public TypeMapping(String name, Class type) {
            this.name = name;
            this.type = type;
        }
    }

    /**
     * The request tasks read the mappings when they run, so mappings must be added before
     * sendRequest.
     */
    public void addTypeMapping(String name, Class type) {
        typeMappings.add(new TypeMapping(name, type));
    }

    /**
     * The value is added as a child property of the body object, not as a SOAP header.
     */
    public void addHeader(String name, Object value) {
        client.addProperty(name, value);
    }

    /**
     * AsyncTask.execute(Runnable) uses the shared serial executor, so tasks from all requests run
     * one at a time.
     */
    private void sendOverHttp(final String hostname, final ResponseCallback callback) {
        AsyncTask.execute(new HttpRequestRunnable(this, hostname, callback));
    }

    private void sendOverHttps(final String hostname, final ResponseCallback callback) {
        AsyncTask.execute(new HttpsRequestRunnable(this, hostname, callback));
    }

    /**
     * Runs on the UI thread. Only an exact SoapFault counts toward logout; any other error, such
     * as a transport exception, goes straight to onError.
     */
    final void handleError(ResponseCallback callback, Object message) {
        if (message.getClass().equals(SoapFault.class)) {
            // An invalid-session fault never reaches the callback, whether or not the snackbar is
            // shown.
            if (((SoapFault) message).faultstring.toLowerCase().contains("invalid session id")) {
                // The persisted sessionExpired flag stops a burst of invalid-session faults from
                // stacking snackbars. It is set below and cleared when the snackbar is dismissed,
                // just before the activity finishes.
                if(!activity.getSharedPreferences("NCentralSoapRequest", Context.MODE_PRIVATE).getBoolean("sessionExpired", false)) {
                    FileLogger.writeLog("[NCentralSoapRequest] doError - Invalid session ID");
                    // close any open dialogs before showing the timeout message
                    List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
                    if (fragments != null) {
                        for (Fragment f : fragments) {
                            if(f instanceof DialogFragment) {
                                ((DialogFragment) f).dismiss();
                            }
                        }
                    }
                    Snackbar bar = Snackbar.make(activity.findViewById(android.R.id.content), "Session timed out", Snackbar.LENGTH_LONG);
                    bar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                    bar.addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackBar, int bar) {
                            super.onDismissed(snackBar, bar);

                            activity.getSharedPreferences("NCentralSoapRequest", Context.MODE_PRIVATE)
                                    .edit()
                                    .putBoolean("sessionExpired", false)
                                    .apply();

                            ActivityCompat.finishAfterTransition(activity);
                        }
                    });
                    bar.show();
                    activity.getSharedPreferences("NCentralSoapRequest", Context.MODE_PRIVATE).edit().putBoolean("sessionExpired", true).apply();
                }
            } else {
                final SharedPreferences prefs = activity.getSharedPreferences("NCentralSoapRequest", Context.MODE_PRIVATE);

                // errorCount holds the faults since the last successful response. Starting from
                // zero, the first three faults reach onError and raise it to 3; the fourth shows
                // the logout snackbar and does not call the callback.
                if(prefs.getInt("errorCount", 0) > 2) {
                    Snackbar sc = Snackbar.make(activity.findViewById(android.R.id.content), "Logged out due to inactivity timeout or permission errors!", Snackbar.LENGTH_LONG);
                    sc.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));

                    sc.addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackBar, int bar) {
                            super.onDismissed(snackBar, bar);
                            ActivityCompat.finishAfterTransition(activity);

                        }
                    });
                    sc.show();
                } else if(prefs.getStringSet("errorCountTime", new HashSet<String>(0)).size() > 9
                        && System.currentTimeMillis() - oldestTime(prefs.getStringSet("errorCountTime", new HashSet<String>(0))) > 30000) {
                    // Reached when more than nine fault timestamps are stored and the oldest is
                    // over 30 seconds old. Pruning only happens when a fault is recorded, so old
                    // entries stay until then.
                    Snackbar bar = Snackbar.make(activity.findViewById(android.R.id.content), "Logged out due to inactivity timeout or permission errors!", Snackbar.LENGTH_LONG);
                    bar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));

                    bar.addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackBar, int bar) {
                            super.onDismissed(snackBar, bar);
                            ActivityCompat.finishAfterTransition(activity);

                        }
                    });
                    bar.show();
                } else {
                    // Copied because the set returned by getStringSet must not be modified in
                    // place.
                    Set<String> set = new HashSet<String>(prefs.getStringSet("errorCountTime", new HashSet<String>(0)));
                    long now = System.currentTimeMillis();
                    // Drops timestamps older than 30 seconds before adding this one. The entries
                    // are strings, so two faults in the same millisecond collapse into one entry.
                    for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
                        if (now - Long.parseLong(it.next()) > 30000) {
                            it.remove();
                        }
                    }
                    set.add(String.valueOf(now));

                    prefs.edit().putStringSet("errorCountTime", set).apply();
                    // Only a successful response resets errorCount, while the timestamps age out
                    // on their own.
                    prefs.edit().putInt("errorCount", prefs.getInt("errorCount", 0) + 1).apply();

                    callback.onError(message);
                }
            }
        } else {
            callback.onError(message);
        }
    }

    /**
     * Returns Long.MAX_VALUE for an empty set, and throws NumberFormatException if a stored entry
     * is not a number.
     */
    private static long oldestTime(Set<String> times) {
        long oldest = Long.MAX_VALUE;
        for (String t : times) {
            oldest = Math.min(oldest, Long.parseLong(t));
        }
        return oldest;
    }

    /**
     * Normalizes the URL and dispatches it: a missing scheme means HTTPS, and one trailing slash
     * is removed. For example, "server:8443/" becomes HTTPS with hostname server and port 8443. A
     * parse failure such as "server:8443/x" is logged and ends up in onError.
     */
    public void sendRequest(String host, final ResponseCallback callback) {
        try {

            if (!host.toLowerCase().startsWith("http://") && !host.toLowerCase().startsWith("https://")) {
                host = "https://" + host;
            }
            if (host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }

            if (host.toLowerCase().startsWith("https://")) {
                this.serverUrl = host;
                String tmpHostname = host.substring("https://".length());

                // Without an explicit port, the HTTPS branch keeps the current port: 443, or
                // whatever an earlier call left.
                if (tmpHostname.contains(":")) {
                    this.port = Integer.parseInt(tmpHostname.substring(tmpHostname.indexOf(":") + 1));
                    tmpHostname = tmpHostname.substring(0, tmpHostname.indexOf(":"));
                }

                final String hostname = tmpHostname;
                sendOverHttps(hostname, callback);
            } else {
                this.serverUrl = host;

                String tmpHostname = host.substring("http://".length());

                // Reset to 80 first, so a port left from an HTTPS attempt is not reused. The HTTP
                // fallback in HttpsRequestRunnable passes only the bare hostname, so it lands on
                // port 80.
                this.port = 80;
                if (tmpHostname.contains(":")) {
                    this.port = Integer.parseInt(tmpHostname.substring(tmpHostname.indexOf(":") + 1));
                    tmpHostname = tmpHostname.substring(0, tmpHostname.indexOf(":"));
                }

                final String hostname = tmpHostname;
                sendOverHttp(hostname, callback);
            }
        } catch (Exception e) {
            FileLogger.writeLog("[NCentralSoapRequest] call - Exception: " + e.getLocalizedMessage());
            handleError(callback, e);
        }
    }
}
