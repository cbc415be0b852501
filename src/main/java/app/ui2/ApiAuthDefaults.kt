package app.ui2

import org.json.JSONObject

/**
 * ApiAuth with the defaults and parameter names PlanRepository calls it by: emptyError is the
 * error text, needsOtp the needsCode flag.
 */
fun ApiAuth(
    token: String? = null,
    userId: Long = 0,
    phone: String = "",
    store: StoreProfile? = null,
    permissions: List<String> = emptyList(),
    isOwner: Boolean = true,
    memberLabel: String = "",
    membershipId: Long = 0,
    plan: JSONObject? = null,
    emptyError: String? = null,
    needsOtp: Boolean = false,
): ApiAuth = ApiAuth(token, userId, phone, store, permissions, isOwner, memberLabel, membershipId, plan, emptyError, needsOtp, 0)
