/*
 * Turns one SystemInfoDashboard snapshot into a flat list of header and detail rows and shows them
 * in a RecyclerView. setDashboard calls buildRows, which walks the sections in a fixed order: OS
 * and computer system, BIOS, video cards, CPUs, motherboard, memory, network, browser, updates,
 * antivirus, antispyware and drives. Small helpers turn raw codes and numbers into display text
 * along the way. The finished list replaces the rows field, which getItemCount, getItemViewType
 * and onBindViewHolder all read by position. Detail rows whose value holds a percent sign are
 * drawn as a tinted progress bar, and each row's threshold and inverted flag pick the tint.
 */
package sw.viewer.adapters;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sw.viewer.ColorIds;
import sw.viewer.LayoutIds;
import sw.viewer.Viewer;
import sw.viewer.ViewIds;
import sw.viewer.ViewerResourceIds;
import sw.viewer.utils.xml.systeminfo.SystemInfoBios;
import sw.viewer.utils.xml.systeminfo.SystemInfoCS;
import sw.viewer.utils.xml.systeminfo.SystemInfoCpuDash;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashBrowser;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashDrive;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashMem;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashVirus;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashboard;
import sw.viewer.utils.xml.systeminfo.SystemInfoGraphicsCard;
import sw.viewer.utils.xml.systeminfo.SystemInfoMothernoard;
import sw.viewer.utils.xml.systeminfo.SystemInfoNetworkAdapter;
import sw.viewer.utils.xml.systeminfo.SystemInfoOS;
import sw.viewer.utils.xml.systeminfo.SystemInfoWinUpdates;

/**
 * One holder class serves both view types; the view type only decides which layout gets inflated.
 */
public class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Viewer viewer;

    /**
     * Replaced as a whole on each setDashboard call; it starts empty, so the list shows nothing
     * until the first snapshot arrives.
     */
    private ArrayList<DashboardAdapter.Row> rows;

    public DashboardAdapter(Viewer viewer) {
        this.viewer = viewer;
        rows = new ArrayList<>();
    }

    //Everything that involves processing data is here
    private String subtract(String T, String t){
        // Returns the difference in a double's string form, so "500" and "125" give "375.0";
        // formatSize parses this back, so the trailing ".0" does no harm.
        Double nT = Double.parseDouble(T), nt = Double.parseDouble(t);
        return (nT-nt)+"";
    }
    /**
     * Gives the share of T that T minus t makes up, truncated toward zero: T=500 and t=125 give
     * 375*100/500 = 75, returned as "75". A T of zero or less yields "0" instead of dividing.
     */
    private String percentChange(String T, String t){
        Double nT = Double.parseDouble(T), nt = Double.parseDouble(t),
                dif = (nT-nt), porcentaje = (nT > 0)? dif*100/nT : 0d;
        return porcentaje.intValue()+"";
    }
    /**
     * Gives the integer percentage of value over total, truncated: 3000000 of 8000000 gives 37. A
     * zero total returns 0 rather than throwing ArithmeticException. Both inputs must be plain
     * integer text, or Integer.valueOf throws NumberFormatException.
     */
    private int percentOf(String value, String total){
        int val=(int)Integer.valueOf(value),tot=(int)Integer.valueOf(total);
        // long arithmetic so large memory sizes in KB don't overflow
        return (tot==0)?0:(int)(((long)val*100)/tot);
    }

    /**
     * Maps the codes "2", "3" and "5" to the localized removable, local and optical labels; any
     * other code gives an empty string. The checks are separate ifs, but at most one can match a
     * given string.
     */
    private String driveTypeLabel(String type){
        String label = "";
        if(type.equals("2")){
            label = viewer.getResources().getString(ViewerResourceIds.driveTypeRemovable);
        }
        if(type.equals("3")){
            label = viewer.getResources().getString(ViewerResourceIds.driveTypeLocal);
        }
        if(type.equals("5")){
            label = viewer.getResources().getString(ViewerResourceIds.driveTypeOptical);
        }
        return label;
    }

    /**
     * Picks the largest unit the byte count reaches, dividing by 1024 per step and truncating:
     * 1536 gives "1 KB" and 5368709120 gives "5 GB". Values of a terabyte or more still print in
     * GB. The input may carry a decimal part, as the output of subtract does.
     */
    private String formatSize(String bytesValue){
        Double bytes = Double.parseDouble(bytesValue);

        if(bytes < 1024){
            return bytes.intValue()+" B";
        }
        if(bytes < 1024*1024){
            return Double.valueOf(bytes/1024).intValue()+" KB";
        }
        // 1024*1024*1024 is 1073741824, which still fits in an int, so this constant does not
        // overflow before it is compared with the double.
        if(bytes < 1024*1024*1024){
            return Double.valueOf(bytes/1024/1024).intValue()+" MB";
        }
        else {
            return Double.valueOf(bytes/1024/1024/1024).intValue()+" GB";
        }
    }

    /**
     * Only the code "0" gets a name; null and every other code show as an empty value.
     */
    private String archName(String arch){
        String name = "";
        if(arch != null && arch.equals("0")){
            name = "x86";
        }
        return name;
    }

    /**
     * Maps "0" to the 32-bit string and "1" to the 64-bit string. Null or any other code gives an
     * empty string, which buildRows uses to leave the bitness out of the OS line.
     */
    private String bitnessName(String bitness){
        String name = "";
        if(bitness != null){
            if(bitness.equals("0")){
                name = viewer.getString(ViewerResourceIds.os32Bit);
            }
            if(bitness.equals("1")){
                name = viewer.getString(ViewerResourceIds.os64Bit);
            }
        }
        return name;
    }
    private String formatInstallTime(String day, String time){
        return "";
    }
    /**
     * Accepts "1" and "0", and also "true" and "false" in any letter case; anything else yields an
     * empty string. The value must not be null, since equals is called on it directly.
     */
    private  String onOff(String value){
        String state = "";

        if(value.equals("1")){
            state = "ON";
        }
        if(value.equals("0")){
            state = "OFF";
        }
        if(value.toLowerCase(Locale.getDefault()).equals("true")){
            state = "ON";
        }
        if(value.toLowerCase(Locale.getDefault()).equals("false")){
            state = "OFF";
        }

        return state;
    }

    /**
     * Picks the highlight color when the percentage crosses the row's threshold. With inverted
     * set, high values are flagged: memory rows at 70 highlight 70% and above. Without it, low
     * values are flagged: the CPU row at 20 highlights 20% and below. Once its % signs are
     * removed, the value must be integer text, or parseInt throws.
     */
    private int thresholdColor(DashboardAdapter.Row row){
        String value = row.value.replace("%", "");
        int percent = Integer.parseInt(value);

        boolean danger;
        if(row.inverted){
            danger = (percent >= row.threshold);
        }
        else {
            danger = (percent <= row.threshold);
        }

        return danger ? ColorIds.highlight : ColorIds.normal;
    }

    /**
     * Null becomes empty text and "auto_install" becomes the localized label. Any other state
     * passes through unchanged.
     */
    private String updateStateText(String state){
        String stateText = "";

        if(state == null){
            stateText = "";
        } else {
            if(state.equals("auto_install")){
                stateText = viewer.getString(ViewerResourceIds.autoInstall);
            } else {
                stateText = state;
            }
        }

        return stateText;
    }
    /** Builds the rows shown to the user.*/
    private ArrayList<DashboardAdapter.Row> buildRows(SystemInfoDashboard dash) {
        // Rows go into a new local list, and setDashboard puts it in the field only after every
        // section has been added.
        ArrayList<DashboardAdapter.Row> rows = new ArrayList<>();

        rows.add(new DashboardAdapter.Row(0,viewer.getString(ViewerResourceIds.systemTitle),""));
        SystemInfoOS os = dash.getOs();
        SystemInfoCS cs = dash.getCs();
        String osValue = "";
        // The OS line is built only from the parts that are non-empty. For example, a name, a
        // bitness label, a Csd value and build 19045 give "name bitness - csd - Build 19045".
        // os.getName() must not be null, since isEmpty is called on it.
        if(!os.getName().isEmpty()){
            osValue += os.getName();
        }
        // bitnessName is called twice here: the first call only tests for emptiness, and the
        // second supplies the text.
        if(!bitnessName(os.getX64()).isEmpty()){
            osValue += " " + bitnessName(os.getX64());
        }

        if(!os.getCsd().isEmpty()){
            osValue += " - "+os.getCsd();
        }
        if(!os.getBn().isEmpty()){
            osValue+= " - Build "+os.getBn();
        }

        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.operatingSystem),osValue));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.uac), onOff(os.getUac())));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.lastBoot), os.getLb()));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.computerName), os.getCn()));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.computerDescription), os.getCd()));

        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.domain), cs.getDomain()));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.loggedUser), cs.getUser()));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.manufacturer), cs.getManufacturer()));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.model), cs.getModel()));
        // A processor count longer than one character is cut down to its last character, so "01"
        // shows as "1" and "12" shows as "2".
        if (cs.getN_p_processors().length() > 1) {
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.physicalProcessors), cs.getN_p_processors().substring(cs.getN_p_processors().length() -1)));
        } else {
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.physicalProcessors), cs.getN_p_processors()));
        }
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.logicalProcessors), cs.getN_l_processors()));

        SystemInfoBios bios = dash.getBios();
        rows.add(new DashboardAdapter.Row(0, "BIOS", ""));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.name), bios.getName()));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.version), bios.getVersion()));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.releaseDate), bios.getDate()));

        // count numbers repeated sections: the first card's header is the bare label, and later
        // ones append 1, 2 and so on, so the second card reads "label 1".
        int count = 0;
        for(SystemInfoGraphicsCard vc : dash.getVc()){
            String gpuTitle;
            if(count > 0){
                gpuTitle = viewer.getString(ViewerResourceIds.videoCard)+ " "+count;
            } else {
                gpuTitle = viewer.getString(ViewerResourceIds.videoCard);
            }
            rows.add(new DashboardAdapter.Row(0, gpuTitle,""));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.cardName), vc.getName()));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.driverVersion), vc.getVersion()));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.driverDate), vc.getDriverDate()));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.videoMemory), vc.getRam()));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.resolution), vc.gethResolution()+"x"+vc.getvResolution()));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.colorDepth), vc.getBpp()+" bits per pixel"));
            count++;
        }

        // Reset so CPU headers are numbered on their own, apart from the video cards.
        count = 0;
        for(SystemInfoCpuDash cpu : dash.getCpu()) {
            String cpuTitle;
            if(count > 0){
                cpuTitle = viewer.getString(ViewerResourceIds.processor)+ " "+count;
            } else {
                cpuTitle = viewer.getString(ViewerResourceIds.processor);
            }
            rows.add(new DashboardAdapter.Row(0, cpuTitle, ""));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.name), cpu.getName()));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.description), cpu.getDescription()));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.architecture), archName(cpu.getArquitecture())));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.physicalCores), cpu.getpCores()));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.logicalCores), cpu.getlCores()));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.clockSpeed), cpu.getcClock()+" Mhz (Máx: "+cpu.getMaxClock()+" Mhz)"));
            // A % sign is appended only when the load lacks one, so that onBindViewHolder draws
            // this row as a bar. The 20 threshold with inverted false highlights loads of 20% or
            // less.
            String clock = cpu.getcLoad().contains("%") ? cpu.getcLoad() : cpu.getcLoad()+"%";
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.cpuUsage), clock,20,false));
            count++;
        }

        SystemInfoMothernoard mb = dash.getMotherboard();
        rows.add(new DashboardAdapter.Row(0, viewer.getString(ViewerResourceIds.motherboard),""));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.manufacturer), mb.getManufacturer()));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.model), mb.getModel()));

        SystemInfoDashMem mem = dash.getMem();
        rows.add(new DashboardAdapter.Row(0, viewer.getString(ViewerResourceIds.memory), ""));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.physicalMemoryTotal), mem.getTotal()+" KB"));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.physicalMemoryUsed), mem.getUsed()+" KB"));
        // The percentage row repeats the used label. Its % suffix makes onBindViewHolder draw it
        // as a bar, highlighted at 70% or more.
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.physicalMemoryUsed), percentOf(mem.getUsed(), mem.getTotal())+"%",70,true));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.physicalMemoryFree), mem.getFree()+" KB"));

        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.virtualMemoryTotal), mem.getTotalVirtual()+" KB"));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.virtualMemoryUsed), mem.getUsedVirtual()+" KB"));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.virtualMemoryUsed), percentOf(mem.getUsedVirtual(),mem.getTotalVirtual())+"%",70, true));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.virtualMemoryFree), mem.getFreeVirtual()+" KB"));

        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.committedMemoryTotal), mem.getTotalConsolidated()+" KB"));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.committedMemoryUsed), mem.getUsedConsolidated()+" KB"));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.committedMemoryUsed), percentOf(mem.getUsedConsolidated(),mem.getTotalConsolidated())+"%",70, true));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.committedMemoryFree), mem.getFreeConsolidated()+" KB"));

        List<SystemInfoNetworkAdapter> na = dash.getNetad();
        rows.add(new DashboardAdapter.Row(0, viewer.getString(ViewerResourceIds.networkAdapters), ""));
        // Each adapter becomes one row, labelled with its name and showing its MAC address; an
        // empty list leaves the header with no rows under it.
        for (SystemInfoNetworkAdapter adapter : na){
            rows.add(new DashboardAdapter.Row(1, adapter.getName(), adapter.getMacAddress()));
        }

        SystemInfoDashBrowser browser = dash.getBrowser();
        rows.add(new DashboardAdapter.Row(0, viewer.getString(ViewerResourceIds.browser), ""));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.name),  browser.getName()));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.path),  browser.getPath()));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.version), browser.getVersion()));

        SystemInfoWinUpdates updates = dash.getUpdates();
        rows.add(new DashboardAdapter.Row(0, viewer.getString(ViewerResourceIds.windowsUpdates), ""));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.status), updateStateText(updates.getState())));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.installSchedule), formatInstallTime(updates.getInstallDay(), updates.getInstallTime())));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.includeRecommended), onOff(updates.getIncludeRecommended())));
        rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.nonAdminElevated), onOff(updates.getNonAdminElevated())));

        List<SystemInfoDashVirus> av = dash.getAv();
        rows.add(new DashboardAdapter.Row(0, viewer.getString(ViewerResourceIds.antivirus), ""));
        // Each product gets three rows, and the status row runs the Utd field through onOff, so it
        // reads ON, OFF or nothing.
        for(SystemInfoDashVirus antivirus : av){
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.product), antivirus.getName2()));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.onAccessScan), onOff(antivirus.getOas())));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.status), onOff(antivirus.getUtd())));
        }

        List<SystemInfoDashVirus> antyspy = dash.getAntispy();
        rows.add(new DashboardAdapter.Row(0, viewer.getString(ViewerResourceIds.antispyware), ""));
        for(SystemInfoDashVirus antispyware : antyspy){
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.product), antispyware.getName2()));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.onAccessScan), onOff(antispyware.getOas())));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.status), onOff(antispyware.getUtd())));
        }

        List<SystemInfoDashDrive> drives = dash.getDrv();
        // Drives share no common header; each drive gets its own header made from the drive label
        // and the drive name.
        for (SystemInfoDashDrive drv : drives ){
            rows.add(new DashboardAdapter.Row(0, viewer.getString(ViewerResourceIds.drive)+" "+drv.getName(), ""));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.type), driveTypeLabel(drv.getType())));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.fileSystem), drv.getFilesystem()));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.totalSpace), formatSize(drv.getTs())));
            // Used space is total minus free: Ts "500" and Fs "125" give "375.0", which formatSize
            // then prints in its unit.
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.usedSpace), formatSize(subtract(drv.getTs(),drv.getFs()))));
            // The percentage row uses the same total and free values and is highlighted at 90%
            // used or more.
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.usedSpace), percentChange(drv.getTs(),drv.getFs())+"%",90, true));
            rows.add(new DashboardAdapter.Row(1, viewer.getString(ViewerResourceIds.freeSpace), formatSize(drv.getFs())));
        }
        return rows;
    }

    /**
     * Builds the rows on the calling thread and replaces the field, then posts
     * notifyDataSetChanged to the UI thread, where RecyclerView must be notified. A full rebuild
     * signal is used because the number and kinds of rows can change between snapshots.
     */
    public void setDashboard(SystemInfoDashboard dash) {
        rows = buildRows(dash);
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DashboardAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
    @Override
    public int getItemViewType(int position) {
        DashboardAdapter.Row row = rows.get(position);

        // grupo nivel 0 usa el layout de cabecera
        if (row.type == 0) {
            return 0;
        }
        // filas usan el layout de detalle
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header rows only get their label; the value, bar and bar-text views are touched only for
        // detail rows.
        DashboardAdapter.Row row = rows.get(position);
        DashboardAdapter.RowHolder holder = (DashboardAdapter.RowHolder) viewHolder;
        holder.labelText.setText(row.label);
        if (row.type == 1) {
            // Any % in the value selects the bar form, so such a value must be integer text once
            // its % signs are removed. Holders are recycled among detail rows, so both views have
            // their visibility set every time, or a plain row could keep a bar left over from a
            // previous percent row.
            if (row.value.contains("%")) {
                holder.barLayout.setVisibility(View.VISIBLE);
                holder.plainValue.setVisibility(View.GONE);

                int porcentaje = Integer.parseInt(row.value.replace("%", ""));
                // The parsed number sets the bar fill here, and thresholdColor parses it again to
                // choose the tint.
                holder.progressBar.setProgress(porcentaje);

                int colorId = thresholdColor(row);
                int color = ContextCompat.getColor(viewer, colorId);
                ColorStateList tint = ColorStateList.valueOf(color);
                holder.progressBar.setProgressTintList(tint);

                holder.barValueText.setText(row.value);
            } else {
                holder.barLayout.setVisibility(View.GONE);
                holder.plainValue.setVisibility(View.VISIBLE);
                holder.plainValue.setText(row.value);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 0 picks the header layout, and every other value
        // picks the detail layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.dashboardHeaderItem, parent, false);
            return new RowHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.dashboardDetailItem, parent, false);
        return new RowHolder(view);
    }
    /**
     * Looks up all five views once for each inflated view. For header rows, onBindViewHolder uses
     * only labelText.
     */
    private class RowHolder extends RecyclerView.ViewHolder {
        private final TextView labelText;
        private final TextView plainValue;
        private final LinearLayout barLayout;
        private final ProgressBar progressBar;
        private final TextView barValueText;
        public RowHolder(View itemView) {
            super(itemView);

            labelText = itemView.findViewById(ViewIds.title);
            plainValue = itemView.findViewById(ViewIds.value);
            barLayout = itemView.findViewById(ViewIds.progressLayout);
            progressBar = itemView.findViewById(ViewIds.progressBar);
            barValueText = itemView.findViewById(ViewIds.progressValue);
        }
    }
    /**
     * A plain holder for one row. thresholdColor reads threshold and inverted only for percent
     * rows, and they stay 0 and false when the three-argument constructor is used.
     */
    private class Row {
        private int type; //Type can be 0 (header row) or 1 (detail row)
        //This type decides which layout the row uses

        private String label;
        private String value;

        private int threshold;
        private boolean inverted;
        public Row(int type, String label, String value) {
            this.type = type;
            this.label = label;
            this.value = value;
        }
        public Row(int type, String label, String value, int threshold, boolean inverted) {
            this.type = type;
            this.label = label;
            this.value = value;
            this.threshold = threshold;
            this.inverted = inverted;
        }
    }
}
