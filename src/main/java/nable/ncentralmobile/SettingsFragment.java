/*
 * Builds the settings screen from the settings XML resource and wires up its entries: an about
 * dialog with app and host versions, a legal dialog, a help screen, two options passed to the main
 * activity, and a fingerprint login section. The fingerprint section reads and writes the
 * "userData" shared preferences, keyed by the signed-in email, and counts saved entries in the
 * "fingerprint" and "fingerprint_os" stores. refreshFingerprintPreference re-reads that state. It
 * runs again after the enrolment dialog answers, after the box is unticked and after bulk
 * deletion, so the checkbox, its summary and the delete entry follow stored data. Values from the
 * fetch and acknowledgement entries are copied into fields of the activity given to
 * setMainActivity.
 */
package nable.ncentralmobile;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceFragmentCompat;

import com.n_able.www.ncentral.R;

import java.util.Map;

import nable.ncentralmobile.util.FileLogger;
import sw.viewer.adapters.PositionListener;
import sw.viewer.fragments.passportal.FingerprintDialogFragment;

public class SettingsFragment extends PreferenceFragmentCompat {
	/**
	 * Receives the fetch and acknowledgement changes; assigned only through setMainActivity.
	 */
	private MainActivity mainActivity;

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// Load the preferences from an XML resource
		setHasOptionsMenu(true);
		addPreferencesFromResource(R.xml.settings);

		// The version text reads shared data through the fragment's context, so it does not
		// depend on setMainActivity having been called.
		Preference versionText = getPreferenceScreen().findPreference("dialogApp");
		try {
			// The summary has two lines: the installed package's versionName and the host version
			// string saved in "userData", empty if none was stored. If the package lookup throws
			// NameNotFoundException, the summary keeps whatever the XML defines.
			versionText.setSummary("Version " + getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName + "\nN-central version " + getContext().getSharedPreferences("userData", Context.MODE_PRIVATE).getString("hostVersionString", ""));
		} catch (PackageManager.NameNotFoundException e) {
			//Do nothing
		}
		versionText.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference pref) {
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
				builder.setTitle("N-central for Android");
				builder.setMessage(R.string.about) ;
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				Dialog alert = builder.create();
				alert.show();
				// On phones (isTablet false) the dialog is widened to the full screen width. This
				// runs after show(), once the window exists; its attributes are copied so only
				// width and height change.
				if (!getResources().getBoolean(R.bool.isTablet))
				{
					WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
					layoutParams.copyFrom(alert.getWindow().getAttributes());
					layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
					layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
					alert.getWindow().setAttributes(layoutParams);
				}
				return true;
			}
		});

		Preference legalPreference = getPreferenceScreen().findPreference("dialogLegal");
		legalPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference pref) {
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
				builder.setTitle("Legal Notice");
				builder.setMessage(R.string.legal) ;
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				Dialog alert = builder.create();
				alert.show();
				// Same phone-width adjustment as the about dialog.
				if (!getResources().getBoolean(R.bool.isTablet))
				{
					WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
					layoutParams.copyFrom(alert.getWindow().getAttributes());
					layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
					layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
					alert.getWindow().setAttributes(layoutParams);
				}
				return true;
			}
		});

		Preference helpPreference = getPreferenceScreen().findPreference("help");
		helpPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference pref) {
				Intent intent = new Intent(getContext(), Help.class);
				startActivity(intent);
				return true;
			}
		});
		
		Preference fetch = getPreferenceScreen().findPreference("fetch");
		fetch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference pref, Object newValue) {
				// The new value arrives as a String and is parsed into the activity's fetchCount;
				// returning true lets the preference store it.
				mainActivity.fetchCount = Integer.valueOf((String) newValue);
				return true;
			}
		});
		
		Preference acknowledgement = getPreferenceScreen().findPreference("acknowledgement");
		acknowledgement.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference pref, Object newValue) {
				// Only the value 1 turns acknowledgementRequired on; any other number turns it
				// off.
				mainActivity.acknowledgementRequired = Integer.valueOf((String) newValue) == 1 ? true : false;
				return true;
			}
		});

		// Applies the fingerprint section's stored state once the screen is inflated.
		refreshFingerprintPreference();
	}

	/*
	It load the fingerprint preference, create a listener to create new fingerprint and a button to delete them
	If there is any one saved for this user, it shows a button to delete. If not, hide the view.
	 */
	private void refreshFingerprintPreference()
	{
		FileLogger.writeLog("[Settings] loadFingerprint");
		try
		{
			// Below Android M nothing is changed, so the fingerprint section stays as the XML
			// defines it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				FingerprintManager fingerprintManager = (FingerprintManager) getContext().getSystemService(FingerprintManager.class);
				// The whole "password" category is removed when the fingerprint permission is
				// missing, when there is no fingerprint manager, or when no sensor hardware is
				// found.
				if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED)
				{
					PreferenceScreen screen = (PreferenceScreen) findPreference("preferenceScreen");
					screen.removePreference((PreferenceCategory) findPreference("password"));
				} else {
					if (fingerprintManager == null)
					{
						PreferenceScreen screen = (PreferenceScreen) findPreference("preferenceScreen");
						screen.removePreference((PreferenceCategory) findPreference("password"));
					} else {
						if (fingerprintManager.isHardwareDetected())
						{
							CheckBoxPreference fingerprintPreference = (CheckBoxPreference) findPreference("fingerprint");
							Preference deleteAll = (Preference) findPreference("delete_all_fingerprints");

							fingerprintPreference.setSummary(getContext().getSharedPreferences("userData", Context.MODE_PRIVATE).getString("email", ""));

							// The per-user flag is stored under "fingerprint" followed by the
							// email: 1 means enabled and 0 disabled, and a missing entry reads as
							// 2. Only 1 ticks the box.
							fingerprintPreference.setChecked(getContext().getSharedPreferences("userData", Context.MODE_PRIVATE).getInt("fingerprint" + getContext().getSharedPreferences("userData", Context.MODE_PRIVATE).getString("email", ""), 2) == 1 ? true : false);
							fingerprintPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
								@Override
								public boolean onPreferenceChange(Preference pref, Object newValue) {
									FileLogger.writeLog("[Settings] loadFingerprint - Fingerprint value has changed: " + newValue);

									String user = getContext().getSharedPreferences("userData", Context.MODE_PRIVATE).getString("email", "");

									// Turning the option on does not tick the box directly. It
									// opens the authentication sheet and returns false, so the
									// checkbox keeps its state until the callback writes the
									// result and refreshFingerprintPreference reads it back.
									if ((boolean)newValue)
									{
										final boolean[] authorized = {false};

										final FingerprintDialogFragment fingerprintAuthenticationDialogFragment = new FingerprintDialogFragment();
										fingerprintAuthenticationDialogFragment.setActivity(getActivity());
										fingerprintAuthenticationDialogFragment.setFingerprintAvailable(true);
										fingerprintAuthenticationDialogFragment.setNotConfiguredTexts(getContext().getString(R.string.fingerprint_login_ask), getContext().getString(R.string.fingerprint_add));
										fingerprintAuthenticationDialogFragment.setConfiguredTexts(getContext().getString(R.string.fingerprint_login_ask), getContext().getString(R.string.fingerprint_check));
										fingerprintAuthenticationDialogFragment.setListener(new PositionListener() {
											@Override
											public void onPositionSelected(int position) {
												// Position 1 means success: it stores 1 and
												// dismisses the sheet. Positions 0 and 2 store 0 and
												// do not dismiss it here. Every position then
												// refreshes the section, so the checkbox follows the
												// stored flag.
												switch (position)
												{
													case 0:
														getContext().getSharedPreferences("userData", Context.MODE_PRIVATE).edit().putInt("fingerprint" + user, 0).apply();
														authorized[0] = false;
														break;

													case 1:
														getContext().getSharedPreferences("userData", Context.MODE_PRIVATE).edit().putInt("fingerprint" + user, 1).apply();
														authorized[0] = true;
														fingerprintAuthenticationDialogFragment.dismiss();
														break;

													case 2:
														getContext().getSharedPreferences("userData", Context.MODE_PRIVATE).edit().putInt("fingerprint" + user, 0).apply();
														authorized[0] = false;
														break;
												}
												refreshFingerprintPreference();
											}
										});
										fingerprintAuthenticationDialogFragment.show(getActivity().getSupportFragmentManager(), "FingerprintAuthenticationBottomSheet");
										return false;
									}
									// Turning the option off needs no check: the flag is set to 0,
									// and returning true accepts the unticked state.
									getContext().getSharedPreferences("userData", Context.MODE_PRIVATE).edit().putInt("fingerprint" + user, 0).apply();
									refreshFingerprintPreference();
									return true;
								}
							});

							// Counts the keys in both stores whose names contain the current
							// email. For example, two matching keys in "fingerprint" and one in
							// "fingerprint_os" give a total of 3, which is formatted into the
							// delete entry's summary.
							int total = 0;
							SharedPreferences savedFingerprints = getContext().getSharedPreferences("fingerprint", Context.MODE_PRIVATE);
							Map<String, ?> allValues = savedFingerprints.getAll();
							String email = getContext().getSharedPreferences("userData", Context.MODE_PRIVATE).getString("email", "");
							for (String key : allValues.keySet())
							{
								if (key.contains(email))
								{
									total ++;
								}
							}
							savedFingerprints = getContext().getSharedPreferences("fingerprint_os", Context.MODE_PRIVATE);
							allValues = savedFingerprints.getAll();
							for (String key : allValues.keySet())
							{
								if (key.contains(email))
								{
									total ++;
								}
							}

							// With a positive count the delete entry opens the confirmation
							// dialog. With none, the entry is removed from the "password"
							// category, as happens on the refresh after deleteAllFingerprints
							// clears every match.
							if (total > 0)
							{
								deleteAll.setSummary(getContext().getString(R.string.fingerprint_delete, total));
								deleteAll.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
									@Override
									public boolean onPreferenceClick(Preference preference) {
										deleteAllFingerprints();
										return true;
									}
								});
							} else
							{
								PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference("password");
								preferenceCategory.removePreference(deleteAll);
							}
						} else {
							PreferenceScreen screen = (PreferenceScreen) findPreference("preferenceScreen");
							screen.removePreference((PreferenceCategory) findPreference("password"));
						}
					}
				}
			}
		} catch (Exception exc){
			// Any exception during this setup, such as a missing preference or a failed cast, is
			// logged and the section stays as far as it got.
			FileLogger.writeLog("[Settings] fingerprint - Error: " + exc.getMessage());
		}
	}

	/*
	It will delete all stored fingerprints for the current N-central user
	 */
	private void deleteAllFingerprints()
	{
		FileLogger.writeLog("[Settings] deleteAllFingerprints");
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
		builder.setTitle(R.string.fingerprint_delete_title_popup);
		builder.setMessage(R.string.fingerprint_delete_popup);
		// The dialog cannot be cancelled, so it closes only through Yes or No.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						//Delete all fingerprints of the current user
						SharedPreferences savedFingerprints = getContext().getSharedPreferences("fingerprint", Context.MODE_PRIVATE);
						Map<String, ?> allValues = savedFingerprints.getAll();
						String email = getContext().getSharedPreferences("userData", Context.MODE_PRIVATE).getString("email", "");
						SharedPreferences.Editor editor = savedFingerprints.edit();
						// Uses the same substring match as the count in
						// refreshFingerprintPreference, first on "fingerprint" and then on
						// "fingerprint_os", so every key that was counted is removed.
						for (String key : allValues.keySet())
						{
							if (key.contains(email))
							{
								editor.remove(key);
							}
						}
						editor.apply();

						savedFingerprints = getContext().getSharedPreferences("fingerprint_os", Context.MODE_PRIVATE);
						allValues = savedFingerprints.getAll();
						editor = savedFingerprints.edit();
						for (String key : allValues.keySet())
						{
							if (key.contains(email))
							{
								editor.remove(key);
							}
						}
						editor.apply();
						// apply() updates the in-memory preferences at once, so this refresh
						// already sees a count of zero and drops the delete entry.
						refreshFingerprintPreference();
						dialog.dismiss();
					}
				}
		);
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.dismiss();
					}
				}
		);
		Dialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Supplies the activity that receives the fetch and acknowledgement changes.
	 */
	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes items already placed in the shared options menu, so the settings screen shows no
		// menu entries. This callback runs because onCreatePreferences calls
		// setHasOptionsMenu(true).
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// Paints the list view returned by the base class white.
		v.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.White));
		return v;
	}
}
