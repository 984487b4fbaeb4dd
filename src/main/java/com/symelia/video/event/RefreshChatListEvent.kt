/*
 * Fieldless event that is not a data class, so instances compare by identity.
 */
package com.symelia.video.event

class RefreshChatListEvent
