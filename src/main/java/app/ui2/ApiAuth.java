/*
 * Immutable value holding an auth response: session fields on success, or error text and a
 * code-step flag on failure. The constructor takes every field plus a bit mask, and each set bit
 * replaces the matching argument with a fixed default before the non-null checks run. equals,
 * hashCode and toString each cover all eleven fields in the same order, so any field added here
 * must be added to all three.
 */
package app.ui2;

import java.util.List;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import support.Outlined;

/** Result of an auth-ish call: session credentials on success or error text on failure. */
public final class ApiAuth {
    public final String token;
    public final long userId;
    public final String phone;
    public final StoreProfile store;
    public final List permissions;
    public final boolean isOwner;
    public final String memberLabel;
    public final long membershipId;
    public final JSONObject plan;
    public final String error;
    public final boolean needsCode;

    /** Each set bit of {@code defaults} replaces the matching argument with its default value. */
    public ApiAuth(String token, long userId, String phone, StoreProfile store, List permissions, boolean isOwner, String memberLabel, long membershipId, JSONObject plan, String error, boolean needsCode, int defaults) {
        // Defaults are resolved before the checks below, so a null phone, permissions or
        // memberLabel is accepted whenever its bit is set. For example, defaults 84 (4 + 16 + 64)
        // gives phone "", an empty permission list and label "". Without its bit, a null for any
        // of these three throws.
        String resolvedPhone = (defaults & 4) != 0 ? "" : phone;
        List resolvedPermissions = (defaults & 16) != 0 ? CollectionsKt.emptyList() : permissions;
        String resolvedLabel = (defaults & 64) != 0 ? "" : memberLabel;
        Intrinsics.checkNotNullParameter(resolvedPhone, "phone");
        Intrinsics.checkNotNullParameter(resolvedPermissions, "permissions");
        Intrinsics.checkNotNullParameter(resolvedLabel, "memberLabel");
        // The bits run 1, 2, 4 … 1024 in field order: token, userId, phone, store, permissions,
        // isOwner, memberLabel, membershipId, plan, error, needsCode.
        this.token = (defaults & 1) != 0 ? null : token;
        this.userId = (defaults & 2) != 0 ? 0L : userId;
        this.phone = resolvedPhone;
        this.store = (defaults & 8) != 0 ? null : store;
        this.permissions = resolvedPermissions;
        // Bit 32 sets isOwner to true, unlike needsCode, whose default is false.
        this.isOwner = (defaults & 32) != 0 ? true : isOwner;
        this.memberLabel = resolvedLabel;
        this.membershipId = (defaults & 128) != 0 ? 0L : membershipId;
        this.plan = (defaults & 256) != 0 ? null : plan;
        this.error = (defaults & 512) != 0 ? null : error;
        this.needsCode = (defaults & 1024) != 0 ? false : needsCode;
    }

    @Override
    public String toString() {
        return "ApiAuth(token=" + this.token + ", userId=" + this.userId + ", phone=" + this.phone + ", store=" + this.store + ", permissions=" + this.permissions + ", isOwner=" + this.isOwner + ", memberLabel=" + this.memberLabel + ", membershipId=" + this.membershipId + ", plan=" + this.plan + ", error=" + this.error + ", needsCode=" + this.needsCode + ")";
    }

    @Override
    public int hashCode() {
        // A nullable field adds 0 when null. Each step multiplies the running result by 31, so
        // field order changes the hash and must follow the order equals compares.
        int result = (this.token == null?0:this.token.hashCode()) * 31;
        result = Outlined.hashWith(Outlined.hashLong(this.userId, result, 31), 31, this.phone);
        result = Outlined.hashWith((result + (this.store == null?0:this.store.hashCode())) * 31, 31, this.permissions);
        result = Outlined.hashWith((Boolean.hashCode(this.isOwner) + result) * 31, 31, this.memberLabel);
        result = Outlined.hashLong(this.membershipId, result, 31);
        result = (result + (this.plan == null?0:this.plan.hashCode())) * 31;
        result = (result + (this.error == null?0:this.error.hashCode())) * 31;
        return Boolean.hashCode(this.needsCode) + result;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof ApiAuth)) {
            return false;
        } else {
            ApiAuth auth = (ApiAuth)other;
            // Intrinsics.areEqual counts two nulls as equal, so two results with no token, store
            // or plan can still be equal.
            if(!Intrinsics.areEqual(this.token, auth.token)) {
                return false;
            } else if(this.userId != auth.userId) {
                return false;
            } else if(!Intrinsics.areEqual(this.phone, auth.phone)) {
                return false;
            } else if(!Intrinsics.areEqual(this.store, auth.store)) {
                return false;
            } else if(!Intrinsics.areEqual(this.permissions, auth.permissions)) {
                return false;
            } else if(this.isOwner != auth.isOwner) {
                return false;
            } else if(!Intrinsics.areEqual(this.memberLabel, auth.memberLabel)) {
                return false;
            } else if(this.membershipId != auth.membershipId) {
                return false;
            } else if(!Intrinsics.areEqual(this.plan, auth.plan)) {
                return false;
            } else if(!Intrinsics.areEqual(this.error, auth.error)) {
                return false;
            } else {
                return this.needsCode == auth.needsCode;
            }
        }
    }
}
