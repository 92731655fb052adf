// Stand-in for Google Mobile Ads' ad request (outside ad SDK, not rebuilt): what the app asked.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public final Map<Class<?>, Bundle> networkExtras;
    public final int gender;
    public final Date birthday;
    public final Boolean childDirected;

    protected AdRequest(Builder b) {
        this.networkExtras = b.networkExtras;
        this.gender = b.gender;
        this.birthday = b.birthday;
        this.childDirected = b.childDirected;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapter) {
        return networkExtras.get(adapter);
    }

    public static class Builder {
        final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
        int gender = GENDER_UNKNOWN;
        Date birthday;
        Boolean childDirected;

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean tag) {
            this.childDirected = tag;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
