/*
 * Builds a RelativeLayout whose construction is logged and timed, and whose size depends on
 * whether the "com.google.ads" SDK is enabled. Each public constructor first logs through
 * logExecution, then delegates to a private twin that takes a StartTimeStats argument. That twin's
 * super call goes through startExecution, which logs again and starts a measurement before
 * RelativeLayout's constructor runs. Back in the public constructor, stopMeasure closes the
 * measurement under the matching signature key, so each start and stop pair must keep naming the
 * same constructor. onMeasure collapses the view to zero size when the SDK is disabled.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AdChoicesView extends RelativeLayout {
   /**
    * The StartTimeStats parameter only separates these private overloads from the public ones that
    * take the same leading arguments; the work done before super happens inside startExecution.
    */
   private AdChoicesView(Context context, StartTimeStats stats) {
      super(startExecution(context, "GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;)V", "com.google.ads|Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;)V"));
   }

   private AdChoicesView(Context context, AttributeSet attrs, StartTimeStats stats) {
      super(startExecution(context, "GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V", "com.google.ads|Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"), attrs);
   }

   private AdChoicesView(Context context, AttributeSet attrs, int defStyleAttr, StartTimeStats stats) {
      super(startExecution(context, "GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "com.google.ads|Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"), attrs, defStyleAttr);
   }

   private AdChoicesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, StartTimeStats stats) {
      super(startExecution(context, "GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V", "com.google.ads|Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"), attrs, defStyleAttr, defStyleRes);
   }

   /**
    * Call order here: logExecution is evaluated as an argument before this(), then startExecution
    * inside the private constructor, then the superclass constructor, and last stopMeasure below.
    */
   public AdChoicesView(Context context) {
      this(context, logExecution("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;)V"));
      StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;)V");
   }

   public AdChoicesView(Context context, AttributeSet attrs) {
      this(context, attrs, logExecution("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
      StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
   }

   public AdChoicesView(Context context, AttributeSet attrs, int defStyleAttr) {
      this(context, attrs, defStyleAttr, logExecution("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
      StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
   }

   public AdChoicesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      this(context, attrs, defStyleAttr, defStyleRes, logExecution("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"));
      StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
   }

   // Runs before the superclass constructor: logs the call and starts measuring when the SDK is enabled
   private static Context startExecution(Context context, String logMessage, String measureKey) {
      Logger.d(logMessage);
      DexBridge.startMeasureIfSDKEnabled(measureKey);
      // Returns the context unchanged so the call can sit inside the super(...) argument list, the
      // only place code may run before the superclass constructor.
      return context;
   }

   // Runs before delegating to the measuring constructor: logs the call and returns the stats instance
   private static StartTimeStats logExecution(String logMessage) {
      Logger.d(logMessage);
      // The returned singleton is passed on only so that the matching private overload is chosen.
      return StartTimeStats.getInstance();
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // When the SDK is disabled, the view reports 0 by 0 and skips RelativeLayout's own
      // measuring, so its children are not measured in this pass and it takes no space in its
      // parent.
      if(!DexBridge.isSDKEnabled("com.google.ads")) {
         this.setMeasuredDimension(0, 0);
      } else {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
   }
}
