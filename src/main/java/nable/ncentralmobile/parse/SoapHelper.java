package nable.ncentralmobile.parse;

import d.c.e.j;
import d.c.e.l;
import d.c.e.m;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import nable.ncentralmobile.crash.CrashCounter;
import nable.ncentralmobile.util.FileLogger;

/**
 * Static getters that never throw. A null object, a missing property or a failed conversion gives
 * a default (empty list, false, 0, 0.0, "", or null/current date), and exceptions are logged.
 */
public class SoapHelper
  extends l
{
  /**
   * Returns a copy of a Vector property. A value of any other type throws ClassCastException,
   * which is caught and gives an empty list.
   */
  public static ArrayList getList(l soapObject, String name)
  {
    Object value;
    try
    {
      if (soapObject == null) {
        return new ArrayList();
      }
      value = findProperty(soapObject, name);
      if ((value instanceof j))
      {
        ArrayList array = new ArrayList();
        
        return array;
      }
      if (value == null)
      {
        ArrayList array = new ArrayList();
        
        return array;
      }
      ArrayList array = new ArrayList((Vector)value);
      
      return array;
    }
    catch (Exception e)
    {
      FileLogger.writeLog("[NCentalSoapHelper] GetArray - Exception: " + e.getLocalizedMessage());
    }
    return new ArrayList();
  }
  
  /**
   * Each element is wrapped by calling c's public constructor that takes one l. If c has no such
   * constructor, every element is skipped with a logged error; if one construction fails, that
   * element is dropped and the rest are kept.
   */
  public static ArrayList getObjectList(l soapObject, String name, Class<?> c)
  {
    try
    {
      if (soapObject == null) {
        return new ArrayList();
      }
      Object property = findProperty(soapObject, name);
      if ((property instanceof j)) {
        return new ArrayList();
      }
      if (property == null) {
        return new ArrayList();
      }
      ArrayList items = new ArrayList();
      
      Vector propertyList;
      if (!property.getClass().equals(Vector.class))
      {
        // A single element is not wrapped in a vector, so collect every property with that name
        propertyList = new Vector(CrashCounter.counter);
        for (int i = 0; i < soapObject.getPropertyCount(); i++)
        {
          // Names match ignoring case, as in findProperty. A same-named property that is not an l
          // throws ClassCastException, and the outer catch then returns an empty list.
          if (soapObject.t(i).b.equalsIgnoreCase(name)) {
            propertyList.add((l)soapObject.getProperty(i));
          }
        }
      }
      else
      {
        propertyList = (Vector)property;
      }
      for (l element : (Vector<l>)propertyList) {
        try
        {
          Constructor<?> constructor = c.getConstructor(new Class[] {
            l.class });
          Object obj = constructor.newInstance(new Object[] {
            element });
          items.add(obj);
        }
        catch (Exception e)
        {
          FileLogger.writeLog("[NCentalSoapHelper] GetArray - Error: " + e.getLocalizedMessage());
        }
      }
      return items;
    }
    catch (Exception e)
    {
      FileLogger.writeLog("[NCentalSoapHelper] GetArray1 - Exception: " + e.getLocalizedMessage());
    }
    return new ArrayList();
  }
  
  public static boolean getBoolean(l soapObject, String name)
  {
    try
    {
      if (soapObject == null) {
        return false;
      }
      Object value = findProperty(soapObject, name);
      if ((value instanceof j)) {
        return false;
      }
      if (value == null) {
        return false;
      }
      // Text values go through parseBoolean, so anything except "true" (ignoring case) yields
      // false.
      if (value.getClass() == m.class)
      {
        String v = (String)((m)value).p();
        return Boolean.parseBoolean(v);
      }
      return ((Boolean)value).booleanValue();
    }
    catch (Exception e)
    {
      FileLogger.writeLog("[NCentalSoapHelper] GetBoolean - Exception: " + e.getLocalizedMessage());
    }
    return false;
  }
  
  public static Date getDate(l soapObject, String name)
  {
    try
    {
      if (soapObject == null) {
        return null;
      }
      Object value = findProperty(soapObject, name);
      if ((value instanceof j)) {
        return null;
      }
      if (value == null) {
        return null;
      }
      // A value that is not a Date throws here, and the catch returns the current time rather than
      // null.
      return (Date)value;
    }
    catch (Exception e)
    {
      FileLogger.writeLog("[NCentalSoapHelper] GetDate - Exception: " + e.getLocalizedMessage());
      return new Date();
    }
  }
  
  public static double getDouble(l soapObject, String name)
  {
    try
    {
      if (soapObject == null) {
        return 0.0D;
      }
      Object value = findProperty(soapObject, name);
      if ((value instanceof j)) {
        return 0.0D;
      }
      if (value == null) {
        return 0.0D;
      }
      if (value.getClass() == m.class) {
        // Unparsable text throws NumberFormatException and gives 0.0.
        return Double.parseDouble((String)((m)value).p());
      }
      return ((Double)value).doubleValue();
    }
    catch (Exception e)
    {
      FileLogger.writeLog("[NCentalSoapHelper] GetDouble - Exception: " + e.getLocalizedMessage());
    }
    return 0.0D;
  }
  
  public static int getInt(l soapObject, String name)
  {
    try
    {
      if (soapObject == null) {
        return 0;
      }
      Object value = findProperty(soapObject, name);
      if ((value instanceof j)) {
        return 0;
      }
      if (value == null) {
        return 0;
      }
      if (value.getClass() == m.class) {
        // "12" gives 12. "12.5" or a value outside the int range throws and gives 0.
        return Integer.parseInt((String)((m)value).p());
      }
      return ((Integer)value).intValue();
    }
    catch (Exception e)
    {
      FileLogger.writeLog("[NCentalSoapHelper] GetInt - Exception: " + e.getLocalizedMessage());
    }
    return 0;
  }
  
  public static String getString(l soapObject, String name)
  {
    try
    {
      if (soapObject == null) {
        return "";
      }
      Object value = findProperty(soapObject, name);
      if ((value instanceof j)) {
        return "";
      }
      if (value == null) {
        return "";
      }
      if (value.getClass() == m.class) {
        return (String)((m)value).p();
      }
      return (String)value;
    }
    catch (Exception e)
    {
      FileLogger.writeLog("[NCentalSoapHelper] GetString - Exception: " + e.getLocalizedMessage());
    }
    return "";
  }
  
  // Case-insensitive lookup; a new j instance marks a missing property
  private static Object findProperty(l soapObject, String name)
  {
    // When names repeat, the first match wins. A null name is always treated as missing.
    if (name != null) {
      for (int i = 0; i < soapObject.getPropertyCount(); i++) {
        if (name.equalsIgnoreCase(soapObject.t(i).b())) {
          return soapObject.getProperty(i);
        }
      }
    }
    return new j();
  }
}
