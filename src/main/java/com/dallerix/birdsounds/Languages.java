/*
 * Lets the user pick the app's display language from a spinner and applies it to this process's
 * resources. Each spinner index from 1 to 42 is tied to one language code. Choosing one shows an
 * English toast, sends an analytics event through the MyApplication singleton and calls setLocale,
 * which saves the code and updates the resource configuration. Index 0 changes nothing. The button
 * opens Dash; Back opens Dash and closes this screen, unless the "key_name" value in "MyPref"
 * holds something other than "false".
 */
package com.dallerix.birdsounds;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Locale;

/**
 * The language choice outlives this activity only through shared preferences and the Resources
 * configuration; the fields below are lost whenever the activity is recreated.
 */
public class Languages extends Activity {
	/**
	 * The last locale that setLocale put into the Resources configuration; null until the first
	 * selection in this instance.
	 */
	Locale myLocale;
	Spinner spinnerctrl;
	Button btn; 
	int pos;
	int langis;
	SharedPreferences prefs;
	  public void onCreate(Bundle savedInstanceState) {
		    // Must run before setContentView, because Android rejects window feature requests once
		    // content has been added; moving it below would throw at startup.
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.languages);
		    spinnerctrl = findViewById(R.id.spinner1);
		    btn = findViewById(R.id.button1);
		    
		    // "MyPrefsFile" is a separate file from "languageSettingPrefName", which setLocale
		    // writes, and from "MyPref", which is read on Back; the three are kept apart.
		    prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
			// The default is the field pos, which nothing in this class assigns, so it is 0. The
			// listener's own pos parameter shadows that field and never changes it.
			langis = prefs.getInt("langis", pos);
			
			  
			// Sent on every onCreate, so each recreation of the activity counts as another screen
			// view.
			MyApplication.getInstance().trackScreenView("Bird Sounds Language Settings");
		    
		    btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Dash is started on top without finish(), so this screen stays on the back
					// stack, unlike the Back path below, which finishes it. Dash inflates its
					// views after setLocale has run, so it shows the newly chosen language.
					Intent refresh = new Intent(Languages.this, Dash.class);

					startActivity(refresh);
				}
			});
		    
			 // Only the index of the selection is used, never the item's text, so the spinner's
			 // entries must stay in the same order as this chain: for example, index 3 leads to
			 // "ar" and index 42 to "zu". Adding a language means adding an entry and a branch at
			 // the matching index.
			 spinnerctrl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			        @Override
			        public void onItemSelected(AdapterView<?> parent, View view, int pos,
			          long id) {


			         // Android also calls onItemSelected once after the spinner is first laid out,
			         // passing the initial selection. At index 0 no branch matches, so opening the
			         // screen shows no toast and leaves the locale alone. Any index above 42 is
			         // ignored in the same way.
			         if(pos == 1)
			         {
			        	 // The toast text is a fixed English literal rather than a string
			        	 // resource, so it reads the same whatever locale is active before or
			        	 // after this selection.
			        	 Toast.makeText(parent.getContext(),
					                "You have selected Englsih",
					                Toast.LENGTH_SHORT).show();
					        
			        	 // The same label goes into the first two arguments and the third is a
			        	 // fixed text; every branch follows this pattern with its own language
			        	 // name.
			        	 MyApplication.getInstance().trackEvent("English Lang Selected", "English Lang Selected", "Send event example");
			        	 // Runs after the toast and the event, but neither of those reads
			        	 // resources, so swapping the order would not change what the user sees.
			        	 setLocale("en"); 
			         }
			         else  if(pos == 2)
			         {
			        	 Toast.makeText(parent.getContext(),
					                "You have selected Afrikaans",
					                Toast.LENGTH_SHORT).show();
					        
			        	 MyApplication.getInstance().trackEvent("Afrikaans Lang Selected", "Afrikaans Lang Selected", "Send event example");
			        	 setLocale("af");  
			        	 }
			        	 
			        	 else  if(pos == 3)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Arabic",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Arabic Lang Selected", "Arabic Lang Selected", "Send event example");
				        	 setLocale("ar");  
				        	 }
			        	 
			        	 else  if(pos == 4)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Belarusian",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Belarusian Lang Selected", "Belarusian Lang Selected", "Send event example");
				        	 setLocale("be");  
				        	 }
			        	 
			        	 else  if(pos == 5)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Bulgarian",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Bulgarian Lang Selected", "Bulgarian Lang Selected", "Send event example");
				        	 setLocale("bg");  
				        	 }
			        	 
			        	 else  if(pos == 6)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Catalan",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Catalan Lang Selected", "Catalan Lang Selected", "Send event example");
				        	 setLocale("ca");  
				        	 }
			        	 
			        	 else  if(pos == 7)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Chinese",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Chinese Lang Selected", "Chinese Lang Selected", "Send event example");
				        	 setLocale("zh");  
				        	 }
			        	 
			        	 else  if(pos == 8)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Croatian",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Croatian Lang Selected", "Croatian Lang Selected", "Send event example");
				        	 setLocale("hr");  
				        	 }
			        	 
			        	 else  if(pos == 9)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Czech",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Czech Lang Selected", "Czech Lang Selected", "Send event example");
				        	 setLocale("cs");  
				        	 }
			        	 
			        	 else  if(pos == 10)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Danish",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Danish Lang Selected", "Danish Lang Selected", "Send event example");
				        	 setLocale("da");  
				        	 }
			        	 
			        	 else  if(pos == 11)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Dutch",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Dutch Lang Selected", "Dutch Lang Selected", "Send event example");
				        	 setLocale("nl");  
				        	 }
			        	 
			        	 else  if(pos == 12)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Estonian",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Estonian Lang Selected", "Estonian Lang Selected", "Send event example");
				        	 setLocale("et");  
				        	 }
			        	 
			        	 else  if(pos == 13)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Finnish",
						                Toast.LENGTH_SHORT).show();
						        MyApplication.getInstance().trackEvent("Finnish Lang Selected", "Finnish Lang Selected", "Send event example");
				        	 setLocale("fi");  
				        	 }
			        	 
			        	 else  if(pos == 14)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Filipino",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Filipino Lang Selected", "Filipino Lang Selected", "Send event example");
				        	 // A three-letter language code; Locale accepts it as given, and the
				        	 // same string is what gets saved.
				        	 setLocale("fil");  
				        	 }
			        	 
			        	 else  if(pos == 15)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected French",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("French Lang Selected", "French Lang Selected", "Send event example");
				        	 setLocale("fr");  
				        	 }
			        	 
			        	 else  if(pos == 16)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected German",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("German Lang Selected", "German Lang Selected", "Send event example");
				        	 setLocale("de");  
				        	 }
			        	 
			        	 else  if(pos == 17)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Greek",
						                Toast.LENGTH_SHORT).show();
						        MyApplication.getInstance().trackEvent("Greek Lang Selected", "Greek Lang Selected", "Send event example");
				        	 setLocale("el");  
				        	 }
			        	 
			        	 else  if(pos == 18)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Hindi",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Hindi Lang Selected", "Hindi Lang Selected", "Send event example");
				        	 setLocale("hi");  
				        	 }
			        	 
			        	 else  if(pos == 19)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Hungarian",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Hungarian Lang Selected", "Hungarian Lang Selected", "Send event example");
				        	 setLocale("hu");  
				        	 }
			        	 
			        	 else  if(pos == 20)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Hebrew",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Hebrew Lang Selected", "Hebrew Lang Selected", "Send event example");
				        	 // Uses "iw", the older ISO code for Hebrew, which is also what
				        	 // java.util.Locale reports from getLanguage() for Hebrew, so the
				        	 // saved string and the locale agree.
				        	 setLocale("iw");  
				        	 }
			        	 
			        	 else  if(pos == 21)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Indonesian",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Indonesian Lang Selected", "Indonesian Lang Selected", "Send event example");
				        	 // In the same way, "in" is the older Indonesian code that
				        	 // java.util.Locale reports in place of "id".
				        	 setLocale("in");  
				        	 }
			        	 
			        	 else  if(pos == 22)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Italian",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Italian Lang Selected", "Italian Lang Selected", "Send event example");
				        	 setLocale("it");  
				        	 }
			        	 
			        	 else  if(pos == 23)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Japanese",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Japanese Lang Selected", "Japanese Lang Selected", "Send event example");
				        	 setLocale("ja");  
				        	 }
			        	 
			        	 else  if(pos == 24)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Norwegian",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Norwegian Lang Selected", "Norwegian Lang Selected", "Send event example");
				        	 // Norwegian uses the macrolanguage code "no" rather than a code for
				        	 // one written form.
				        	 setLocale("no");  
				        	 }
			        	 
			        	 else  if(pos == 25)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Korean",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Korean Lang Selected", "Korean Lang Selected", "Send event example");
				        	 setLocale("ko");  
				        	 }
			        	 
			        	 else  if(pos == 26)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Latvian",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Latvian Lang Selected", "Latvian Lang Selected", "Send event example");
				        	 setLocale("lv");  
				        	 }
			        	 
			        	 else  if(pos == 27)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Malay",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Malay Lang Selected", "Malay Lang Selected", "Send event example");
				        	 setLocale("ms");  
				        	 }
			        	 
			        	 else  if(pos == 28)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Persian",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Persian Lang Selected", "Persian Lang Selected", "Send event example");
				        	 setLocale("fa");  
				        	 }
			        	 
			        	 else  if(pos == 29)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Polish",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Polish Lang Selected", "Polish Lang Selected", "Send event example");
				        	 setLocale("pl");  
				        	 }
			        	 
			        	 else  if(pos == 30)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Portuguese",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Portuguese Lang Selected", "Portuguese Lang Selected", "Send event example");
				        	 setLocale("pt");  
				        	 }
			        	 
			        	 else  if(pos == 31)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Romanian",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Romanian Lang Selected", "Romanian Lang Selected", "Send event example");
				        	 setLocale("ro");  
				        	 }
			        	 
			        	 else  if(pos == 32)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Russian",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Russian Lang Selected", "Russian Lang Selected", "Send event example");
				        	 setLocale("ru");  
				        	 }
			        	 
			        	 else  if(pos == 33)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Serbian",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Serbian Lang Selected", "Serbian Lang Selected", "Send event example");
				        	 setLocale("sr");  
				        	 }
			        	 
			        	 else  if(pos == 34)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Slovenian",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Slovenian Lang Selected", "Slovenian Lang Selected", "Send event example");
				        	 setLocale("sl");  
				        	 }
			        	 
			        	 else  if(pos == 35)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Slovak",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Slovak Lang Selected", "Slovak Lang Selected", "Send event example");
				        	 setLocale("sk");  
				        	 }
			        	 
			        	 else  if(pos == 36)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Spanish",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Spanish Lang Selected", "Spanish Lang Selected", "Send event example");
				        	 setLocale("es");  
				        	 }
			        	 
			        	 else  if(pos == 37)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Swedish",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Swedish Lang Selected", "Swedish Lang Selected", "Send event example");
				        	 setLocale("sv");  
				        	 }
			        	 
			        	 else  if(pos == 38)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Swahili",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Swahili Lang Selected", "Swahili Lang Selected", "Send event example");
				        	 setLocale("sw");  
				        	 }
			        	 
			        	 else  if(pos == 39)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Thai",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Thai Lang Selected", "Thai Lang Selected", "Send event example");
				        	 setLocale("th");  
				        	 }
			        	 
			        	 else  if(pos == 40)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Ukranian",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Ukranian Lang Selected", "Ukranian Lang Selected", "Send event example");
				        	 setLocale("uk");  
				        	 }
			        	 
			        	 else  if(pos == 41)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Vietnamese",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Vietnamese Lang Selected", "Vietnamese Lang Selected", "Send event example");
				        	 setLocale("vi");  
				        	 }
			        	 
			        	 else  if(pos == 42)
				         {
				        	 Toast.makeText(parent.getContext(),
						                "You have selected Zulu",
						                Toast.LENGTH_SHORT).show();
						        
				        	 MyApplication.getInstance().trackEvent("Zulu Lang Selected", "Zulu Lang Selected", "Send event example");
				        	 // Index 42 is the last one handled; a new language would need a
				        	 // branch for index 43 and a matching spinner entry.
				        	 setLocale("zu");  
				        	 }

			        }

			        // Left empty, so when the selection disappears the locale and the saved code
			        // stay as they were.
			        @Override
			        public void onNothingSelected(AdapterView<?> parent) {

			        }
			       });
	  }
	  /**
	   * Switches the locale used for every later resource lookup in this process. Views that are
	   * already inflated keep their old text until they are recreated. The code is also stored
	   * under "selectedlang" in "languageSettingPrefName", where the home screen and the speech
	   * read it.
	   */
	  public void setLocale(String lang) {

			// apply() updates the in-memory preferences at once and writes to disk in the
			// background, so any reader in this process sees the new code immediately.
			getSharedPreferences("languageSettingPrefName", MODE_PRIVATE).edit().putString("selectedlang", lang).apply();

			// Built from the language code alone, with no country or variant; for example, "pt"
			// gives a locale whose country is empty.
			myLocale = new Locale(lang);

			Resources res = getResources();

			// The display metrics are passed back as they are, so the update changes nothing but
			// the locale.
			DisplayMetrics dm = res.getDisplayMetrics();

			// The current configuration is reused so that only its locale is replaced and every
			// other setting is handed back unchanged.
			Configuration conf = res.getConfiguration();

			conf.locale = myLocale;

			// Resource lookups made after this call, such as Dash's layout when it opens, resolve
			// against the new locale.
			res.updateConfiguration(conf, dm);

		}
	  
	  /**
	   * Back is always consumed here and never reaches the default handling. When it opens Dash,
	   * this activity finishes itself.
	   */
	  @Override

	    public boolean onKeyDown(int keyCode, KeyEvent event)
	    {
			boolean handled = false;
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	
	        	// Opened through the application context by name, so any screen that opens
	        	// "MyPref" shares these values.
	        	SharedPreferences pref =
						getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);



				// Defaults to "false" when "key_name" was never written, so until something stores
				// another value, Back leads to Dash.
				String status = pref.getString("key_name", "false");

				// When the value is anything else, Back still returns true but starts nothing, so
				// the key press is swallowed and the user stays on this screen.
				if(status.equals("false")){
					Intent intent= new Intent(getApplicationContext(),Dash.class);
					startActivity(intent);
					// finish() removes this screen, so pressing Back in Dash does not return here.
					finish();


			 	}
				// Returning true without calling super keeps the default Back handling from also
				// running.
				handled =true;

	        }
	        else {
	            	// Every other key keeps the default Activity behaviour and its result.
	            	handled = super.onKeyDown(keyCode, event);            
	         }
	        return handled;
	    }
}
