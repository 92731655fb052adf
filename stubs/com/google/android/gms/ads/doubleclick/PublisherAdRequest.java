// Stand-in for Google Ad Manager's publisher request (outside ad SDK, not rebuilt).
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PublisherAdRequest {
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public final Map<Class<?>, Bundle> networkExtras;
    public final int gender;
    public final Date birthday;
    public final boolean designedForFamilies;
    public final Boolean childDirected;

    PublisherAdRequest(Builder b) {
        this.networkExtras = b.networkExtras;
        this.gender = b.gender;
        this.birthday = b.birthday;
        this.designedForFamilies = b.designedForFamilies;
        this.childDirected = b.childDirected;
    }

    public static class Builder {
        final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
        int gender = GENDER_UNKNOWN;
        Date birthday;
        boolean designedForFamilies;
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

        public Builder setIsDesignedForFamilies(boolean value) {
            this.designedForFamilies = value;
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean tag) {
            this.childDirected = tag;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
