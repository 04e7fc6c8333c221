package sw.viewer.connection.structs;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * The web API client for a call made off the main thread, where no looper could carry the answer
 * back (the viewer-closed call, from a background task or the session's thread): the headers and
 * parameters of MspxHttpClient, with the request run on the calling thread and answered there.
 */
public class MspxHttpClient2 extends MspxHttpClient
{
    public MspxHttpClient2(final Context context){
        super(context);
    }

    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context)
    {
        if(contentType != null)
            uriRequest.addHeader(HEADER_CONTENT_TYPE, contentType);

        responseHandler.setUseSynchronousMode(true);
        newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context).run();
        return new RequestHandle(null);
    }
}
