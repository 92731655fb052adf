/*
 * Builds the VIEW_TOO_SMALL SdkError for a BannerView that lacks room for its ad, choosing message
 * lines from the request kind and the view's layout. The helper is static because it runs as an
 * argument to super, before the instance exists, and it reads the view's state at that moment.
 */
package com.bribetra.sdk.integration.error.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.BannerView;
import com.bribetra.sdk.error.SdkError;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.bribetra.sdk.util.display.DisplayUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class BannerViewTooSmallError extends SdkError {

    public BannerViewTooSmallError(BannerView view, AdRequestInfo adRequestInfo) {
        super(
                "VIEW_TOO_SMALL",
                BannerViewTooSmallError.getErrorMessages(view, adRequestInfo)
        );
    }

    private static List<String> getErrorMessages(BannerView bannerView, AdRequestInfo adRequestInfo) {
        List<String> messages;
        // Any request other than RESPONSIVE has a fixed size, so one line states its minimum
        // width; for example, a width of 320 gives "at least 320dp wide".
        if (adRequestInfo != AdRequestInfo.RESPONSIVE) {
            // Fixed-size banner view
            messages = Arrays.asList(
                    String.format(
                            Locale.US,
                            "Banner view must measure at least %ddp wide.",
                            adRequestInfo.width
                    )
            );
        } else {
            // Responsive banner view
            ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
            // Width is checked before height, so a view with both params wrong is told only about
            // layout_width.
            if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                messages = Arrays.asList(
                        String.format(
                                Locale.US,
                                "BannerView layout_width must be set to \"match_parent\"."
                        )
                );
            } else if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                messages = Arrays.asList(
                        String.format(
                                Locale.US,
                                "BannerView layout_height must be set to \"wrap_content\"."
                        )
                );
            } else {
                Context context = bannerView.getContext();

                // getWidth() stays 0 until layout, so the measured width is the fallback; both
                // values are pixels.
                int bannerViewWidth = bannerView.getWidth();
                if (bannerView.getWidth() == 0) {
                    bannerViewWidth = bannerView.getMeasuredWidth();
                }

                int screenWidth = 0;

                // For an Activity, the content root's width stands for the screen width. It falls
                // back to the measured width, then to the display metrics, when the root is
                // missing or still 0. Other contexts go straight to the display metrics.
                if (context instanceof Activity) {
                    View rootView = ((Activity) context).findViewById(android.R.id.content);
                    if (rootView != null) {
                        screenWidth = rootView.getWidth();
                        if (screenWidth == 0) {
                            screenWidth = rootView.getMeasuredWidth();
                        }
                    }

                    if (screenWidth == 0) {
                        screenWidth = DisplayUtils.getDisplayMetrics(context).widthPixels;
                    }
                } else {
                    screenWidth = DisplayUtils.getDisplayMetrics(context).widthPixels;
                }

                // Both widths are turned from pixels into dp, so the last line compares them in
                // the unit the integrator sets in the layout.
                messages = Arrays.asList(
                        "BannerView width must be equals to the screen width.",
                        "Check that you do not have any padding or margin arround the BannerView.",
                        String.format(
                                Locale.US,
                                "BannerView width: %ddp, Screen width: %ddp",
                                DisplayUtils.pxToDp(context, bannerViewWidth),
                                DisplayUtils.pxToDp(context, screenWidth)
                        )
                );
            }
        }

        return messages;
    }

}
