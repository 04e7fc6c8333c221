/*
 * Holds a response's retcode, userkey and SecretKey, all initialised to non-null values.
 */
package sw.viewer.utils.xml;

public class MSPASecretResponse {
    public String retcode = "";
    public String userkey = "";
    public SecretKey secret = new SecretKey();
	
	public MSPASecretResponse() {
		
	}
}
