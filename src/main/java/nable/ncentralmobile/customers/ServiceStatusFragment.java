/*
 * Lists the monitoring tasks of one device in a pull-to-refresh grid and opens a details dialog
 * for the task tapped. setActivity must come before setDevice, because setDevice starts the first
 * Task.List request, which reads the session and server from the activity. The request callback
 * may run before or after onCreateView, so both paths share taskList and adapter, and each view is
 * touched only once it is non-null. The grid uses one column in portrait and two in landscape.
 */
package nable.ncentralmobile.customers;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.n_able.www.ncentral.R;

import java.util.ArrayList;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.adapters.ItemClickSupport;
import nable.ncentralmobile.adapters.TaskAdapter;
import nable.ncentralmobile.parse.SoapRequest;
import nable.ncentralmobile.parse.SoapResultParser;
import nable.ncentralmobile.soap.objects.T_Task;
import nable.ncentralmobile.util.AppUtils;
import nable.ncentralmobile.util.FileLogger;

public class ServiceStatusFragment extends Fragment {

    private MainActivity activity;
    private DeviceFragment device;
    private MainContainerFragment listener;
    private ArrayList<T_Task> taskList;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private TaskAdapter adapter;
    private ServiceStatusDetailsDialog detailsDialog;
    private RelativeLayout emptyView;

    /**
     * The list loads only on the first call; later calls keep the loaded list, and pull-to-refresh
     * reloads it.
     */
    public void setDevice( DeviceFragment parent ) {

        device = parent;

        if ( taskList == null ) {

            loadTaskList();
        }
    }

    public void setActivity( MainActivity parent ) {

        activity = parent;
    }

    public void setListener( MainContainerFragment listener ) {

        this.listener = listener;
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {

        // Any orientation other than portrait or landscape keeps the current span count.
        switch ( newConfig.orientation ) {

            case Configuration.ORIENTATION_PORTRAIT:
                layoutManager.setSpanCount( 1 );
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                layoutManager.setSpanCount( 2 );
                break;
        }

        // Rebinds every item so the rows lay out again with the new column count.
        if ( adapter != null ) { adapter.notifyItemRangeChanged( 0, adapter.getItemCount() ); }

        super.onConfigurationChanged( newConfig );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        View view = inflater.inflate( R.layout.service_status, container, false );

        refreshLayout = ( SwipeRefreshLayout )view.findViewById( R.id.swipeRefreshLayout );
        refreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {

                loadTaskList();
            }
        });

        emptyView = ( RelativeLayout )view.findViewById( R.id.rlEmpty );
        // When the list was loaded before this view existed, the empty-state view is set at once.
        if ( taskList != null ) { emptyView.setVisibility( taskList.size() > 0 ? View.GONE : View.VISIBLE ); }

        if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {

            layoutManager = new GridLayoutManager( activity, 1 );
        }
        else {

            layoutManager = new GridLayoutManager( activity, 2 );
        }

        recyclerView = ( RecyclerView )view.findViewById( R.id.rvServiceStatus );
        recyclerView.setHasFixedSize( true );
        recyclerView.setLayoutManager( layoutManager );

        // Reattaches an adapter built by an earlier load or an earlier view.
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

                // Swipe-to-refresh is allowed only when the first row's top is at or below the
                // list's top edge; an empty list yields 0, so refresh stays enabled.
                refreshLayout.setEnabled( topRowVerticalPosition >= 0 );
            }
        });

        ItemClickSupport itemClickSupport = new ItemClickSupport( recyclerView );
        itemClickSupport.setOnItemClickListener( new ItemClickSupport.OnItemClickListener(){

            @Override
            public void onItemClicked( RecyclerView recyclerView, int position, RecyclerView.ViewHolder v ) {

                FileLogger.writeLog( "[ServiceStatus] Show status details - " + adapter.getTask( position ).ModuleName );

                T_Task task = adapter.getTask( position );

                // Stops a second dialog from opening while one is already resumed; otherwise a new
                // dialog is built for each tap.
                if ( detailsDialog == null || !detailsDialog.isResumed() ) {

                    detailsDialog = new ServiceStatusDetailsDialog();
                    // With false, the dialog offers only "Done" and makes no remote-control
                    // lookup, so it never casts the T_Task element to an incident element.
                    detailsDialog.setShowConnectButton( false );
                    detailsDialog.setElement( task );
                    detailsDialog.setElement( adapter.getTask( position ) );
                    detailsDialog.setActivity( activity );
                    detailsDialog.setListener( listener );

                    ServiceStatusDetailsDialog.HeaderInfo headerInfo = new ServiceStatusDetailsDialog.HeaderInfo( task.DeviceName,
                                                                                                                  device.deviceType,
                                                                                                                  "",
                                                                                                                  AppUtils.getStatusText( task.TaskStatus, task.TaskState ),
                                                                                                                  AppUtils.getStatusIconWithFallback( task.TaskStatus, task.TaskState ) );
                    detailsDialog.setHeaderInfo( headerInfo );
                    // Comes after setActivity, because setTaskId starts the dialog's network
                    // requests at once.
                    detailsDialog.setTaskId( adapter.getTask( position ).TaskID );
                    detailsDialog.show( activity.getSupportFragmentManager(), "serviceStatusDetails" );
                }
            }
        });

        return view;
    }

    private void loadTaskList() {

        FileLogger.writeLog( "[ServiceStatus] taskList" );

        // Asks for all tasks of this device, sorted by module name in ascending order; the probe
        // and appliance IDs are passed as -1.
        SoapRequest taskListRequest = new SoapRequest( "Task.List", activity );
        taskListRequest.addHeader( "SessionID", activity.sessionId );
        taskListRequest.addHeader( "DeviceID", device.deviceId );
        Integer unusedId = -1;
        taskListRequest.addHeader( "ProbeID", unusedId );
        taskListRequest.addHeader( "ApplianceID", unusedId );
        taskListRequest.addHeader( "Exportable", false );
        taskListRequest.addHeader( "OrderBy", "ModuleName" );
        taskListRequest.addHeader( "ReverseOrder", false );
        taskListRequest.addHeader( "Offset", 0 );
        taskListRequest.addHeader( "Limit", 0 );
        taskListRequest.sendRequest( activity.server, new SoapRequest.ResponseCallback(){

            @Override
            public void onSuccess( Object result ) {

                FileLogger.writeLog( "[ServiceStatus] taskList - onSuccess" );

                // Replaces the whole list; an empty result shows the empty-state view.
                taskList = SoapResultParser.parseTasks( result );

                if ( emptyView != null ) { emptyView.setVisibility( taskList.size() > 0 ? View.GONE : View.VISIBLE ); }

                if ( adapter == null ) {

                    adapter = new TaskAdapter( activity, taskList );

                    if ( recyclerView != null ) {

                        recyclerView.setAdapter( adapter );
                    }
                }
                else {

                    adapter.setTasks( taskList );
                }

                // Stops the spinner that a swipe started.
                if ( refreshLayout != null ) { refreshLayout.setRefreshing( false ); }
            }

            @Override
            public void onError( Object result ) {

                FileLogger.writeLog( "[ServiceStatus] taskList - onError: " + result.toString() + " Class: " + result.getClass().getName() );

                // On failure the list is cleared, so the grid empties, the empty-state view shows
                // and the spinner stops before the error Snackbar appears.
                taskList = new ArrayList<T_Task>();

                if ( emptyView != null ) { emptyView.setVisibility( taskList.size() > 0 ? View.GONE : View.VISIBLE ); }

                if ( adapter == null ) {

                    adapter = new TaskAdapter( activity, taskList );

                    if ( recyclerView != null ) {

                        recyclerView.setAdapter( adapter );
                    }
                }
                else {

                    adapter.setTasks( taskList );
                }

                if ( refreshLayout != null ) { refreshLayout.setRefreshing( false ); }

                Snackbar snack = Snackbar.make( activity.findViewById( android.R.id.content ), "Error getting service status", Snackbar.LENGTH_LONG );
                snack.getView().setBackgroundColor( ContextCompat.getColor( activity, R.color.Red ));
                snack.show();
            }
        });
    }
}
