/*
 * Stores the signed-in user's id, email, plan, account figures and status as strings in
 * Preferences. Each accessor builds a new Preferences, so each needs the client's current
 * activity.
 */
package com.melrilix.gloviusarlib;

import android.text.TextUtils;

public class UserCredentials {

    /**
     * Key names in the preference store. Logout leaves username, status and the cached email in
     * place.
     */
    private final String userId = "userId";
    private final String userEmail = "userEmail";
    private final String cachedUserEmail = "cachedUserEmail";
    private final String isCurrentDeviceTab = "isCurrentDeviceTab";
    private final String userPlan = "userPlan";

    private final String userAccountSize = "userAccountSize";
    private final String userAccountLimits = "userAccountLimits";
    private final String remainingDays = "remainingDays";
    private final String userName = "username";
    private final String userstatus = "status";

    public boolean isLoggedIn() {
        String loginId = new Preferences().get(userId);
        // A user counts as logged in exactly when a non-empty id is stored; a missing id reads as
        // an empty string.
        return !TextUtils.isEmpty(loginId);
    }

    public void logout() {
        // The email is copied to the cached key before it is deleted below, so getCachedEmail
        // still returns the last address after logout. Swapping the order would cache an empty
        // string.
        cacheEmail(getEmail());
        Preferences preferences = new Preferences();
        preferences.delete(userId);
        preferences.delete(userEmail);
        preferences.delete(userAccountSize);
        preferences.delete(userAccountLimits);
        preferences.delete(userPlan);
        preferences.delete(isCurrentDeviceTab);
        preferences.delete(remainingDays);
    }

    public void setStatus(String status){
        Preferences preferences = new Preferences();
        preferences.set(userstatus, status);
    }
    /**
     * Like every getter here, this returns an empty string when nothing was stored.
     */
    public String getStatus(){
        return new Preferences().get(userstatus);
    }

    public void setRemainingDays(String days){
        Preferences preferences = new Preferences();
        preferences.set(remainingDays, days);

    }
    public void setAccountSize(String size){
        Preferences preferences = new Preferences();
        preferences.set(userAccountSize, size);
    }
    public void setAccountLimits(String limits){
        Preferences preferences = new Preferences();
        preferences.set(userAccountLimits,limits);
    }
    public String getUserPlan(){
        Preferences preferences = new Preferences();
        return preferences.get(userPlan);
    }
    public void setUserPlan(String plan){
        Preferences preferences = new Preferences();
        preferences.set(userPlan, plan);
    }
    private void cacheEmail(String email) {
        Preferences preferences = new Preferences();
        preferences.set(cachedUserEmail, email);
    }

    public void storeEmail(String email) {
        Preferences preferences = new Preferences();
        preferences.set(userEmail, email);
    }

    public void storeId(String id) {
        Preferences preferences = new Preferences();
        preferences.set(userId, id);
    }

    public String getId() {
        return new Preferences().get(userId);
    }

    public String getEmail() {
        return new Preferences().get(userEmail);
    }

    /**
     * Set only by logout, from the email stored at that moment.
     */
    public String getCachedEmail() {
        return new Preferences().get(cachedUserEmail);
    }
    public String getIsCurrentDeviceTab() {
        return new Preferences().get(isCurrentDeviceTab);
    }
    public void setUserName(String name) {
        Preferences preferences = new Preferences();
        preferences.set(userName, name);
    }

}
