/*
 * Extends the async HTTP client: every POST gets a persistent cookie store, app and platform
 * headers, and a lang parameter taken from the device locale. A GET can have its https scheme and
 * host swapped for a base address taken from a system property.
 */
package sw.viewer.connection.structs;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Locale;

import sw.viewer.utils.AppUtils;

public class MspxHttpClient extends AsyncHttpClient
{
    /** Set, the system property of this name (scheme, host and port) replaces the fixed https host of a GET (a server on this machine). */
    public static final String LOCAL = "viewer.passwordmanager";

    private final Context context;

    public MspxHttpClient(final Context context){
        super();
        this.context = context;
    }

    @Override
    public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface responseHandler)
    {
        // A fresh PersistentCookieStore is set on each post; it keeps cookies across app restarts.
        setCookieStore(new PersistentCookieStore(context));
        addHeader("x-ba-local-time", AppUtils.getTimestampString());
        addHeader("mspx-auth", "1");
        addHeader("mspx-agent-arch", "android " + android.os.Build.VERSION.RELEASE);
        addHeader("mspx-version", AppUtils.getAppVersionName(context));
        addHeader("User-Agent", "MSPX-Client");
        // With platform release "13" and version code 42, this header reads "android Android 13
        // B42".
        addHeader("mspx-arch", "android Android " + android.os.Build.VERSION.RELEASE + " B" + (AppUtils.getAppVersionCode(context)));

        // The product header goes out only when the package name equals this fixed value.
        if(context.getPackageName().equals("org.nable.mspa.console.dameware"))
            addHeader("x-productid", "dre");

        // Five languages are sent as they are and any other becomes "en"; a device set to pt-BR
        // has language "pt" and sends "pt".
        if(Locale.getDefault().getLanguage().equals("pt"))
            params.put("lang", "pt");
        else if(Locale.getDefault().getLanguage().equals("es"))
            params.put("lang", "es");
        else if(Locale.getDefault().getLanguage().equals("de"))
            params.put("lang", "de");
        else if(Locale.getDefault().getLanguage().equals("fr"))
            params.put("lang", "fr");
        else if (Locale.getDefault().getLanguage().equals("it"))
            params.put("lang", "it");
        else
            params.put("lang", "en");

        return super.post(url, params, responseHandler);
    }

    @Override
    public RequestHandle get(String url, RequestParams params, ResponseHandlerInterface responseHandler)
    {
        String local = System.getProperty(LOCAL);
        return super.get(local == null ? url : url.replaceFirst("^https://[^/]+", local), params, responseHandler);
    }
}
