/*
 * Handles the two invite buttons: mode 0 opens a WhatsApp chat to the invitee with an invitation
 * message, and mode 1 puts the invite URL on the clipboard. The mode comes from which constructor
 * is called, and both modes read only the activity and invite passed in.
 */
package app.ui2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.invoice.InvoiceKt.normalizePhone
import app.ui2.ShopViewsKt.showToast
import com.cylenix.shop.MainActivity
import java.net.URLEncoder

/** Opens a WhatsApp chat with the invitation, or copies the invitation link. */
class InviteClickListener(val mode: Int, val activity: MainActivity, val invite: ApiInvite) : View.OnClickListener {
    /** The invite dialog's WhatsApp button (mode 0); the other argument order copies the link (mode 1). */
    constructor(invite: ApiInvite, activity: MainActivity) : this(0, activity, invite)
    constructor(activity: MainActivity, invite: ApiInvite) : this(1, activity, invite)
    /**
     * The phone is normalized before use, and the message is URL-encoded as UTF-8 so the newline
     * and Arabic text survive in the query string. A failed startActivity shows a toast and does
     * not crash. Every mode other than 0 copies the link.
     */
    override fun onClick(view: View) { when (mode) { 0 -> { val number = normalizePhone(invite.phone); val store = activity.getSharedPreferences("session", Context.MODE_PRIVATE).getString("store_name", "") ?: ""; val message = URLEncoder.encode("دعوة للانضمام إلى $store\n${invite.url}", "UTF-8"); try { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + number + "?text=" + message))) } catch (e: Exception) { showToast(activity, "مش قادر أفتح واتساب") } } else -> { val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager; clipboard.setPrimaryClip(ClipData.newPlainText("Storebook invite", invite.url)); showToast(activity, "اتنسخ رابط الدعوة") } } }
}
