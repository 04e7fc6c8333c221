package sw.viewer.connection.structs;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cz.msebera.android.httpclient.Header;
import sw.viewer.Viewer;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.serial.XmlProcessor;
import sw.viewer.utils.urls.ServerUrls;

/**
 * Posts one batch of session events to the web API's save_session_info.php (action
 * save_session_cmds) and waits for the answer; called on the event dispatcher's thread.
 */
public class SessionEventsPoster {

    private final RequestParams params;
    private final Viewer viewer;

    public SessionEventsPoster(RequestParams params, Viewer viewer) {
        this.params = params;
        this.viewer = viewer;
    }

    /**
     * True when the web API answers with result 1.
     */
    public boolean sendSessionInfo() {
        final boolean[] saved = {false};
        final CountDownLatch answered = new CountDownLatch(1);

        TextHttpResponseHandler handler = new TextHttpResponseHandler("ISO-8859-15") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                saved[0] = XmlProcessor.parsePostSessionEvents(responseString).getResult().equals("1");
                answered.countDown();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                BALogger.writeLog("[SessionEventsPoster] - sendSessionInfo - onFailure - Status code: " + statusCode);
                answered.countDown();
            }
        };
        // The answer is handled on the client's own thread, since this one waits for it.
        handler.setUsePoolThread(true);

        MspxHttpClient client = new MspxHttpClient(viewer);
        client.post(ServerUrls.getComServerUrl(viewer.region, Viewer.connectionType) + "save_session_info.php", params, handler);

        try {
            answered.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            BALogger.writeLog("[SessionEventsPoster] - sendSessionInfo - Interrupted");
        }
        return saved[0];
    }
}
