package com.bribetra.sdk.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bribetra.sdk.drawable.BadgeDrawable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Test
    public void centerLayoutCentersItsChildAtTheAspectRatio() {
        CenterLayout layout = new CenterLayout(this.context);
        View child = new View(this.context);
        layout.addView(child);
        layout.measure(exactly(1600), exactly(600));
        layout.layout(0, 0, 1600, 600);

        assertEquals(1066, child.getWidth());
        assertEquals(600, child.getHeight());
        assertEquals(267, child.getLeft());
    }

    @Test
    public void centerLayoutWithUnboundedHeightUsesItsOwnMaxHeight() {
        CenterLayout layout = new CenterLayout(this.context);
        layout.maxHeight = 90;
        layout.measure(exactly(320), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        assertEquals(320, layout.getMeasuredWidth());
        assertEquals(90, layout.getMeasuredHeight());
    }

    @Test
    public void centeredFrameLayoutCentersChildrenWithoutParams() {
        CenteredFrameLayout layout = new CenteredFrameLayout(this.context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        View child = new View(this.context);
        layout.addView(child);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(300, params.width);
    }

    @Test
    public void badgeDrawsItsCountOrACrossWhenEnabled() {
        BadgeDrawable badge = new BadgeDrawable(this.context);
        badge.setCount(5);
        badge.setBounds(0, 0, badge.getIntrinsicWidth(), badge.getIntrinsicHeight());
        List<String> texts = new ArrayList<>();
        float[] offset = new float[2];
        Deque<float[]> saved = new ArrayDeque<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(badge.getIntrinsicWidth(), badge.getIntrinsicHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }

            @Override
            public int save() {
                saved.push(offset.clone());
                return super.save();
            }

            @Override
            public void restore() {
                System.arraycopy(saved.pop(), 0, offset, 0, 2);
                super.restore();
            }

            @Override
            public void translate(float dx, float dy) {
                offset[0] += dx;
                offset[1] += dy;
                super.translate(dx, dy);
            }
        };
        badge.draw(canvas);
        // the count's offset is the badge's alone: the canvas is handed back as it came
        assertArrayEquals(new float[2], offset, 0f);
        badge.setState(new int[]{android.R.attr.state_enabled});
        badge.draw(canvas);

        assertEquals(Arrays.asList("5"), texts);
    }
}
