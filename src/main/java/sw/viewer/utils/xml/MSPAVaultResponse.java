/*
 * Holds a retcode and a list of Vault entries, both initialised empty rather than null.
 */
package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

public class MSPAVaultResponse {
    public String retcode = "";
    public List<Vault> vaults = new ArrayList<Vault>();
	
	public MSPAVaultResponse() {
		
	}
}
