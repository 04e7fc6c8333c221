/*
 * Fetches the department and technician lists from the server using the stored login credentials,
 * shows them in an expandable list, and lets the user pick one row as the target for a session
 * transfer. loadDepartmentsTechs posts the request; on success it builds the adapter, expands
 * every group and installs a child-click listener. That listener records selectedType and the
 * chosen department or tech, then shows the add button. The add button opens a reason dialog whose
 * buttons pass that recorded selection to viewer.transferSession. setViewer and onCreateView must
 * both run before loadDepartmentsTechs, because the response handler uses viewer, listView,
 * progressLayout and addButton.
 */
package sw.viewer.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import report.model.ReportHolder;
import sw.viewer.ColorIds;
import sw.viewer.LayoutIds;
import sw.viewer.Viewer;
import sw.viewer.ViewIds;
import sw.viewer.ViewerResourceIds;
import sw.viewer.adapters.InfoExpandableAdapter;
import sw.viewer.connection.structs.MspxHttpClient;
import sw.viewer.utils.AppUtils;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.urls.ServerUrls;
import sw.viewer.utils.serial.XmlProcessor;
import sw.viewer.utils.xml.Department;
import sw.viewer.utils.xml.Tech;

public class DepartmentsTechsFragment extends Fragment {

  /**
   * Selection kind read by the JOIN handler: group 0 rows take their type from adapter.getRowType,
   * department rows set 2, tech rows set 3, and the handler acts only on 0, 2 and 3; it starts at
   * 0 until a row is clicked.
   */
  private int selectedType;
  
  /**
   * Set only by the child-click listener, for group 1 and group 2 respectively, and read later
   * when a dialog button is pressed.
   */
  private Department selectedDepartment;
  private Tech selectedTech;
  
  private Viewer viewer;
  private CharSequence subtitle;
  private CharSequence title;
  
  /**
   * Replaced by a new adapter on every successful load, so the click listener always sees the rows
   * currently shown.
   */
  private InfoExpandableAdapter adapter;
  
  private ExpandableListView listView;
  private FloatingActionButton addButton;
  private LinearLayout progressLayout;
  
  public CharSequence getSubtitle() {
    return subtitle;
  }

  public CharSequence getTitle() {
    return title;
  }

  public void loadDepartmentsTechs() {
    // Credentials come from the private "loginCredentials" preferences; a missing username or
    // password hash is sent as an empty string.
    SharedPreferences preferences = viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);

    RequestParams params = new RequestParams();
    params.put("username", preferences.getString("username", ""));
    params.put("md5passwd", preferences.getString("md5password", ""));
    params.put("loginkey", viewer.loginKey);

    // request the departments and techs list
    MspxHttpClient client = new MspxHttpClient(viewer);
    // The endpoint is the region and connection-type base URL plus the script name; the result
    // arrives in the anonymous TextHttpResponseHandler below.
    client.post(ServerUrls.getComServerUrl(viewer.region, Viewer.connectionType) + 
                "getdepartments_techs.php", params, new TextHttpResponseHandler() {
      @Override
      public void onFailure(int statusCode, Header[] headers, String response, Throwable t) {
        BALogger.writeLog("[ViewerDetailsDepsTechsDialog] getDepartmentsTechs - onFailure");
        
        // The snackbar is anchored to the activity's content view, so it appears whether or not
        // this fragment's view is attached.
        Snackbar snackbar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.connection_error, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.primary_dark));
        snackbar.show();
      }
  
      @Override
      public void onSuccess(int statusCode, Header[] headers, final String responseString) {
        BALogger.writeLog("[ViewerDetailsDepsTechsDialog] getDepartmentsTechs - onSuccess");
     
        // The parsed holder carries a status code in title, a "true"/"false" flag in subtitle that
        // becomes the adapter's fourth argument, and the department and tech lists.
        final ReportHolder result = XmlProcessor.parseDepartmentsTechs(responseString);
        // Only this status code fills the list; every other code goes either to the server-message
        // dialog or to the connection-error snackbar.
        if (result.title.equals("0x00000001")) {
          adapter = new InfoExpandableAdapter(viewer, result.getDepartments(), 
                                                      result.getTechs(), 
                                                      (result.subtitle.equals("true")) ? true : false, 
                                                      false, "");
          listView.setAdapter(adapter);
          // Every group is expanded so all rows are visible without the user opening a header.
          for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
          }

          listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, 
                                        View view,
                                        int groupPosition,
                                        int childPosition,
                                        long id) {
              // Clearing all checked items first keeps at most one row checked across all groups.
              listView.clearChoices();
              // The child index is used directly as the list index, so children of groups 1 and 2
              // must be in the same order as result.departments and result.techs.
              switch (groupPosition) {
                case 0 :
                  selectedType = adapter.getRowType(childPosition);
                  addButton.show();
                  // setItemChecked expects a flat position, so the packed child position is
                  // converted. For example, with group 0 holding two children, child 0 of group 1
                  // has flat position 4: header 0, children 1 and 2, next header 3.
                  int pos0 = listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
                  listView.setItemChecked(pos0, true);
                  break;
                case 1 :
                  selectedType = 2;
                  selectedDepartment = result.departments.get(childPosition);
                  addButton.show();
                  int pos1 = listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
                  listView.setItemChecked(pos1, true);
                  break;
                case 2 :
                  selectedType = 3;
                  selectedTech = result.techs.get(childPosition);
                  addButton.show();
                  int pos2 = listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
                  listView.setItemChecked(pos2, true);
                  break;
              }              
              // Returning true consumes the click, so the list does no default handling of the
              // child.
              return true;
            }
          });

          // The progress layout is hidden only on this path; both error branches leave it visible.
          progressLayout.setVisibility(View.GONE);
        } else {
          // This status code carries a server message. errorType "2" gets Yes/No buttons and any
          // other type gets a single OK button; each button opens its trimmed URL when one is
          // present, then closes the dialog.
          if (result.title.equals("0x8FFFFFFD")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
            builder.setTitle(getResources().getString(ViewerResourceIds.attention));
            builder.setMessage(result.error.errorMsg);
            if (result.error.errorType.equals("2")) {
              builder.setPositiveButton(getResources().getString(ViewerResourceIds.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  if (result.error.errorYesUrl != null) {
                    AppUtils.browseUrl(result.error.errorYesUrl.trim(), viewer);
                  }
                  dialog.dismiss();
                }
              });
              builder.setNegativeButton(getResources().getString(ViewerResourceIds.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  if (result.error.errorNoUrl != null) {
                    AppUtils.browseUrl(result.error.errorNoUrl.trim(), viewer);
                  }
                  dialog.dismiss();
                }
              });
            }  else {
              builder.setNeutralButton(getResources().getString(ViewerResourceIds.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  if (result.error.errorOkUrl != null) {
                    AppUtils.browseUrl(result.error.errorOkUrl.trim(), viewer);
                  }
                  dialog.dismiss();
                }
              });
            }
            builder.show();
          } else {
            // Any other status is reported with the same snackbar as a transport failure.
            Snackbar snackbar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.connection_error, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.primary_dark));
            snackbar.show();    
          }
        }
      }

      @Override
      public void setCharset(final String charset) {
        // The charset argument is ignored, and the response text is always decoded as ISO-8859-15.
        super.setCharset("ISO-8859-15");
      }
    });  
  }

  public void setSubtitle(CharSequence subtitle) {
    this.subtitle = subtitle;
  }

  public void setTitle(CharSequence title) {
    this.title = title;
  }

  public void setViewer(Viewer viewer) {
    this.viewer = viewer;
  }

  /**
   * Inflates the layout and binds the list, progress layout and add button; the button's click
   * handler builds the transfer dialog each time it is pressed.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(LayoutIds.fragment_departments_techs, container, false);
  
    // initialize the views
    listView = (ExpandableListView) view.findViewById(ViewIds.departments_techs_listview);
    progressLayout = (LinearLayout) view.findViewById(ViewIds.p_dep_tech);
    
    addButton = (FloatingActionButton) view.findViewById(ViewIds.vd_float_button);
    addButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The dialog is built anew on every click. The neutral button depends on selectedType at
        // the moment the dialog opens, while the JOIN handler reads the selection when it is
        // pressed.
        final AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
        builder.setTitle(ViewerResourceIds.transfer_reason_label);
        builder.setMessage(null);

        // The reason layout is inflated without a parent because the dialog becomes its container
        // through setView.
        final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(LayoutIds.reason_dlg, null);
        final EditText input = (EditText) layout.findViewById(ViewIds.reason_dlg_comment);
        input.setHint(ViewerResourceIds.vsession_hint);
        input.setSingleLine(false);
        // Pressing Done hides the keyboard and moves focus to the enclosing layout, keeping the
        // typed text; the event is consumed only for that action.
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
              InputMethodManager imm = (InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE);
              imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
              input.clearFocus();
              layout.requestFocus();
              handled = true;
            }
            return handled;
          }
        });
        builder.setView(layout);

        // add JOIN button
        builder.setPositiveButton(ViewerResourceIds.join_button, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // Both join handlers call restoreTransferSession before transferSession.
            viewer.restoreTransferSession();
            
            // The typed reason is passed in every case. Type 0 sets the first flag with an empty
            // id, a department sets the second flag with its id, and a tech clears both flags with
            // its id; the last argument is false here and true only for the supervised button.
            switch (selectedType) {
              case 0 :
                viewer.transferSession(true, false, input.getText().toString(), "", false);
                break;
              case 2 :
                //join as department
                viewer.transferSession(false, true, input.getText().toString(), selectedDepartment.id, false);
                break;
              case 3 :
                //join as tech
                viewer.transferSession(false, false, input.getText().toString(), selectedTech.id, false);
                break;
            }
          }
        });

        // add JOIN / SUPERVISED button if a tech is chosen
        if (selectedType == 3) {
          // The supervised variant is offered only when a tech row was the selection at the time
          // the dialog opened.
          builder.setNeutralButton(ViewerResourceIds.join_supervised_button,  new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
            
              viewer.restoreTransferSession();
            
              //join (supervised) as tech
              viewer.transferSession(false, false, input.getText().toString(), selectedTech.id, true);
            }
          });
        }

        // add cancel button
        builder.setNegativeButton(ViewerResourceIds.cancel_button, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        AlertDialog alertDialog = builder.create();
        // Requesting a visible soft input state makes the keyboard appear as soon as the dialog
        // shows, matching the input.requestFocus call after show.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The dialog is stored on the viewer as its active dialog before being shown.
        viewer.activeDialog = alertDialog;
        alertDialog.show();
        input.requestFocus();
      }
    });
    
    return view;
  }
}
