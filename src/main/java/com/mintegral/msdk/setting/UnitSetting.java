package com.mintegral.msdk.setting;

public final class UnitSetting {
    private final String unitId;

    public UnitSetting(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Same as the constructor: a unit setting holds only its id.
     */
    public static UnitSetting getDefaultSetting(String unitId) {
        return new UnitSetting(unitId);
    }

    public String getUnitId() {
        return unitId;
    }
}
