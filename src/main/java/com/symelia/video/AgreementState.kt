/*
 * Exposes a read-only agreement flag, which starts out false.
 */
package com.symelia.video

object AgreementState {
    private var agreed = false
    fun isAgreed() = agreed
}
