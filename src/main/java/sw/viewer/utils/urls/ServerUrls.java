/*
 * Builds base URLs for the com server and the vault from a region name and an API level, unless
 * the LOCAL property overrides both.
 */
package sw.viewer.utils.urls;

public class ServerUrls {

    /** Set, the system property of this name is the base URL of every call (a server on this machine). */
    public static final String LOCAL = "viewer.comserver";

    public static String getComServerUrl(String region, int api){
        if(System.getProperty(LOCAL) != null)
            return System.getProperty(LOCAL);
        // API 1 or 2 always uses the partner host pattern, even for "legacy"; other levels send
        // "legacy" (any case) to one fixed host and insert any other region as given, e.g. "eu".
        if(api == 1 || api == 2)
            return "https://comserver.#region#.partner.example/comserver/".replace("#region#", region);
        else
            if(region.equalsIgnoreCase("legacy"))
                return "https://comserver.legacy.example/comserver/";
        else
            return "https://comserver.#REGION#.remote.example/comserver/".replace("#REGION#", region);
    }

    public static String getVaultUrl(String region){
        if(System.getProperty(LOCAL) != null)
            return System.getProperty(LOCAL);
        // Same legacy rule as getComServerUrl, on vault hosts and with no API switch.
        if(region.equalsIgnoreCase("legacy"))
            return "https://vault.legacy.example/comserver/";
        else
            return "https://vaults.#REGION#.remote.example/comserver/".replace("#REGION#", region);
    }
}
