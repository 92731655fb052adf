/*
 * Shows a floating balloon image over an activity's content and moves it across the screen.
 * Constructing the view inflates the layout, attaches itself to the activity's content at the
 * top-left corner and records the display size in pixels. startFlutterAnimation runs a chain of
 * translation stages, each begun from the previous stage's end callback, and the last stage
 * removes the view. Tapping the balloon also removes it, then calls FloatController's close
 * listener, logs an event through UmengHelper and calls AutoBallonController.updateNextBallonTime.
 * Both paths end in destroy, which hides the view and detaches it from its parent.
 */
package com.jc.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jc.jinchanlib.common.CommonDeviceUtil;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.CommonUtil;
import com.jc.jinchanlib.common.ResourceUtil;
import com.jc.jinchanlib.control.UmengHelper;
import com.jc.view.core.AutoBallonController;
import com.jc.view.core.FloatController;

/**
 * Holds the activity it was built for; it is needed for resource lookup and for dip-to-pixel
 * conversion when the animation starts.
 */
public class BallonView extends FrameLayout {
    private Activity mActivity;
    private WindowManager mWindowManager;
    /**
     * Display width and height in pixels, read once in init and used as the bounds of every
     * animation leg; they are not refreshed after a rotation.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    public BallonView(Activity act) {
        super(act);
        init(act);
    }


    private void init(Activity activity) {
        mActivity = activity;
        // The inflated layout is the only child, so this FrameLayout wraps exactly the balloon.
        addView(createView(activity));

        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.START | Gravity.TOP;
        // Adding to the activity's content here means constructing the view already shows it at
        // the top-left; animation offsets are measured from that corner.
        activity.addContentView(this, lp);

        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display d = mWindowManager.getDefaultDisplay();
        d.getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    private View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the layout root's own layout params are not applied; the
        // wrapping FrameLayout sizes itself with WRAP_CONTENT instead.
        View rootBallonView = inflater.inflate(ResourceUtil.getLayoutId(context, "jc_ballon_layout"), null);
        ImageView view = (ImageView) rootBallonView.findViewById(ResourceUtil.getId(context, "jc_ballon_iv"));

        // Dereferences the static FloatController.viewCloseListener, so that listener must be set
        // before the balloon can be tapped.
        rootBallonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
                FloatController.viewCloseListener.close();
                UmengHelper.upJinchanNomalEvent(UmengHelper.EVENT_JC_FLOAT_BALLON, "click float ballon");
                AutoBallonController.updateNextBallonTime();
            }
        });
        // Measuring with UNSPECIFIED on both axes lets the view compute its natural size before
        // any layout pass.
        rootBallonView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        return rootBallonView;
    }

    /**
     * selfSize is a fixed 100dp in pixels, used as the balloon's size when computing the end
     * points of each leg; all positions use integer division before they become floats.
     */
    public void startFlutterAnimation() {
        int selfSize = CommonUtil.dip2px(mActivity, 100f);
        // Landscape uses two 8-second legs; any other orientation uses three 5-second legs.
        if (CommonDeviceUtil.orientation(mActivity) == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            // Landscape example with a 1920x1080 screen and selfSize 300: the first leg moves Y
            // 0→390 (540-150) and X 0→1620, and the second moves Y 390→1080 and X 1620→-300,
            // leaving the view off the left edge.
            ObjectAnimator down = ObjectAnimator.ofFloat(this, "translationY", 0f, mScreenHeight / 2 - selfSize / 2);
            ObjectAnimator moveToRight = ObjectAnimator.ofFloat(this, "translationX", 0f, mScreenWidth - selfSize);

            ObjectAnimator down2 = ObjectAnimator.ofFloat(this, "translationY", mScreenHeight / 2 - selfSize / 2, mScreenHeight);
            ObjectAnimator moveToLeft = ObjectAnimator.ofFloat(this, "translationX", mScreenWidth - selfSize, -selfSize);
            // Each leg is its own AnimatorSet, created inside the previous leg's onAnimationEnd so
            // the legs run strictly one after another.
            final AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(down, moveToRight);
            animSet.setDuration(8000);
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    CommonLogUtil.i("jcExtlog-view","ballon onAnimationStart");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    CommonLogUtil.i("jcExtlog-view","ballon onAnimationEnd");
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.playTogether(down2, moveToLeft);
                    animSet.setDuration(8000);
                    animSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The last landscape leg ends below the screen, and destroy then
                            // detaches the view.
                            destroy();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animSet.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    CommonLogUtil.i("jcExtlog-view","ballon onAnimationCancel");
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    CommonLogUtil.i("jcExtlog-view","ballon onAnimationRepeat");
                }
            });
            animSet.start();
        } else {//竖屏
            // Portrait example with a 1080x1920 screen and selfSize 300: leg one moves Y 0→340
            // (640-300) and X 0→780, leg two moves Y 340→980 and X 780→0, and leg three moves Y
            // 980→1920 and X 0→1380.
            ObjectAnimator down = ObjectAnimator.ofFloat(this, "translationY", 0f, mScreenHeight / 3 - selfSize);
            ObjectAnimator moveToRight = ObjectAnimator.ofFloat(this, "translationX", 0f, mScreenWidth - selfSize);


            ObjectAnimator down2 = ObjectAnimator.ofFloat(this, "translationY", mScreenHeight / 3 - selfSize, (mScreenHeight / 3) * 2 - selfSize);
            ObjectAnimator moveToLeft = ObjectAnimator.ofFloat(this, "translationX", mScreenWidth - selfSize, 0);


            ObjectAnimator down3 = ObjectAnimator.ofFloat(this, "translationY", (mScreenHeight / 3) * 2 - selfSize, (mScreenHeight));
            ObjectAnimator moveToRight2 = ObjectAnimator.ofFloat(this, "translationX", 0f, mScreenWidth + selfSize);
            final AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(down, moveToRight);
            animSet.setDuration(5000);
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    CommonLogUtil.i("jcExtlog-view","ballon onAnimationStart");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    CommonLogUtil.i("jcExtlog-view","ballon onAnimationEnd");
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.playTogether(down2, moveToLeft);
                    animSet.setDuration(5000);
                    animSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The third portrait leg is started only after the second one ends,
                            // which gives the zig-zag right, left, then right path.
                            final AnimatorSet animSet = new AnimatorSet();
                            animSet.playTogether(down3, moveToRight2);
                            animSet.setDuration(5000);
                            animSet.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // After the third leg the view is below and past the right
                                    // edge, and it is removed here.
                                    destroy();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            animSet.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animSet.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    CommonLogUtil.i("jcExtlog-view","ballon onAnimationCancel");
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    CommonLogUtil.i("jcExtlog-view","ballon onAnimationRepeat");
                }
            });
            animSet.start();
        }
    }


    /**
     * Only changes visibility when the view is not already visible.
     */
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the view also stops taking layout space.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Casts the parent to ViewGroup; any exception is printed and swallowed, so removal failures
     * do not reach callers.
     */
    private void removeBallonView() {
        try {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides first, then detaches. A second call is harmless because the parent is already null.
     */
    public void destroy() {
        hide();
        removeBallonView();
    }
}
