/*
 * Builds a reward video adapter from a fully qualified class name: the class is loaded, checked to
 * be a CustomRewardVideoAdapter subtype, and created through its no-argument constructor.
 */
package com.torvanix.rewardvideo.loader;

import android.util.Log;

import com.torvanix.core.common.SdkConstants;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.lang.reflect.Constructor;

import lombok.SneakyThrows;

public final class AdapterInstantiator {
    protected static AdapterInstantiator instance = new AdapterInstantiator();

    @SneakyThrows
    public static CustomRewardVideoAdapter createAdapterByName(String adapterClass){
        if (adapterClass != null){

            Class<? extends  CustomRewardVideoAdapter> laidAdapterClazz = Class.forName(adapterClass).asSubclass(CustomRewardVideoAdapter.class);
            return createAdapterFromClass(laidAdapterClazz);
        }
        return null;
    }

    @SneakyThrows
    private static CustomRewardVideoAdapter createAdapterFromClass(Class<? extends CustomRewardVideoAdapter> adapterClass){

        if (adapterClass == null) Log.w(SdkConstants.TAG, "can not find native adapter");
        // The class must declare a parameterless constructor, and setAccessible lets it be called
        // even when it is not public.
        Constructor<? extends CustomRewardVideoAdapter> cons = adapterClass.getDeclaredConstructor();
        cons.setAccessible(true);
        CustomRewardVideoAdapter customRewardVideoAdapter = cons.newInstance();
        return customRewardVideoAdapter;
    }
}
