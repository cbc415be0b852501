/*
 * Immutable value describing the store, compared and hashed over all six fields. name and phone
 * must be non-null when constructed, while logo may be null.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

/** Store profile: name, phone, logo, default VAT/service rates and onboarding state. */
public final class StoreProfile {
	public final String name;
	public final String phone;
	public final String logo;
	public final double vatRate;
	public final double serviceRate;
	public final boolean onboardingDone;

	public StoreProfile(String name, String phone, String logo, double vatRate, double serviceRate, boolean onboardingDone) {
		Intrinsics.checkNotNullParameter(name, "name");
		Intrinsics.checkNotNullParameter(phone, "phone");
		this.name = name;
		this.phone = phone;
		this.logo = logo;
		this.vatRate = vatRate;
		this.serviceRate = serviceRate;
		this.onboardingDone = onboardingDone;
	}

	@Override
	public String toString() {
		return "StoreProfile(name=" + this.name + ", phone=" + this.phone + ", logo=" + this.logo + ", vatRate=" + this.vatRate + ", serviceRate=" + this.serviceRate + ", onboardingDone=" + this.onboardingDone + ")";
	}

	@Override
	public int hashCode() {
		// name is hashed directly because the constructor rejects null. The other fields are
		// folded in with 31 per step, in the order equals checks them.
		int result = Outlined.hashWith(Outlined.hashWith(this.name.hashCode() * 31, 31, this.phone), 31, this.logo);
		result = Outlined.hashDouble(this.vatRate, result, 31);
		result = Outlined.hashDouble(this.serviceRate, result, 31);
		return Boolean.hashCode(this.onboardingDone) + result;
	}

	@Override
	public boolean equals(Object other) {
		if(this == other) {
			return true;
		} else if(!(other instanceof StoreProfile)) {
			return false;
		} else {
			StoreProfile profile = (StoreProfile)other;
			if(!Intrinsics.areEqual(this.name, profile.name)) {
				return false;
			} else if(!Intrinsics.areEqual(this.phone, profile.phone)) {
				return false;
			} else if(!Intrinsics.areEqual(this.logo, profile.logo)) {
				return false;
			} else if(Double.compare(this.vatRate, profile.vatRate) != 0) {
				return false;
			} else if(Double.compare(this.serviceRate, profile.serviceRate) != 0) {
				return false;
			} else {
				return this.onboardingDone == profile.onboardingDone;
			}
		}
	}
}
