/*
 * Home screen of the app. Creation applies the saved language before inflating the layout, starts
 * a background sound and animates eight category tiles. When a network is connected, it also swaps
 * in remote pictures listed in a weekday asset file. Tapping a tile stops the sound, opens
 * BirdsSlideshow with that tile's category key and finishes this screen. The drawer and options
 * menus route to language, about, sharing and store pages, and the options menu depends on a
 * purchase flag kept in preferences. The shared player field is released by stopPlaying on pause,
 * on destroy, on tile taps and on exit.
 */
package com.dallerix.birdsounds;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class Dashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Tile views bound in onCreate; they receive the zoom-out animation, click listeners and, when
     * online, Glide loads of remote pictures.
     */
    private ImageView gardenImage;
    private ImageView omnivorousImage;
    private ImageView flightlessImage;
    private ImageView piscivorousImage;
    private ImageView granivorousImage;
    private ImageView insectivorousImage;
    private ImageView petsImage;
    private ImageView carnivorousImage;
    String countryName;
    Locale locale;
    String selectedLanguage;
    String dailyJson;
    /**
     * Filled by loadSlideshowImages; the index order fixes which view each URL goes to, from 0 for
     * the pets tile through 8 for the header.
     */
    String[] imageUrls;
    /**
     * Reassigned to two different preference files: the language file in onCreate and the
     * "Showmsg" file in the menu callbacks.
     */
    SharedPreferences prefs;
    boolean inAppPurchased=false;
    FirebaseAnalytics analytics;
    /**
     * Non-null only while a sound is loaded; stopPlaying releases it and sets it back to null.
     */
    MediaPlayer player;
    private InterstitialAd interstitialAd;
    /**
     * Set by a first Back press and cleared by a delayed task 3000 ms later.
     */
    boolean backPressedOnce = false;

    /**
     * The toolbar starts expanded with a blank title and shows the app name only while the bar is
     * fully collapsed.
     */
    private void setupCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar =
                findViewById(R.id.collapsing_toolbar);

        collapsingToolbar.setTitle(" ");

        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean collapsed = false;
            // -1 marks the range as not yet measured; it is read on the first offset callback and
            // reused afterwards.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout barLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = barLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range when
                // collapsed; with a range of 400, an offset of -400 sums to 0 and the name is
                // shown.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(getResources().getString(R.string.app_name));
                    collapsed = true;
                } else if (collapsed) {
                    collapsingToolbar.setTitle(" ");
                    collapsed = false;
                }
            }
        });
    }

    /**
     * Order matters: the sound stops before the next screen starts, pending Glide loads on the
     * tiles are cleared, and finish removes this screen from the back stack.
     */
    private void openGarden(View view) {
        stopPlaying();
        ActivityLauncher.openWithExtra(Dashboard.this,BirdsSlideshow.class,"garden");
        clearGlideImages();
        finish();
    }

    /**
     * Same sequence as openGarden but with the "omnivorous" key; the other tile handlers differ
     * only in the key they pass.
     */
    private void openOmnivorous(View view) {
        stopPlaying();
        ActivityLauncher.openWithExtra(Dashboard.this,BirdsSlideshow.class,"omnivorous");
        clearGlideImages();
        finish();
    }

    private void openFlightlessBirds(View view){
        stopPlaying();
        ActivityLauncher.openWithExtra(Dashboard.this,BirdsSlideshow.class,"flightlessbirds");
        clearGlideImages();
        finish();
    }

    private void openPiscivorous(View view){
        stopPlaying();
        ActivityLauncher.openWithExtra(Dashboard.this,BirdsSlideshow.class,"piscivorous");
        clearGlideImages();
        finish();
    }

    private void openGranivorous(View view){
        stopPlaying();
        ActivityLauncher.openWithExtra(Dashboard.this,BirdsSlideshow.class,"granivorous");
        clearGlideImages();
        finish();
    }

    private void openInsectivorous(View view){
        stopPlaying();
        ActivityLauncher.openWithExtra(Dashboard.this,BirdsSlideshow.class,"insectivorous");
        clearGlideImages();
        finish();
    }

    private void openPets(View view){
        stopPlaying();
        ActivityLauncher.openWithExtra(Dashboard.this,BirdsSlideshow.class,"pets");
        clearGlideImages();
        finish();
    }

    private void openCarnivorous(View view){
        stopPlaying();
        ActivityLauncher.openWithExtra(Dashboard.this,BirdsSlideshow.class,"carnivorous");
        clearGlideImages();
        finish();
    }

    private void loadDailyImages(){
        try {
            // Calendar.DAY_OF_WEEK yields SUNDAY through SATURDAY, so each day reads its own
            // asset; a Tuesday, for example, picks tuesday.json. The default branch falls back to
            // monday.json for any other value.
            switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY: {
                dailyJson = readAssetText("sunday.json");
                loadSlideshowImages(dailyJson);
                break;
            }
            case Calendar.MONDAY: {
                dailyJson = readAssetText("monday.json");
                loadSlideshowImages(dailyJson);
                break;
            }
            case Calendar.TUESDAY: {
                dailyJson = readAssetText("tuesday.json");
                loadSlideshowImages(dailyJson);
                break;
            }
            case Calendar.WEDNESDAY: {
                dailyJson = readAssetText("wednesday.json");
                loadSlideshowImages(dailyJson);
                break;
            }
            case Calendar.THURSDAY: {
                dailyJson = readAssetText("thursday.json");
                loadSlideshowImages(dailyJson);
                break;
            }
            case Calendar.FRIDAY: {
                dailyJson = readAssetText("friday.json");
                loadSlideshowImages(dailyJson);
                break;
            }
            case Calendar.SATURDAY: {
                dailyJson = readAssetText("saturday.json");
                loadSlideshowImages(dailyJson);
                break;
            }
            default:
                dailyJson = readAssetText("monday.json");
                loadSlideshowImages(dailyJson);
            }
        } catch(NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Each tile gets its own Animation instance from loadAnimation, so the eight run
     * independently; clearImageAnimations stops them in onDestroy.
     */
    private void startZoomOutAnimations(){
        petsImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomout));
        carnivorousImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomout));
        insectivorousImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomout));
        granivorousImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomout));
        piscivorousImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomout));
        flightlessImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomout));
        omnivorousImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomout));
        gardenImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomout));
    }

    /**
     * Expects a JSON array of objects, each holding an "imgurl" string. The array's length sizes
     * imageUrls, and nine entries are then read, one per view.
     */
    private void loadSlideshowImages(String jsonData){

        try {
            JSONArray imagesArray = new JSONArray(jsonData);

            imageUrls = new String[imagesArray.length()];

            for( int i = 0; i < imagesArray.length(); i++ ){

                JSONObject imageObject = imagesArray.getJSONObject(i);

                String imgUrl = imageObject.getString("imgurl");

                imageUrls[i] = imgUrl;
            }
        }catch(JSONException e){

        }

        // The bundled drawable serves as both placeholder and error image, so each tile shows its
        // local picture while the download runs and keeps it if the download fails.
        Glide.with(this).load(imageUrls[0]).apply(new RequestOptions().placeholder(R.drawable.pets).error(R.drawable.pets)).into((ImageView) findViewById(R.id.pets));
        Glide.with(this).load(imageUrls[1]).apply(new RequestOptions().placeholder(R.drawable.carnivorous).error(R.drawable.carnivorous)).into((ImageView) findViewById(R.id.carnivorous));
        Glide.with(this).load(imageUrls[2]).apply(new RequestOptions().placeholder(R.drawable.insectivorous).error(R.drawable.insectivorous)).into((ImageView) findViewById(R.id.insectivorous));
        Glide.with(this).load(imageUrls[3]).apply(new RequestOptions().placeholder(R.drawable.granivorous).error(R.drawable.granivorous)).into((ImageView) findViewById(R.id.granivorous));
        Glide.with(this).load(imageUrls[4]).apply(new RequestOptions().placeholder(R.drawable.piscivorous).error(R.drawable.piscivorous)).into((ImageView) findViewById(R.id.piscivorous));
        Glide.with(this).load(imageUrls[5]).apply(new RequestOptions().placeholder(R.drawable.flightless).error(R.drawable.flightless)).into((ImageView) findViewById(R.id.flightless));
        Glide.with(this).load(imageUrls[6]).apply(new RequestOptions().placeholder(R.drawable.omnivorous).error(R.drawable.omnivorous)).into((ImageView) findViewById(R.id.omnivorous));
        Glide.with(this).load(imageUrls[7]).apply(new RequestOptions().placeholder(R.drawable.garden).error(R.drawable.garden)).into((ImageView) findViewById(R.id.gardenbirds));
        Glide.with(this).load(imageUrls[8]).apply(new RequestOptions().placeholder(R.drawable.homeslide).error(R.drawable.homeslide)).into((ImageView) findViewById(R.id.header));
    }

    /**
     * Stopping, releasing and nulling in that order frees the native player; once player is null,
     * later calls do nothing. An IllegalStateException from stop is only logged.
     */
    private void stopPlaying(){
        try {
            if(player!=null) {
                player.stop();
                player.release();
                player = null;
            }
        }catch (NullPointerException | IllegalStateException e){
            Log.i("stopPlaying",e+"");
        }
    }

    /**
     * Undoes startZoomOutAnimations; called from onDestroy.
     */
    private void clearImageAnimations(){
        petsImage.clearAnimation();
        carnivorousImage.clearAnimation();
        insectivorousImage.clearAnimation();
        granivorousImage.clearAnimation();
        piscivorousImage.clearAnimation();
        flightlessImage.clearAnimation();
        omnivorousImage.clearAnimation();
        gardenImage.clearAnimation();
    }

    /**
     * Cancels Glide requests for the eight tiles before the screen finishes, which also lets Glide
     * release the bitmaps they hold.
     */
    private void clearGlideImages(){
        Glide.with(this).clear((View) findViewById(R.id.pets));
        Glide.with(this).clear((View) findViewById(R.id.carnivorous));
        Glide.with(this).clear((View) findViewById(R.id.granivorous));
        Glide.with(this).clear((View) findViewById(R.id.piscivorous));
        Glide.with(this).clear((View) findViewById(R.id.flightless));
        Glide.with(this).clear((View) findViewById(R.id.omnivorous));
        Glide.with(this).clear((View) findViewById(R.id.insectivorous));
        Glide.with(this).clear((View) findViewById(R.id.gardenbirds));
    }

    /**
     * Reads the whole asset into a buffer sized by available() in a single read and decodes it as
     * UTF-8. Returns null if opening or reading throws an IOException.
     */
    public String readAssetText( String filePath ){
        String jsonString = null;
        try {
            InputStream parseStream = getAssets().open(filePath);
            int fileSize  = parseStream.available();
            byte[] buffer = new byte[fileSize];
            parseStream.read(buffer);
            parseStream.close();
            jsonString = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Writes the locale into the shared resource configuration, so resource lookups made
     * afterwards use that language. This includes the layout inflated in onCreate, so it must run
     * before setContentView.
     */
    public void setLocale(String localeName) {
        locale = new Locale(localeName);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Every item, handled or not, closes the drawer at the end, and returning true marks the
        // item as selected.
        int id = item.getItemId();

        if (id == R.id.aboutus) {
            ActivityLauncher.open(Dashboard.this,Aboutus.class);
        }
        else if (id == R.id.suggestions) {
            // Opens the app's own store listing in whatever app handles the web URL.
            String url = "https://play.google.com/store/apps/details?id=com.dallerix.birdsounds";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
        else if (id == R.id.facebook) {
            try {
                // Looks up the installed social app. A NameNotFoundException means it is absent,
                // and the web page is then opened instead.
                int versionCode = getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
                Intent facebookIntent;
                String facebookUrl = "https://www.facebook.com/pages/ExampleApps/100000000000001";
                // Versions at or above this code get the web page wrapped in an in-app URL; older
                // ones get the page-id URL.
                if (versionCode >= 3002850) { //newer versions of fb app
                    Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
                    facebookIntent = new Intent(Intent.ACTION_VIEW, uri);
                } else { //older versions of fb app
                    facebookIntent =  new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
                }
                startActivity(facebookIntent);
            } catch (PackageManager.NameNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/ExampleApps/100000000000001")));
            } catch(ActivityNotFoundException e){
                e.printStackTrace();
            }
        } else if (id == R.id.changelanguage) {
            ActivityLauncher.open(Dashboard.this,Languages.class);
        }
        else if (id == R.id.nav_share) {
            try {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody =
                        "\nLet me recommend you 100 Birds Sounds application."
                                +"Best bird sounds app which i found in Google Play Store."
                                +"Try it out.\n\n"+
                                "https://play.google.com/store/apps/details?id=com.dallerix.birdsounds\n\n";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "100 Birds Sounds");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick any app that accepts plain text; any failure here
                // is ignored.
                startActivity(Intent.createChooser(sharingIntent, "choose one"));
            } catch (Exception e) {

            }
        } else if (id == R.id.rateus) {
            // The remaining items each open a store page for the given package name through
            // ActivityLauncher.
            ActivityLauncher.openStorePage(Dashboard.this,"com.dallerix.birdsounds");
        }
        else if (id == R.id.animalsounds) {
            ActivityLauncher.openStorePage(Dashboard.this,"org.dallerix.animalsounds");
        }
        else if (id == R.id.dogsounds) {
            ActivityLauncher.openStorePage(Dashboard.this,"com.dallerix.dogsounds");
        }
        else if (id == R.id.educationalgames) {
            ActivityLauncher.openStorePage(Dashboard.this,"com.dallerix.abcgames");
        }
        else if (id == R.id.kidsmusicaltoys) {
            ActivityLauncher.openStorePage(Dashboard.this,"com.dallerix.kidstoysapp");
        }
        else if (id == R.id.talkingmicky) {
            ActivityLauncher.openStorePage(Dashboard.this,"com.dallerix.mytalkingmicky");
        }
        else if (id == R.id.funmathgames) {
            ActivityLauncher.openStorePage(Dashboard.this,"com.dallerix.coolmathgames");
        }
        else if (id == R.id.preschoolgames) {
            ActivityLauncher.openStorePage(Dashboard.this,"com.dallerix.learnalphabets");
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Closes an open drawer instead of leaving; otherwise falls back to the default Back
        // behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs=getSharedPreferences("languageSettingPrefName", Context.MODE_PRIVATE);
        // The language code comes from the "selectedlang" key and defaults to "en" when unset.
        selectedLanguage=prefs.getString("selectedlang","en");
        setLocale(selectedLanguage);
        setContentView(R.layout.dash_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setupCollapsingToolbar();

        petsImage=findViewById(R.id.pets);
        carnivorousImage=findViewById(R.id.carnivorous);
        insectivorousImage=findViewById(R.id.insectivorous);
        granivorousImage=findViewById(R.id.granivorous);
        piscivorousImage=findViewById(R.id.piscivorous);
        flightlessImage=findViewById(R.id.flightless);
        omnivorousImage=findViewById(R.id.omnivorous);
        gardenImage=findViewById(R.id.gardenbirds);

        countryName=this.getApplicationContext().getResources().getConfiguration().locale.getDisplayCountry();

        startZoomOutAnimations();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation button to the drawer; syncState sets the icon
        // to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Routes drawer taps to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        analytics = FirebaseAnalytics.getInstance(this);

        // Logs one analytics event each time this screen is created, with item id 1 and a fixed
        // name.
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Bird_Sounds_Dashboard");
        analytics.logEvent("Bird_Sounds_Dashboard", bundle);

        try {
            // MediaPlayer.create returns null when the sound cannot be prepared. The resulting
            // NullPointerException from start is printed and player stays null, which stopPlaying
            // tolerates.
            player = MediaPlayer.create(getApplicationContext(), R.raw.jungle); // mediaplayer
            player.start();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // Remote pictures are fetched only when a network reports connected; without one, the
        // tiles keep whatever the layout shows.
        if(activeNetwork!=null && activeNetwork.isConnected()) {
            loadDailyImages();
        }

        // Each tile opens the slideshow for its own category through the matching open method.
        gardenImage.setOnClickListener(view -> openGarden(view));

        omnivorousImage.setOnClickListener(view -> openOmnivorous(view));

        flightlessImage.setOnClickListener(view -> openFlightlessBirds(view));

        piscivorousImage.setOnClickListener(view -> openPiscivorous(view));

        granivorousImage.setOnClickListener(view -> openGranivorous(view));

        insectivorousImage.setOnClickListener(view -> openInsectivorous(view));

        petsImage.setOnClickListener(view -> openPets(view));

        carnivorousImage.setOnClickListener(view -> openCarnivorous(view));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        prefs=getSharedPreferences("Showmsg", Context.MODE_PRIVATE);
        // Re-reads the purchase flag from the "Showmsg" file each time the menu is created. It
        // inflates main_withoutads when the flag is true and main otherwise; a missing menu
        // resource is printed and the menu is still shown.
        inAppPurchased=prefs.getBoolean("inapppurchased",false);
        try {
            if (inAppPurchased) {
                getMenuInflater().inflate(R.menu.main_withoutads, menu);
            } else {
                getMenuInflater().inflate(R.menu.main, menu);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sound, Glide's memory cache and the tile animations when the screen is
        // destroyed, then asks the runtime to collect garbage.
        stopPlaying();
        Glide.get(this).clearMemory();
        clearImageAnimations();
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here. It first closes an open drawer, as onBackPressed does. Otherwise a
        // first press only arms a 3000 ms window and shows a toast. A second press inside the
        // window exits through interstitialAd when it is set, otherwise through the Exit screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
            // On a second press within the window the flag is left set; only the delayed task
            // clears it.
            if (backPressedOnce) {
                if(interstitialAd!=null) {
                    interstitialAd.show(Dashboard.this);
                }else {
                    try {
                        ActivityLauncher.open(Dashboard.this, Exit.class);
                    } catch (ActivityNotFoundException e) {

                    }catch(NullPointerException e){
                        e.printStackTrace();
                    }
                }
                // The sound stops on exit whichever route was taken.
                stopPlaying();
                return true;
            }
            this.backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The Handler posts to the thread that creates it, here the UI thread, so the reset
            // runs there after 3000 ms; a press after that starts the cycle again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 3000);
            return true;
        }
        // Keys other than Back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Re-reads the purchase flag on every selection. When purchased, only the country item is
        // handled; otherwise the adfree item also opens AdFree. Every call then returns super's
        // result.
        prefs=getSharedPreferences("Showmsg", Context.MODE_PRIVATE);
        inAppPurchased=prefs.getBoolean("inapppurchased",false);
        Intent intent;
        if (inAppPurchased) {
            if(id==R.id.country){
                intent=new Intent(Dashboard.this,Languages.class);
                startActivity(intent);
            }
        } else {
            if (id == R.id.country) {
                intent=new Intent(Dashboard.this,Languages.class);
                startActivity(intent);
            } else if (id == R.id.adfree) {
                intent=new Intent(Dashboard.this,AdFree.class);
                startActivity(intent);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Silences and releases the sound whenever the screen leaves the foreground.
        stopPlaying();
    }
}
