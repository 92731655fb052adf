// Stand-in for AdColony's user metadata (outside ad SDK, not rebuilt).
package com.adcolony.sdk;

public class AdColonyUserMetadata {
    public String gender;
    public String maritalStatus;
    public int age;

    public AdColonyUserMetadata setUserGender(String gender) {
        this.gender = gender;
        return this;
    }

    public AdColonyUserMetadata setUserMaritalStatus(String status) {
        this.maritalStatus = status;
        return this;
    }

    public AdColonyUserMetadata setUserAge(int age) {
        this.age = age;
        return this;
    }
}
