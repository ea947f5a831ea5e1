/*
 * Serves as a home screen of image tiles and drawer rows that start ActivityMain_AndroPV,
 * MainActivity, FAGS_FirstActivity and MAGS_MainActivity or send a music player intent. onCreate
 * builds a Google Mobile Ads interstitial, a com.facebook.ads interstitial, a rewarded video and a
 * native ad scroller. It loads them only when EverGreen_const.isActive_adMob is set. A tile click
 * stores the wanted target in ad_id or vid_id and shows a loaded ad. That ad's close callback
 * reads the field, starts the target, then requests the next ad. With no ad ready, the tile starts
 * its target at once.
 */
package egi.volume.booster;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import egi.volume.booster.ads.EverGreen_const;
import egi.volume.booster.djmixer.ActivityMain_AndroPV;
import egi.volume.booster.drumpad.MAGS_MainActivity;
import egi.volume.booster.musicplayer.Activity.MainActivity;
import egi.volume.booster.volumebooster.FAGS_FirstActivity;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;
import nl.psdcompany.duonavigationdrawer.widgets.DuoDrawerToggle;

public class OpeningMain extends AppCompatActivity {
    RelativeLayout relative_main;
    ImageView booster, bass, dj, musicc, drums, myplayer;

    LinearLayout djnav, musicnav, boosternav, drumsnav;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd interstitialAd;
    /**
     * Set to 1 by dj, 2 by musicc, 3 by booster and 4 by drums before their interstitial shows. It
     * keeps its last value between clicks, and 0 means no such tile has been clicked yet.
     */
    private int ad_id = 0;
    /**
     * Set to 1 by the bass tile and 2 by the player tile before the rewarded video shows.
     * onRewardedVideoAdClosed reads it to choose what to open.
     */
    private int vid_id = 0;
    private DuoMenuView menu_drawer;
    /**
     * The scroller now in native_ad_container, kept so that a later load can remove it before
     * adding its replacement.
     */
    private NativeAdScrollView scrollView;
    private NativeAdsManager manager;

    /**
     * Called once at setup and again after every video close, so a new video is requested after
     * each one is watched.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-3940256099942544/5224354917", new AdRequest.Builder().build());
    }

    /**
     * Called at setup and from onAdClosed, so each shown Google interstitial is followed by a
     * fresh request.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);

    }

    private void showNativeScroll() {
        // Asks for 6 native ads under the second native ID. The scroller is built only in
        // onAdsLoaded, once they arrive.
        manager = new NativeAdsManager(this, EverGreen_const.FB_NATIVE_PUB_ID_2, 6);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // Removing the earlier scroller first keeps a single scroller in the container if
                // onAdsLoaded runs more than once.
                if (scrollView != null)
                    ((LinearLayout) findViewById(R.id.native_ad_container)).removeView(scrollView);
                scrollView = new NativeAdScrollView(OpeningMain.this, manager, NativeAdView.Type.HEIGHT_120);
                ((LinearLayout) findViewById(R.id.native_ad_container)).addView(scrollView);
            }

            // Load errors are ignored, so the container stays empty when no native ads arrive.
            @Override
            public void onAdError(AdError adError) {

            }
        });
        // The ALL flag asks the SDK to cache all media for the ads.
        manager.loadAds(NativeAd.MediaCacheFlag.ALL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, since each lookup searches
        // it.
        setContentView(R.layout.activity_main_nev);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        relative_main = (RelativeLayout) findViewById(R.id.relative_main);

//------------------------------------Ads-------------------------------
        menu_drawer = (DuoMenuView) findViewById(R.id.menu_drawer);
        // The native scroller is requested only when the shared ad flag is on.
        if (EverGreen_const.isActive_adMob)
            showNativeScroll();
        // FB add
        interstitialAd = new InterstitialAd(this, EverGreen_const.FB_INTRESTITIAL_AD_PUB_ID_2);
// Load a new interstitial ad
        if (EverGreen_const.isActive_adMob) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Navigation for the musicc and drums tiles happens here, after the ad is
                        // dismissed: 2 starts MainActivity and 4 starts MAGS_MainActivity. Values
                        // 1 and 3 belong to the other interstitial and start nothing here.
                        if (ad_id == 2) {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                        } else if (ad_id == 4) {
                            Intent intent = new Intent(getApplicationContext(), MAGS_MainActivity.class);
                            startActivity(intent);
                        }
                        // Reloading after each dismissal lets the next musicc or drums click show
                        // a fresh ad rather than fall straight through.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } catch (Exception exception) {

            }
        }
        // The object is created even with ads off so that the dj and booster clicks can call
        // isLoaded on it. With nothing requested, those clicks start their screens directly.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (EverGreen_const.isActive_adMob) {
            try {
                mInterstitialAd.setAdUnitId(EverGreen_const.AD_MOB_INTRESTITIAL_AD_PUB_ID_2);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    // Example: a dj click sets ad_id to 1 and shows this ad. On close,
                    // ActivityMain_AndroPV starts, then requestNewInterstitial queues the next ad.
                    @Override
                    public void onAdClosed() {
// Load the next interstitial.
                        if (ad_id == 1) {
                            Intent intent = new Intent(getApplicationContext(), ActivityMain_AndroPV.class);
                            startActivity(intent);
                        } else if (ad_id == 3) {
                            Intent intent = new Intent(getApplicationContext(), FAGS_FirstActivity.class);
                            startActivity(intent);
                        }
                        requestNewInterstitial();
                    }
                });
                // The first request comes after setAdListener, so onAdClosed is in place before
                // any ad can be shown.
                requestNewInterstitial();
            } catch (Exception exception) {

            }
        }
        // Initializes the Google Mobile Ads SDK whether or not the ad flag is set.
        MobileAds.initialize(this);
        if (EverGreen_const.isActive_adMob) {
            // The rewarded instance exists only when ads are on, which is why both video tiles
            // check it for null.
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            loadRewardedVideoAd();
            mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    // Appears each time a video finishes loading, including the reload after every
                    // close.
                    Toast.makeText(getBaseContext(), "Please Wait ad Loading", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // After the bass tile's video, CLEAR_TOP clears any activities above an
                    // existing booster screen instead of stacking another copy on top. After the
                    // player tile's video (2) the generic music player action is sent.
                    if (vid_id == 1) {
                        Intent intent = new Intent(getApplicationContext(), FAGS_FirstActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if (vid_id == 2) {
                        try {
                            // The catch covers devices with no app for this action, in which case
                            // nothing opens.
                            startActivity(new Intent("android.intent.action.MUSIC_PLAYER"));
                        } catch (ActivityNotFoundException activitynotfoundexception) {
                        }
                    }
                    // Requests the following video after each close, whichever tile opened it.
                    loadRewardedVideoAd();
                }

                @Override
                @SuppressLint("ApplySharedPref")
                public void onRewarded(RewardItem rewardItem) {
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {
                    // The toast appears only when the load failure coincides with no active or
                    // connecting network. Other failures stay silent.
                    if (!isNetworkConnected(OpeningMain.this)) {
                        Toast.makeText(getBaseContext(), "No Internet Available ! turn On ", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

//------------------------------------------------------------------




        DuoDrawerLayout drawerLayout = (DuoDrawerLayout) findViewById(R.id.drawer);

        // Closing hides menu_drawer and opening shows it. invalidateOptionsMenu rebuilds the
        // toolbar menu, and syncState keeps the toggle icon in step with the drawer.
        DuoDrawerToggle drawerToggle = new DuoDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                menu_drawer.setVisibility(View.GONE);
                invalidateOptionsMenu();
                syncState();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                menu_drawer.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
                syncState();
            }
        };

        // Registering the toggle makes it receive the drawer's open and close events. The
        // following syncState sets the icon for the drawer's starting state.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Runtime permission requests exist only from API 23, so older versions skip this block.
        // 101 is the request code returned with the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.RECORD_AUDIO},
                    101);
        }


        dj = (ImageView) findViewById(R.id.dj);

        musicc = (ImageView) findViewById(R.id.musicp);
        booster = (ImageView) findViewById(R.id.volumee);
        drums = (ImageView) findViewById(R.id.drumpad);
        myplayer = (ImageView) findViewById(R.id.playad);
        bass = (ImageView) findViewById(R.id.boosterad);
        djnav = (LinearLayout) findViewById(R.id.djnav);
        musicnav = (LinearLayout) findViewById(R.id.musicnav);

        boosternav = (LinearLayout) findViewById(R.id.volumenav);
        drumsnav = (LinearLayout) findViewById(R.id.drumsnav);

        // dj and booster use the Google interstitial, while musicc and drums use the
        // com.facebook.ads one. Each tile's ad_id value must match a branch in its own ad's close
        // callback, or the ad closes without opening anything.
        dj.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ad_id = 1;
                // With an ad loaded, navigation is deferred to onAdClosed. Otherwise the screen
                // starts immediately, so the click always leads to ActivityMain_AndroPV.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), ActivityMain_AndroPV.class);
                    startActivity(intent);
                }
            }
        });

        musicc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ad_id = 2;

                // isAdLoaded stays false until a load completes, which includes when ads are off
                // and loadAd was never called. The click then starts MainActivity directly.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
            }
        });
        booster.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ad_id = 3;

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), FAGS_FirstActivity.class);
                    startActivity(intent);
                }
            }
        });
        bass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vid_id = 1;
                // With no video ready (or none made, with ads off), this opens the booster screen
                // with the same flag used after a video.
                if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                    // The video's close callback, not this click, opens FAGS_FirstActivity when
                    // vid_id is 1.
                    mRewardedVideoAd.show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), FAGS_FirstActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });
        myplayer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vid_id = 2;
                if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                } else {
                    // Build.VERSION.SDK is the API level as a string, hence the parse. At API 15
                    // or lower, the launch intent of the named package is started. Otherwise the
                    // music player action is sent. A missing package or handler throws inside the
                    // try, so the click does nothing.
                    if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        try {
                            Intent intent = getPackageManager().getLaunchIntentForPackage("com.sec.android.app.music");
                            startActivity(intent);
                        } catch (Exception exception) {
                        }
                    } else {
                        try {
                            Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
                            startActivity(intent);
                        } catch (ActivityNotFoundException activitynotfoundexception) {
                        }
                    }
                }
            }
        });
        drums.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ad_id = 4;

                // Same check as musicc. Dismissing the ad starts MAGS_MainActivity through the
                // ad_id 4 branch.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), MAGS_MainActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The four drawer rows open the same screens as the tiles, but they never show an ad and
        // never touch ad_id.
        djnav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ActivityMain_AndroPV.class);
                startActivity(intent);
            }
        });
        musicnav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });
        boosternav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), FAGS_FirstActivity.class);
                startActivity(intent);
            }
        });
        drumsnav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MAGS_MainActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Returns false when getActiveNetworkInfo gives null, meaning there is no active network. A
     * connecting network counts as connected. Used only to choose the rewarded video's failure
     * toast.
     */
    public static boolean isNetworkConnected(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null
                && networkInfo.isConnectedOrConnecting();
    }

}
