package sw.viewer.fragments.menu;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.R;
import sw.viewer.utils.xml.systeminfo.SystemInfoUser;
import sw.viewer.utils.xml.systeminfo.SystemInfoUserGroup;
import sw.viewer.utils.xml.systeminfo.SystemInfoUserPrivs;

/**
 * The user privileges tab: the remote account, its groups and its privileges.
 */
public class UserFragment extends InfoTabFragment {

    private InfoCardAdapter adapter;
    private SystemInfoUser user;

    @Override
    String tab() {
        return "userpriv";
    }

    @Override
    RecyclerView.Adapter<?> adapter() {
        if (adapter == null) {
            adapter = new InfoCardAdapter(viewer);
        }
        return adapter;
    }

    @Override
    void bind() {
        List<InfoCardAdapter.Card> cards = new ArrayList<>();
        if (user.getAccount() != null) {
            cards.add(new InfoCardAdapter.Card(viewer.getString(R.string.info_account))
                    .add(viewer.getString(R.string.info_user), user.getAccount().getUsername())
                    .add(viewer.getString(R.string.info_domain), user.getAccount().getDomain()));
        }
        InfoCardAdapter.Card groups = new InfoCardAdapter.Card(viewer.getString(R.string.info_groups));
        if (user.getGrouplist() != null) {
            for (SystemInfoUserGroup group : user.getGrouplist()) {
                groups.add("", group.getName());
            }
        }
        cards.add(groups);
        InfoCardAdapter.Card privileges = new InfoCardAdapter.Card(viewer.getString(R.string.info_privileges));
        if (user.getPrivslist() != null) {
            for (SystemInfoUserPrivs privilege : user.getPrivslist()) {
                privileges.add(privilege.getName(), privilege.getDescription());
            }
        }
        cards.add(privileges);
        ((InfoCardAdapter) adapter()).setCards(cards);
    }

    public void showUser(SystemInfoUser user) {
        if (user != null) {
            this.user = user;
        }
        showData(user != null);
    }
}
