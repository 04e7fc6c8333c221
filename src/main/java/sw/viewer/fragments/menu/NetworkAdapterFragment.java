package sw.viewer.fragments.menu;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.R;
import sw.viewer.utils.xml.XmlString;
import sw.viewer.utils.xml.systeminfo.SystemInfoNetworkAdapter;

/**
 * The network tab: a card per adapter with its addresses, gateways, name servers and DHCP server.
 */
public class NetworkAdapterFragment extends InfoTabFragment {

    private InfoCardAdapter adapter;
    private List<SystemInfoNetworkAdapter> networkAdapters;

    @Override
    String tab() {
        return "network";
    }

    @Override
    RecyclerView.Adapter<?> adapter() {
        if (adapter == null) {
            adapter = new InfoCardAdapter(viewer);
        }
        return adapter;
    }

    private static String join(List<XmlString> values) {
        StringBuilder text = new StringBuilder();
        if (values != null) {
            for (XmlString value : values) {
                text.append(text.length() > 0 ? "\n" : "").append(value.string);
            }
        }
        return text.toString();
    }

    @Override
    void bind() {
        List<InfoCardAdapter.Card> cards = new ArrayList<>();
        for (SystemInfoNetworkAdapter network : networkAdapters) {
            cards.add(new InfoCardAdapter.Card(network.getName())
                    .add(viewer.getString(R.string.mac_address), network.getMacAddress())
                    .add(viewer.getString(R.string.info_ip), join(network.getIp()))
                    .add(viewer.getString(R.string.info_mask), join(network.getMask()))
                    .add(viewer.getString(R.string.info_gateway), join(network.getGw()))
                    .add(viewer.getString(R.string.info_dns), join(network.getDns()))
                    .add(viewer.getString(R.string.info_dhcp), network.getDhcpserv()));
        }
        ((InfoCardAdapter) adapter()).setCards(cards);
    }

    public void showNetworkAdapters(List<SystemInfoNetworkAdapter> networkAdapters) {
        if (networkAdapters != null) {
            this.networkAdapters = networkAdapters;
        }
        showData(networkAdapters != null);
    }
}
