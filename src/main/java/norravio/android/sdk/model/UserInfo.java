/*
 * UserInfo is a plain holder for the account data the server returns: identity, paid and team
 * flags, storage sizes, time left before the account expires, rate figures, and the user's
 * sandboxes. It has getters and setters only and derives nothing. getSandboxes is the one
 * null-safe accessor, so readers can iterate the result without checking for null.
 */
package norravio.android.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's account, as returned by cmd/getUserInfoV2. Sizes are in bytes, times in
 * milliseconds.
 */
public class UserInfo {

    private String uid;
    private String nickName;
    private boolean isPaidUser;
    private boolean isInTeam;
    private long usedStorageSize;
    private long totalStorageSize;
    private long accountExpireLeftTime;
    private long rateResetLeftMills;
    private long usedUpRate;
    private long freeUpRate;
    /**
     * Starts as an empty list, so an instance whose sandboxes were never set still yields a usable
     * list.
     */
    private List<Sandbox> sandboxes = new ArrayList<>();

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isIsPaidUser() {
        return isPaidUser;
    }

    public void setIsPaidUser(boolean isPaidUser) {
        this.isPaidUser = isPaidUser;
    }

    public boolean isIsInTeam() {
        return isInTeam;
    }

    public void setIsInTeam(boolean isInTeam) {
        this.isInTeam = isInTeam;
    }

    public long getUsedStorageSize() {
        return usedStorageSize;
    }

    public void setUsedStorageSize(long usedStorageSize) {
        this.usedStorageSize = usedStorageSize;
    }

    public long getTotalStorageSize() {
        return totalStorageSize;
    }

    public void setTotalStorageSize(long totalStorageSize) {
        this.totalStorageSize = totalStorageSize;
    }

    public long getAccountExpireLeftTime() {
        return accountExpireLeftTime;
    }

    public void setAccountExpireLeftTime(long accountExpireLeftTime) {
        this.accountExpireLeftTime = accountExpireLeftTime;
    }

    public long getRateResetLeftMills() {
        return rateResetLeftMills;
    }

    public void setRateResetLeftMills(long rateResetLeftMills) {
        this.rateResetLeftMills = rateResetLeftMills;
    }

    public long getUsedUpRate() {
        return usedUpRate;
    }

    public void setUsedUpRate(long usedUpRate) {
        this.usedUpRate = usedUpRate;
    }

    public long getFreeUpRate() {
        return freeUpRate;
    }

    public void setFreeUpRate(long freeUpRate) {
        this.freeUpRate = freeUpRate;
    }

    public List<Sandbox> getSandboxes() {
        // After setSandboxes(null), this returns a new empty list on every call, and anything
        // added to that list is not stored.
        return sandboxes == null ? new ArrayList<>() : sandboxes;
    }

    public void setSandboxes(List<Sandbox> sandboxes) {
        this.sandboxes = sandboxes;
    }
}
