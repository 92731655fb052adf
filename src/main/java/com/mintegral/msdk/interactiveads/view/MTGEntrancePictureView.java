package com.mintegral.msdk.interactiveads.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.interactiveads.activity.InteractiveShowActivity;

import java.io.InputStream;
import java.net.URL;

/**
 * The entrance to an interactive ad: shows the image at the given url, and opens the ad when
 * tapped.
 */
public class MTGEntrancePictureView extends ImageView {
    private String unitId;
    private CampaignEx campaign;

    public MTGEntrancePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tap always opens InteractiveShowActivity with the current unit id.
        // FLAG_ACTIVITY_NEW_TASK lets the start work when the view's context is not an activity.
        setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), InteractiveShowActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("unitId", unitId);
            if (campaign != null) {
                intent.putExtra("campaign", campaign);
            }
            getContext().startActivity(intent);
        });
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void refreshUI(Context context, final String imageUrl, CampaignEx campaign) {
        // The campaign is kept before the image arrives, so a tap during the download already
        // carries it.
        this.campaign = campaign;
        // The fetch runs on its own thread. post hands the bitmap back to the UI thread, because
        // views may only be changed there. A fetch that throws leaves the current image in place.
        new Thread(() -> {
            try (InputStream in = new URL(imageUrl).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                post(() -> setImageBitmap(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
