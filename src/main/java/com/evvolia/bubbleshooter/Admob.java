/*
 * Manages the game's ads through the Google Mobile Ads SDK: a banner view, a second middle ad
 * view, an interstitial and a rewarded ad. Each create method builds one ad, attaches views to the
 * activity's content and starts a load. The view methods post to the UI thread and either toggle
 * visibility or show the ad, or they request another load when nothing is ready. Load and close
 * callbacks update shared flags that the view methods read, and each ad sends paid-impression
 * details to the activity's analytics logger. A view method finds a null field and does nothing
 * until the matching create method has run.
 */
package com.evvolia.bubbleshooter;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class Admob {
	
	/**
	 * Receives the middle view's AdListener events, forwarded one to one; no other ad type uses
	 * this interface.
	 */
	public interface adListenerCallback {
		public void adClosed();
		public void adFailedToLoad();
		public void adLeftApplication();
		public void adOpened();
		public void adLoaded();
	}
	
	/**
	 * Receives the reward amount from onUserEarnedReward and a notice each time a rewarded ad
	 * finishes loading, including the reloads that follow each close.
	 */
	public interface adRewardListenerCallback {
		public void onRewarded(int reward);
		public void onRewardedAdLoaded();
	}
	
	/**
	 * Null until createBannerAd succeeds, and set back to null if its setup throws.
	 */
	protected AdView adview = null;
	protected AdView admiddleview = null;
	protected InterstitialAd fullview = null;
	protected RewardedAd rewardedad = null;
	
	
	private adListenerCallback adListenerMiddle = null;
	private adRewardListenerCallback adListenerReward = null;
	
	/**
	 * Kept so the no-argument createRewardAd can rebuild the rewarded ad after every close.
	 */
	private String mRewardAdId = null;
	protected BubbleShooterActivity mAct = null;
	
	
	/**
	 * Guards the middle view's reload when it is shown: the first show while nothing has loaded
	 * sets it to 1, and only createMiddleAd resets it, so each creation gets at most one extra
	 * load request.
	 */
	private int requestCount = 0;
	/**
	 * Set by onAdLoaded and reset only by createMiddleAd; once it is true, showing the middle view
	 * never requests another load.
	 */
	private boolean bMiddleLoaded = false;
	/**
	 * True between the interstitial's onAdLoaded and onAdClosed; it decides whether a show request
	 * calls show() or loadAd().
	 */
	private boolean bInterAdReady = false;
	
	/**
	 * Marks that onUserEarnedReward fired for the rewarded ad now on screen, so the close handler
	 * shows its toast once.
	 */
	private boolean bRewardDone = false;
    
    /**
     * Only stores the activity; no ad exists until a create method runs. With a null activity,
     * every view method and every create method except the no-argument createRewardAd returns
     * early.
     */
    public Admob( BubbleShooterActivity act ) {
    	mAct = act;
    	adview = null;
    	admiddleview = null;
    	fullview = null;
    	rewardedad = null;
    	
    	adListenerMiddle = null;
    	adListenerReward = null;
    	
    	mRewardAdId = null;
    }
    
    /**
     * Scales mainheight from a layout designed orgheight pixels tall to the real screen height,
     * then requests an adaptive banner as wide as the screen.
     */
    private AdSize getBannerAdSize( int mainheight, int orgheight ) {
    	
    	// Example: mainheight 100, orgheight 1280 and a screen 1920 pixels tall give fheight = 100
    	// * 1.5 = 150 pixels.
    	float fheight = mainheight * ((float)mAct.getResources().getDisplayMetrics().heightPixels / orgheight);
    	
    	final Display display = mAct.getWindowManager().getDefaultDisplay();
        final DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        final float widthPixels = outMetrics.widthPixels;
        final float density = outMetrics.density;

        // Adaptive sizes take a width in dp, so the pixel width is divided by density: 1080 px at
        // density 2.625 gives 411 dp.
        int adWidth = (int)(widthPixels / density);

        // Adaptive ad size for the screen width; null if it is taller than the allowed height.
        AdSize adsize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize( mAct, adWidth);
        // A null result makes createBannerAd fall back to the standard BANNER size.
        if( adsize.getHeightInPixels(mAct) > fheight ) {
        	adsize = null;
        }
        
        return adsize;
    }
    
    /**
     * Applies all three choices in one UI-thread pass. When bFull is true and the interstitial is
     * not yet loaded, it only starts a load, so this call shows no interstitial.
     */
    public void admobsView( boolean bBanner, boolean bMiddle, boolean bFull ) {
    	if( mAct == null ) {
    		return;
    	}
    	
    	mAct.runOnUiThread( new Runnable(){
			@Override
			public void run() {
				if( admiddleview != null ) {
					if( bMiddle ) {
						// Reloads only if no load has succeeded and no retry has been made since
						// createMiddleAd; the view becomes visible either way, even while it is
						// still empty.
						if( !bMiddleLoaded && requestCount == 0 ) {
				    		requestCount = 1;
				        	AdRequest adRequest = getAdRequest();
				        	admiddleview.loadAd( adRequest );
				    	}
						admiddleview.setVisibility( View.VISIBLE );
					} else {
						admiddleview.setVisibility( View.GONE );
					}
				}
				
				if( fullview != null && bFull ) {
					if( bInterAdReady ) {
						fullview.show();
					} else {
						final AdRequest adRequest = getAdRequest();
						fullview.loadAd( adRequest );
					}
				}
				
				if( adview != null ) {
					if( bBanner ) {
						adview.setVisibility( View.VISIBLE );
					} else {
						adview.setVisibility( View.GONE );
					}
				} 
			}
    	});
    }
    
    /**
     * Banner-only form of admobsView; a banner that was never created or whose setup failed is
     * ignored.
     */
    public void bannerOnlyView( final boolean bBanner ) {
    	if( mAct == null ) {
    		return;
    	}
    	
    	mAct.runOnUiThread( new Runnable(){
			@Override
			public void run() {
				if( adview != null ) {
					if( bBanner ) {
						adview.setVisibility( View.VISIBLE );
					} else {
						adview.setVisibility( View.GONE );
					}
				} 
			}
    	});
    }
    
    /**
     * Picks the scaled adaptive size or BANNER, adds the view over the activity content with the
     * given gravity, starts the first load and leaves the view hidden. Unlike the view methods, it
     * does not post to the UI thread itself.
     */
    public void createBannerAd( AdSize adSize, int gravity, String unitid, int height, int orgheight ) {
    	if( mAct == null ) {
    		return;
    	}
    	AdSize useadsize = AdSize.BANNER;
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
		try {
			AdSize bannersize = getBannerAdSize(height, orgheight);
			if( bannersize != null ) {
				useadsize = bannersize;
			}
	    	adview = new AdView( mAct );
	    	adview.setAdSize(useadsize);
	    	adview.setAdUnitId(unitid);
	        mAct.addContentView( adview, params );
	    	AdRequest adRequest = getAdRequest();
	        adview.loadAd( adRequest );
	        // Ends as GONE, so the banner loads while hidden until bannerOnlyView or admobsView
	        // shows it.
	        adview.setVisibility( View.VISIBLE );
	        adview.setVisibility( View.GONE );
	        adview.setAdListener( new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();

					// Moves the banner to the top of its parent's child order, so views added
					// after it don't cover it.
					adview.bringToFront();
					
					// Registered on each successful load, replacing any earlier listener. Each
					// paid impression becomes one analytics event holding the value in
					// micro-units, the currency code, the precision type, the unit ID and the
					// class name of the mediation adapter that served the ad.
					adview.setOnPaidEventListener( new OnPaidEventListener() {

						@Override
						public void onPaidEvent(AdValue adValue) {
							Bundle param = new Bundle();
							param.putLong("valuemicros", adValue.getValueMicros());
							param.putString("currency", adValue.getCurrencyCode());
							param.putInt("precision", adValue.getPrecisionType());
							param.putString("adunitid", adview.getAdUnitId());
							param.putString("network", adview.getResponseInfo().getMediationAdapterClassName());
							if( mAct.mFirebaseAnalytics != null ) {
								mAct.mFirebaseAnalytics.logEvent("paid_ad_impression", param);
							}
						}
					});
					// Banners log their event when a load succeeds, not when they are shown.
					if( mAct.mFacebookEventLogger != null ) {
						mAct.mFacebookEventLogger.logEvent( "Banner" );
					}
				}
			});
		} catch( Exception e ) {
			// Any exception during setup leaves no banner: the partly built view is destroyed and
			// the field cleared, so the view methods skip it.
			if( adview != null ) {
				adview.destroy();
				adview = null;
			}
		}
    }
    
    /**
     * Follows the banner's setup, but with the caller's fixed size, no height scaling and full
     * callback forwarding. It resets both load flags, so a recreated middle view again gets its
     * one retry when shown.
     */
    public void createMiddleAd( AdSize adSize, int gravity, String unitid, adListenerCallback callback ) {
    	if( mAct == null ) {
    		return;
    	}
    	requestCount = 0;
    	bMiddleLoaded = false;
    	adListenerMiddle = callback;
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
		try {
			
			admiddleview = new AdView( mAct );
			admiddleview.setAdSize( adSize );
			admiddleview.setAdUnitId( unitid );
	        mAct.addContentView( admiddleview, params );
	    	final AdRequest adRequest = getAdRequest();
	        admiddleview.loadAd( adRequest );
	        admiddleview.setVisibility( View.VISIBLE );
	        admiddleview.setVisibility( View.GONE );
	        admiddleview.setAdListener( new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
	    			if( adListenerMiddle != null ) {
	    				adListenerMiddle.adClosed();
	    			}
				}

				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					super.onAdFailedToLoad(loadAdError);
					if( adListenerMiddle != null ) {
	    				adListenerMiddle.adFailedToLoad();
	    			}
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
					if( adListenerMiddle != null ) {
	    				adListenerMiddle.adLeftApplication();
	    			}
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// Lets later show requests skip the reload path.
					bMiddleLoaded = true;
					
					// Same reordering as the banner, so the middle view stays above views that are
					// its siblings.
					admiddleview.bringToFront();
					if( adListenerMiddle != null ) {
	    				adListenerMiddle.adLoaded();
	    			}
					
					admiddleview.setOnPaidEventListener( new OnPaidEventListener() {

						@Override
						public void onPaidEvent(AdValue adValue) {
							Bundle param = new Bundle();
							param.putLong("valuemicros", adValue.getValueMicros());
							param.putString("currency", adValue.getCurrencyCode());
							param.putInt("precision", adValue.getPrecisionType());
							param.putString("adunitid", admiddleview.getAdUnitId());
							param.putString("network", admiddleview.getResponseInfo().getMediationAdapterClassName());
							if( mAct.mFirebaseAnalytics != null ) {
								mAct.mFirebaseAnalytics.logEvent("paid_ad_impression", param);
							}
						}
					});
					if( mAct.mFacebookEventLogger != null ) {
						mAct.mFacebookEventLogger.logEvent( "Middle" );
					}
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
					if( adListenerMiddle != null ) {
	    				adListenerMiddle.adOpened();
	    			}
				}
			});
		} catch( Exception e ) {
			if( admiddleview != null ) {
				admiddleview.destroy();
				admiddleview = null;
			}
		}
    }
    
    /**
     * Creates one interstitial and starts its first load. The listener keeps the ad supplied,
     * because each close clears the ready flag and requests the next ad at once.
     */
    public void createFullAd( String unitid ) {
    	if( mAct == null ) {
    		return;
    	}
    	
    	bInterAdReady = false;
		try {
	    	fullview = new InterstitialAd( mAct );
	    	fullview.setAdUnitId( unitid );
    		final AdRequest adRequest = getAdRequest();
	    	fullview.loadAd( adRequest );
	    	
	    	fullview.setAdListener( new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					bInterAdReady = false;
					
					AdRequest adRequest = getAdRequest();
					fullview.loadAd( adRequest );
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// Only after this point does a show request call show(); before it, requests
					// only start loads.
					bInterAdReady = true;
					
					fullview.setOnPaidEventListener( new OnPaidEventListener() {

						@Override
						public void onPaidEvent(AdValue adValue) {
							Bundle param = new Bundle();
							param.putLong("valuemicros", adValue.getValueMicros());
							param.putString("currency", adValue.getCurrencyCode());
							param.putInt("precision", adValue.getPrecisionType());
							param.putString("adunitid", fullview.getAdUnitId());
							param.putString("network", fullview.getResponseInfo().getMediationAdapterClassName());
							if( mAct.mFirebaseAnalytics != null ) {
								mAct.mFirebaseAnalytics.logEvent("paid_ad_impression", param);
							}
						}
					});
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
					// The interstitial logs its event when it opens, while the two views log
					// theirs on load.
					if( mAct.mFacebookEventLogger != null ) {
						mAct.mFacebookEventLogger.logEvent( "Interstitial" );
					}
				}
			});
		} catch( Exception e ) {
			// A null interstitial makes fullOnlyView and admobsView ignore full-screen requests.
			fullview = null;
		}
    }
    
    /**
     * Stores the unit ID and callback before the null-activity check, so both persist even when no
     * ad is built.
     */
    public void createRewardAd( String unitid, adRewardListenerCallback callback ) {
    	rewardedad = null;
    	mRewardAdId = unitid;
    	adListenerReward = callback;
    	
    	if( mAct == null ) {
    		return;
    	}
    	
    	createRewardAd();
    }
    
    /**
     * Builds a new rewarded ad for the stored unit ID on each call; showRewardAd calls it on
     * close, so a fresh ad is loading for the next show.
     */
    public void createRewardAd() {
    	// Clears any reward flag left over from the previous ad.
    	bRewardDone = false;
    	try {
	    	rewardedad = new RewardedAd( mAct, mRewardAdId );
	    	// Load failures are not passed to the callback, so callers hear only about successful
	    	// loads.
	    	RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
				@Override
				public void onRewardedAdFailedToLoad(
						LoadAdError loadAdError) {
					super.onRewardedAdFailedToLoad(loadAdError);
				}

				@Override
				public void onRewardedAdLoaded() {
					super.onRewardedAdLoaded();
					if( adListenerReward != null ) {
						adListenerReward.onRewardedAdLoaded();
					}
				}
			};
			// Unlike the other ads, this request is built directly, without the extras from
			// getAdRequest.
			rewardedad.loadAd( new AdRequest.Builder().build(), loadCallback );
			rewardedad.setOnPaidEventListener( new OnPaidEventListener() {

				@Override
				public void onPaidEvent(AdValue adValue) {
					Bundle param = new Bundle();
					param.putLong("valuemicros", adValue.getValueMicros());
					param.putString("currency", adValue.getCurrencyCode());
					param.putInt("precision", adValue.getPrecisionType());
					param.putString("adunitid", mRewardAdId);
					param.putString("network", rewardedad.getResponseInfo().getMediationAdapterClassName());
					if( mAct.mFirebaseAnalytics != null ) {
						mAct.mFirebaseAnalytics.logEvent("paid_ad_impression", param);
					}
				}
			});
    	} catch( Exception e ) {
    		// A null ad makes isRewardAdLoad return false and showRewardAd do nothing.
    		rewardedad = null;
    	}
    }
    
    /**
     * Frees the two AdView instances, the only ads here with a destroy step; the fields keep their
     * references afterward.
     */
    public void destroy() {
		if( adview != null ) {
			adview.destroy();
        }
		if( admiddleview != null ) {
			admiddleview.destroy();
        }
    }
    
    /**
     * Same interstitial branch as admobsView, without touching the views: an ad that is not ready
     * only triggers a load, and the caller must ask again to show it.
     */
    public void fullOnlyView() {
    	if( mAct == null ) {
    		return;
    	}
    	
    	mAct.runOnUiThread( new Runnable(){
			@Override
			public void run() {
				if( fullview != null ) {
					if( bInterAdReady ) {
						fullview.show();
					} else {
						AdRequest adRequest = getAdRequest();
						fullview.loadAd( adRequest );
					}
				}
			}
    	});
    }
    
    /**
     * Each request carries the same empty extras bundle for both the AdMob and Facebook mediation
     * adapters.
     */
    protected AdRequest getAdRequest() {
    	Bundle extras = new Bundle();

    	AdRequest adRequest = 
    			new AdRequest.Builder()
    				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
    				.addNetworkExtrasBundle(FacebookAdapter.class, extras)
    				.build();
    	
    	return adRequest;
    }
    
    public AdView getBannerAd() {
    	return adview;
    }
    public InterstitialAd getFullAd() {
    	return fullview;
    }
    public AdView getMiddleAd() {
    	return admiddleview;
    }
    
    /**
     * True only when a rewarded ad exists, a callback is registered and the SDK reports the ad
     * loaded; this matches the guard in showRewardAd.
     */
    public boolean isRewardAdLoad() {
    	if( rewardedad == null || adListenerReward == null ) {
    		return false;
    	}
    	
    	return rewardedad.isLoaded();
    }
    /**
     * Middle-only form of admobsView, sharing its single-retry rule through requestCount and
     * bMiddleLoaded.
     */
    public void middleOnlyView( final boolean bMiddle ) {
    	if( mAct == null ) {
    		return;
    	}
    	
    	mAct.runOnUiThread( new Runnable(){
			@Override
			public void run() {
				if( admiddleview != null ) {
					if( bMiddle ) {
						if( !bMiddleLoaded && requestCount == 0 ) {
				    		requestCount = 1;
				    		AdRequest adRequest = getAdRequest();
				        	admiddleview.loadAd( adRequest );
				    	}
						admiddleview.setVisibility( View.VISIBLE );
					} else {
						admiddleview.setVisibility( View.GONE );
					}
				}
			}
    	});
    }
	/**
	 * Pauses only the two views; the interstitial and rewarded ad have no pause step here.
	 */
	public void pause() {
    	if( adview != null ) {
    		adview.pause();
    	}
		if( admiddleview != null ) {
			admiddleview.pause();
    	}
    }
    /**
     * Resumes the same two views that pause() paused.
     */
    public void resume() {
    	if( adview != null ) {
    		adview.resume();
    	}
    	if( admiddleview != null ) {
    		admiddleview.resume();
    	}
    }
    
    /**
     * Shows the rewarded ad on the UI thread if it is loaded. Otherwise it returns silently
     * without starting a load, so callers can check isRewardAdLoad first.
     */
    public void showRewardAd() {
    	if( mAct == null ) {
    		return;
    	}
    	
    	
    	mAct.runOnUiThread( new Runnable(){
			@Override
			public void run() {
				if( rewardedad == null || adListenerReward == null ) {
		    		return;
		    	}
				
				try {
					if( rewardedad.isLoaded() ) {
						RewardedAdCallback rewardCallback = new RewardedAdCallback() {
							@Override
							public void onRewardedAdClosed() {
								super.onRewardedAdClosed();
								// The flag set in onUserEarnedReward turns this close into one
								// success toast; closing without earning a reward skips the toast.
								if( bRewardDone ) {
									bRewardDone = false;
									Toast.makeText( mAct, "Success", Toast.LENGTH_LONG).show();
								}
								// Every close, rewarded or not, replaces the used ad with a newly
								// loading one.
								createRewardAd();
							}

							@Override
							public void onRewardedAdFailedToShow(
									AdError adError) {
								super.onRewardedAdFailedToShow(adError);
							}

							@Override
							public void onRewardedAdOpened() {
								super.onRewardedAdOpened();
							}

							@Override
							public void onUserEarnedReward(RewardItem rewardItem) {
								// The amount from the ad's RewardItem goes to the callback; with
								// no callback set, the flag stays false and no toast follows.
								if( adListenerReward != null ) {
									bRewardDone = true;
									adListenerReward.onRewarded( rewardItem.getAmount() );
									if( mAct.mFacebookEventLogger != null ) {
										mAct.mFacebookEventLogger.logEvent( "Reward" );
									}
								}
							}
						};
						// Any exception from show is caught and dropped, so the caller gets no
						// signal that showing failed.
						rewardedad.show( mAct, rewardCallback );
			    	}
				} catch( Exception e ) {
				}
			}
		});
    }
}
