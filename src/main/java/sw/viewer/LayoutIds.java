/*
 * Holds only constants: a final class with no methods whose fields are all public static final
 * int. The fields fall into a short block of six, the literal plus five R-backed entries, and
 * then, after a blank line, a block of thirty-five, each block in case-insensitive alphabetical
 * order. Resolving a layout id through a field here gives the same value as reading R.layout
 * directly, except for the single literal field.
 */
package sw.viewer;

/**
 * Layout resource ids of the viewer: one named by the hex form of its value, the others equal to
 * their {@code R.layout} entries.
 */
public final class LayoutIds {

    /**
     * The only literal in this class; unlike the fields that read R.layout, its value stays the
     * same when resource generation renumbers layouts.
     */
    public static final int LAYOUT_7F030007 = 2130903047;
    /**
     * These five read R.layout entries of the same names and so always follow whatever ids
     * resource generation assigns.
     */
    public static final int fragment_passportal = R.layout.fragment_passportal;
    public static final int menuSheet = R.layout.menuSheet;
    public static final int remoteCmds = R.layout.remoteCmds;
    public static final int resolutionsList = R.layout.resolutionsList;
    public static final int security = R.layout.security;

    /**
     * Each field in this block copies the R.layout field of the same name; the order ignores case
     * and treats an underscore as sorting before letters, so dialog_input comes before
     * dialogCheckbox and fragment_voip before fragmentCommandLine.
     */
    public static final int A0 = R.layout.A0;
    public static final int action_panel = R.layout.action_panel;
    public static final int action_sheet = R.layout.action_sheet;
    public static final int addSecretFragment = R.layout.addSecretFragment;
    public static final int clipboard_panel = R.layout.clipboard_panel;
    public static final int commandHistoryItem = R.layout.commandHistoryItem;
    public static final int D = R.layout.D;
    public static final int dashboardDetailItem = R.layout.dashboardDetailItem;
    public static final int dashboardHeaderItem = R.layout.dashboardHeaderItem;
    public static final int dialog_input = R.layout.dialog_input;
    public static final int dialogCheckbox = R.layout.dialogCheckbox;
    public static final int driverCategoryText = R.layout.driverCategoryText;
    public static final int driverItem = R.layout.driverItem;
    public static final int driverValueText = R.layout.driverValueText;
    public static final int file_list = R.layout.file_list;
    public static final int file_list_sheet = R.layout.file_list_sheet;
    public static final int fragment_chat = R.layout.fragment_chat;
    public static final int fragment_departments_techs = R.layout.fragment_departments_techs;
    public static final int fragment_fingerprint_dialog = R.layout.fragment_fingerprint_dialog;
    public static final int fragment_remote_desktop = R.layout.fragment_remote_desktop;
    public static final int fragment_remote_files = R.layout.fragment_remote_files;
    public static final int fragment_voip = R.layout.fragment_voip;
    public static final int fragmentCommandLine = R.layout.fragmentCommandLine;
    public static final int fragmentSessionDetails = R.layout.fragmentSessionDetails;
    public static final int fragmentSystemInfo = R.layout.fragmentSystemInfo;
    public static final int keypad_panel = R.layout.keypad_panel;
    public static final int LayoutResources = R.layout.LayoutResources;
    public static final int M0 = R.layout.M0;
    public static final int masterPasswordDialog = R.layout.masterPasswordDialog;
    public static final int navigationSheet = R.layout.navigationSheet;
    public static final int O = R.layout.O;
    public static final int path_item = R.layout.path_item;
    public static final int reason_dlg = R.layout.reason_dlg;
    public static final int t0 = R.layout.t0;
    public static final int vaultsCredentialsFragment = R.layout.vaultsCredentialsFragment;
}
