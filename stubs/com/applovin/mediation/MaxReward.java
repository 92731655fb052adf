// Stand-in for AppLovin MAX's reward value (outside ad SDK, not rebuilt).
package com.applovin.mediation;

public final class MaxReward {
    private final String label;
    private final int amount;

    private MaxReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public static MaxReward create(int amount, String label) {
        return new MaxReward(label, amount);
    }

    public static MaxReward createDefault() {
        return new MaxReward("", 0);
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "MaxReward{amount=" + amount + ", label=" + label + "}";
    }
}
