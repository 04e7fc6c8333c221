/*
 * Shows a dialog listing the latest scan details for one task and, on request, offers to open the
 * device or start a remote-control session. The caller sets the activity, element and flags
 * through the setters, and setTaskId starts two chained SOAP requests: descriptions first, then
 * cooked data, which fills the adapter. onCreateDialog builds the AlertDialog and attaches that
 * adapter if it already exists; otherwise the cooked-data callback attaches it later. When the
 * connect button is enabled, a remote-control-type lookup decides whether the hidden "Connect"
 * button becomes visible. onStart then reapplies that visibility along with the window size.
 */
package nable.ncentralmobile.customers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.n_able.www.ncentral.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.adapters.ItemClickSupport;
import nable.ncentralmobile.adapters.ScanDetailAdapter;
import nable.ncentralmobile.parse.SoapRequest;
import nable.ncentralmobile.parse.SoapResultParser;
import nable.ncentralmobile.soap.objects.T_ActiveIncidentPageElement;
import nable.ncentralmobile.soap.objects.T_DeviceRemoteControlInfo;
import nable.ncentralmobile.soap.objects.T_KeyValue;
import nable.ncentralmobile.soap.objects.T_ProcessedCooked;
import nable.ncentralmobile.soap.objects.T_RemoteControlTask;
import nable.ncentralmobile.soap.objects.T_ScanDetail;
import nable.ncentralmobile.soap.objects.T_ScanDetailList;
import nable.ncentralmobile.soap.objects.T_ThresholdBasic;
import nable.ncentralmobile.soap.objects.T_ValueLabelPair;
import nable.ncentralmobile.util.AppUtils;
import nable.ncentralmobile.util.FileLogger;

import sw.viewer.Viewer;

public class ServiceStatusDetailsDialog extends DialogFragment {

    private MainActivity activity;
    private MainContainerFragment listener;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ScanDetailAdapter adapter;
    /**
     * Cast to T_ActiveIncidentPageElement only on the connect, device and remote-control paths,
     * all of which run only when showConnectButton is true.
     */
    private Object element;
    private int taskId;
    private boolean showConnectButton;
    /**
     * Holds the Connect button's wanted visibility so that onStart can apply it whenever the
     * dialog is shown, even if the remote-control lookup finished earlier.
     */
    private int connectButtonVisibility;
    /**
     * The AlertDialog built in onCreateDialog; kept so that callbacks and onStart can reach its
     * neutral button.
     */
    private AlertDialog dialog;

    @Override
    public void onStart() {

        super.onStart();

        Dialog dialog = getDialog();
        if ( dialog != null ) {

            // Stretches the dialog to full width while its height follows the content.
            dialog.getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
            this.dialog.getButton( AlertDialog.BUTTON_NEUTRAL ).setVisibility( connectButtonVisibility );
        }
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {

        // The "Connect" button stays hidden until remote control is confirmed
        connectButtonVisibility = View.INVISIBLE;

        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
        builder.setTitle( "Status Details" );
        builder.setPositiveButton( "Done", new DialogInterface.OnClickListener(){

            @Override
            public void onClick( DialogInterface dialogInterface, int i ) {

                dialogInterface.dismiss();
            }
        });

        // The caller must set this before the dialog is shown, because it is read only here; when
        // false, only "Done" exists and no remote-control lookup is made.
        if ( showConnectButton ) {

            builder.setNegativeButton( "Go to Device", new DialogInterface.OnClickListener(){

                @Override
                public void onClick( DialogInterface dialogInterface, int i ) {

                    dialogInterface.dismiss();

                    T_ActiveIncidentPageElement incidentElement = ( T_ActiveIncidentPageElement )element;

                    DeviceFragment deviceFragment = new DeviceFragment();
                    // Opens the device screen with the incident's device and preselects the tab
                    // for the incident's task.
                    deviceFragment.setDeviceInfo( incidentElement.DeviceClass.Value, incidentElement.DeviceName, incidentElement.DeviceID );
                    deviceFragment.setMainActivity( activity );
                    deviceFragment.setScriptData( listener );
                    deviceFragment.setSelectedTab( incidentElement.TaskID );

                    FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations( android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out );
                    // add, rather than replace, keeps the current fragment under the device
                    // screen, and the "device" back-stack entry lets Back return to it.
                    fragmentTransaction.add( R.id.flContent, deviceFragment );
                    fragmentTransaction.addToBackStack( "device" );
                    fragmentTransaction.commit();
                }
            });

            builder.setNeutralButton( "Connect", new DialogInterface.OnClickListener(){

                @Override
                public void onClick( DialogInterface dialogInterface, int i ) {

                    addRemoteControlTask();
                }
            });

            // Runs the lookup now; if it succeeds, its callback makes the Connect button visible.
            loadRemoteControlType();
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate( R.layout.service_status_details, null, false );

        layoutManager = new LinearLayoutManager( activity );

        recyclerView = ( RecyclerView )view.findViewById( R.id.rvServiceStatusDetails );
        recyclerView.setHasFixedSize( true );
        recyclerView.setLayoutManager( layoutManager );

        // Covers the case where cooked data arrived before the view existed: the adapter built
        // then is attached here.
        if ( adapter != null ) {

            recyclerView.setAdapter( adapter );
        }

        recyclerView.addOnScrollListener( new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy ) {

                super.onScrolled( recyclerView, dx, dy );

                int topRowVerticalPosition = recyclerView == null ||
                        recyclerView.getChildCount() == 0 ?
                        0 :
                        recyclerView.getChildAt( 0 ).getTop();
            }
        });

        ItemClickSupport itemClickSupport = new ItemClickSupport( recyclerView );
        itemClickSupport.setOnItemClickListener( new ItemClickSupport.OnItemClickListener(){

            @Override
            public void onItemClicked( RecyclerView recyclerView, int position, RecyclerView.ViewHolder v ) {

                // Position 0 never opens a threshold popup; only later rows do.
                if ( position > 0 ) {

                    T_ProcessedCooked cooked = adapter.getDetail( position );
                    FileLogger.writeLog( "[ServiceStatusDetails] Show Tresh - " + cooked.DescriptionUnitScaled );

                    int thresholdsSize = cooked.Thresholds.size();
                    if ( thresholdsSize > 0 ) {

                        String message;

                        // Two thresholds whose low and high values are each equal mark a
                        // true/false check, so the popup explains the two states instead of
                        // listing ranges.
                        if ( thresholdsSize == 2 &&
                             cooked.Thresholds.get( 0 ).ValueLow.equals( cooked.Thresholds.get( 0 ).ValueHigh ) &&
                             cooked.Thresholds.get( 1 ).ValueLow.equals( cooked.Thresholds.get( 1 ).ValueHigh ) ) {

                            // Rewrites the adapter's own detail object, so a later rebind of this
                            // row shows "True" or "False" instead of "1" or "0".
                            if ( cooked.CookedData.equals( "1" ) ) {

                                cooked.CookedData = "True";
                            }
                            else if ( cooked.CookedData.equals( "0" ) ) {

                                cooked.CookedData = "False";
                            }

                            message = "Normal (If True)\nFailed (If False)";
                        }
                        else {

                            message = "";

                            // Builds one line per threshold; for example, ranges 0-50 and 50-100
                            // give "<status> (0 - 50)\n<status> (50 - 100)\n", and the substring
                            // below trims the last newline.
                            for ( T_ThresholdBasic threshold : cooked.Thresholds ) {

                                message += AppUtils.getStatusTextById( threshold.State ) + " (" + threshold.ValueLow + " - " + threshold.ValueHigh + ")\n";
                            }

                            message = message.substring( 0, message.length() - 1 );
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder( activity );
                        builder.setTitle( "Threshold" );
                        builder.setMessage( message );

                        // An icon is shown only for an evaluated state above zero.
                        if ( cooked.EvaluatedState > 0 ) {

                            builder.setIcon( ContextCompat.getDrawable( activity, AppUtils.getStatusIconById( cooked.EvaluatedState ) ) );
                        }

                        builder.setPositiveButton( "OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick( DialogInterface dialogInterface, int i ) {

                                dialogInterface.dismiss();
                            }
                        });

                        builder.show();
                    }
                }
            }
        });

        builder.setView( view );

        dialog = builder.create();
        return dialog;
    }

    /**
     * Must be called before show(), since onCreateDialog reads the flag.
     */
    public void setShowConnectButton( boolean showConnectButton ) {

        this.showConnectButton = showConnectButton;
    }

    /**
     * Expected to be a T_ActiveIncidentPageElement whenever the connect button is enabled, because
     * that path casts it.
     */
    public void setElement( Object element ) {

        this.element = element;
    }

    public void setActivity( MainActivity parent ) {

        activity = parent;
    }

    public void setListener( MainContainerFragment listener ) {

        this.listener = listener;
    }

    /**
     * Starts the network load at once, so setActivity must come before this call; the request
     * reads activity.sessionId and activity.server.
     */
    public void setTaskId( int taskId ) {

        this.taskId = taskId;
        loadScanDetailDescriptions();
    }

    public void setHeaderInfo( HeaderInfo info ) {

    }

    /**
     * Asks the server to create a remote-control task for the incident's device; only DeviceID is
     * filled in on the task.
     */
    private void addRemoteControlTask() {

        FileLogger.writeLog( "[ServiceStatusDetails] remoteControlTaskAdd" );

        T_ActiveIncidentPageElement incidentElement = ( T_ActiveIncidentPageElement )element;

        SoapRequest remoteControlTaskAddRequest = new SoapRequest( "RemoteControlTask.Add", activity );
        remoteControlTaskAddRequest.addTypeMapping( "T_RemoteControlTask", T_RemoteControlTask.class );

        T_RemoteControlTask task = new T_RemoteControlTask();
        task.DeviceID = incidentElement.DeviceID;

        remoteControlTaskAddRequest.addHeader( "SessionID", activity.sessionId );
        remoteControlTaskAddRequest.addHeader( "RemoteControlTask", task );

        remoteControlTaskAddRequest.sendRequest( activity.server, new SoapRequest.ResponseCallback(){

            @Override
            public void onSuccess( Object result ) {

                FileLogger.writeLog( "[ServiceStatusDetails] remoteControlTaskAdd - onSuccess" );

                Intent i = new Intent( activity, Viewer.class );

                // The result is read as a Vector of SoapObjects, each holding one key/value pair
                // that becomes an Intent extra for the viewer.
                Enumeration parameters = ( ( Vector )result ).elements();

                while ( parameters.hasMoreElements() ) {

                    T_KeyValue keyValue = new T_KeyValue( ( org.ksoap2.serialization.SoapObject )parameters.nextElement() );
                    // If a key repeats, the later pair replaces the earlier extra.
                    i.putExtra( keyValue.Key, keyValue.Value );
                }

                // Added after the loop, so it overrides any returned key of the same name.
                i.putExtra( "ncentralUrl", activity.server );

                // On API 16 and later the animation travels in the start options; older versions
                // apply it with overridePendingTransition after starting the activity.
                if ( android.os.Build.VERSION.SDK_INT >= 16 ) {

                    activity.startActivity( i, ActivityOptionsCompat.makeCustomAnimation( activity, R.anim.customer_enter, R.anim.customer_exit ).toBundle() );
                } else {

                    activity.startActivity( i );
                    activity.overridePendingTransition( R.anim.customer_enter, R.anim.customer_exit );
                }
            }

            @Override
            public void onError( Object result ) {

                // A failure is only logged; the user sees no message.
                FileLogger.writeLog( "[ServiceStatusDetails] remoteControlTaskAdd - onError: " + result.toString() + " Class: " + result.getClass().getName() );
            }
        });
    }

    /**
     * Second step of the chain, run only after the descriptions request succeeds.
     */
    private void loadCookedData( final ArrayList<T_ScanDetailList> details ) {

        FileLogger.writeLog( "[ServiceStatusDetails] taskGetLatestCooked" );

        SoapRequest taskGetLatestCookedRequest = new SoapRequest( "Task.GetLatestCooked", activity );
        taskGetLatestCookedRequest.addHeader( "SessionID", activity.sessionId );
        taskGetLatestCookedRequest.addHeader( "TaskID", taskId );
        // Asks the server to scale units in the values it returns.
        taskGetLatestCookedRequest.addHeader( "ScaleUnits", true );
        taskGetLatestCookedRequest.sendRequest( activity.server, new SoapRequest.ResponseCallback(){

            @Override
            public void onSuccess( Object result ) {

                FileLogger.writeLog( "[ServiceStatusDetails] taskGetLatestCooked - onSuccess" );

                ArrayList<T_ScanDetail> processedData = SoapResultParser.parseScanDetails( result );

                // On the first load this creates the adapter and attaches it if the view exists;
                // later loads swap the data in and scroll back to the top row.
                if ( adapter == null ) {

                    adapter = new ScanDetailAdapter( activity, processedData, element );

                    if ( recyclerView != null ) {

                        recyclerView.setAdapter( adapter );
                    }
                }
                else {

                    adapter.setScans( processedData );
                    recyclerView.scrollToPosition( 0 );
                }
            }

            @Override
            public void onError( Object result ) {

                FileLogger.writeLog( "[ServiceStatusDetails] taskGetLatestCooked - onError: " + result.toString() + " Class: " + result.getClass().getName() );
                // Shows a long red Snackbar over the activity's content view.
                Snackbar snack = Snackbar.make( activity.findViewById( android.R.id.content ), "Error getting details", Snackbar.LENGTH_LONG );
                snack.getView().setBackgroundColor( ContextCompat.getColor( activity, R.color.Red ));
                snack.show();
            }
        });
    }

    /**
     * First step of the chain: it fetches the scan detail descriptions and, on success, moves on
     * to the cooked-data request.
     */
    private void loadScanDetailDescriptions() {

        FileLogger.writeLog( "[ServiceStatusDetails] taskGetScanDetailDescriptions" );

        SoapRequest taskGetScanDetailDescriptionsRequest = new SoapRequest( "Task.GetScanDetailDescriptions", activity );
        taskGetScanDetailDescriptionsRequest.addHeader( "SessionID", activity.sessionId );
        taskGetScanDetailDescriptionsRequest.addHeader( "TaskID", taskId );
        taskGetScanDetailDescriptionsRequest.sendRequest( activity.server, new SoapRequest.ResponseCallback(){

            @Override
            public void onSuccess( Object result ) {

                FileLogger.writeLog( "[ServiceStatusDetails] taskGetScanDetailDescriptions - onSuccess" );

                ArrayList<T_ScanDetailList> details = SoapResultParser.parseScanDetailLists( result );
                loadCookedData( details );
            }

            @Override
            public void onError( Object result ) {

                FileLogger.writeLog( "[ServiceStatusDetails] taskGetScanDetailDescriptions - onError: " + result.toString() + " Class: " + result.getClass().getName() );
                Snackbar snack = Snackbar.make( activity.findViewById( android.R.id.content ), "Error getting details", Snackbar.LENGTH_LONG );
                snack.getView().setBackgroundColor( ContextCompat.getColor( activity, R.color.Red ));
                snack.show();
            }
        });
    }

    /**
     * Decides whether to reveal Connect: the MSPAnywhere connection type must be listed, and the
     * device must be controllable and not already connected.
     */
    public void loadRemoteControlType() {

        FileLogger.writeLog( "[ServiceStatusDetails] getRemoteControlType" );

        // Host versions 11 and above use a separate service endpoint with lower-case header names
        // and return a single object; older hosts return a Vector whose first element is read.
        if ( activity.hostVersion >= 11 ) {

            SoapRequest getRemoteControlTypeRequest = new SoapRequest( "deviceGetRemoteControlType", activity, "http://ui2.soap-service.example/", "/dms2/services2/ServerUI2" );

            T_ActiveIncidentPageElement incidentElement = ( T_ActiveIncidentPageElement )element;

            Vector<Integer> deviceIds = new Vector<>();
            deviceIds.add( incidentElement.DeviceID );

            getRemoteControlTypeRequest.addHeader( "sessionID", this.activity.sessionId );
            getRemoteControlTypeRequest.addHeader( "deviceIDs", deviceIds );
            getRemoteControlTypeRequest.addHeader( "populateConnectionInfo", Boolean.TRUE );
            getRemoteControlTypeRequest.addHeader( "populateControllableAndType", Boolean.TRUE );

            getRemoteControlTypeRequest.sendRequest( this.activity.server, new SoapRequest.ResponseCallback(){

                @Override
                public void onSuccess( Object result ) {

                    FileLogger.writeLog( "[ServiceStatusDetails] getRemoteControlType - onSuccess" );

                    T_DeviceRemoteControlInfo deviceRemoteControlInfo = new T_DeviceRemoteControlInfo( ( org.ksoap2.serialization.SoapObject )result );

                    if ( deviceRemoteControlInfo.remoteConnectionTypeList.size() > 0 ) {

                        for ( T_ValueLabelPair valueLabelPair : deviceRemoteControlInfo.remoteConnectionTypeList ) {

                            // Only the first matching entry is considered, because the loop breaks
                            // after it whatever the outcome.
                            if ( valueLabelPair.Value.contains( "MSPAnywhere" ) ) {

                                if ( !deviceRemoteControlInfo.isDeviceRemoteControlConnected && deviceRemoteControlInfo.isRemoteControllable ) {

                                    connectButtonVisibility = View.VISIBLE;
                                    // Updates the live button and also the stored value that
                                    // onStart reapplies.
                                    dialog.getButton( AlertDialog.BUTTON_NEUTRAL ).setVisibility( View.VISIBLE );
                                }
                                else {

                                    FileLogger.writeLog( "[ServiceStatusDetails] Device is not remote controllable" );
                                }

                                break;
                            }
                        }
                    }
                }

                @Override
                public void onError( Object result ) {

                    FileLogger.writeLog( "[ServiceStatusDetails] getRemoteControlType - onError: " + result.toString() + " Class: " + result.getClass().getName() );
                }
            });
        }
        else {

            SoapRequest getRemoteControlTypeRequest = new SoapRequest( "Device.GetRemoteControlType", activity );

            Vector<Integer> deviceIds = new Vector<>();

            T_ActiveIncidentPageElement incidentElement = ( T_ActiveIncidentPageElement )element;
            deviceIds.add( incidentElement.DeviceID );

            getRemoteControlTypeRequest.addHeader( "SessionID", this.activity.sessionId );
            getRemoteControlTypeRequest.addHeader( "DeviceIDs", deviceIds );
            getRemoteControlTypeRequest.addHeader( "PopulateConnectionInfo", Boolean.TRUE );
            getRemoteControlTypeRequest.addHeader( "PopulateControllableAndType", Boolean.TRUE );

            getRemoteControlTypeRequest.sendRequest( this.activity.server, new SoapRequest.ResponseCallback(){

                @Override
                public void onSuccess( Object result ) {

                    FileLogger.writeLog( "[ServiceStatusDetails] getRemoteControlType1 - onSuccess" );

                    // For older hosts the info comes from the first element of the returned
                    // Vector.
                    T_DeviceRemoteControlInfo deviceRemoteControlInfo = new T_DeviceRemoteControlInfo( ( org.ksoap2.serialization.SoapObject )( ( Vector )result ).get( 0 ) );

                    if ( deviceRemoteControlInfo.remoteConnectionTypeList.size() > 0 ) {

                        for ( T_ValueLabelPair valueLabelPair : deviceRemoteControlInfo.remoteConnectionTypeList ) {

                            if ( valueLabelPair.Value.contains( "MSPAnywhere" ) ) {

                                if ( !deviceRemoteControlInfo.isDeviceRemoteControlConnected && deviceRemoteControlInfo.isRemoteControllable ) {

                                    connectButtonVisibility = View.VISIBLE;
                                    dialog.getButton( AlertDialog.BUTTON_NEUTRAL ).setVisibility( View.VISIBLE );
                                }
                                else {

                                    FileLogger.writeLog( "[ServiceStatusDetails] Device is not remote controllable" );
                                }

                                break;
                            }
                        }
                    }
                }

                @Override
                public void onError( Object result ) {

                    FileLogger.writeLog( "[ServiceStatusDetails] getRemoteControlType1 - onError: " + result.toString() + " Class: " + result.getClass().getName() );
                }
            });
        }
    }

    /**
     * Header data passed in by callers; the constructor takes the device name, type, URL,
     * sub-status text and icon resource.
     */
    public static class HeaderInfo {

        public HeaderInfo( String deviceName, String deviceType, String deviceUrl, String subStatusText, int subStatusIconResourceId ) {}
    }
}
