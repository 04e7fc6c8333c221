/*
 * Converts ksoap2 response payloads into lists or maps of model objects by passing each SoapObject
 * item to the model's constructor. Responses come in two shapes. Some methods expect an outer
 * Vector whose first element is the Vector of items, and others expect the item Vector itself, so
 * each method must be given the shape its service call returns. Lists keep response order. Only
 * parseActivityResults tolerates a null response; the others throw NullPointerException on null.
 */
package nable.ncentralmobile.parse;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import nable.ncentralmobile.soap.objects.T_ActiveIncidentPageElement;
import nable.ncentralmobile.soap.objects.T_ActiveNotification;
import nable.ncentralmobile.soap.objects.T_ActivityResultUI;
import nable.ncentralmobile.soap.objects.T_ConfigValue;
import nable.ncentralmobile.soap.objects.T_Customer;
import nable.ncentralmobile.soap.objects.T_DeviceNote;
import nable.ncentralmobile.soap.objects.T_FilterListEntry;
import nable.ncentralmobile.soap.objects.T_JobStatus;
import nable.ncentralmobile.soap.objects.T_RemoteExecItem;
import nable.ncentralmobile.soap.objects.T_RemoteExecTask;
import nable.ncentralmobile.soap.objects.T_ScanDetail;
import nable.ncentralmobile.soap.objects.T_ScanDetailList;
import nable.ncentralmobile.soap.objects.T_ScanTarget;
import nable.ncentralmobile.soap.objects.T_Task;

public class SoapResultParser
{
  /**
   * This uses the wrapped shape, with the item Vector at element 0. An empty outer Vector throws
   * ArrayIndexOutOfBoundsException, and any further elements are ignored.
   */
  public static ArrayList<T_ActiveIncidentPageElement> parseActiveIncidentPages(Object responseObject)
  {
    Vector responseArray = (Vector)(Vector)responseObject;
    Vector<SoapObject> arrayItems = (Vector)responseArray.get(0);
    
    ArrayList<T_ActiveIncidentPageElement> list = new ArrayList();
    for (SoapObject soapObject : arrayItems) {
      list.add(new T_ActiveIncidentPageElement(soapObject));
    }
    return list;
  }
  
  /**
   * Takes the item Vector directly; every element must be a SoapObject, or the loop's cast throws
   * ClassCastException.
   */
  public static ArrayList<T_ActiveNotification> parseActiveNotifications(Vector<?> responseObject)
  {
    ArrayList<T_ActiveNotification> list = new ArrayList();
    for (SoapObject soapObject : (Vector<SoapObject>) responseObject)
    {
      T_ActiveNotification obj = new T_ActiveNotification(soapObject);
      list.add(obj);
    }
    return list;
  }
  
  public static ArrayList<T_ActivityResultUI> parseActivityResults(Object responseObject)
  {
    ArrayList<T_ActivityResultUI> list = new ArrayList();
    // A null response gives an empty list rather than an exception, unlike the sibling parsers.
    if (responseObject == null) {
      return list;
    }
    Vector<SoapObject> arrayItems = (Vector)responseObject;
    for (SoapObject soapObject : arrayItems)
    {
      T_ActivityResultUI obj = new T_ActivityResultUI(soapObject);
      list.add(obj);
    }
    return list;
  }
  
  public static ArrayList<T_ScanTarget> parseScanTargets(Object responseObject)
  {
    Vector responseArray = (Vector)(Vector)responseObject;
    Vector<SoapObject> arrayItems = (Vector)responseArray.get(0);
    
    ArrayList<T_ScanTarget> list = new ArrayList();
    for (SoapObject soapObject : arrayItems) {
      list.add(new T_ScanTarget(soapObject));
    }
    return list;
  }
  
  /**
   * This uses the unwrapped shape: responseObject must itself be the Vector of customer items.
   */
  public static ArrayList<T_Customer> parseCustomers(Object responseObject)
  {
    ArrayList<T_Customer> list = new ArrayList();
    Vector<SoapObject> arrayItems = (Vector)responseObject;
    for (SoapObject soapObject : arrayItems) {
      list.add(new T_Customer(soapObject));
    }
    return list;
  }
  
  public static ArrayList<T_FilterListEntry> parseFilterListEntries(Object responseObject)
  {
    ArrayList<T_FilterListEntry> list = new ArrayList();
    Vector<SoapObject> arrayItems = (Vector)responseObject;
    for (SoapObject soapObject : arrayItems) {
      list.add(new T_FilterListEntry(soapObject));
    }
    return list;
  }
  
  public static ArrayList<T_JobStatus> parseJobStatuses(Object obj)
  {
    // This uses the wrapped shape: the job statuses are the Vector at element 0.
    Vector responseArray = (Vector)(Vector)obj;
    Vector<SoapObject> arrayItems = (Vector)responseArray.get(0);
    
    ArrayList<T_JobStatus> list = new ArrayList();
    for (SoapObject soapObject : arrayItems) {
      list.add(new T_JobStatus(soapObject));
    }
    return list;
  }
  
  public static ArrayList<T_DeviceNote> parseDeviceNotes(Object obj)
  {
    Vector responseArray = (Vector)(Vector)obj;
    Vector<SoapObject> arrayItems = (Vector)responseArray.get(0);
    
    ArrayList<T_DeviceNote> list = new ArrayList();
    for (SoapObject soapObject : arrayItems) {
      list.add(new T_DeviceNote(soapObject));
    }
    return list;
  }
  
  /**
   * For a response of size 3 the tasks are read from index 2, and a one-element response reads
   * index 0. An empty response throws ArrayIndexOutOfBoundsException because index -1 is
   * requested.
   */
  public static ArrayList<T_RemoteExecTask> parseRemoteExecTasks(Vector<?> obj)
  {
    // The task list is the last element of the response
    Vector<SoapObject> tasksArray = (Vector)((Vector)obj).get(obj.size() - 1);
    ArrayList<T_RemoteExecTask> list = new ArrayList();
    for (SoapObject soapObject : tasksArray) {
      list.add(new T_RemoteExecTask(soapObject));
    }
    return list;
  }
  
  public static ArrayList<T_RemoteExecItem> parseRemoteExecItems(Object responseObject)
  {
    // Each item is built before it is filtered, so its constructor runs even when the item is
    // dropped.
    Vector responseArray = (Vector)(Vector)responseObject;
    Vector<SoapObject> arrayItems = (Vector)responseArray.get(0);
    
    ArrayList<T_RemoteExecItem> list = new ArrayList();
    for (SoapObject soapObject : arrayItems)
    {
      T_RemoteExecItem item = new T_RemoteExecItem(soapObject);
      
      // Only non-system items without configurations or parameters are kept
      ArrayList<T_ConfigValue> configs = item.AutomationPolicyConfigs;
      // A null config list counts as empty. AutomationPolicyConfig is then dereferenced, so if it
      // or its parameter lists are null, a NullPointerException aborts the whole parse.
      if ((configs == null) || (configs.size() == 0))
      {
        // For example, an item with no configs but one input parameter stops here and is left out.
        if ((item.AutomationPolicyConfig.InputParameters.size() == 0) && (item.AutomationPolicyConfig.OutputParameters.size() == 0))
        {
          if (!item.System) {
            list.add(item);
          }
        }
      }
    }
    return list;
  }
  
  /**
   * Each item adds its pKey/pValue pair. A repeated key keeps the last value, and a missing key or
   * value is stored as "" through SoapHelper.getString.
   */
  public static HashMap<String, String> parseKeyValueMap(Object responseObject)
  {
    HashMap<String, String> list = new HashMap();
    Vector<SoapObject> arrayItems = (Vector)responseObject;
    for (SoapObject soapObject : arrayItems)
    {
      String key = SoapHelper.getString(soapObject, "pKey");
      String value = SoapHelper.getString(soapObject, "pValue");
      list.put(key, value);
    }
    return list;
  }
  
  public static ArrayList<T_Task> parseTasks(Object obj)
  {
    Vector responseArray = (Vector)(Vector)obj;
    Vector<SoapObject> arrayItems = (Vector)responseArray.get(0);
    
    ArrayList<T_Task> list = new ArrayList();
    for (SoapObject soapObject : arrayItems) {
      list.add(new T_Task(soapObject));
    }
    return list;
  }
  
  public static ArrayList<T_ScanDetail> parseScanDetails(Object responseObject)
  {
    ArrayList<T_ScanDetail> list = new ArrayList();
    Vector<SoapObject> arrayItems = (Vector)responseObject;
    for (SoapObject soapObject : arrayItems) {
      list.add(new T_ScanDetail(soapObject));
    }
    return list;
  }
  
  /**
   * This uses the unwrapped shape: each item becomes a T_ScanDetailList, in response order.
   */
  public static ArrayList<T_ScanDetailList> parseScanDetailLists(Object responseObject)
  {
    ArrayList<T_ScanDetailList> list = new ArrayList();
    Vector<SoapObject> arrayItems = (Vector)responseObject;
    for (SoapObject soapObject : arrayItems) {
      list.add(new T_ScanDetailList(soapObject));
    }
    return list;
  }
}
