/*
 * Runs one viewer session through a gateway over a single TCP socket, on a thread of its own. It
 * first asks the gateway whether the remote machine can take connections (SINFO) and opens the
 * session (COPEN). It then performs a multi-stage HELLO handshake that derives encryption keys and
 * may prompt for a master password or OS credentials, optionally through entries saved for
 * fingerprint login. Setup exchanges use blocking helpers that write a 4-byte length-prefixed
 * packet and poll the buffered input stream. Once authenticated, it hands the shared encoder to a
 * writer thread, starts the keep-alive, processor and reader threads, and waits until cleanUp sets
 * finished; initialize must run before connectToGateway.
 */
package sw.viewer.connection.structs;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import sw.viewer.Viewer;
import sw.viewer.ViewerResourceIds;
import sw.viewer.adapters.PositionListener;
import sw.viewer.connection.threads.KeepAliveThread;
import sw.viewer.connection.threads.SessionEvent;
import sw.viewer.connection.threads.SessionEventRecorder;
import sw.viewer.connection.threads.TCPReader;
import sw.viewer.connection.threads.TCPWriter;
import sw.viewer.connection.threads.VoipProcessor;
import sw.viewer.fragments.ReconnectFragment;
import sw.viewer.fragments.passportal.FingerprintDialogFragment;
import sw.viewer.protocol.LineReader;
import sw.viewer.processor.ChatProcessor;
import sw.viewer.processor.CommandLineProcessor;
import sw.viewer.processor.CursorProcessor;
import sw.viewer.processor.FileClipboardProcessor;
import sw.viewer.processor.FileTransferProcessor;
import sw.viewer.processor.RDProcessor;
import sw.viewer.processor.RegistryProcessor;
import sw.viewer.processor.SystemInfoProcessor;
import sw.viewer.processor.VideoChatProcessor;
import sw.viewer.utils.AppUtils;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.XmlBuilder;
import sw.viewer.utils.crypto.Sha256Hasher;
import sw.viewer.utils.serial.BufferTools;
import sw.viewer.utils.xml.CallServerResponse;

/**
 * The handshake runs on the thread started by connectToGateway and blocks that thread on UI
 * prompts through CountDownLatch waits, while the public flags and processors are shared with the
 * threads started after authentication.
 */
public class TcpSession implements Runnable {
  public Viewer viewer;
  public VideoChatProcessor inputProcessor;
  public SystemInfoProcessor statusProcessor;
  public RDProcessor remoteDesktopProcessor;
  public CursorProcessor remoteCursorProcessor;
  public FileTransferProcessor fileTransferProcessor;
  public CommandLineProcessor audioProcessor;
  public FileClipboardProcessor fileClipboardProcessor;
  public RegistryProcessor remoteRegistryProcessor;
  public VoipProcessor connectionWatcher;
  public ChatProcessor xmlSender;
  /**
   * Created at most once per instance, in run after a successful handshake; cleanUp stops it when
   * present.
   */
  private KeepAliveThread keepAliveThread;
  /**
   * Null until run has finished the handshake, which is why cleanUp checks it before stopping it.
   */
  public TCPReader tcpReader;
  /**
   * Built in initialize around packetCodec, the same encoder object whose keys performHello
   * installs, so those keys apply to the encoder the writer holds.
   */
  public TCPWriter tcpWriter;

  /**
   * Filled by requestServerInfo; run treats a field equal to "1" as enabled.
   */
  private ServerInfo serverInfo;

  public boolean trueColor;
  public boolean suspended;
  public boolean paused;
  public boolean closing;
  /**
   * True from initialize until the handshake succeeds, and true again after cleanUp; run polls it
   * every 100 ms and closes the socket once it is true.
   */
  private boolean finished;

  private String host;
  private Integer port;
  /**
   * The call key from initialize, sent with both the SINFO and the COPEN text commands.
   */
  private String sessionId;
  /**
   * Keep-alives sent since the last reply: onKeepAliveSent raises it and onKeepAliveReceived
   * resets it to 0.
   */
  private int keepAlivePending;
  private long keepAliveSentTime;

  /**
   * Filled by the secondary-auth prompts or by a fingerprint-unlocked saved entry; a master
   * password is hashed before sending but stored as typed if the user agrees to save it.
   */
  private String password;
  private String username;
  /**
   * Written by prompt callbacks on the UI thread and read by the handshake thread only after its
   * latch has been released.
   */
  private boolean credentialsProvided;

  /**
   * Passed with notifyFailure and canRetry to viewer.handleConnectionClosed when run ends; a value
   * of 0 makes run pass canRetry as false.
   */
  private int disconnectReason;
  private boolean notifyFailure;
  private boolean canRetry;
  /**
   * Set by cancel and onWindowClosing so that onSocketClosed, which can follow when the socket
   * drops, does not replace their reason with its own.
   */
  private boolean windowClosed;

  /**
   * inputStream and lineReader both wrap the socket's input stream: lineReader serves the text
   * replies to SINFO and COPEN, inputStream the framed binary packets after that.
   */
  private BufferedInputStream inputStream;
  private BufferedOutputStream outputStream;

  private LineReader lineReader;
  /**
   * Outgoing and incoming packets get different key material in performHello, one installed on the
   * encoder and one on the decoder.
   */
  private PacketEncoder packetCodec;
  private PacketDecoder responseDecoder;

  /**
   * Turns the 4-byte length header back into an int in readFramedPacket.
   */
  private BufferTools lengthReader;
  private BAClientConnection authenticator;
  private SessionEventRecorder sessionRecorder;

  public boolean clipboardEnabled;
  public boolean monitorPreview;
  public String lastMessage;
  public boolean appletClosed;
  public boolean sessionSuspended;
  public boolean sessionPaused;
  public boolean voipEnabled;
  public boolean voipDisabled;
  public boolean sessionsSupported;
  public String savedPassword;

  /**
   * Durations in ms gathered during setup and then logged and recorded as events in run; each
   * first holds a start timestamp and is later replaced by a difference.
   */
  private long secondaryAuthTime;
  private long remoteConfirmTime;
  private long agentConnectTime;
  private long systemInfoTime;

  /**
   * Succeeds only when the collected text reply contains "200 CONNECTED"; on a timeout
   * sendCommandAndWait returns whatever text arrived, so the result is false.
   */
  private boolean openSession() {
    BALogger.writeLog( "[BAGWTCPCom] - COPEN" );

    boolean opened = false;

    String response = sendCommandAndWait( "COPEN " + sessionId + "\n", "200 CONNECTED" );
    if( response != null && response.contains( "200 CONNECTED" ) ) {
      BALogger.writeLog( "[BAGWTCPCom] - COPEN - Success" );
      opened = true;
    }

    return opened;
  }

  /**
   * Runs the authenticated handshake over framed packets: HELLO, stage-1 credentials, stage-2 key
   * exchange, then START rounds that may ask for a second secret until the remote side answers OK
   * and confirms READY. Each failure sets the disconnect fields and returns false. Any exception
   * is logged and the method returns whatever success held at that moment. The calling thread
   * blocks while the user answers prompts.
   */
  private boolean performHello() {
    boolean success = false;

    BALogger.writeLog( "[BAGWTCPCom] - HELLO" );

    try {
      // Each handshake stage is encoded with its own type value; agentConnectTime starts here and
      // becomes a duration once READY has been answered.
      byte[] binaryRequest = packetCodec.encodeString( "<HELLO/>", -2147483647 );
      agentConnectTime = System.currentTimeMillis();

      byte[] rawResponse = exchangeRaw( binaryRequest );
      String helloResponse = responseDecoder.readString( rawResponse );

      // All three of hello, challenge and sid must be present; if any is missing the method ends
      // with reason 16 and canRetry true.
      if( !XmlBuilder.hasTag( helloResponse, "hello" ) || !XmlBuilder.hasTag( helloResponse, "challenge" ) || !XmlBuilder.hasTag( helloResponse, "sid" ) ) {
        BALogger.writeLog( "[BAGWTCPCom] - HELLO - Not found" );
        disconnectReason = 16;
        notifyFailure = true;
        canRetry = true;
        return false;
      }

      String challenge = XmlBuilder.extractTagContent( helloResponse, "challenge" );
      XmlBuilder.extractTagContent( helloResponse, "sid" );
      String rfv = XmlBuilder.extractTagContent( helloResponse, "rfv" );
      String salt = XmlBuilder.extractTagContent( helloResponse, "salt" );

      // Despite the name these are the plain bytes of the session password. Each stage below
      // repeats the derivedKey check, so a derivedKey set by an earlier stage takes effect for the
      // later ones.
      byte[] hashedPassword = viewer.session.sessionPassword.getBytes();

      BALogger.writeLog( "[BAGWTCPCom] - HELLO - GenStage1Request" );

      // rfv becomes a boolean only when it equals "1"; a missing rfv tag gives false, because
      // "1".equals tolerates null.
      String stage1Request = authenticator.genStage1Request(
              challenge,
              "Administrator",
              (authenticator.derivedKey != null) ? authenticator.derivedKey : hashedPassword,
              "",
              -1,
              -1,
              6,
              "1".equals( rfv ),
              salt
      );


      byte[] encodedStage1 = packetCodec.encodeString( stage1Request, -2147483646 );
      byte[] stage1Binary = exchangeRaw( encodedStage1 );
      String stage1Reply = responseDecoder.readString( stage1Binary );

      // Reason 8 is set without touching notifyFailure or canRetry, so they keep the values from
      // initialize, false and true.
      if( stage1Reply.contains( "<TOO_MANY_SESSIONS/>" ) ) {
        BALogger.writeLog( "[BAGWTCPCom] - HELLO - TOO_MANY_SESSIONS" );
        disconnectReason = 8;
        return false;
      }

      if( !stage1Reply.contains( "<validated/>" ) ) {
        BALogger.writeLog( "[BAGWTCPCom] - HELLO - Invalid response" );
        disconnectReason = 9;
        notifyFailure = true;
        canRetry = false;
        return false;
      }

      BALogger.writeLog( "[BAGWTCPCom] - HELLO - Validated" );

      String serverVersion = XmlBuilder.extractTagContent( stage1Reply, "version" );
      viewer.session.setServerVersion( serverVersion );
      BALogger.writeLog( "[BAGWTCPCom] - HELLO - Server Version: " + serverVersion );

      boolean authSuccess = authenticator.handleStage1Authentication(
              stage1Reply,
              "Administrator",
              (authenticator.derivedKey != null) ? authenticator.derivedKey : hashedPassword,
              viewer.session.sessionPassword,
              packetCodec,
              responseDecoder
      );

      if( !authSuccess ) {
        BALogger.writeLog( "[BAGWTCPCom] - HELLO - HandleStage1Authentication Error" );
        disconnectReason = 16;
        notifyFailure = true;
        canRetry = false;
        return false;
      }

      BALogger.writeLog( "[BAGWTCPCom] - HELLO - HandleStage1Authentication" );
      BALogger.writeLog( "[BAGWTCPCom] - HELLO - isMac - " + viewer.legacyMode );
      BALogger.writeLog( "[BAGWTCPCom] - HELLO - VoIP - " + voipEnabled );
      BALogger.writeLog( "[BAGWTCPCom] - HELLO - Disable VoIP - " + voipDisabled );
      BALogger.writeLog( "[BAGWTCPCom] - HELLO - True Color - " + trueColor );
      BALogger.writeLog( "[BAGWTCPCom] - HELLO - Monitor Preview - " + monitorPreview );

      // The decoder key is read here, before genSessionEncryptKeyV2 runs, while the encoder key
      // comes from the salt that call fills in, so incoming and outgoing packets are keyed from
      // different sources.
      byte[] sessionKey = authenticator.sessionEncryptKey;
      // The same 256-character random nonce goes into the stage-2 request and into the key
      // derivation below.
      String stage2Nonce = AppUtils.randomString( 256 );

      String stage2Request = authenticator.genStage2Request(
              stage2Nonce,
              "Administrator",
              (authenticator.derivedKey != null) ? authenticator.derivedKey : hashedPassword,
              authenticator.remoteServerId
      );

      // Out-parameter: genSessionEncryptKeyV2 fills its salt, which later becomes the encoder key.
      SaltHolder saltHolder = new SaltHolder();

      boolean keyGenSuccess = authenticator.genSessionEncryptKeyV2(
              "Administrator".getBytes(),
              (authenticator.derivedKey != null) ? authenticator.derivedKey : hashedPassword,
              stage2Nonce.getBytes(),
              saltHolder
      );

      if( !keyGenSuccess ) {
        BALogger.writeLog( "[BAGWTCPCom] - HELLO - GenSessionEncryptKey Error" );
        disconnectReason = 16;
        notifyFailure = true;
        canRetry = false;
        return false;
      }

      byte[] stage2Binary = saltHolder.salt;
      byte[] encodedStage2 = packetCodec.encodeString( stage2Request, -2147483645 );
      byte[] stage2Response = exchangeRaw( encodedStage2 );
      String stage2Reply = responseDecoder.readString( stage2Response );

      // Only an exact <OK/> in any letter case passes; a reply with extra content or whitespace
      // fails with reason 16.
      if( !stage2Reply.equalsIgnoreCase( "<OK/>" ) ) {
        BALogger.writeLog( "[BAGWTCPCom] - HELLO - HandleStage2Authentication Error" );
        disconnectReason = 16;
        notifyFailure = true;
        canRetry = false;
        return false;
      }

      BALogger.writeLog( "[BAGWTCPCom] - HELLO - HandleStage2Authentication" );

      // retry asks for another START round and disconnect ends the loop as a failure. authResponse
      // carries the user's credentials into the next START. authCount and secondaryAuthCount keep
      // the keys from being installed twice.
      boolean retry = false;
      boolean disconnect = false;
      int authCount = 0;
      int secondaryAuthCount = 0;
      String authResponse = "";

      do {
        // The first round sends a bare <START/>; later rounds append the <CRED> block built from
        // the user's answer.
        byte[] startRequest = packetCodec.encodeString( "<START/>" + authResponse, -2147483644 );
        byte[] startResponse = exchangeRaw( startRequest );
        String startReply = responseDecoder.readString( startResponse );

        // FIRST AUTH

        if( (XmlBuilder.hasTag( startReply, "OK" ) && authCount == 0) || (XmlBuilder.hasTag( startReply, "AUTH_REQUIRED" ) && secondaryAuthCount == 0) ) {
          BALogger.writeLog( "[BAGWTCPCom] - HELLO - AUTH" );

          if( authenticator.aesSupported ) {
            BALogger.writeLog( "[BAGWTCPCom] - HELLO - Encrypt - AES" );

            // The mode follows the AES key size: 256 gives 3, 192 gives 2, any other size gives 1.
            // Without AES both codecs use mode 4 with size 0 and no HMAC.
            int encryptMode = 1;
            if( authenticator.aesKeySize == 256 ) {
              encryptMode = 3;
            } else if( authenticator.aesKeySize == 192 ) {
              encryptMode = 2;
            }

            // This runs after the first START reply has been read, so that exchange happens before
            // keys are set, and every later packet, including the credentials and READY, is
            // encoded after it.
            packetCodec.setEncryptionKey( stage2Binary, encryptMode, authenticator.aesKeySize, authenticator.aesHmacSupported );
            responseDecoder.setEncryptionKey( sessionKey, encryptMode, authenticator.aesKeySize, authenticator.aesHmacSupported );
          } else {
            BALogger.writeLog( "[BAGWTCPCom] - HELLO - Encrypt" );

            packetCodec.setEncryptionKey( stage2Binary, 4, 0, false );
            responseDecoder.setEncryptionKey( sessionKey, 4, 0, false );
          }

          authCount = 1;
        }

        if( !XmlBuilder.hasTag( startReply, "OK" ) ) {

          // SECONDARY AUTH

          if( XmlBuilder.hasTag( startReply, "AUTH_REQUIRED" ) ) {
            BALogger.writeLog( "[BAGWTCPCom] - HELLO - AUTH_REQUIRED" );
            viewer.setStatusText( viewer.getString( ViewerResourceIds.statusAuthRequired ) );

            // "1" selects the master-password prompt, "2" the OS username/password prompt, and
            // anything else ends with reason 12. A reply without AUTH_TYPE yields null, and the
            // string switch throws on null; the catch at the end of the method then returns false.
            String authType = XmlBuilder.extractTagContent( startReply, "AUTH_TYPE" );
            secondaryAuthCount++;
            // A start timestamp here; after the prompt it becomes the time spent waiting for the
            // user.
            secondaryAuthTime = System.currentTimeMillis();

            switch( authType ) {
              case "1":

                // AUTH 1: MASTER PASSWORD

                BALogger.writeLog( "[BAGWTCPCom] - HELLO - Secondary Authentication Required : Master Password" );
                viewer.setStatusText( viewer.getString( ViewerResourceIds.statusMasterPasswordRequired ) );

                // A one-element array so the anonymous listener can set it. It records that the
                // saved password was used, so the manual prompt is skipped.
                final boolean[] isLoggedIn = { false };

                // The fingerprint shortcut requires API 23 or later, the USE_FINGERPRINT
                // permission, fingerprint hardware, and an entry in the "fingerprint" preferences
                // under "<login username>:<remote id>" that is neither "" (absent) nor "0"
                // (declined earlier).
                if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && ContextCompat.checkSelfPermission( viewer, android.Manifest.permission.USE_FINGERPRINT ) == PackageManager.PERMISSION_GRANTED ) {
                  FingerprintManager fingerprintManager = viewer.getSystemService( FingerprintManager.class );
                  // The two lookups use different defaults, so both a missing entry and a stored
                  // "0" fail the test.
                  if( fingerprintManager != null && fingerprintManager.isHardwareDetected() && !viewer.getSharedPreferences( "fingerprint", 0 ).getString( viewer.getSharedPreferences( "loginCredentials", 0 ).getString( "username", "" ) + ":" + viewer.session.remoteId, "" ).equals( "" ) && !viewer.getSharedPreferences( "fingerprint", 0 ).getString( viewer.getSharedPreferences( "loginCredentials", 0 ).getString( "username", "" ) + ":" + viewer.session.remoteId, "0" ).equals( "0" ) ) {
                    BALogger.writeLog( "[BAGWTCPCom] - HELLO - Fingerprint login" );
                    // The handshake thread blocks on this latch until the dialog listener counts
                    // it down; further countDown calls on a latch already at zero do nothing.
                    CountDownLatch latch = new CountDownLatch( 1 );
                    FingerprintDialogFragment fingerprintDialogFragment = new FingerprintDialogFragment();
                    fingerprintDialogFragment.setActivity( viewer );
                    fingerprintDialogFragment.setFingerprintAvailable( false );
                    fingerprintDialogFragment.setNotConfiguredTexts( viewer.getString( ViewerResourceIds.fingerprintDialogTitle ), viewer.getString( ViewerResourceIds.fingerprintNotConfiguredMessage ) );
                    fingerprintDialogFragment.setConfiguredTexts( viewer.getString( ViewerResourceIds.fingerprintDialogTitle ), viewer.getString( ViewerResourceIds.fingerprintConfiguredMessage ) );
                    fingerprintDialogFragment.setListener( new PositionListener() {
                      @Override
                      public void onPositionSelected( int position ) {
                        BALogger.writeLog( "[BAGWTCPCom] - HELLO - Fingerprint login result: " + position );
                        switch( position ) {
                          case 1: // Use Saved Password
                            credentialsProvided = true;
                            // The stored value is the plain master password saved after an earlier
                            // successful login.
                            password = viewer.getSharedPreferences( "fingerprint", 0 ).getString( viewer.getSharedPreferences( "loginCredentials", 0 ).getString( "username", "" ) + ":" + viewer.session.remoteId, "" );
                            isLoggedIn[ 0 ] = true;
                            latch.countDown();
                            fingerprintDialogFragment.dismiss();
                            break;
                          case 2: // Cancel
                            credentialsProvided = false;
                            // isLoggedIn stays false here, so once the latch opens the manual
                            // master-password prompt below still appears.
                            isLoggedIn[ 0 ] = false;
                            break;
                        }
                        latch.countDown();
                      }

                    } );
                    fingerprintDialogFragment.show( viewer.getSupportFragmentManager(), "FingerprintAuthenticationDialogFragment" );
                    latch.await();
                  }
                }

                // The prompt lives in the session fragment, so it is set up on the UI thread. This
                // thread waits on the latch until submitPassword or cancel has run.
                if( !isLoggedIn[ 0 ] ) {
                  BALogger.writeLog( "[BAGWTCPCom] - HELLO - Master login" );
                  CountDownLatch latch = new CountDownLatch( 1 );
                  viewer.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                      viewer.sessionFragment.setupMode( 0, new ReconnectFragment.ReconnectCallback() {
                        @Override
                        public void submitCredentials( String username, String password ) {

                        }

                        @Override
                        public void submitPassword( String password ) {
                          TcpSession.this.password = password;
                          credentialsProvided = true;
                          latch.countDown();
                        }

                        @Override
                        public void cancel() {
                          // Cancel returns the flipper to its first child before releasing the
                          // handshake thread.
                          viewer.sessionFragment.flipper.setDisplayedChild( 0 );
                          credentialsProvided = false;
                          latch.countDown();
                        }
                      } );
                    }
                  } );
                  latch.await();
                  viewer.invalidateOptionsMenu();
                }

                // Now the time spent in the prompts, which run later subtracts from the reported
                // connection time.
                secondaryAuthTime = System.currentTimeMillis() - secondaryAuthTime;

                // Cancelling sets both retry and disconnect, and the loop test retry &&
                // !disconnect then stops. notifyFailure is cleared, so handleConnectionClosed
                // later receives false.
                if( !credentialsProvided ) {
                  BALogger.writeLog( "[BAGWTCPCom] - HELLO - Secondary Authentication Required : Master Password - Cancel Auth" );

                  retry = true;
                  disconnect = true;
                  notifyFailure = false;
                  canRetry = false;
                } else {
                  BALogger.writeLog( "[BAGWTCPCom] - HELLO - Secondary Authentication Required : Master Password - Do Auth" );

                  retry = true;
                  String password = TcpSession.this.password;
                  // Only the SHA-256 hash of the password goes into the next START. A wrong
                  // password brings another AUTH_REQUIRED and another prompt, without rekeying.
                  String sha256 = new Sha256Hasher().hash( password.getBytes() );
                  authResponse = "<CRED><PASS>" + sha256 + "</PASS></CRED>";
                }
                break;

              case "2":

                // AUTH 2: OS Username/Password

                BALogger.writeLog( "[BAGWTCPCom] - HELLO - Secondary Authentication Required : Username/Password" );

                if( viewer.legacyMode ) {
                  viewer.setStatusText( viewer.getString( ViewerResourceIds.statusMacCredentialsRequired ) );
                } else {
                  viewer.setStatusText( viewer.getString( ViewerResourceIds.statusCredentialsRequired ) );
                }

                // Same role as isLoggedIn in the master-password case, but here a cancel in the
                // fingerprint dialog also sets it.
                final boolean[] isLoggedIn2 = { false };

                if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission( viewer, android.Manifest.permission.USE_FINGERPRINT ) == PackageManager.PERMISSION_GRANTED ) {
                  FingerprintManager fingerprintManager = viewer.getSystemService( FingerprintManager.class );
                  // The "fingerprint_os" preferences use the same key, but the value has the form
                  // "user:<name>pass:<password>".
                  if( fingerprintManager != null && fingerprintManager.isHardwareDetected() && !viewer.getSharedPreferences( "fingerprint_os", 0 ).getString( viewer.getSharedPreferences( "loginCredentials", 0 ).getString( "username", "" ) + ":" + viewer.session.remoteId, "" ).equals( "" ) && !viewer.getSharedPreferences( "fingerprint_os", 0 ).getString( viewer.getSharedPreferences( "loginCredentials", 0 ).getString( "username", "" ) + ":" + viewer.session.remoteId, "0" ).equals( "0" ) ) {
                    BALogger.writeLog( "[BAGWTCPCom] - HELLO - Fingerprint login OS" );
                    final CountDownLatch latch = new CountDownLatch( 1 );
                    FingerprintDialogFragment fingerprintDialogFragment = new FingerprintDialogFragment();
                    fingerprintDialogFragment.setActivity( viewer );
                    fingerprintDialogFragment.setFingerprintAvailable( false );
                    fingerprintDialogFragment.setNotConfiguredTexts( viewer.getString( ViewerResourceIds.fingerprintDialogTitle ), viewer.getString( ViewerResourceIds.fingerprintNotConfiguredMessage ) );
                    fingerprintDialogFragment.setConfiguredTexts( viewer.getString( ViewerResourceIds.fingerprintDialogTitle ), viewer.getString( ViewerResourceIds.fingerprintConfiguredMessage ) );
                    fingerprintDialogFragment.setListener( new PositionListener() {
                      @Override
                      public void onPositionSelected( int position ) {
                        BALogger.writeLog( "[BAGWTCPCom] - HELLO - Fingerprint login OS result: " + position );
                        switch( position ) {
                          case 1: // Use Saved Password
                            String usernameAndPassword = viewer.getSharedPreferences( "fingerprint_os", 0 ).getString( viewer.getSharedPreferences( "loginCredentials", 0 ).getString( "username", "" ) + ":" + viewer.session.remoteId, "" );

                            // For a stored "user:adminpass:secret" the username is the text
                            // between "user:" and "pass:", which is "admin", and the password is
                            // everything after "pass:", which is "secret".
                            String username = usernameAndPassword.substring( usernameAndPassword.indexOf( "user:" ) + 5, usernameAndPassword.indexOf( "pass:" ) );
                            String password = usernameAndPassword.substring( usernameAndPassword.indexOf( "pass:" ) + 5 );

                            TcpSession.this.username = username;
                            TcpSession.this.password = password;
                            credentialsProvided = true;
                            isLoggedIn2[ 0 ] = true;
                            latch.countDown();
                            fingerprintDialogFragment.dismiss();
                            break;
                          case 2: // Cancel; skips the manual OS login prompt
                            credentialsProvided = false;
                            // credentialsProvided is false at this point, so after the latch opens
                            // the check below ends the handshake as a cancel.
                            isLoggedIn2[ 0 ] = true;
                            break;
                        }
                        latch.countDown();
                      }
                    } );
                    fingerprintDialogFragment.show( viewer.getSupportFragmentManager(), "FingerprintAuthenticationDialogFragment" );
                    latch.await();
                  }
                }

                if( !isLoggedIn2[ 0 ] ) {
                  BALogger.writeLog( "[BAGWTCPCom] - HELLO - OS login" );
                  CountDownLatch latch = new CountDownLatch( 1 );

                  viewer.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {

                      // Mode 1 asks for a username and a password; only submitCredentials and
                      // cancel release the latch.
                      viewer.sessionFragment.setupMode( 1, new ReconnectFragment.ReconnectCallback() {

                                @Override
                                public void submitPassword( String password ) {

                                }

                                @Override
                                public void submitCredentials( String username, String password ) {
                                  TcpSession.this.username = username;
                                  TcpSession.this.password = password;
                                  credentialsProvided = true;
                                  latch.countDown();
                                }

                                @Override
                                public void cancel() {
                                  viewer.sessionFragment.flipper.setDisplayedChild( 0 );
                                  credentialsProvided = false;
                                  latch.countDown();
                                }
                              }
                      );
                    }
                  } );
                  latch.await();
                  viewer.invalidateOptionsMenu();
                }

                // As in the master-password case, this becomes the prompt duration used by run.
                secondaryAuthTime = System.currentTimeMillis() - secondaryAuthTime;

                // Same outcome as cancelling the master password: the loop ends as a failure with
                // notifyFailure false.
                if( !credentialsProvided ) {
                  BALogger.writeLog( "[BAGWTCPCom] - HELLO - Secondary Authentication Required : Username/Password - Cancelled" );
                  retry = true;
                  disconnect = true;
                  notifyFailure = false;
                  canRetry = false;
                } else {

                  BALogger.writeLog( "[BAGWTCPCom] - HELLO - Secondary Authentication Required : Username/Password - Do Auth" );
                  retry = true;
                  String password = TcpSession.this.password;
                  String username = TcpSession.this.username;

                  // DOMAIN\\user is sent as user@DOMAIN
                  if( username.contains( "\\" ) ) {
                    // For "CORP\admin" the part after the first backslash comes first, giving
                    // "admin@CORP". Only the local copy changes; the field keeps the typed form.
                    username = username.substring( username.indexOf( "\\" ) + 1 ) + "@" + username.substring( 0, username.indexOf( "\\" ) );
                  }

                  // Username and password go into <CRED> as given, unlike the master password,
                  // which is sent hashed.
                  authResponse = "<CRED><USER>" + username + "</USER><PASS>" + password + "</PASS></CRED>";
                }

                break;

              // An unknown type ends the loop with reason 12 and no retry.
              default:
                BALogger.writeLog( "[BAGWTCPCom] - HELLO - Secondary Authentication Required : Unknown authentication type" );
                disconnectReason = 12;
                notifyFailure = true;
                canRetry = false;
                disconnect = true;
                retry = false;
                break;
            }

            // Marks that the first reply has been handled, so a later OK does not reinstall the
            // keys.
            authCount = 1;
          }

          // TOO_MANY_RETRIES

          else if( XmlBuilder.hasTag( startReply, "TOO_MANY_RETRIES" ) ) {
            // Unlike FAILED and BUSY, too many retries clears notifyFailure.
            BALogger.writeLog( "[BAGWTCPCom] - HELLO - TOO_MANY_RETRIES" );
            disconnectReason = 13;
            notifyFailure = false;
            canRetry = false;
            disconnect = true;
            retry = false;
          }

          // FAILED

          else if( XmlBuilder.hasTag( startReply, "FAILED" ) ) {
            BALogger.writeLog( "[BAGWTCPCom] - HELLO - FAILED" );
            disconnectReason = 14;
            notifyFailure = true;
            canRetry = false;
            disconnect = true;
            retry = false;
          }

          // BUSY

          else if( XmlBuilder.hasTag( startReply, "BUSY" ) ) {
            BALogger.writeLog( "[BAGWTCPCom] - HELLO - BUSY" );
            disconnectReason = 15;
            notifyFailure = true;
            canRetry = false;
            disconnect = true;
            retry = false;
          }

          // EMPTY

          else if( startReply.isEmpty() ) {
            // An empty START reply gets its own reason, 22.
            BALogger.writeLog( "[BAGWTCPCom] - HELLO - Empty" );
            disconnectReason = 22;
            notifyFailure = true;
            canRetry = false;
            disconnect = true;
            retry = false;
          } else {
            retry = false;
          }
        } else {
          // OK means the remote side accepted; only READY confirmation remains.
          BALogger.writeLog( "[BAGWTCPCom] - HELLO - Secondary Auth OK" );

          // STEALTH_MODE is only logged and changes nothing else.
          if( XmlBuilder.hasTag( startReply, "STEALTH_MODE" ) ) {
            BALogger.writeLog( "[BAGWTCPCom] - HELLO - STEALTH_MODE" );
          }

          byte[] readyRequest = packetCodec.encodeString( "<READY/>", -2147483631 );

          remoteConfirmTime = System.currentTimeMillis();
          // sendAndReceive keeps reading until a packet of the READY type arrives whose body is
          // not <WAITING/>, dropping packets of other types. The wait therefore lasts as long as
          // the remote user takes to confirm, with the status text refreshed meanwhile.
          String readyResponse = sendAndReceive( readyRequest, -2147483631 );
          remoteConfirmTime = System.currentTimeMillis() - remoteConfirmTime;

          // Waits of 1000 ms or less are recorded as 0: 800 ms gives 0, while 2500 ms stays 2500.
          remoteConfirmTime = ((int) remoteConfirmTime > 1000) ? (int) remoteConfirmTime : 0;
          retry = false;

          // agentConnectTime now covers the span from sending HELLO to the answer to READY.
          agentConnectTime = System.currentTimeMillis() - agentConnectTime;

          // sendAndReceive returns null after an IOException; mapping that to "" makes the OK test
          // below fail with reason 11.
          if( readyResponse == null ) {
            readyResponse = "";
          }

          if( !XmlBuilder.hasTag( readyResponse, "OK" ) ) {
            BALogger.writeLog( "[BAGWTCPCom] - HELLO - The remote user has not authorized the session" );
            disconnectReason = 11;
            notifyFailure = true;
            canRetry = false;
            disconnect = true;
          }
        }

      } while( retry && !disconnect );

      // success is fixed here, before the save offer, so an exception thrown while offering to
      // save still leaves the method returning true.
      success = !disconnect;

      if( success ) {
        BALogger.writeLog( "[BAGWTCPCom] - HELLO - Ok" );
        viewer.setStatusText( viewer.getString( ViewerResourceIds.statusAuthenticated ) );
      } else {
        BALogger.writeLog( "[BAGWTCPCom] - HELLO - Cancelled" );
      }

      // After the loop the user may be offered to save the secret for fingerprint login, but only
      // when the device meets the same API, permission and hardware conditions as the shortcut.
      if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ) {
        FingerprintManager fingerprintManager = viewer.getSystemService( FingerprintManager.class );
        if( fingerprintManager != null && ContextCompat.checkSelfPermission( viewer, android.Manifest.permission.USE_FINGERPRINT ) == PackageManager.PERMISSION_GRANTED && fingerprintManager.isHardwareDetected() ) {
          // A <CRED> with PASS and no USER comes from the master-password path, one with both
          // comes from the OS path. A session that needed no secondary auth leaves authResponse
          // empty and is offered nothing. The offer appears only while no entry exists, so a
          // stored "0" prevents any later offer.
          if( success && XmlBuilder.hasTag( authResponse, "PASS" ) && !XmlBuilder.hasTag( authResponse, "USER" ) ) {
            String isPasswordStored = viewer.getSharedPreferences( "fingerprint", 0 ).getString( viewer.getSharedPreferences( "loginCredentials", 0 ).getString( "username", "" ) + ":" + viewer.session.remoteId, "" );
            if( isPasswordStored.equals( "" ) ) {
              BALogger.writeLog( "[BAGWTCPCom] - HELLO - Ask fingerprint login" );
              CountDownLatch latch = new CountDownLatch( 1 );
              FingerprintDialogFragment fingerprintDialogFragment = new FingerprintDialogFragment();
              fingerprintDialogFragment.setActivity( viewer );
              fingerprintDialogFragment.setNotConfiguredTexts( viewer.getString( ViewerResourceIds.fingerprintDialogTitle ), viewer.getString( ViewerResourceIds.fingerprintNotConfiguredMessage ) );
              fingerprintDialogFragment.setConfiguredTexts( viewer.getString( ViewerResourceIds.fingerprintDialogTitle ), viewer.getString( ViewerResourceIds.fingerprintConfiguredMessage ) );
              // This re-reads the entry that was just found empty, so it passes true.
              fingerprintDialogFragment.setFingerprintAvailable( viewer.getSharedPreferences( "fingerprint", 0 ).getString( viewer.getSharedPreferences( "loginCredentials", 0 ).getString( "username", "" ) + ":" + viewer.session.remoteId, "" ).equals( "" ) );
              fingerprintDialogFragment.setListener( new PositionListener() {
                @Override
                public void onPositionSelected( int position ) {
                  BALogger.writeLog( "[BAGWTCPCom] - HELLO - Ask fingerprint login result: " + position );
                  switch( position ) {
                    // Choices 0 and 2 both store "0", which stops future offers and disables the
                    // shortcut. Choice 1 stores the typed password itself.
                    case 0: // Don't save
                      viewer.getSharedPreferences( "fingerprint", 0 ).edit().putString( viewer.getSharedPreferences( "loginCredentials", 0 ).getString( "username", "" ) + ":" + viewer.session.remoteId, "0" ).apply();
                      break;
                    case 1: // Save Password
                      viewer.getSharedPreferences( "fingerprint", 0 ).edit().putString( viewer.getSharedPreferences( "loginCredentials", 0 ).getString( "username", "" ) + ":" + viewer.session.remoteId, TcpSession.this.password ).apply();
                      break;
                    case 2: // Cancel
                      viewer.getSharedPreferences( "fingerprint", 0 ).edit().putString( viewer.getSharedPreferences( "loginCredentials", 0 ).getString( "username", "" ) + ":" + viewer.session.remoteId, "0" ).apply();
                      break;
                  }
                  latch.countDown();
                  fingerprintDialogFragment.dismiss();

                }
              } );
              fingerprintDialogFragment.show( viewer.getSupportFragmentManager(), "FingerprintAuthenticationDialogFragment" );
              latch.await();
            }
          } else if( success && XmlBuilder.hasTag( authResponse, "PASS" ) && XmlBuilder.hasTag( authResponse, "USER" ) ) {
            String isPasswordStored = viewer.getSharedPreferences( "fingerprint_os", 0 ).getString( viewer.getSharedPreferences( "loginCredentials", 0 ).getString( "username", "" ) + ":" + viewer.session.remoteId, "" );
            if( isPasswordStored.equals( "" ) ) {
              BALogger.writeLog( "[BAGWTCPCom] - HELLO - Ask fingerprint OS login" );
              CountDownLatch latch = new CountDownLatch( 1 );
              FingerprintDialogFragment fingerprintDialogFragment = new FingerprintDialogFragment();
              fingerprintDialogFragment.setActivity( viewer );
              fingerprintDialogFragment.setNotConfiguredTexts( viewer.getString( ViewerResourceIds.fingerprintDialogTitle ), viewer.getString( ViewerResourceIds.fingerprintNotConfiguredMessage ) );
              fingerprintDialogFragment.setConfiguredTexts( viewer.getString( ViewerResourceIds.fingerprintDialogTitle ), viewer.getString( ViewerResourceIds.fingerprintConfiguredMessage ) );
              fingerprintDialogFragment.setFingerprintAvailable( viewer.getSharedPreferences( "fingerprint", 0 ).getString( viewer.getSharedPreferences( "loginCredentials", 0 ).getString( "username", "" ) + ":" + viewer.session.remoteId, "" ).equals( "" ) );
              fingerprintDialogFragment.setListener( new PositionListener() {
                @Override
                public void onPositionSelected( int position ) {

                  BALogger.writeLog( "[BAGWTCPCom] - HELLO - Ask fingerprint OS login result: " + position );
                  switch( position ) {
                    case 0: // Don't save
                      viewer.getSharedPreferences( "fingerprint_os", 0 ).edit().putString( viewer.getSharedPreferences( "loginCredentials", 0 ).getString( "username", "" ) + ":" + viewer.session.remoteId, "0" ).apply();
                      break;
                    case 1: // Save Password
                      viewer.getSharedPreferences( "fingerprint_os", 0 ).edit().putString( viewer.getSharedPreferences( "loginCredentials", 0 ).getString( "username", "" ) + ":" + viewer.session.remoteId, "user:" + TcpSession.this.username + "pass:" + TcpSession.this.password ).apply();
                      break;
                    case 2: // Cancel
                      viewer.getSharedPreferences( "fingerprint_os", 0 ).edit().putString( viewer.getSharedPreferences( "loginCredentials", 0 ).getString( "username", "" ) + ":" + viewer.session.remoteId, "0" ).apply();
                      break;
                  }
                  latch.countDown();
                  fingerprintDialogFragment.dismiss();
                }
              } );
              fingerprintDialogFragment.show( viewer.getSupportFragmentManager(), "FingerprintAuthenticationDialogFragment" );
              latch.await();
            }
          }
        }
      }
    } catch( Exception ex ) {
      // Any exception lands here, including InterruptedException from a latch wait; the method
      // then returns the current value of success.
      BALogger.writeLog( "[BAGWTCPCom] - HELLO - Exception: " + ex.getLocalizedMessage() );
    }

    return success;
  }

  /**
   * Sends SINFO and reads five tags from the text reply; all five must be present for true. The
   * values are stored even when the check fails. On a timeout the reply holds only what arrived,
   * possibly "", so tags are missing and the result is false.
   */
  private boolean requestServerInfo() {
    BALogger.writeLog( "[BAGWTCPCom] - SINFO" );

    boolean success = false;

    systemInfoTime = System.currentTimeMillis();

    String response = sendCommandAndWait( "SINFO " + sessionId + "\n", "200 OK" );

    systemInfoTime = System.currentTimeMillis() - systemInfoTime;
    // Turns the viewer's stored start timestamp into elapsed ms. The viewer must hold a timestamp
    // when this runs, and a second call would produce a meaningless value.
    viewer.checkStartTime = System.currentTimeMillis() - viewer.checkStartTime;

    serverInfo.available = XmlBuilder.extractTagContent( response, "AVAILABLE" );
    serverInfo.p2p = XmlBuilder.extractTagContent( response, "P2P" );
    serverInfo.p2pPort = XmlBuilder.extractTagContent( response, "P2PPORT" );
    serverInfo.tcp = XmlBuilder.extractTagContent( response, "TCP" );
    serverInfo.http = XmlBuilder.extractTagContent( response, "HTTP" );

    if( serverInfo.available != null && serverInfo.p2p != null && serverInfo.p2pPort != null && serverInfo.tcp != null && serverInfo.http != null ) {
      BALogger.writeLog( "[BAGWTCPCom] - SINFO - Success" );
      success = true;
    } else {
      BALogger.writeLog( "[BAGWTCPCom] - SINFO - Failed" );
    }

    return success;
  }

  /**
   * Sends one framed packet and returns the body of the first reply with the given type that is
   * not <WAITING/>, or null if an IOException occurs.
   */
  private String sendAndReceive( byte[] data, int responseType ) {
    String result = null;

    try {
      // Every packet is prefixed with its length as a 4-byte big-endian int, ByteBuffer's default
      // order.
      byte[] lengthHeader = ByteBuffer.allocate( 4 ).putInt( data.length ).array();
      outputStream.write( lengthHeader );
      outputStream.write( data );
      outputStream.flush();

      while( result == null ) {

        // Polls available() instead of blocking, so the status text below is refreshed on every 50
        // ms round while waiting.
        if( inputStream.available() >= 4 ) {
          byte[] headerBytes = new byte[ 4 ];
          int bytesRead = 0;

          while( bytesRead < 4 ) {
            bytesRead += inputStream.read( headerBytes, bytesRead, 4 - bytesRead );
          }

          // The whole frame, header included, is what readPacket decodes.
          byte[] fullPacket = readFramedPacket( headerBytes );

          DecodedPacket decodedPacket = responseDecoder.readPacket( fullPacket );
          if( decodedPacket.type == responseType && !new String( decodedPacket.data ).equals( "<WAITING/>" ) ) {
            result = new String( decodedPacket.data );
          }
        }
        viewer.setStatusText( viewer.getString( ViewerResourceIds.statusWaitingForConfirmation ) );
        try {
          Thread.sleep( 50 );
        } catch( InterruptedException ie ) {
        }
      }

    } catch( IOException e ) {
    }
    return result;
  }

  /**
   * Reads the payload that follows an already-read 4-byte header and returns header and payload in
   * one array; a header giving 10 yields a 14-byte result. A negative length, a length whose sum
   * with the header would overflow int, or end of stream mid-packet throws IOException.
   */
  private byte[] readFramedPacket( byte[] headerBytes ) throws IOException {
    int payloadLength = lengthReader.packBytesToInt( headerBytes );
    if( payloadLength < 0 || payloadLength > Integer.MAX_VALUE - headerBytes.length ) {
      throw new IOException( "Invalid packet length: " + payloadLength );
    }

    byte[] chunk = new byte[ 8192 ];
    // Initial capacity is capped at the header plus one chunk, so a large claimed length does not
    // allocate up front; the buffer grows only as data actually arrives.
    ByteArrayOutputStream packet = new ByteArrayOutputStream( headerBytes.length + Math.min( payloadLength, chunk.length ) );
    packet.write( headerBytes, 0, headerBytes.length );

    int remaining = payloadLength;
    while( remaining > 0 ) {
      // read may return fewer bytes than asked for, so the loop continues until the whole payload
      // is in.
      int read = inputStream.read( chunk, 0, Math.min( chunk.length, remaining ) );
      if( read < 0 ) {
        throw new IOException( "Connection closed while reading packet" );
      }
      packet.write( chunk, 0, read );
      remaining -= read;
    }

    return packet.toByteArray();
  }

  private void notifySessionEnd() {
    BALogger.writeLog( "[BAGWTCPCom] - beforeSessionEnd" );
    // Shuts the event recorder down before cleanUp calls stop on it.
    sessionRecorder.shutdown();
  }

  /**
   * Sends one framed packet and returns the first framed packet that comes back, whatever its
   * type. It returns null after the timeout or on an IOException.
   */
  private byte[] exchangeRaw( byte[] data ) {
    byte[] response = null;

    try {
      byte[] lengthHeader = ByteBuffer.allocate( 4 ).putInt( data.length ).array();
      outputStream.write( lengthHeader );
      outputStream.write( data );
      outputStream.flush();

      // The counter drops by 10 per 50 ms sleep, so 5000 allows about 500 rounds, at least 25 s.
      int timeout = 5000;

      while( timeout > 0 ) {

        try {
          Thread.sleep( 50 );
        } catch( InterruptedException ie ) {
        }

        timeout -= 10;

        // The return inside the loop makes this act as a single check: the first complete packet
        // ends the wait.
        while( inputStream.available() >= 4 ) {
          byte[] headerBytes = new byte[ 4 ];
          int bytesRead = 0;

          while( bytesRead < 4 ) {
            bytesRead += inputStream.read( headerBytes, bytesRead, 4 - bytesRead );
          }

          return readFramedPacket( headerBytes );
        }
      }

      return response;
    } catch( IOException e ) {
      return response;
    }
  }

  /**
   * Writes a text command and gathers reply lines until expectedResponse appears in their
   * concatenation; non-empty lines are joined without separators. It uses the same timeout
   * counting as exchangeRaw. On a timeout or an IOException it returns what it has gathered,
   * possibly "".
   */
  private String sendCommandAndWait( String command, String expectedResponse ) {
    String response = "";

    try {
      byte[] commandBytes = command.getBytes();
      outputStream.write( commandBytes );
      outputStream.flush();

      int timeout = 5000;

      do {
        if( timeout <= 0 ) {
          return response;
        }

        try {
          Thread.sleep( 50 );
        } catch( InterruptedException ie ) {
        }

        timeout -= 10;

        while( lineReader.ready() ) {
          String line = lineReader.readLine();
          if( line != null && line.length() != 0 ) {
            response += line;
          }
        }
      }
      while( !response.contains( expectedResponse ) );
    } catch( IOException e ) {
    }

    return response;
  }

  public void recordEvent( int type, String data, int value, int extra, Date date ) {
    // Forwards to the recorder, whose thread run starts after authentication.
    sessionRecorder.recordEvent( type, data, value, extra, date );
  }

  /**
   * Closing from the remote side ends with reason 18 and no retry.
   */
  public void onAppletClosed() {
    BALogger.writeLog( "[BAGWTCPCom] - appletClosedByClient" );
    appletClosed = true;
    disconnectReason = 18;
    notifyFailure = true;
    canRetry = false;
    cleanUp();
  }

  /**
   * Stops whichever helpers and processors exist, then sets finished so run's wait loop ends and
   * the socket is closed. Each step checks for null because cleanUp can run before the handshake
   * has created them, for example from cancel. Several handlers call it, so it may run more than
   * once per session.
   */
  public void cleanUp() {
    BALogger.writeLog( "[BAGWTCPCom] - cleanUpAndDie" );

    if( keepAliveThread != null ) {
      keepAliveThread.stop();
    }

    if( remoteDesktopProcessor != null ) {
      remoteDesktopProcessor.cleanUpAndDie();
    }

    if( remoteCursorProcessor != null ) {
      remoteCursorProcessor.cleanUp();
    }

    if( fileTransferProcessor != null ) {
      fileTransferProcessor.cleanUp();
    }

    if( connectionWatcher != null ) {
      connectionWatcher.cleanUp();
    }

    if( fileClipboardProcessor != null ) {
      fileClipboardProcessor.cleanUp();
    }

    if( inputProcessor != null ) {
      inputProcessor.cleanUp();
    }

    if( remoteRegistryProcessor != null ) {
      remoteRegistryProcessor.cleanUp();
    }

    if( sessionRecorder != null ) {
      sessionRecorder.stop();
    }

    if( tcpReader != null ) {
      tcpReader.stop();
    }

    if( tcpWriter != null ) {
      tcpWriter.stop();
    }

    viewer.chatFragment.cancelTypingTimer();
    // Setting this last releases run, which closes the socket and reports the disconnect fields.
    finished = true;
  }

  /**
   * Stores the target and starts run on a new thread; initialize must have been called first. A
   * port that is not a number throws NumberFormatException here, before any thread starts.
   */
  public void connectToGateway( String host, String port ) {
    BALogger.writeLog( "[BAGWTCPCom] - connectToGW - " + host + ":" + port );
    this.host = host;
    this.port = Integer.valueOf( port );
    new Thread( this ).start();
  }

  /**
   * Resets per-session state and builds the codec, authenticator and processors; every processor
   * constructed with tcpWriter shares that one writer. finished starts true, so run's wait loop
   * ends at once if setup fails. The peer icon URL is handed to the chat processor right away,
   * before any connection exists.
   */
  public void initialize( String callKey, CallServerResponse response, Viewer viewer ) {
    this.viewer = viewer;
    sessionId = callKey;
    finished = true;
    windowClosed = false;
    serverInfo = new ServerInfo();
    packetCodec = new PacketEncoder();
    responseDecoder = new PacketDecoder();
    lengthReader = new BufferTools();
    authenticator = new BAClientConnection( this );
    username = "";
    password = "";
    credentialsProvided = false;
    suspended = false;
    paused = false;
    closing = false;
    disconnectReason = 0;
    notifyFailure = false;
    canRetry = true;
    appletClosed = false;
    lastMessage = "";
    tcpWriter = new TCPWriter( packetCodec, this );
    xmlSender = new ChatProcessor( this, tcpWriter );
    statusProcessor = new SystemInfoProcessor( this, tcpWriter );
    remoteDesktopProcessor = new RDProcessor( this, tcpWriter );
    remoteCursorProcessor = new CursorProcessor( this );
    audioProcessor = new CommandLineProcessor( this, tcpWriter );
    fileTransferProcessor = new FileTransferProcessor( this, tcpWriter );
    remoteRegistryProcessor = new RegistryProcessor( this, tcpWriter );
    connectionWatcher = new VoipProcessor( this, tcpWriter );
    fileClipboardProcessor = new FileClipboardProcessor( this, tcpWriter );
    sessionRecorder = new SessionEventRecorder( viewer );
    inputProcessor = new VideoChatProcessor( this, tcpWriter );
    xmlSender.setPeerIconUrl( response.techPhotoURL );
    xmlSender.sendPeerIconUrl();
  }

  public boolean isFinished() {
    return finished;
  }

  public void onKeepAliveReceived() {
    // The logged ping is the time since the most recent send, not since the oldest unanswered one.
    BALogger.writeLog( "[BAGWTCPCom] - keepAliveReceived - Ping: " + (System.currentTimeMillis() - keepAliveSentTime) );
    keepAlivePending = 0;
  }

  /**
   * With no replies, pending goes 0 to 5 over five calls. From the third call onward, with pending
   * above 1, a lost network ends the session with reason 1. With the network present, the sixth
   * unanswered call finds pending at 5 and ends it with reason 2. Both allow a retry.
   */
  public void onKeepAliveSent() {
    BALogger.writeLog( "[BAGWTCPCom] - keepAliveSent - Pending: " + keepAlivePending );
    keepAliveSentTime = System.currentTimeMillis();

    if( keepAlivePending >= 5 ) {
      BALogger.writeLog( "[BAGWTCPCom] - keepAliveSent Failed" );
      notifyFailure = true;
      canRetry = true;
      disconnectReason = 2;
      cleanUp();
    } else if( keepAlivePending > 1 && !AppUtils.isNetworkAvailable( viewer ) ) {
      BALogger.writeLog( "[BAGWTCPCom] - keepAliveSent - No network connection" );
      notifyFailure = true;
      canRetry = true;
      disconnectReason = 1;
      cleanUp();
    } else {
      keepAlivePending++;
    }
  }

  /**
   * Connects, runs the setup steps in order (SINFO, availability checks, COPEN, HELLO), and on
   * success starts the session threads. It then waits for finished and reports the outcome to the
   * viewer. A failed step leaves finished true from initialize, so the wait ends at once.
   */
  @Override
  public void run() {
    BALogger.writeLog( "[BAGWTCPCom] - run" );

    try {
      Socket socket = new Socket( host, port );
      // Ranks bandwidth above latency and latency above connection time; with linger on, close
      // waits up to 5 s for unsent data.
      socket.setPerformancePreferences( 0, 1, 2 );
      socket.setSoLinger( true, 5 );
      socket.setTrafficClass( 24 );

      // Both readers wrap the same socket stream; the text reader is used only until COPEN
      // succeeds.
      lineReader = new LineReader( new InputStreamReader( socket.getInputStream() ) );
      inputStream = new BufferedInputStream( socket.getInputStream() );
      outputStream = new BufferedOutputStream( socket.getOutputStream() );

      while( !socket.isConnected() && !viewer.cancelRequested ) {
        BALogger.writeLog( "[BAGWTCPCom] - run - Socket not connected" );

        try {
          Thread.sleep( 100 );
        } catch( InterruptedException ie ) {
        }
      }

      // Each step checks cancelRequested as well. Reasons 5, 7, 6 and 4 mark which step failed,
      // while performHello sets its own reason.
      if( !requestServerInfo() || viewer.cancelRequested ) {
        BALogger.writeLog( "[BAGWTCPCom] - run - Cannot call system info" );
        disconnectReason = 5;
      } else if( !serverInfo.available.equals( "1" ) || viewer.cancelRequested ) {
        BALogger.writeLog( "[BAGWTCPCom] - run - Pc is not available to receive connections" );
        disconnectReason = 7;
      } else if( !serverInfo.tcp.equals( "1" ) || viewer.cancelRequested ) {
        BALogger.writeLog( "[BAGWTCPCom] - run - Pc is not available to receive TCP connections" );
        disconnectReason = 6;
      } else {
        viewer.setStatusText( viewer.getString( ViewerResourceIds.statusConnecting ) );

        if( !openSession() || viewer.cancelRequested ) {
          BALogger.writeLog( "[BAGWTCPCom] - run - Cannot Open Connection" );
          disconnectReason = 4;
        } else if( !performHello() || viewer.cancelRequested ) {
          BALogger.writeLog( "[BAGWTCPCom] - run - Hello error" );
        } else {
          // Cleared only here, so the wait loop below keeps the socket open until cleanUp sets it
          // again.
          finished = false;

          BALogger.writeLog( "[BAGWTCPCom] - run - Init Viewer Threads" );

          // The writer gets the output stream before its thread starts, and it shares the encoder
          // keyed during HELLO.
          tcpWriter.setOutput( outputStream );
          new Thread( tcpWriter, "TCPWriter" ).start();

          new Thread( sessionRecorder, "SessionEventRecorder" ).start();

          // Reaching this branch requires tcp to be "1", so type becomes "TCP" and value1 becomes
          // 0x101 here.
          String type = "???";
          if( serverInfo.tcp.equals( "1" ) ) {
            type = "TCP";
          } else if( serverInfo.http.equals( "1" ) ) {
            type = "HTTP";
          }

          String aes = " | Secure";
          if( authenticator.aesSupported ) {
            aes = " | AES-" + authenticator.aesKeySize;
          }

          int value1 = 0xFF01;
          if( serverInfo.tcp.equals( "1" ) ) {
            value1 = 0x101;
          } else if( serverInfo.http.equals( "1" ) ) {
            value1 = 513;
          }

          BALogger.writeLog( "[BAGWTCPCom] - run - Init Viewer Threads - Connection mode is [GW TCP <-> " + type + aes + "]" );

          sessionRecorder.recordEvent( SessionEvent.EVENT_1, "", 0, 0, new Date() );
          sessionRecorder.recordEvent( SessionEvent.EVENT_800, "GW TCP <-> " + type + aes, value1, 0, new Date() );

          // callStartTime turns from a timestamp into elapsed ms. The logged connection time
          // subtracts the waits for people: 9000 − 4000 prompt − 2500 confirmation gives 2500 ms.
          viewer.callStartTime = System.currentTimeMillis() - viewer.callStartTime;

          BALogger.writeLog( "[BAGWTCPCom] - run - Connection Time: " + (int) (viewer.callStartTime - secondaryAuthTime - remoteConfirmTime) + " ms" );
          BALogger.writeLog( "[BAGWTCPCom] - run - Secondary Auth Time: " + (int) (secondaryAuthTime) + " ms" );
          BALogger.writeLog( "[BAGWTCPCom] - run - Wait Remote User Confirmation Time: " + (int) (remoteConfirmTime) + " ms" );
          BALogger.writeLog( "[BAGWTCPCom] - run - Connect to Agent Time: " + (int) (agentConnectTime) + " ms" );
          BALogger.writeLog( "[BAGWTCPCom] - run - GW Query Time: " + (int) (viewer.checkStartTime) + " ms" );
          BALogger.writeLog( "[BAGWTCPCom] - run - GW System Info Time: " + (int) (systemInfoTime) + " ms" );

          sessionRecorder.recordEvent( SessionEvent.EVENT_802, "GW TCP <-> " + type + aes, (int) (viewer.callStartTime - secondaryAuthTime - remoteConfirmTime), 0, new Date() );
          sessionRecorder.recordEvent( SessionEvent.EVENT_804, "", (int) (secondaryAuthTime), 0, new Date() );
          sessionRecorder.recordEvent( SessionEvent.EVENT_805, "", (int) (remoteConfirmTime), 0, new Date() );
          sessionRecorder.recordEvent( SessionEvent.EVENT_4703, "", (int) (agentConnectTime), 0, new Date() );
          sessionRecorder.recordEvent( SessionEvent.EVENT_4701, "", (int) (viewer.checkStartTime), systemInfoTime, new Date() );

          String versionName = "";
          try {
            PackageManager manager = viewer.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo( viewer.getPackageName(), 0 );
            versionName = packageInfo.versionName;
          } catch( PackageManager.NameNotFoundException e ) {
            BALogger.writeLog( "[BAGWTCPCom] - run - Init Viewer Threads - get android version exception: " + e.getLocalizedMessage() );
          }

          BALogger.writeLog( "[BAGWTCPCom] - run - Info: VIEWER ANDROID v. " + versionName + " | AGENT v. " + viewer.session.agentVersion );
          sessionRecorder.recordEvent( SessionEvent.EVENT_10, "VIEWER ANDROID v. " + versionName + " | AGENT v. " + viewer.session.agentVersion, 0, 0, new Date() );

          // The keep-alive thread is created once per instance, even if this branch were reached
          // again.
          if( keepAliveThread == null ) {
            keepAliveThread = new KeepAliveThread( tcpWriter, this );
            new Thread( keepAliveThread, "KeepAliveThread" ).start();
          }

          new Thread( remoteDesktopProcessor, "RDProcessor" ).start();
          new Thread( remoteCursorProcessor, "RemoteCursorProcessor" ).start();
          new Thread( fileTransferProcessor, "FileTransferProcessor" ).start();
          new Thread( remoteRegistryProcessor, "RemoteRegistryProcessor" ).start();

          // Chat name, session start and the block-features flag are sent after the writer and
          // processors are running and before the reader starts.
          xmlSender.sendChatName( viewer.techName );
          xmlSender.sendSessionStart();
          xmlSender.sendChatText( "<ALLOW_USER_TO_BLOCK_FEATURES>" + (viewer.serverResponse.disableClientPermissions.equals( "1" ) ? "true" : "false") + "</ALLOW_USER_TO_BLOCK_FEATURES>" );

          new Thread( fileClipboardProcessor, "FileClipboardProcessor" ).start();

          // Created last, over the buffered stream and the decoder keyed during HELLO, so all
          // incoming traffic goes through it from here on.
          tcpReader = new TCPReader( inputStream, responseDecoder, this, tcpWriter );

          new Thread( tcpReader, "TCPReader" ).start();

          viewer.initViewer( authenticator.service );
        }
      }

      // An interrupt while waiting ends the session with reason 0 through cleanUp, which also sets
      // finished.
      while( !finished ) {
        try {
          Thread.sleep( 100 );
        } catch( InterruptedException e ) {
          BALogger.writeLog( "[BAGWTCPCom] - run - General Exception While: " + e.getLocalizedMessage() );
          disconnectReason = 0;
          cleanUp();
        }
      }

      socket.close();
      BALogger.writeLog( "[BAGWTCPCom] - run - Die" );

      // A cancel from the viewer overrides any reason set along the way.
      if( viewer.cancelRequested ) {
        disconnectReason = 0;
      }

      // With no reason, canRetry is passed as false whatever it holds.
      if( disconnectReason > 0 ) {
        viewer.handleConnectionClosed( notifyFailure, canRetry, disconnectReason );
      } else {
        viewer.handleConnectionClosed( notifyFailure, false, 0 );
      }
    } catch( IOException ioe ) {
      // Covers failures in socket creation and setup outside the helpers, which handle their own
      // IOExceptions; the viewer is told to notify and allow a retry.
      BALogger.writeLog( "[BAGWTCPCom] - run - General Exception: " + ioe.getLocalizedMessage() );
      viewer.handleConnectionClosed( true, true, 0 );
    }
  }

  /**
   * Gives up the session from the viewer's side, also while it is still being set up: closing the
   * stream ends any wait for the gateway.
   */
  public void cancel() {
    BALogger.writeLog( "[BAGWTCPCom] - cancel" );
    // Set first so that the socket closing afterwards does not trigger the reason from
    // onSocketClosed.
    windowClosed = true;
    cleanUp();
    try {
      // inputStream is null until run has opened the socket.
      if( inputStream != null ) {
        inputStream.close();
      }
    } catch( IOException e ) {
    }
  }

  /**
   * Reason 17 allows a retry, unlike onAppletClosed.
   */
  public void onPrivilegeElevation() {
    BALogger.writeLog( "[BAGWTCPCom] - privilegeElevation" );
    disconnectReason = 17;
    notifyFailure = true;
    canRetry = true;
    cleanUp();
  }

  public void onSocketClosed() {
    BALogger.writeLog( "[BAGWTCPCom] - socketClosed" );

    // Ignored after cancel or onWindowClosing, so a close the user asked for keeps reason 0.
    if( !windowClosed ) {
      disconnectReason = 20;
      notifyFailure = true;
      canRetry = true;
      cleanUp();
    }
  }

  /**
   * Action 0 ends the session, 1 suspends it and 2 pauses it. Suspend and pause clear
   * notifyFailure. Any other action sends no message and records no event but still cleans up.
   */
  public void onWindowClosing( int action ) {
    BALogger.writeLog( "[BAGWTCPCom] - windowClosingEvent" );
    windowClosed = true;
    disconnectReason = 0;
    notifyFailure = true;
    canRetry = false;

    // Each message is handed to the chat processor before cleanUp stops the writer; reversing the
    // order would hand it to a stopped writer.
    switch( action ) {
      case 0:
        xmlSender.sendChatText( "<SESSION_ENDED_BY_TECH>true</SESSION_ENDED_BY_TECH>" );
        sessionRecorder.recordEvent( SessionEvent.EVENT_0, "", 0, 0, new Date() );
        break;
      case 1:
        xmlSender.sendChatText( "<SESSION_SUSPENDED_BY_TECH>true</SESSION_SUSPENDED_BY_TECH>" );
        sessionRecorder.recordEvent( SessionEvent.EVENT_1281, "", 0, 0, new Date() );
        notifyFailure = false;
        break;
      case 2:
        xmlSender.sendChatText( "<SESSION_PAUSED_BY_TECH>true</SESSION_PAUSED_BY_TECH>" );
        sessionRecorder.recordEvent( SessionEvent.SESSION_PAUSED, "", 0, 0, new Date() );
        notifyFailure = false;
        break;
    }

    // The recorder is shut down before cleanUp stops it and the other threads.
    notifySessionEnd();
    cleanUp();
  }
}
