/*
 * UI-thread step that creates the shutdown dialog from the fragment's builder, shows it, and
 * stores it on the click and as the viewer's active dialog.
 */
package sw.viewer.fragments.j.panel;

class ShutdownShowDialog implements Runnable {
    ShutdownClick shutdownClick;

    ShutdownShowDialog (ShutdownClick mShutdownClick) {
        shutdownClick = mShutdownClick;
    }

    @Override
    public void run () {
        shutdownClick.dialog = shutdownClick.fragment.dialogBuilder.create ();
        shutdownClick.dialog.show ();
        shutdownClick.fragment.viewer.activeDialog = shutdownClick.dialog;
    }
}
