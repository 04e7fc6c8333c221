/*
 * Maps one user account record from a SOAP property map into public fields, with one SoapHelper
 * lookup per field under a key equal to the field name. The class is Serializable and no field is
 * marked transient, so every field, including Password and TwoFactorTwoStepVerificationSecretKey,
 * is part of its serialized form.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.io.Serializable;

import nable.ncentralmobile.parse.SoapHelper;

public class T_User implements Serializable {
	public int UserID;
	public int CustomerID;
	public String Username;
	/**
	 * Holds whatever string the response supplies for this key. This class does not transform or
	 * clear it.
	 */
	public String Password;
	public String Title;
	public String FirstName;
	public String LastName;
	public String Email1;
	public String Phone1;
	public String Extension1;
	public String Department;
	public String Street1;
	public String Street2;
	public String City;
	public String StateProv;
	public String Country;
	public String PostalCode;
	/**
	 * The flags here are primitive boolean, unlike the boxed Boolean fields in T_ScanTarget, so
	 * they default to false and can never be null.
	 */
	public boolean IsEnabled;
	public String PrimaryAccount;
	public boolean AutoSO_Power;
	public boolean AutoSO_User;
	public boolean IsLDAP;
	public boolean IsLocked;
	public boolean IsPasswordExpired;
	public boolean IsPasswordResetRequired;
	public boolean NcompassEnabled;
	public boolean TwoFactorAuthEnabled;
	public String TwoFactorAuthUserName;
	/**
	 * Paired with TwoFactorAuthUserName. The class stores both but does not choose which name is
	 * used.
	 */
	public boolean UseTwoFactorAuthUserName;
	public String LDAP_UUID;
	/**
	 * Read as an int like the IDs, and given no meaning by this class.
	 */
	public int Generation;
	public String TwoFactorType;
	public String TwoFactorTwoStepVerificationSecretKey;

	/**
	 * Each assignment stands alone, so their order has no effect on the result. How a missing key
	 * turns out depends on the matching SoapHelper getter.
	 */
	public T_User(SoapObject soapPropertyMap) {

		UserID = SoapHelper.getInt(soapPropertyMap, "UserID");
		CustomerID = SoapHelper.getInt(soapPropertyMap, "CustomerID");
		Username = SoapHelper.getString(soapPropertyMap, "Username");
		Password = SoapHelper.getString(soapPropertyMap, "Password");
		Title = SoapHelper.getString(soapPropertyMap, "Title");
		FirstName = SoapHelper.getString(soapPropertyMap, "FirstName");
		LastName = SoapHelper.getString(soapPropertyMap, "LastName");
		Email1 = SoapHelper.getString(soapPropertyMap, "Email1");
		Phone1 = SoapHelper.getString(soapPropertyMap, "Phone1");
		Extension1 = SoapHelper.getString(soapPropertyMap, "Extension1");
		Department = SoapHelper.getString(soapPropertyMap, "Department");
		Street1 = SoapHelper.getString(soapPropertyMap, "Street1");
		Street2 = SoapHelper.getString(soapPropertyMap, "Street2");
		City = SoapHelper.getString(soapPropertyMap, "City");
		StateProv = SoapHelper.getString(soapPropertyMap, "StateProv");
		Country = SoapHelper.getString(soapPropertyMap, "Country");
		PostalCode = SoapHelper.getString(soapPropertyMap, "PostalCode");
		IsEnabled = SoapHelper.getBoolean(soapPropertyMap, "IsEnabled");
		PrimaryAccount = SoapHelper.getString(soapPropertyMap, "PrimaryAccount");
		AutoSO_Power = SoapHelper.getBoolean(soapPropertyMap, "AutoSO_Power");
		AutoSO_User = SoapHelper.getBoolean(soapPropertyMap, "AutoSO_User");
		IsLDAP = SoapHelper.getBoolean(soapPropertyMap, "IsLDAP");
		IsLocked = SoapHelper.getBoolean(soapPropertyMap, "IsLocked");
		IsPasswordExpired = SoapHelper.getBoolean(soapPropertyMap, "IsPasswordExpired");
		IsPasswordResetRequired = SoapHelper.getBoolean(soapPropertyMap, "IsPasswordResetRequired");
		NcompassEnabled = SoapHelper.getBoolean(soapPropertyMap, "NcompassEnabled");
		TwoFactorAuthEnabled = SoapHelper.getBoolean(soapPropertyMap, "TwoFactorAuthEnabled");
		TwoFactorAuthUserName = SoapHelper.getString(soapPropertyMap, "TwoFactorAuthUserName");
		UseTwoFactorAuthUserName = SoapHelper.getBoolean(soapPropertyMap, "UseTwoFactorAuthUserName");
		LDAP_UUID = SoapHelper.getString(soapPropertyMap, "LDAP_UUID");
		Generation = SoapHelper.getInt(soapPropertyMap, "Generation");
		TwoFactorType = SoapHelper.getString(soapPropertyMap, "TwoFactorType");
		// A plain String field, so it goes into Java serialization together with the rest of the
		// object.
		TwoFactorTwoStepVerificationSecretKey = SoapHelper.getString(soapPropertyMap, "TwoFactorTwoStepVerificationSecretKey");
	}
}
