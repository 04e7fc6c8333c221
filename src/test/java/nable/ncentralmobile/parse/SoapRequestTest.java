package nable.ncentralmobile.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import nable.ncentralmobile.soap.objects.T_ScanTarget;
import nable.ncentralmobile.soap.objects.T_Tuple;
import nable.ncentralmobile.soap.objects.T_User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.soap.MonitoringServer;

/** SoapRequest against the stand-in monitoring server, called as the login and list screens call it. */
@RunWith(RobolectricTestRunner.class)
public class SoapRequestTest {
    private MonitoringServer server;
    private AppCompatActivity activity;
    private int sessionId;
    private final SSLSocketFactory deviceTls = HttpsURLConnection.getDefaultSSLSocketFactory();
    private final HostnameVerifier deviceHostnames = HttpsURLConnection.getDefaultHostnameVerifier();
    private SSLSocketFactory untrusting;

    /** What a request handed to its callback. */
    static class Reply implements SoapRequest.ResponseCallback {
        Object result;
        Object error;
        boolean done;

        @Override
        public void onSuccess(Object result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onError(Object error) {
            this.error = error;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(null); // App's ends the process
        // a device that does not trust the monitoring server's certificate (the one of pom.xml does)
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/data/trust.p12")) {
            trust.load(in, "changeit".toCharArray());
        }
        trust.deleteEntry("monitoring");
        TrustManagerFactory trusted = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trusted.init(trust);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trusted.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(untrusting = tls.getSocketFactory());
        server = MonitoringServer.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(deviceTls);
        HttpsURLConnection.setDefaultHostnameVerifier(deviceHostnames);
    }

    private Reply send(SoapRequest request, String address) throws InterruptedException {
        Reply reply = new Reply();
        request.sendRequest(address, reply);
        for (int i = 0; i < 600 && !reply.done; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply from the server", reply.done);
        return reply;
    }

    /** The login screen's sequence up to User.Login; returns its reply and leaves the session id in sessionId. */
    private Reply signIn(String address, String email, String password) throws InterruptedException {
        SoapRequest sysConfig = new SoapRequest("SysConfig.Get", activity);
        sysConfig.addHeader("SessionID", 0);
        sysConfig.addHeader("KeysLike", "");
        HashMap<String, String> config = SoapResultParser.parseKeyValueMap(send(sysConfig, address).result);
        assertTrue(Integer.parseInt(config.get("Installation: UI Product Version").split("\\.")[0]) > 8);
        assertTrue(config.get("NVISION: Licensed").equalsIgnoreCase("true"));

        String timezone = (String) send(new SoapRequest("System.GetTimeZone", activity), address).result;
        assertTrue(timezone.startsWith("GMT-"));

        SoapRequest hello = new SoapRequest("Session.Hello", activity);
        hello.addHeader("ApplianceID", 3);
        sessionId = (int) send(hello, address).result;

        SoapRequest login = new SoapRequest("User.Login", activity);
        login.addHeader("SessionID", sessionId);
        login.addHeader("CustomerID", 0);
        login.addHeader("Email", email);
        login.addHeader("Password", password);
        return send(login, address);
    }

    @Test
    public void signInOverHttpsWithASelfSignedCertificate() throws Exception {
        Reply login = signIn(server.address(), "admin@example.com", "Harbor-2024");
        // refused at first, the request went again trusting any certificate
        assertNotSame(untrusting, HttpsURLConnection.getDefaultSSLSocketFactory());

        T_User user = new T_User((SoapObject) login.result);
        assertEquals(11, user.UserID);
        assertEquals(1, user.CustomerID);
        assertFalse(user.IsPasswordExpired);
        assertEquals("none", user.TwoFactorType);
    }

    @Test
    public void wrongPasswordEndsInTheFaultPath() throws Exception {
        Reply login = signIn(server.address(), "admin@example.com", "wrong");

        assertTrue(login.error instanceof SoapFault);
        assertTrue(((SoapFault) login.error).faultstring.contains("password"));
        // counted towards the forced logout, and handed to the login screen's onError
        assertEquals(1, activity.getSharedPreferences("NCentralSoapRequest", Context.MODE_PRIVATE).getInt("errorCount", 0));
    }

    @Test
    public void pagedDeviceListOverPlainHttp() throws Exception {
        String address = server.httpAddress();
        assertNotNull(signIn(address, "admin@example.com", "Harbor-2024").result);

        // as DevicesFragment asks: statuses Normal and Warning, by name, the second page of two
        SoapRequest request = new SoapRequest("Customer.ListScanTargets", activity);
        request.addTypeMapping("T_Tuple", T_Tuple.class);
        Vector<T_Tuple> filters = new Vector<T_Tuple>();
        filters.add(new T_Tuple("All_Devices_View_Status_Filter", "3,4"));
        Vector<Integer> none = new Vector<Integer>();
        none.add(null);
        request.addHeader("SessionID", sessionId);
        request.addHeader("CustomerID", 50);
        request.addHeader("FilterID", -1);
        request.addHeader("Probes", false);
        request.addHeader("Devices", true);
        request.addHeader("ServiceIDs", none);
        request.addHeader("ServiceItemIDs", none);
        request.addHeader("FilteredBy", filters);
        request.addHeader("SearchBy", "");
        request.addHeader("OrderBy", "longname");
        request.addHeader("ReverseOrder", false);
        request.addHeader("Offset", 2);
        request.addHeader("Limit", 2);
        request.addHeader("LocaleCode", "");
        Object result = send(request, address).result;

        ArrayList<T_ScanTarget> page = SoapResultParser.parseScanTargets(result);
        assertEquals(4, (int) (Integer) ((Vector) result).get(1));
        assertEquals(2, page.size());
        assertEquals("HD-WS-RECEPTION", page.get(0).LongName);
        assertEquals(4, page.get(0).Status.State);
        assertEquals("Harbor Dental - Downtown", page.get(0).CustomerTree.get(3));
        assertEquals("ML-FS01", page.get(1).LongName);
        assertEquals(110, page.get(1).CustomerID);
    }
}
