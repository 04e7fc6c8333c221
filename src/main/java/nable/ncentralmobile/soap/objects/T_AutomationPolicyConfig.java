/*
 * Reads an automation policy's input and output parameter lists, each entry built as a
 * T_ConfigValue, and its UsedInService flag.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;

import nable.ncentralmobile.parse.SoapHelper;

public class T_AutomationPolicyConfig {
    public ArrayList<T_ConfigValue> InputParameters;
    public ArrayList<T_ConfigValue> OutputParameters;
    public Boolean UsedInService;

    public T_AutomationPolicyConfig(SoapObject propmap)
    {
        // propmap is the enclosing object, not the config itself. The AutomationPolicyConfig child
        // is fetched and cast again for each of the three fields, so it must be a SoapObject.
        this.InputParameters = SoapHelper.getObjectList((SoapObject)propmap.getProperty("AutomationPolicyConfig"), "InputParameters", T_ConfigValue.class);
        this.OutputParameters = SoapHelper.getObjectList((SoapObject)propmap.getProperty("AutomationPolicyConfig"), "OutputParameters", T_ConfigValue.class);
        this.UsedInService = SoapHelper.getBoolean((SoapObject)propmap.getProperty("AutomationPolicyConfig"), "UsedInService");
    }
}
