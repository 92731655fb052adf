package com.bribetra.sdk.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.bribetra.sdk.model.ad.creative.AdModel;
import com.bribetra.sdk.vast.ad.VastAdParser;
import com.bribetra.sdk.vast.ad.model.VastAd;
import com.bribetra.sdk.vast.ad.model.VastInLine;
import com.bribetra.sdk.vast.ad.model.VastWrapper;
import com.bribetra.sdk.vast.error.VastError;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VastAdParserTest {

    /**
     * Ad 1 is inline with three mp4 files and one flash file, ad 2 is inline with no creatives,
     * and ad 3 is a wrapper.
     */
    static final String VAST = "<VAST version=\"3.0\">"
            + "<Ad id=\"1\"><InLine><Impression>http://h/i</Impression><Error>http://h/e?c=[ERRORCODE]</Error>"
            + "<Creatives><Creative><Linear skipoffset=\"00:00:05\"><Duration>00:00:30.000</Duration>"
            + "<TrackingEvents><Tracking event=\"start\">http://h/start</Tracking><Tracking event=\"complete\">http://h/complete</Tracking></TrackingEvents>"
            + "<VideoClicks><ClickThrough>http://h/landing</ClickThrough><ClickTracking>http://h/ct</ClickTracking></VideoClicks>"
            + "<MediaFiles>"
            + "<MediaFile type=\"video/mp4\" width=\"1920\" height=\"1080\" bitrate=\"5000\">http://h/big.mp4</MediaFile>"
            + "<MediaFile type=\"video/mp4\" width=\"640\" height=\"360\" bitrate=\"1000\">http://h/fit.mp4</MediaFile>"
            + "<MediaFile type=\"video/mp4\" width=\"320\" height=\"180\" bitrate=\"300\">http://h/small.mp4</MediaFile>"
            + "<MediaFile type=\"application/x-shockwave-flash\" width=\"640\" height=\"360\">http://h/ad.swf</MediaFile>"
            + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad>"
            + "<Ad id=\"2\"><InLine><Creatives/></InLine></Ad>"
            + "<Ad id=\"3\"><Wrapper><VASTAdTagURI>http://h/next.xml</VASTAdTagURI></Wrapper></Ad>"
            + "</VAST>";

    static Document parse(String xml) throws Exception {
        // The XML is parsed from UTF-8 bytes with a default factory.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void readsInLineAndWrapperAdsAndPicksTheMediaFileThatFitsTheScreen() throws Exception {
        VastAdParser parser = new VastAdParser(parse(VAST).getDocumentElement());
        List<VastAd> ads = parser.getAds();

        assertEquals(3, ads.size());
        // An inline ad without creatives stays in the list, marked NO_SUPPORTED_MEDIA, so the
        // count is still three.
        assertEquals(VastError.NO_SUPPORTED_MEDIA, ads.get(1).getError());
        assertEquals("http://h/next.xml", ((VastWrapper) ads.get(2)).adTagUri);
        assertEquals(2, parser.getAdsAtLevel(0).size());

        AdModel model = AdModel.fromVast((VastInLine) ads.get(0), RuntimeEnvironment.getApplication());
        // Of the mp4 files, the 640x360 one is chosen over 1920x1080 and 320x180; the flash file
        // is never chosen.
        assertEquals("http://h/fit.mp4", model.getUrl());
        // A Duration of 00:00:30.000 becomes 30000 ms.
        assertEquals(30000L, model.durationMs);
        // The skipoffset value is kept verbatim under "so".
        assertEquals("00:00:05", model.getValue("so"));
        assertEquals("http://h/start", model.getTrackingUrls("start").get(0));
    }

    @Test
    public void adWithOnlyUnplayableFilesHasNoModel() throws Exception {
        // Removing every mp4 MediaFile leaves only the flash file. fromVast must then return null
        // rather than a model.
        String flashOnly = VAST.replaceAll("<MediaFile type=\"video/mp4\"[^<]*</MediaFile>", "");
        VastInLine ad = (VastInLine) new VastAdParser(parse(flashOnly).getDocumentElement()).getAds().get(0);

        assertNull(AdModel.fromVast(ad, RuntimeEnvironment.getApplication()));
    }
}
