/*
 * Reads typed values out of ksoap2 response objects by property name. A missing or null value
 * becomes a default: an empty list, false, null, 0.0, 0 or "". Exceptions are logged and never
 * rethrown. Every getter locates its value through findProperty, which matches names
 * case-insensitively. getObjectList also builds model objects by reflection from each child
 * SoapObject.
 */
package nable.ncentralmobile.parse;

import org.ksoap2.serialization.NullSoapObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import nable.ncentralmobile.crash.CrashCounter;
import nable.ncentralmobile.util.FileLogger;

public class SoapHelper
  extends SoapObject
{
  /**
   * Copies the property's Vector into a fresh ArrayList; a property that is present but is not a
   * Vector fails the cast and reaches the catch, which returns an empty list.
   */
  public static ArrayList getList(SoapObject soapObject, String name)
  {
    Object value;
    try
    {
      if (soapObject == null) {
        return new ArrayList();
      }
      value = findProperty(soapObject, name);
      if ((value instanceof NullSoapObject))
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
   * Type c must have a public constructor taking one SoapObject; each child is passed to it, and
   * the built objects are returned in response order.
   */
  public static ArrayList getObjectList(SoapObject soapObject, String name, Class<?> c)
  {
    try
    {
      if (soapObject == null) {
        return new ArrayList();
      }
      Object property = findProperty(soapObject, name);
      if ((property instanceof NullSoapObject)) {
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
          if (soapObject.getPropertyInfo(i).name.equalsIgnoreCase(name)) {
            // Each match is cast to SoapObject, so a primitive property with this name throws here
            // and the outer catch returns an empty list.
            propertyList.add((SoapObject)soapObject.getProperty(i));
          }
        }
      }
      else
      {
        propertyList = (Vector)property;
      }
      for (SoapObject element : (Vector<SoapObject>)propertyList) {
        try
        {
          // A failing constructor lookup or call drops only that element: it is logged and the
          // loop goes on, so the result can be shorter than the input.
          Constructor<?> constructor = c.getConstructor(new Class[] {
            SoapObject.class });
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
  
  public static boolean getBoolean(SoapObject soapObject, String name)
  {
    try
    {
      if (soapObject == null) {
        return false;
      }
      Object value = findProperty(soapObject, name);
      if ((value instanceof NullSoapObject)) {
        return false;
      }
      if (value == null) {
        return false;
      }
      // Primitives are parsed from their text: Boolean.parseBoolean gives true only for "true" in
      // any letter case, so "1" or "yes" yield false.
      if (value.getClass() == SoapPrimitive.class)
      {
        String v = (String)((SoapPrimitive)value).getValue();
        return Boolean.parseBoolean(v);
      }
      // Any other value that is not a Boolean fails this cast, and the catch returns false.
      return ((Boolean)value).booleanValue();
    }
    catch (Exception e)
    {
      FileLogger.writeLog("[NCentalSoapHelper] GetBoolean - Exception: " + e.getLocalizedMessage());
    }
    return false;
  }
  
  public static Date getDate(SoapObject soapObject, String name)
  {
    try
    {
      if (soapObject == null) {
        return null;
      }
      Object value = findProperty(soapObject, name);
      if ((value instanceof NullSoapObject)) {
        return null;
      }
      if (value == null) {
        return null;
      }
      // Only an already typed Date is accepted; a SoapPrimitive holding date text fails this cast,
      // and the catch returns the current time instead of null.
      return (Date)value;
    }
    catch (Exception e)
    {
      FileLogger.writeLog("[NCentalSoapHelper] GetDate - Exception: " + e.getLocalizedMessage());
      return new Date();
    }
  }
  
  public static double getDouble(SoapObject soapObject, String name)
  {
    try
    {
      if (soapObject == null) {
        return 0.0D;
      }
      Object value = findProperty(soapObject, name);
      if ((value instanceof NullSoapObject)) {
        return 0.0D;
      }
      if (value == null) {
        return 0.0D;
      }
      if (value.getClass() == SoapPrimitive.class) {
        // Text such as "3.5" parses to 3.5; non-numeric text throws NumberFormatException, and the
        // method returns 0.0 through the catch.
        return Double.parseDouble((String)((SoapPrimitive)value).getValue());
      }
      return ((Double)value).doubleValue();
    }
    catch (Exception e)
    {
      FileLogger.writeLog("[NCentalSoapHelper] GetDouble - Exception: " + e.getLocalizedMessage());
    }
    return 0.0D;
  }
  
  public static int getInt(SoapObject soapObject, String name)
  {
    try
    {
      if (soapObject == null) {
        return 0;
      }
      Object value = findProperty(soapObject, name);
      if ((value instanceof NullSoapObject)) {
        return 0;
      }
      if (value == null) {
        return 0;
      }
      if (value.getClass() == SoapPrimitive.class) {
        // Text "42" gives 42, while "4.2", or a value beyond Integer.MAX_VALUE, throws and the
        // method returns 0.
        return Integer.parseInt((String)((SoapPrimitive)value).getValue());
      }
      return ((Integer)value).intValue();
    }
    catch (Exception e)
    {
      FileLogger.writeLog("[NCentalSoapHelper] GetInt - Exception: " + e.getLocalizedMessage());
    }
    return 0;
  }
  
  public static String getString(SoapObject soapObject, String name)
  {
    try
    {
      if (soapObject == null) {
        return "";
      }
      Object value = findProperty(soapObject, name);
      if ((value instanceof NullSoapObject)) {
        return "";
      }
      if (value == null) {
        return "";
      }
      if (value.getClass() == SoapPrimitive.class) {
        return (String)((SoapPrimitive)value).getValue();
      }
      // A nested SoapObject or any other non-String value fails this cast, so the method returns
      // "" rather than text.
      return (String)value;
    }
    catch (Exception e)
    {
      FileLogger.writeLog("[NCentalSoapHelper] GetString - Exception: " + e.getLocalizedMessage());
    }
    return "";
  }
  
  // Case-insensitive lookup; a new j instance marks a missing property
  private static Object findProperty(SoapObject soapObject, String name)
  {
    // A null name skips the search and falls through to the marker, so every getter returns its
    // default for it.
    if (name != null) {
      for (int i = 0; i < soapObject.getPropertyCount(); i++) {
        // The first matching property wins; getObjectList rescans all properties itself when that
        // first value is not a Vector.
        if (name.equalsIgnoreCase(soapObject.getPropertyInfo(i).getName())) {
          return soapObject.getProperty(i);
        }
      }
    }
    // Because absence is reported this way, the value == null checks in the getters only catch a
    // property that is present but holds null.
    return new NullSoapObject();
  }
}
