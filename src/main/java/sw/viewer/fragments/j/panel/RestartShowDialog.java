/*
 * UI-thread step that creates the restart dialog from the fragment's builder, shows it, and stores
 * it on the click and as the viewer's active dialog.
 */
package sw.viewer.fragments.j.panel;

class RestartShowDialog implements Runnable {
    RestartClick restartClick;

    RestartShowDialog (RestartClick mRestartClick) {
        restartClick = mRestartClick;
    }

    @Override
    public void run () {
        restartClick.dialog = restartClick.fragment.dialogBuilder.create ();
        restartClick.dialog.show ();
        restartClick.fragment.viewer.activeDialog = restartClick.dialog;
    }
}
