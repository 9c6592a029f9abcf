// Replacement for Anko's AnkoInternals (org.jetbrains.anko.internals), not served by any registry: starts an activity with extras.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

object AnkoInternals {

    /**
     * 启动 activity，params 作为 extras 放入 Intent
     */
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        // Non-Serializable Parcelables throw ClassCastException here; Anko puts them.
        val intent = Intent(ctx, activity)
        // The extras keep each value as its own object (String, Int, ...), so getStringExtra and the like read them back.
        params.forEach { intent.putExtra(it.first, it.second as Serializable?) }
        ctx.startActivity(intent)
    }
}
