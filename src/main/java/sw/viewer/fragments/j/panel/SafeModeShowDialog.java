/*
 * UI-thread step that builds the safe-mode dialog from the fragment's current builder, shows it,
 * and records it both on the click object and as the viewer's active dialog.
 */
package sw.viewer.fragments.j.panel;

class SafeModeShowDialog implements Runnable {
    SafeModeRestartClick safeModeRestartClick;

    SafeModeShowDialog (SafeModeRestartClick mSafeModeRestartClick) {
        safeModeRestartClick = mSafeModeRestartClick;
    }

    @Override
    public void run () {
        safeModeRestartClick.dialog = safeModeRestartClick.fragment.dialogBuilder.create ();
        safeModeRestartClick.dialog.show ();
        safeModeRestartClick.fragment.viewer.activeDialog = safeModeRestartClick.dialog;
    }
}
