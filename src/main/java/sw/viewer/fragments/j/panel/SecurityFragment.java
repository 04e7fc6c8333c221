/*
 * Security section of the menu sheet with three actions: security attention, toggling remote input
 * blocking, and toggling a blank remote screen. The block and blank labels come from flags on the
 * viewer's remote desktop fragment, and each toggle sends its command first and then flips the
 * matching flag so the flag follows what was sent. Controls are hidden or disabled from service
 * mode, the processor's blankScreenDisabled and the server response. The viewer and menu sheet
 * must be set before the view is created.
 */
package sw.viewer.fragments.j.panel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.ViewerResourceIds;
import sw.viewer.Viewer;
import sw.viewer.processor.RDProcessor;

public class SecurityFragment extends Fragment {

    private MenuSheetFragment menuSheet;
    Viewer viewer;

    public SecurityFragment () {
        // Required empty public constructor
    }

    public void setMenuSheet (MenuSheetFragment mMenuSheet) {
        menuSheet = mMenuSheet;
    }

    public void setViewer (Viewer mViewer) {
        viewer = mViewer;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate (LayoutIds.security, container, false);

        Button btnSecurityAttention = view.findViewById (ViewIds.btnSecurityAttention);
        Button btnBlock = view.findViewById (ViewIds.btnBlock);
        Button btnBlank = view.findViewById (ViewIds.btnBlank);
        Button btnBack = view.findViewById (ViewIds.btnBack);
        ImageButton btnBackIcon = view.findViewById (ViewIds.btnBackIcon);

        LinearLayout pnlItems = view.findViewById (ViewIds.pnlSecurityAttention);
        LinearLayout pnlItems1 = view.findViewById (ViewIds.pnlBlockInput);
        LinearLayout pnlItems2 = view.findViewById (ViewIds.pnlBlankScreen);

        // Labels are set only here, from the current flags; a toggle closes the sheet rather than
        // relabeling the button.
        if (viewer.remoteDesktopFragment.inputBlocked) {
            btnBlock.setText (getResources ().getString (ViewerResourceIds.unblockInput));
        } else {
            btnBlock.setText (getResources ().getString (ViewerResourceIds.blockInput));
        }

        if (viewer.remoteDesktopFragment.screenBlanked) {
            btnBlank.setText (getResources ().getString (ViewerResourceIds.unblankScreen));
        } else {
            btnBlank.setText (getResources ().getString (ViewerResourceIds.blankScreen));
        }


        btnSecurityAttention.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // With no processor nothing is sent, but the sheet is still dismissed.
                if (viewer.connection.remoteDesktopProcessor != null) {
                    viewer.connection.remoteDesktopProcessor.sendCommandTen ();
                }
                menuSheet.dismissAllowingStateLoss ();
            }
        });

        btnBlock.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                RDProcessor processor;
                processor = viewer.connection.remoteDesktopProcessor;


                if (processor != null) {

                    // Input is toggled at once when the connection is suspended or not paused;
                    // only the paused and not suspended case goes through the confirmation dialog.
                    if (viewer.connection.suspended || !viewer.connection.paused) {
                        if (viewer.remoteDesktopFragment.inputBlocked) {
                            // Unblocking sends sendDisplayEnabled(false) and blocking sends
                            // sendDisplayEnabled(true); the local flag is flipped after each send.
                            processor.sendDisplayEnabled (false);
                            viewer.remoteDesktopFragment.inputBlocked = false;
                        } else {
                            processor.sendDisplayEnabled (true);
                            viewer.remoteDesktopFragment.inputBlocked = true;
                        }

                    } else {
                        // Blocking needs confirmation in this connection state
                        viewer.runOnUiThread (new Runnable () {
                            @Override
                            public void run () {
                                AlertDialog.Builder alertDialogBuilder;
                                AlertDialog alertDialog;

                                alertDialogBuilder = new AlertDialog.Builder (viewer);

                                alertDialogBuilder.setTitle (getResources ().getString (ViewerResourceIds.blockInputTitle));
                                alertDialogBuilder.setMessage (getResources ().getString (ViewerResourceIds.blockInputMessage));

                                alertDialogBuilder.setCancelable (false);

                                alertDialogBuilder.setNegativeButton (getResources ().getString (ViewerResourceIds.cancel), new DialogInterface.OnClickListener () {
                                    @Override
                                    public void onClick (DialogInterface dialog, int which) {
                                        dialog.dismiss ();
                                    }
                                });

                                alertDialogBuilder.setPositiveButton (getResources ().getString (ViewerResourceIds.ok), new DialogInterface.OnClickListener () {
                                    @Override
                                    public void onClick (DialogInterface dialog, int which) {
                                        // Confirming sends sendCommandFour rather than
                                        // sendDisplayEnabled, and inputBlocked is left unchanged
                                        // on this path.
                                        viewer.connection.remoteDesktopProcessor.sendCommandFour ();
                                        dialog.dismiss ();
                                    }
                                });

                                alertDialog = alertDialogBuilder.create ();
                                alertDialog.show ();
                                // Recorded as the viewer's active dialog, the same way the restart
                                // dialogs are.
                                viewer.activeDialog = alertDialog;
                            }
                        });
                    }


                    // The sheet is dismissed right away, while the confirmation dialog is still
                    // only posted; when the processor is null this whole block, dismissal
                    // included, is skipped.
                    menuSheet.dismissAllowingStateLoss ();
                }
            }
        });

        btnBlank.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                RDProcessor processor;

                processor = viewer.connection.remoteDesktopProcessor;

                if (processor != null) {
                    // Same pattern as blocking: the command goes to the processor first, then
                    // screenBlanked is updated; with no processor the flag is untouched but the
                    // sheet still closes.
                    if (viewer.remoteDesktopFragment.screenBlanked) {
                        processor.setBlankScreen (false);
                        viewer.remoteDesktopFragment.screenBlanked = false;
                    } else {
                        processor.setBlankScreen (true);
                        viewer.remoteDesktopFragment.screenBlanked = true;
                    }


                }

                menuSheet.dismissAllowingStateLoss ();
            }
        });

        btnBack.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // Back returns to section 0, the key pad.
                menuSheet.showSection (0);
            }
        });

        btnBackIcon.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // The icon forwards to the text button so both share the back handler.
                btnBack.performClick ();
            }
        });

        // Security attention is hidden unless the agent runs as a service.
        if (!viewer.serviceMode) {
            pnlItems.setVisibility (View.GONE);
        }


        // Reads the processor only when it exists, like the click handlers. Only the exact
        // string "true" counts as disabled.
        btnBlank.setEnabled ((viewer.connection.remoteDesktopProcessor == null || !viewer.connection.remoteDesktopProcessor.blankScreenDisabled) &&
                !viewer.serverResponse.disableBlankScreenAccess.equals ("true"));

        // Disabled only by the server's exact "true"; unlike the blank button, no processor flag
        // is checked here.
        btnBlock.setEnabled (!viewer.serverResponse.disableBlockRemoteKeybMouseAccess.equals ("true"));

        return view;
    }

}
