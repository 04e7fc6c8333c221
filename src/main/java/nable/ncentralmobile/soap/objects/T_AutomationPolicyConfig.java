package nable.ncentralmobile.soap.objects;

import d.c.e.l;

import java.util.ArrayList;

import nable.ncentralmobile.parse.SoapHelper;

/**
 * All three values are read from the nested AutomationPolicyConfig entry, which has to be an l for
 * the cast to succeed.
 */
public class T_AutomationPolicyConfig {
    public ArrayList<T_ConfigValue> InputParameters;
    public ArrayList<T_ConfigValue> OutputParameters;
    public Boolean UsedInService;

    public T_AutomationPolicyConfig(l propmap)
    {
        this.InputParameters = SoapHelper.getObjectList((l)propmap.v("AutomationPolicyConfig"), "InputParameters", T_ConfigValue.class);
        this.OutputParameters = SoapHelper.getObjectList((l)propmap.v("AutomationPolicyConfig"), "OutputParameters", T_ConfigValue.class);
        this.UsedInService = SoapHelper.getBoolean((l)propmap.v("AutomationPolicyConfig"), "UsedInService");
    }
}
