// Stand-in for Qihoo 360 Matrix SDK's container screen (a sign-in/game-center SDK, not rebuilt).
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
