// Replacement for Anko (org.jetbrains.anko), not served by any registry: the toast and text colour helpers the app calls.
package org.jetbrains.anko

import android.content.Context
import android.widget.TextView
import android.widget.Toast

/**
 * 短时提示
 */
fun Context.toast(message: CharSequence) {
    // Unlike Anko's toast, this returns no Toast.
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * 文字颜色
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
