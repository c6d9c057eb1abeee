/*
 * Extends the Unity player activity to run AdMob banner, interstitial and rewarded video ads and a
 * Google consent flow, and reports each ad outcome to Unity by sending named messages to the
 * "Manager" object. Init must run first. It stores the unit ids and posts work that creates the
 * interstitial and rewarded video objects and starts the consent lookup. The load and show methods
 * use those objects, so they depend on that posted work having run. The consent answer is written
 * to shared preferences, and AdBuilder reads it again for every request to add the
 * non-personalized extras and the mediation settings. Helpers for quitting, sharing text, opening
 * a saved image in the gallery, reading the version name and checking connectivity are also
 * exposed.
 */
package com.Talrolin.WonderTreeHouse;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.chartboost.ChartboostAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.player.UnityPlayer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * Implements RewardedVideoAdListener itself, so Init registers the activity as the listener and
 * the onRewarded… callbacks below receive every rewarded video event.
 */
public class AdsActivity extends UnityPlayerActivity implements RewardedVideoAdListener{
    static final String LOGTAG = "TREE_HOUSE";
    static final String PREF_ADS = "pref";
    static final String KEY_ADS = "ads";
    /**
     * Unity method called on "Manager" whenever consent handling ends: a stored status, a form
     * choice, a form error or a failed lookup.
     */
    static final String ChangedConsentState = "changedConsentState"; // Event handle

	/**
	 * Set in onCreate; Init's posted work and getVersion reach the activity through this field, so
	 * they need onCreate to have run.
	 */
	public static AdsActivity ads_activity;
	protected static LinearLayout adsLayout;
    public static FrameLayout adRootLayout;
    /**
     * The id and URL fields stay empty until Init copies in the values passed from the caller.
     */
    static String PUBLISHER_ID = "";
    static String PRIVACY_POLICY_URL = "";
	static String ADMOB_BN_UNITID = ""; // AdMob banner id
    static String ADMOB_IS_UNITID = ""; // AdMob interstitial id
	protected int w; // device's screen width
	protected int h; // device's screen height
	/**
	 * Created while the activity is constructed, which happens on the main thread, so every
	 * runnable posted here runs there; all ad and consent SDK calls below go through it.
	 */
	private Handler handler = new Handler();
	private static AdView admobBnAd; // AdMob banner
    private InterstitialAd admobIsAd; // AdMob interstitial
    private RewardedVideoAd admobRvAd; // AdMob reward video
    /**
     * True from a rewarded loadAd call until its loaded or failed callback, so loadVideo does not
     * send a second request in between.
     */
    private boolean isRvLoading;
	/**
	 * Becomes true when the first banner loads and the AdView is added to adsLayout, so later
	 * loads do not add the same view a second time.
	 */
	private boolean init_admob = false; // flag for initialize admob

    public static final String RV_UNITY_OBJ = "Manager"; // Name of callback object
    public String ADMOB_RV_UNITID = ""; // AdMob reward video id

    /**
     * Turns interstitial events into Unity messages; closing the ad is what Unity receives as
     * "interstitialAdShowed".
     */
    private AdListener admobIsAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            isAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.d(LOGTAG, "AdsActivity : onAdFailedToLoad <" + getErrorReason(errorCode) + ">");
            isAdFailedToLoad();
        }

        @Override
        public void onAdClosed() {
            isAdShowed();
        }
    };
    ConsentForm form;
    ConsentInformation consentInformation;

    /**
     * Logs and stores all ids, then posts object creation to the main thread; the consent lookup
     * starts only after both ad objects exist.
     */
    public void Init(String publisher_id,String banner_id, String interstitial_id, String rewardvideo_id, String privacy_policy_url) {
        Log.d(LOGTAG,publisher_id+": "+banner_id+": "+interstitial_id+": "+rewardvideo_id+": "+privacy_policy_url);
    	PUBLISHER_ID = publisher_id;
        ADMOB_BN_UNITID = banner_id;
        ADMOB_IS_UNITID = interstitial_id;
        ADMOB_RV_UNITID = rewardvideo_id;
        PRIVACY_POLICY_URL = privacy_policy_url;
        handler.post(new Runnable(){
            public void run(){
                admobIsAd = new InterstitialAd(ads_activity);
                admobIsAd.setAdUnitId(ADMOB_IS_UNITID);
                admobIsAd.setAdListener(admobIsAdListener);

                admobRvAd = MobileAds.getRewardedVideoAdInstance(ads_activity);
                admobRvAd.setRewardedVideoAdListener(ads_activity);

                // Started here so the consent status is requested once the publisher id from Init
                // is stored.
                initGDPR(); // Init for GDPR
            }
        });
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(LOGTAG, "<AdsActivity onCreate>");

		// Hide status bar
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Prohibit screen dimming
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Hardware volume keys then adjust the music stream, which game audio uses, even with no
		// sound playing.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ads_activity = this;

		WindowManager windowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
		Display display = windowManager.getDefaultDisplay();
		// Size in pixels from the default display at creation time; it is not updated on rotation.
		w = display.getWidth();
		h = display.getHeight();
	}

    /**
     * Each of these helpers sends one fixed method name with an empty argument to the Unity
     * "Manager" object, which must define a method of that name.
     */
    private void rvAdLoaded() {
        UnityPlayer.UnitySendMessage(RV_UNITY_OBJ, "videoAdLoaded", "");
    }

    private void rvAdFailedToLoad() {
        UnityPlayer.UnitySendMessage(RV_UNITY_OBJ, "videoAdFailedToLoad", "");
    }

    private void rvAdPlayed() {
        UnityPlayer.UnitySendMessage(RV_UNITY_OBJ, "videoAdPlayed", "");
    }

    private void rvAdFailedToPlay() {
        UnityPlayer.UnitySendMessage(RV_UNITY_OBJ, "videoAdFailedToPlay", "");
    }

    private void isAdLoaded() {
        UnityPlayer.UnitySendMessage(RV_UNITY_OBJ, "interstitialAdLoaded", "");
    }

    private void isAdFailedToLoad() {
        UnityPlayer.UnitySendMessage(RV_UNITY_OBJ, "interstitialAdFailedToLoad", "");
    }

    private void isAdShowed() {
        UnityPlayer.UnitySendMessage(RV_UNITY_OBJ, "interstitialAdShowed", "");
    }

    private void isAdFailedToShow() {
        UnityPlayer.UnitySendMessage(RV_UNITY_OBJ, "interstitialAdFailedToShow", "");
    }

	/*--- Lifecycle override methods ---*/
	@Override
	protected void onResume() {
		// Both ad objects are created later by showBanner or Init, so each one may still be null
		// here.
		if(admobBnAd != null){
            admobBnAd.resume();
		}
		if(admobRvAd != null){
            admobRvAd.resume(this);
		}
		super.onResume();
        Chartboost.onResume(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
        Chartboost.onStart(this);
	}
	
	@Override
	protected void onPause() {
		if(admobBnAd != null){
			admobBnAd.pause();
		}
		if(admobRvAd != null){
            admobRvAd.pause(this);
		}
		super.onPause();
        Chartboost.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		if(admobBnAd != null){
			// The banner is destroyed first, then the drawables in its layout tree are released.
			admobBnAd.destroy();
			cleanupView(adsLayout);
		}
		if(admobRvAd != null){
            admobRvAd.destroy(this);
		}
		super.onDestroy();
        Chartboost.onDestroy(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
        Chartboost.onStop(this);
	}

    @Override
    public void onBackPressed() {
        // Chartboost gets the back press first, for example to close its own view; the activity
        // handles it only when Chartboost returns false.
        if (Chartboost.onBackPressed())
            return;
        else
            super.onBackPressed();
    }


    /*--- Cleanup for View ---*/
    protected static final void cleanupView(View view) {
        // Walks the tree depth first, clearing image and background drawables on every view; a
        // null view ends that branch.
        if (view == null) return;
        if (view instanceof ImageView) {
            ((ImageView)view).setImageDrawable(null);
        }
        view.setBackgroundDrawable(null);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)view;
            int size = viewGroup.getChildCount();
            for (int i = 0; i < size; ++i) {
                cleanupView(viewGroup.getChildAt(i));
            }
        }
    }

    /*--- Check locale ---*/
    private boolean isLocaleJapan() {
        Locale locale = Locale.getDefault();
        // Locale.JAPAN is language ja with country JP, so equals fails for plain ja or any other
        // country.
        if(locale.equals(Locale.JAPAN)) {
            return true;
        } else {
            return false;
        }
    }

    /*--- Get version number ---*/
	public String getVersion() {
		PackageManager pm = AdsActivity.ads_activity.getPackageManager();
		// Stays empty when the package lookup throws, so callers get "" rather than an exception.
		String versionName = "";
		
		try {
			PackageInfo packageInfo = pm.getPackageInfo(AdsActivity.ads_activity.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionName;
	}

    /*--- Finish game ---*/
    public void quit() {
        Log.v(LOGTAG, "FINISH");
        finish();
    }

    /*--- Tweet ---*/
    public void doTweet(String text, String filepath) {
        // A generic send intent, so the user picks any app that accepts text; the file is attached
        // as a stream only when a path is given.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if(filepath != null) intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filepath));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app can handle the send intent, which would otherwise throw.
            Toast.makeText(this, "Client not found.", Toast.LENGTH_LONG).show();
        }
    }

    /*--- Register image in gallery and open it ---*/
    public void doSaveGallery(String filepath) {
        // The file is scanned as a PNG; when the scan ends, its media id is looked up and the
        // image is opened in a viewer.
        String[] paths = {filepath};
        String[] mimeTypes = {"image/png"};
        MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                ContentResolver cr = getContentResolver();
                // Finds the MediaStore row whose _data column equals the scanned path, in order to
                // read its _ID.
                Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                        "_data = ?", new String[]{path}, null);
                c.moveToFirst();
                String imgId = String.valueOf(c.getInt(c.getColumnIndex(BaseColumns._ID)));
                c.close();
                String contentUri = "content://media/external/images/media/" + imgId;
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(contentUri));
                startActivity(intent);
            }
        };
        MediaScannerConnection.scanFile(getApplicationContext(), paths, mimeTypes, listener);
    }

	/*--- AdMob banner ---*/
	public void showBanner() {
		handler.post(new Runnable(){
			public void run(){
				Log.d(LOGTAG, "AdsActivity : showBanner (init_admob=" + init_admob + ")");
				// The banner root and AdView are set up once per activity; later calls, also those
				// made before the first banner has loaded, only send a new request.
				if(ads_activity.findViewById(R.id.adsLayout) == null){
					// Inflate ads layout
					adRootLayout = (FrameLayout)View.inflate(ads_activity, R.layout.ad, null);
					// The inflated root fills the window above the Unity view, and the banner sits
					// inside it.
					addContentView(adRootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					
					// Set up ads layout
					LinearLayout.LayoutParams adsLayoutParam = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					adsLayoutParam.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
					// This lookup only works after addContentView, because adsLayout lives in the
					// inflated ad layout.
					adsLayout = ads_activity.findViewById(R.id.adsLayout);
					adsLayout.setLayoutParams(adsLayoutParam);
					
					// Create banner view
					admobBnAd = new AdView(ads_activity);
					admobBnAd.setAdUnitId(ADMOB_BN_UNITID);

					// Configure banner
					admobBnAd.setAdSize(AdSize.BANNER);
					admobBnAd.setDrawingCacheEnabled(true);
					admobBnAd.setAdListener(new AdListener(){
						@Override
						public void onAdFailedToLoad(int errorCode) {
                            Log.d(LOGTAG,"AdsActivity : onAdFailedToLoad <" + getErrorReason(errorCode) + ">");
						}

						@Override
						public void onAdLeftApplication() {
						}

						@Override
						public void onAdOpened() {
						}

						@Override
						public void onAdLoaded() {
							// The view is attached on the first successful load only; later loads
							// refresh the ad already in place.
							if(!init_admob){
								adsLayout.addView(admobBnAd);
								init_admob = true;
							}
						}

						@Override
						public void onAdClosed() {
						}
					});
				}

                // A new request is built on every call, so a consent change since the last call
                // applies to the next banner.
                AdRequest banner_request = AdBuilder()
                        .build();
                admobBnAd.loadAd(banner_request);
                // Visibility is restored here because removeBanner only hides the root view.
                adRootLayout.setVisibility(View.VISIBLE);
			}
		});
	}

    /*--- Remove AdMob banner ---*/
    public void removeBanner() {
          handler.post(new Runnable(){
              public void run() {
                  // Hides the banner without destroying it, so showBanner can reuse the same
                  // AdView and only sends a new request.
                  if(adRootLayout != null) adRootLayout.setVisibility(View.GONE);
              }
          });
      }

    /*--- AdMob interstitial ad ---*/
    public void loadInterstitial() {
        handler.post(new Runnable(){
            public void run(){
                // An ad that is already loaded is reported at once; during a load nothing is sent,
                // and the listener reports the result later.
                if (admobIsAd.isLoaded()) {
                    isAdLoaded();
                } else if (!admobIsAd.isLoading()) {
                    AdRequest is_request = AdBuilder()
                            .build();
                    admobIsAd.loadAd(is_request);
                }
            }
        });
    }
    public void showInterstitial() {
        handler.post(new Runnable() {
            public void run() {
                // When no ad is ready, Unity receives the failure at once instead of waiting for a
                // callback.
                if (admobIsAd.isLoaded()) {
                    admobIsAd.show();
                } else {
                    Log.d(LOGTAG, "AdsActivity : showInterstitial <ad was not ready to be shown.>");
                    isAdFailedToShow();
                }
            }
        });
    }

    /*--- AdMob reward video ---*/
	public void loadVideo(){
		handler.post(new Runnable(){
			public void run(){
                // A loaded video is reported again and the loading flag cleared, so Unity can call
                // this freely before showing.
                if (admobRvAd.isLoaded()) {
                    rvAdLoaded();
                    isRvLoading = false;
                } else if (!isRvLoading) {
                    Bundle extras = new Bundle();
                    // This extras bundle goes to the Chartboost adapter and only on rewarded
                    // requests; banner and interstitial requests do not carry it.
                    extras.putBoolean("_noRefresh", true);
                    AdRequest rv_request = AdBuilder()
                            .addNetworkExtrasBundle(ChartboostAdapter.class, extras)
                            .build();
                    admobRvAd.loadAd(ADMOB_RV_UNITID, rv_request);
                    isRvLoading = true;
                }
			}
		});
	}

    /**
     * Cleared by showVideo and set by onRewarded; the close callback reads it to decide whether
     * the view counts as played.
     */
    boolean finishedReward = false;
	public void showVideo() {
        // Cleared before posting, so a reward from an earlier video cannot mark this one as
        // played.
        finishedReward = false;
		handler.post(new Runnable() {
			public void run() {
                if (admobRvAd.isLoaded()) {
                    admobRvAd.show();
                } else {
                    Log.d(LOGTAG, "AdsActivity : showRewardVideo <ad was not ready to be shown.>");
                    rvAdFailedToPlay();
                }
			}
		});
	}

    public void onRewarded(RewardItem reward) {
        Log.d(LOGTAG,"onRewarded");
        finishedReward = true;
    }

    public void onRewardedVideoAdClosed() {
        // Closing before onRewarded fires, for example by skipping, is reported to Unity as
        // videoAdFailedToPlay.
        if(finishedReward){
            Log.d(LOGTAG,"onRewardedVideoAdClosed");
            rvAdPlayed();
        } else {
            rvAdFailedToPlay();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Cleared before notifying Unity, so a loadVideo call made in response finds the ad loaded
        // and sends no new request.
        isRvLoading = false;
        rvAdLoaded();
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.d(LOGTAG, "AdsActivity : onRewardedVideoAdFailedToLoad <" + getErrorReason(errorCode) + ">");
        rvAdFailedToLoad();
        // Cleared on failure too, so the next loadVideo call can start a new request.
        isRvLoading = false;
    }

    AdRequest.Builder AdBuilder(){
        // The stored flag is read on every build; when true, AdMob gets "npa" = "1" in its extras.
        if(GetNonPersonalizedAds()){
            // The mediation settings are rewritten on each build, so Unity Ads and Chartboost
            // always match the stored flag.
            SetMediationNpa(true);
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            return new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        SetMediationNpa(false);
        return new AdRequest.Builder();
    }

    /*-- Gdpr method --*/
    void initGDPR(){
        consentInformation = ConsentInformation.getInstance(AdsActivity.this);
        String[] publisherIds = {PUBLISHER_ID};
        // When the lookup fails, the error is logged and Unity still receives the
        // ChangedConsentState event, so it does not keep waiting for consent.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d(LOGTAG, "AdsActivity : onConsentInfoUpdated - " + consentStatus);
                // Outside the EEA nothing is stored, so the flag keeps its last value, false by
                // default, and Unity is told at once.
                if(isEEA(consentInformation)){
                    if(consentStatus == ConsentStatus.UNKNOWN){
                        // An unknown status first stores personalized, then shows the form; Unity
                        // hears about the change from the form listener.
                        SetNonPersonalizedAds(false);
                        _setConsentForm();
                    } else if(consentStatus == ConsentStatus.PERSONALIZED){
                        SetNonPersonalizedAds(false);
                        UnityPlayer.UnitySendMessage("Manager", ChangedConsentState, "");
                    } else if(consentStatus == ConsentStatus.NON_PERSONALIZED){
                        SetNonPersonalizedAds(true);
                        UnityPlayer.UnitySendMessage("Manager", ChangedConsentState, "");
                    }
                } else {
                    UnityPlayer.UnitySendMessage("Manager", ChangedConsentState, "");
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.d(LOGTAG, "AdsActivity : onFailedToUpdateConsentInfo --- " + errorDescription);
                UnityPlayer.UnitySendMessage("Manager", ChangedConsentState, "");
            }
        });
    }

    boolean isEEA(){
        return isEEA(consentInformation);
    }

    boolean isEEA(ConsentInformation _consentInformation){
        // Also true when the location cannot be determined, so an unknown region gets the EEA
        // consent path.
        return _consentInformation.isRequestLocationInEeaOrUnknown();
    }

    /**
     * Lets Unity open the consent form again at any time, posted so the form is built on the main
     * thread.
     */
    public void setConsentForm() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(LOGTAG, "setConsentForm");
                _setConsentForm();
            }
        });
    }

    void _setConsentForm(){
        URL privacyUrl = null;
        try {
            // When the URL is malformed, the exception is logged and null goes to the form
            // builder.
            privacyUrl = new URL(PRIVACY_POLICY_URL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(AdsActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d(LOGTAG, "onConsentFormLoaded");
                        // Loading runs asynchronously, so the form is shown only from this
                        // callback, after load has finished.
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.d(LOGTAG, "onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d(LOGTAG, "onConsentFormClosed: " + consentStatus + " userPrefersAdFree=" + userPrefersAdFree);
                        // Only PERSONALIZED and NON_PERSONALIZED store a value and notify Unity;
                        // any other status on close does neither.
                        if(consentStatus == ConsentStatus.PERSONALIZED){
                            SetNonPersonalizedAds(false);
                            UnityPlayer.UnitySendMessage("Manager", ChangedConsentState, "");
                        } else if(consentStatus == ConsentStatus.NON_PERSONALIZED){
                            SetNonPersonalizedAds(true);
                            UnityPlayer.UnitySendMessage("Manager", ChangedConsentState, "");
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.d(LOGTAG, "onConsentFormError: " + errorDescription);
                        UnityPlayer.UnitySendMessage("Manager", ChangedConsentState, "");
                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();
        // Starts the load, which leads to onConsentFormLoaded and from there to show.
        form.load();
    }

    void SetNonPersonalizedAds(boolean _NonPersonalizedAds){
        Log.d(LOGTAG, "[SetNonPersonalizedAds] value=" + _NonPersonalizedAds);
        SharedPreferences settings = getSharedPreferences(PREF_ADS, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_ADS, _NonPersonalizedAds);
        // Written synchronously, so the next GetNonPersonalizedAds, and the request AdBuilder
        // builds, read the new value.
        editor.commit();
    }

    boolean GetNonPersonalizedAds(){
        SharedPreferences settings = getSharedPreferences(PREF_ADS, MODE_PRIVATE);
        // Defaults to false, so requests stay personalized until a consent choice has been stored.
        boolean result = settings.getBoolean(KEY_ADS, false);
        Log.d(LOGTAG, "[GetNonPersonalizedAds] value=" + result);
        return result;
    }

    /**
     * Called from AdBuilder with the stored non-personalized flag before every request. Unity Ads
     * gets its inverse as "gdpr.consent", and Chartboost restricts data collection with the flag.
     */
    void SetMediationNpa(boolean non_personalized){
        MetaData ad_Metadata = new MetaData(this);
        ad_Metadata.set("gdpr.consent", !non_personalized);
        ad_Metadata.commit();
        Chartboost.restrictDataCollection(this, non_personalized);
    }

    /*-- isOnline method --*/
    public static boolean isOnline(Context context){
        // False when there is no connectivity service, no active network, or the active network is
        // not connected.
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null){
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    /*--- getErrorReason method ---*/
    private String getErrorReason(int errorCode) {
        // Codes outside these four give an empty reason in the log.
        String errorReason = "";
        switch(errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }
}
