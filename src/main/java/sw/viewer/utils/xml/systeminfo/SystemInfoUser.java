/*
 * Holds one user's account, privilege list and group list, all non-null at construction, which the
 * XML adapter fills from acc, privs and grps.
 */
package sw.viewer.utils.xml.systeminfo;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoUser {


    public SystemInfoUserAcc account = new SystemInfoUserAcc();
    public List<SystemInfoUserPrivs> priv = new ArrayList<>();
    public List<SystemInfoUserGroup> grp = new ArrayList<>();

    public SystemInfoUserAcc getAccount() { return account; }
    public List<SystemInfoUserPrivs> getPrivslist() { return priv; }
    public List<SystemInfoUserGroup> getGrouplist() { return grp; }

    public SystemInfoUser(){}
    /**
     * Assigns the account object. setMode assigns the priv list and setStatus the grp list, each
     * by reference.
     */
    public void setName(SystemInfoUserAcc _account){
        this.account = _account;
    }
    public void setMode(List<SystemInfoUserPrivs> _priv){
        this.priv = _priv;
    }
    public void setStatus(List<SystemInfoUserGroup> _grp){
        this.grp = _grp;

    }


}
